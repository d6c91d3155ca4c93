/*
 * Fills the three view fields of OptionsView from a source view by id and clears them again on
 * unbind. The one-argument constructor uses the OptionsView itself as the source. Each view is
 * looked up through Utils.findRequiredViewAsType with its expected type.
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

public class OptionsView_ViewBinding implements Unbinder {
  private OptionsView target;

  @UiThread
  public OptionsView_ViewBinding(OptionsView target) {
    this(target, target);
  }

  @UiThread
  public OptionsView_ViewBinding(OptionsView target, View source) {
    this.target = target;

    target.leftOption = Utils.findRequiredViewAsType(source, R.id.left_option,"field 'leftOption'", ImageView.class);
    target.rightOption = Utils.findRequiredViewAsType(source, R.id.right_option, "field 'rightOption'", ImageView.class);
    target.optionContent = Utils.findRequiredViewAsType(source, R.id.option_content, "field 'optionContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled before the fields are cleared, so a second unbind throws
    // IllegalStateException instead of clearing twice.
    OptionsView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.leftOption = null;
    target.rightOption = null;
    target.optionContent = null;
  }
}
