/*
 * Connects a DecodeSettingView to its radio group and its three radio buttons by resource id, then
 * releases them on unbind. Construction fills decodeLayout, hardDecode, hardDecode1 and
 * softDecode, and unbind sets the same four fields back to null.
 */
package com.galtevel.playersub.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevel.playersub.R;

public class DecodeSettingView_ViewBinding implements Unbinder {
  private DecodeSettingView target;

  @UiThread
  public DecodeSettingView_ViewBinding(DecodeSettingView target) {
    // The target itself is used as the search root. Its decode_setting layout must already be
    // inflated, as initView does before calling bind.
    this(target, target);
  }

  @UiThread
  public DecodeSettingView_ViewBinding(DecodeSettingView target, View source) {
    this.target = target;

    // The lookup throws when an id is absent or the view has the wrong class. This stops binding
    // before later fields are set.
    target.decodeLayout = Utils.findRequiredViewAsType(source, R.id.decode_layout, "field 'decodeLayout'", RadioGroup.class);
    target.hardDecode = Utils.findRequiredViewAsType(source, R.id.hard_decode, "field 'hardDecode'", AppCompatRadioButton.class);
    target.hardDecode1 = Utils.findRequiredViewAsType(source, R.id.hard_decode_1, "field 'hardDecode1'", AppCompatRadioButton.class);
    target.softDecode = Utils.findRequiredViewAsType(source, R.id.soft_decode, "field 'softDecode'", AppCompatRadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DecodeSettingView target = this.target;
    // Calling unbind a second time throws, because the target reference was cleared by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.decodeLayout = null;
    target.hardDecode = null;
    target.hardDecode1 = null;
    target.softDecode = null;
  }
}
