/*
 * Binds the views of a VideoTrimFrag layout into the fragment's fields and sends clicks on the
 * apply-filter button and the compress view to the fragment's shared onClick. unbind later nulls
 * those fields and detaches both listeners. The constructor runs once with the inflated layout
 * root. unbind may run only once after that, because a second call finds target cleared and
 * throws.
 */
package com.ElbeRel.VidTrimVideoEditor;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaredrummler.materialspinner.MaterialSpinner;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;

public class VideoTrimFrag_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, where setting it to null is what marks the bindings as cleared.
   */
  private VideoTrimFrag target;

  /**
   * Kept here so that unbind can remove this view's click listener after the target's field has
   * been nulled.
   */
  private View mApplyFilterView;

  /**
   * The compress view has no field on the target, so this is the only reference unbind has to
   * detach its listener.
   */
  private View compressView;

  @UiThread
  public VideoTrimFrag_ViewBinding(final VideoTrimFrag target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent under source, and the quoted text names the
    // member in that error.
    target.mVideoTrimmer = Utils.findRequiredViewAsType(source, R.id.videoTrimView, "field 'mVideoTrimmer'", K4LVideoTrimmer.class);
    target.progressBarView = Utils.findRequiredView(source, R.id.progressBarView, "field 'progressBarView'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
    target.ivProgress = Utils.findRequiredViewAsType(source, R.id.ivProgress, "field 'ivProgress'", ImageView.class);
    target.resolutionView = Utils.findRequiredViewAsType(source, R.id.resolutionView, "field 'resolutionView'", RelativeLayout.class);
    target.spinner1 = Utils.findRequiredViewAsType(source, R.id.spinner1, "field 'spinner1'", MaterialSpinner.class);
    target.spinner2 = Utils.findRequiredViewAsType(source, R.id.spinner2, "field 'spinner2'", MaterialSpinner.class);
    target.spinner3 = Utils.findRequiredViewAsType(source, R.id.spinner3, "field 'spinner3'", MaterialSpinner.class);
    target.spinnerFilter = Utils.findRequiredViewAsType(source, R.id.spinnerFilter, "field 'spinnerFilter'", MaterialSpinner.class);
    // One lookup serves both the field and the click handler, so the view is fetched once and then
    // cast to Button.
    view = Utils.findRequiredView(source, R.id.mApplyFilter, "field 'mApplyFilter' and method 'onClick'");
    target.mApplyFilter = Utils.castView(view, R.id.mApplyFilter, "field 'mApplyFilter'", Button.class);
    mApplyFilterView = view;
    // The debouncing listener filters rapid repeated taps before calling onClick, which is shared
    // with compress and gets the clicked view to tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mFilterLayout = Utils.findRequiredViewAsType(source, R.id.mFilterLayout, "field 'mFilterLayout'", LinearLayout.class);
    // The compress view is wired for clicks only, so the fragment gets no field for it.
    view = Utils.findRequiredView(source, R.id.compress, "method 'onClick'");
    compressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoTrimFrag target = this.target;
    // Clearing target before anything else makes a repeat call fail fast here instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoTrimmer = null;
    target.progressBarView = null;
    target.progressBar = null;
    target.tvProgress = null;
    target.ivProgress = null;
    target.resolutionView = null;
    target.spinner1 = null;
    target.spinner2 = null;
    target.spinner3 = null;
    target.spinnerFilter = null;
    target.mApplyFilter = null;
    target.mFilterLayout = null;

    // The anonymous listeners capture the fragment, so removing them stops the views from keeping
    // it reachable.
    mApplyFilterView.setOnClickListener(null);
    mApplyFilterView = null;
    compressView.setOnClickListener(null);
    compressView = null;
  }
}
