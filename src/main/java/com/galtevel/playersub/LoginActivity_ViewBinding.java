/*
 * Looks up each required login-screen view by id, casts it into the matching LoginActivity field,
 * and attaches click listeners that call login() and reset(); unbind() later clears those fields
 * and listeners. It must be built after the activity's content view is set, because every lookup
 * is required and a missing id stops binding with an exception.
 */
package com.galtevel.playersub;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds LoginActivity's annotated fields and routes the login and reset clicks to its handlers.
 */
public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind(); null afterwards, which is how a second unbind() is detected.
     */
    private LoginActivity target;

    /**
     * Kept so unbind() can remove the login click listener; the reset view below is kept for the
     * same reason.
     */
    private View viewBtnLogin;

    private View viewBtnReset;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the handler, so a failed lookup or cast reports
        // which binding broke.
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'login'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
        viewBtnLogin = view;
        // Debounced listener: a click that closely follows another is dropped, so a quick double
        // press does not start login() twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.login();
            }
        });
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
        target.pbFree = Utils.findRequiredViewAsType(source, R.id.pb_free_test, "field 'pbFree'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.btn_reset, "field 'btnReset' and method 'reset'");
        target.btnReset = Utils.castView(view, R.id.btn_reset, "field 'btnReset'", Button.class);
        viewBtnReset = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reset();
            }
        });
        target.btnFreeTest = Utils.findRequiredViewAsType(source, R.id.btn_free_test, "field 'btnFreeTest'", Button.class);
        target.statementCheck = Utils.findRequiredViewAsType(source, R.id.statement_check, "field 'statementCheck'", AppCompatCheckBox.class);
        target.statementTV = Utils.findRequiredViewAsType(source, R.id.statement, "field 'statementTV'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // Checked before clearing, so a second call fails at once instead of reaching the
        // already-nulled view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnLogin = null;
        target.etCode = null;
        target.pb = null;
        target.pbFree = null;
        target.btnReset = null;
        target.btnFreeTest = null;
        target.statementCheck = null;
        target.statementTV = null;

        // Listeners are removed so the views no longer hold the anonymous listeners, which capture
        // the activity.
        viewBtnLogin.setOnClickListener(null);
        viewBtnLogin = null;
        viewBtnReset.setOnClickListener(null);
        viewBtnReset = null;
    }
}
