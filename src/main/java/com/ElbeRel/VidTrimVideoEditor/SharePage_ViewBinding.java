/*
 * Binds SharePage's adContainerView field to the view with the same id, looked up from the
 * window's decor view when no source view is given. unbind clears that field and drops the target,
 * so calling unbind a second time throws IllegalStateException.
 */
package com.ElbeRel.VidTrimVideoEditor;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SharePage_ViewBinding implements Unbinder {
  private SharePage target;

  @UiThread
  public SharePage_ViewBinding(SharePage target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SharePage_ViewBinding(SharePage target, View source) {
    this.target = target;

    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SharePage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adContainerView = null;
  }
}
