/*
 * Binds TrimmerActivity's adContainerView field to the view with that id, found under the window's
 * decor view unless a source view is passed. unbind nulls the field and forgets the target, and
 * any later unbind call throws IllegalStateException.
 */
package com.ElbeRel.VidTrimVideoEditor;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TrimmerActivity_ViewBinding implements Unbinder {
  private TrimmerActivity target;

  @UiThread
  public TrimmerActivity_ViewBinding(TrimmerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrimmerActivity_ViewBinding(TrimmerActivity target, View source) {
    this.target = target;

    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrimmerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adContainerView = null;
  }
}
