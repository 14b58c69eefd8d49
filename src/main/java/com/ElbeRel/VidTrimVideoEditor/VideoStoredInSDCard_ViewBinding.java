/*
 * Binds the one annotated field of VideoStoredInSDCard, the ad container, by looking it up by id
 * under the given root or the window's decor view, and clears it on unbind. A second unbind throws
 * IllegalStateException because the target is already null.
 */
package com.ElbeRel.VidTrimVideoEditor;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VideoStoredInSDCard_ViewBinding implements Unbinder {
  private VideoStoredInSDCard target;

  @UiThread
  public VideoStoredInSDCard_ViewBinding(VideoStoredInSDCard target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoStoredInSDCard_ViewBinding(VideoStoredInSDCard target, View source) {
    this.target = target;

    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoStoredInSDCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adContainerView = null;
  }
}
