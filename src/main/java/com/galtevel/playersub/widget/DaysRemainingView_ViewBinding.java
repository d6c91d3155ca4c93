/*
 * Looks up tv_code and tv_expire under a source view, which is the target itself by default, and
 * stores them in the target's fields; unbind clears those fields and the target reference.
 */
package com.galtevel.playersub.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevel.playersub.R;

public class DaysRemainingView_ViewBinding implements Unbinder {
  private DaysRemainingView target;

  @UiThread
  public DaysRemainingView_ViewBinding(DaysRemainingView target) {
    this(target, target);
  }

  @UiThread
  public DaysRemainingView_ViewBinding(DaysRemainingView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a required view is missing, and the quoted field name goes
    // into that error message.
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvExpire = Utils.findRequiredViewAsType(source, R.id.tv_expire, "field 'tvExpire'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DaysRemainingView target = this.target;
    // A second unbind call fails here, because the first call set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCode = null;
    target.tvExpire = null;
  }
}
