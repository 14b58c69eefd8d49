/*
 * Binds SubActivity's adContainerView from a given root, or by default from its window's decor
 * view, and clears the field on unbind. A second unbind throws because target is already null.
 */
package com.ElbeRel.VidTrimVideoEditor.baseclass;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ElbeRel.VidTrimVideoEditor.R;

public class SubActivity_ViewBinding implements Unbinder {
  private SubActivity target;

  @UiThread
  public SubActivity_ViewBinding(SubActivity target) {
    // Searching the whole window means setContentView must already have run for the container to
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubActivity_ViewBinding(SubActivity target, View source) {
    this.target = target;

    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adContainerView = null;
  }
}
