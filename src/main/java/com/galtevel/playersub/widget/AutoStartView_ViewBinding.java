/*
 * Binds the checkbox and row layout of an AutoStartView by id, and clears them again on unbind.
 * Lookups throw when a view is missing or has the wrong type. unbind may run only once: a second
 * call throws IllegalStateException because target is already null.
 */
package com.galtevel.playersub.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevel.playersub.R;

public class AutoStartView_ViewBinding implements Unbinder {
  private AutoStartView target;

  @UiThread
  public AutoStartView_ViewBinding(AutoStartView target) {
    // The target itself is the root searched for the views.
    this(target, target);
  }

  @UiThread
  public AutoStartView_ViewBinding(AutoStartView target, View source) {
    this.target = target;

    target.mCbAuto = Utils.findRequiredViewAsType(source, R.id.cb_auto, "field 'mCbAuto'", CheckBox.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.one, "field 'relativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoStartView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCbAuto = null;
    target.relativeLayout = null;
  }
}
