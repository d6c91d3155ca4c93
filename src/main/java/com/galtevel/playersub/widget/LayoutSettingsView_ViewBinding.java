/*
 * Connects a LayoutSettingsView to its radio group and four buttons by id lookup in the source
 * view, and unbind nulls those fields again; the one-argument constructor searches the view
 * itself.
 */
package com.galtevel.playersub.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevel.playersub.R;

public class LayoutSettingsView_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private LayoutSettingsView target;

  @UiThread
  public LayoutSettingsView_ViewBinding(LayoutSettingsView target) {
    this(target, target);
  }

  @UiThread
  public LayoutSettingsView_ViewBinding(LayoutSettingsView target, View source) {
    this.target = target;

    // Fails if a view is missing or has another type, naming the field in the error.
    target.rg = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'rg'", RadioGroup.class);
    target.one = Utils.findRequiredViewAsType(source, R.id.one_check, "field 'one'", RadioButton.class);
    target.two = Utils.findRequiredViewAsType(source, R.id.two_check, "field 'two'", RadioButton.class);
    target.three = Utils.findRequiredViewAsType(source, R.id.three_check, "field 'three'", RadioButton.class);
    target.four = Utils.findRequiredViewAsType(source, R.id.four_check, "field 'four'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LayoutSettingsView target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rg = null;
    target.one = null;
    target.two = null;
    target.three = null;
    target.four = null;
  }
}
