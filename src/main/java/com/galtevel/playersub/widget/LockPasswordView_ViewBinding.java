/*
 * Finds LockPasswordView's two edit fields and two buttons by id in a source view, assigns them to
 * its fields, and sets them back to null in unbind.
 */
package com.galtevel.playersub.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevel.playersub.R;

public class LockPasswordView_ViewBinding implements Unbinder {
    private LockPasswordView target;

    @UiThread
    public LockPasswordView_ViewBinding(LockPasswordView target) {
        // Passing the view as its own source searches the layout that initView inflated just
        // before binding.
        this(target, target);
    }

    @UiThread
    public LockPasswordView_ViewBinding(LockPasswordView target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, when the id is missing or has another view type,
        // so the click listeners set after binding never see a null view.
        target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'etOldPwd'", EditText.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
        target.btnChangePwd = Utils.findRequiredViewAsType(source, R.id.btn_change_pwd, "field 'btnChangePwd'", Button.class);
        target.btnEnter = Utils.findRequiredViewAsType(source, R.id.btn_enter, "field 'btnEnter'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LockPasswordView target = this.target;
        // A second unbind call throws because target was already nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etOldPwd = null;
        target.etPwd = null;
        target.btnChangePwd = null;
        target.btnEnter = null;
    }
}
