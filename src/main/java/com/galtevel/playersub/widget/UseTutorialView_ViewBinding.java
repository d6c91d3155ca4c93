/*
 * Looks up the two label views of a UseTutorialView by id and clears them on unbind; a second
 * unbind throws IllegalStateException.
 */
package com.galtevel.playersub.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevel.playersub.R;

public class UseTutorialView_ViewBinding implements Unbinder {
    private UseTutorialView target;

    @UiThread
    public UseTutorialView_ViewBinding(UseTutorialView target) {
        this(target, target);
    }

    @UiThread
    public UseTutorialView_ViewBinding(UseTutorialView target, View source) {
        this.target = target;

        // Both ids must exist as TextView in the layout, or binding fails with an error naming the
        // quoted field.
        target.leftTV = Utils.findRequiredViewAsType(source, R.id.left_tv, "field 'leftTV'", TextView.class);
        target.rightTV = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTV'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UseTutorialView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leftTV = null;
        target.rightTV = null;
    }
}
