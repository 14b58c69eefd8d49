/*
 * Connects the VideoPlayer layout to the activity. It looks up the five annotated fields by id and
 * casts them to their declared types. It also attaches a listener to each of the eleven clickable
 * views, forwarding every click to VideoPlayer.onClick. It keeps its own reference to each clicked
 * view so that unbind can later detach those listeners and clear the fields, after which the
 * binding cannot be used again. The play/pause overlay gets only a click listener here; the
 * activity finds that view itself with findViewById.
 */
package com.ElbeRel.VidTrimVideoEditor;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VideoPlayer_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks a binding that has already been
   * released.
   */
  private VideoPlayer target;

  /**
   * Views whose listeners unbind must remove; each is assigned exactly once in the constructor.
   */
  private View homeView;
  private View backView;
  private View whatsappView;
  private View facebookView;
  private View lineView;
  private View instagramView;
  private View emailView;
  private View messengerView;
  private View youtubeView;
  private View moreView;
  private View playPauseView;

  @UiThread
  public VideoPlayer_ViewBinding(VideoPlayer target) {
    // With no explicit root, the window's decor view is searched, and it contains everything set
    // by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayer_ViewBinding(final VideoPlayer target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, if the id is
    // missing from the layout or the view has another type, so a layout mismatch fails at bind
    // time.
    target.mVideoSizeBefore = Utils.findRequiredViewAsType(source, R.id.mVideoSizeBefore, "field 'mVideoSizeBefore'", TextView.class);
    target.mVideoSizeAfter = Utils.findRequiredViewAsType(source, R.id.mVideoSizeAfter, "field 'mVideoSizeAfter'", TextView.class);
    // mHome is both a field and a click target, so the view is found once, kept in homeView for
    // unbind, then cast for the field.
    view = Utils.findRequiredView(source, R.id.mHome, "field 'mHome' and method 'onClick'");
    target.mHome = Utils.castView(view, R.id.mHome, "field 'mHome'", ImageView.class);
    homeView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mVideoInfo = Utils.findRequiredViewAsType(source, R.id.mVideoInfo, "field 'mVideoInfo'", LinearLayout.class);
    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", RelativeLayout.class);
    // These views have no field in the activity; they are looked up only to attach the shared
    // click handler, and the quoted text names the method in any error message.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.whatsapp, "method 'onClick'");
    whatsappView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.facebook, "method 'onClick'");
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.line, "method 'onClick'");
    lineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.instagram, "method 'onClick'");
    instagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.emial, "method 'onClick'");
    emailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.messenger, "method 'onClick'");
    messengerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.youtube, "method 'onClick'");
    youtubeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more, "method 'onClick'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mPlayPause, "method 'onClick'");
    playPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Must be called at most once: a second call finds target null and throws. The listeners capture
   * the activity, so removing them, along with nulling the fields, drops every reference between
   * the views and this binding's target.
   */
  @Override
  @CallSuper
  public void unbind() {
    VideoPlayer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoSizeBefore = null;
    target.mVideoSizeAfter = null;
    target.mHome = null;
    target.mVideoInfo = null;
    target.adContainerView = null;

    homeView.setOnClickListener(null);
    homeView = null;
    backView.setOnClickListener(null);
    backView = null;
    whatsappView.setOnClickListener(null);
    whatsappView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    lineView.setOnClickListener(null);
    lineView = null;
    instagramView.setOnClickListener(null);
    instagramView = null;
    emailView.setOnClickListener(null);
    emailView = null;
    messengerView.setOnClickListener(null);
    messengerView = null;
    youtubeView.setOnClickListener(null);
    youtubeView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    playPauseView.setOnClickListener(null);
    playPauseView = null;
  }
}
