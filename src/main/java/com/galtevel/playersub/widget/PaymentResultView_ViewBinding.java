/*
 * Connects PaymentResultView's four view fields to the views with matching ids and clears them
 * again on unbind. All lookups happen in the constructor, and unbind works only once.
 */
package com.galtevel.playersub.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevel.playersub.R;

public class PaymentResultView_ViewBinding implements Unbinder {
  private PaymentResultView target;

  @UiThread
  public PaymentResultView_ViewBinding(PaymentResultView target) {
    // The one-argument form searches for the views inside the target itself.
    this(target, target);
  }

  @UiThread
  public PaymentResultView_ViewBinding(PaymentResultView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or of the wrong type, naming the field in
    // its message.
    target.paymentState = Utils.findRequiredViewAsType(source, R.id.payment_state, "field 'paymentState'", TextView.class);
    target.paymentMsg = Utils.findRequiredViewAsType(source, R.id.payment_msg, "field 'paymentMsg'", TextView.class);
    target.resIcon = Utils.findRequiredViewAsType(source, R.id.result_icon, "field 'resIcon'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.payment_progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentResultView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.paymentState = null;
    target.paymentMsg = null;
    target.resIcon = null;
    target.progressBar = null;
  }
}
