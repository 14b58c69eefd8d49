/*
 * Fills SelectTool's adContainerView when ButterKnife.bind(this) runs in onCreate, taking it from
 * the window's decor view, and nulls it on unbind.
 */
package com.ElbeRel.VidTrimVideoEditor;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SelectTool_ViewBinding implements Unbinder {
  private SelectTool target;

  @UiThread
  public SelectTool_ViewBinding(SelectTool target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectTool_ViewBinding(SelectTool target, View source) {
    this.target = target;

    // The lookup is required, so binding throws if the select_tool layout has no adContainerView
    // id.
    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectTool target = this.target;
    // Clearing target first makes any second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adContainerView = null;
  }
}
