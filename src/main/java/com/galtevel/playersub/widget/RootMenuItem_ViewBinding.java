/*
 * Fills RootMenuItem's text and image fields from views found by id under a source view, and
 * clears them again on unbind.
 */
package com.galtevel.playersub.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevel.playersub.R;

public class RootMenuItem_ViewBinding implements Unbinder {
  private RootMenuItem target;

  @UiThread
  public RootMenuItem_ViewBinding(RootMenuItem target) {
    // The view itself serves as the source for the lookups.
    this(target, target);
  }

  @UiThread
  public RootMenuItem_ViewBinding(RootMenuItem target, View source) {
    this.target = target;

    target.tvMenu = Utils.findRequiredViewAsType(source, R.id.root_menu_item_tv, "field 'tvMenu'", TextView.class);
    target.imMenu = Utils.findRequiredViewAsType(source, R.id.root_menu_item_img, "field 'imMenu'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RootMenuItem target = this.target;
    // The first unbind clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMenu = null;
    target.imMenu = null;
  }
}
