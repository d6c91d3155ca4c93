/*
 * Fills the eight view fields of a ScreenSetView from its children by resource id and clears them
 * on unbind. Each lookup fails when its id is absent or belongs to another class, so the layout
 * must contain every id listed.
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

public class ScreenSetView_ViewBinding implements Unbinder {
    private ScreenSetView target;

    @UiThread
    public ScreenSetView_ViewBinding(ScreenSetView target) {
        this(target, target);
    }

    @UiThread
    public ScreenSetView_ViewBinding(ScreenSetView target, View source) {
        this.target = target;

        // The quoted string names the field in the error raised when the id is missing.
        target.mSmall = Utils.findRequiredViewAsType(source, R.id.small_box, "field 'mSmall'", ImageButton.class);
        target.mNormal = Utils.findRequiredViewAsType(source, R.id.normal_box, "field 'mNormal'", ImageButton.class);
        target.mLarge = Utils.findRequiredViewAsType(source, R.id.larg_box, "field 'mLarge'", ImageButton.class);
        target.mExtraLarge = Utils.findRequiredViewAsType(source, R.id.extra_large_box, "field 'mExtraLarge'", ImageButton.class);
        target.one = Utils.findRequiredViewAsType(source, R.id.one, "field 'one'", RelativeLayout.class);
        target.two = Utils.findRequiredViewAsType(source, R.id.two, "field 'two'", RelativeLayout.class);
        target.three = Utils.findRequiredViewAsType(source, R.id.three, "field 'three'", RelativeLayout.class);
        target.four = Utils.findRequiredViewAsType(source, R.id.four, "field 'four'", RelativeLayout.class);
    }

    /**
     * Can run only once: target is nulled first, so a second call throws IllegalStateException.
     * Nulling the fields drops the references to the child views.
     */
    @Override
    @CallSuper
    public void unbind() {
        ScreenSetView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSmall = null;
        target.mNormal = null;
        target.mLarge = null;
        target.mExtraLarge = null;
        target.one = null;
        target.two = null;
        target.three = null;
        target.four = null;
    }
}
