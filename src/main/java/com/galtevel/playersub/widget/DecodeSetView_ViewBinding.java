/*
 * Connects a DecodeSetView to the six views it needs, three image buttons and three relative
 * layouts, and later disconnects them. The constructor looks up each id inside the source view and
 * stores the result in the matching target field. unbind nulls those same fields and clears the
 * binding's own reference, so each binding can be released only once.
 */
package com.galtevel.playersub.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevel.playersub.R;

public class DecodeSetView_ViewBinding implements Unbinder {
  private DecodeSetView target;

  @UiThread
  public DecodeSetView_ViewBinding(DecodeSetView target) {
    // The target is also the search root, so all six ids must be found among the target's own
    // child views.
    this(target, target);
  }

  @UiThread
  public DecodeSetView_ViewBinding(DecodeSetView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not the requested class, so one bad
    // layout stops construction at the first failing field.
    target.mSmall = Utils.findRequiredViewAsType(source, R.id.small_box, "field 'mSmall'", ImageButton.class);
    target.mNormal = Utils.findRequiredViewAsType(source, R.id.normal_box, "field 'mNormal'", ImageButton.class);
    target.mLarge = Utils.findRequiredViewAsType(source, R.id.larg_box, "field 'mLarge'", ImageButton.class);
    target.one = Utils.findRequiredViewAsType(source, R.id.one, "field 'one'", RelativeLayout.class);
    target.two = Utils.findRequiredViewAsType(source, R.id.two, "field 'two'", RelativeLayout.class);
    target.three = Utils.findRequiredViewAsType(source, R.id.three, "field 'three'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DecodeSetView target = this.target;
    // A second unbind finds the reference already cleared and throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmall = null;
    target.mNormal = null;
    target.mLarge = null;
    target.one = null;
    target.two = null;
    target.three = null;
  }
}
