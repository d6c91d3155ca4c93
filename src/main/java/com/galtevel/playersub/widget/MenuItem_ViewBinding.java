/*
 * Binds MenuItem's icon and title views to ivMenu and tvMenu by resource id; unbind clears both
 * fields and the stored target.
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

public class MenuItem_ViewBinding implements Unbinder {
  private MenuItem target;

  @UiThread
  public MenuItem_ViewBinding(MenuItem target) {
    this(target, target);
  }

  @UiThread
  public MenuItem_ViewBinding(MenuItem target, View source) {
    this.target = target;

    // Both lookups are required and throw if the id is missing or the view has another type.
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
    target.tvMenu = Utils.findRequiredViewAsType(source, R.id.tv_menu, "field 'tvMenu'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuItem target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMenu = null;
    target.tvMenu = null;
  }
}
