/*
 * Provides a password panel for a lock screen with two modes held in state. In mode 1, the enter
 * button checks the typed password against SP.get for "lock_pwd" and calls Action.onEnter on a
 * match. In mode 2, an old-password field appears, and a matching old password is replaced through
 * SP.put. The change-password button switches between the modes and resets the fields.
 */
package com.galtevel.playersub.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtevel.playersub.R;
import com.galtevel.playersub.util.SP;

public class LockPasswordView extends FrameLayout {
    @BindView(R.id.et_old_pwd)
    EditText etOldPwd;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.btn_change_pwd)
    Button btnChangePwd;
    @BindView(R.id.btn_enter)
    ImageButton btnEnter;


    /**
     * 1 is enter mode and 2 is change mode; no other value is ever assigned.
     */
    private int state = 1;

    public interface Action {
        void onEnter();
    }

    /**
     * May stay null, in which case a correct password is accepted but nothing happens.
     */
    private Action mAction;

    public void setAction(Action action){
        mAction = action;
    }

    public LockPasswordView(Context context) {
        this(context, null);
    }

    public LockPasswordView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockPasswordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.lock_pass_layout,
                this);
        ButterKnife.bind(this);
        btnChangePwd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Entering change mode clears both fields, so text typed in enter mode is not
                // carried over as the old password.
                if (state == 1) {
                    state = 2;
                    btnChangePwd.setText(R.string.back);
                    etPwd.setText("");
                    etOldPwd.setText("");
                    etOldPwd.setVisibility(View.VISIBLE);
                    etPwd.setHint(R.string.new_password);
                } else if (state == 2) {
                    state = 1;
                    btnChangePwd.setText(R.string.change_password);
                    // Leaving change mode hides the old-password field and clears the new-password
                    // field.
                    etOldPwd.setVisibility(View.GONE);
                    etPwd.setHint("");
                    etPwd.setText("");
                }
            }
        });
        btnEnter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (state == 1) {
                    String pwd = etPwd.getText().toString();
                    // Empty input is ignored with no message.
                    if (TextUtils.isEmpty(pwd)) {
                        return;
                    }
                    // The check uses the same SP.get call and fallback as the old-password check
                    // below, so a changed password takes effect in both places.
                    if (pwd.equals(SP.get("lock_pwd", "888888"))) {
                        if (mAction != null) {
                            mAction.onEnter();
                        }
                    } else {
                        Toast.makeText(getContext(), "password error", Toast.LENGTH_SHORT).show();
                    }
                } else if (state == 2) {
                    String oldPwd = etOldPwd.getText().toString();
                    String pwd = etPwd.getText().toString();
                    // Both fields must be non-empty before anything is compared.
                    if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(pwd)) {
                        return;
                    }
                    if (oldPwd.equals(SP.get("lock_pwd", "888888"))) {
                        SP.put("lock_pwd", pwd);
                        // After a successful change, the panel returns to enter mode with the same
                        // reset as the toggle, ready for the new password.
                        state = 1;
                        btnChangePwd.setText(R.string.change_password);
                        etOldPwd.setVisibility(View.GONE);
                        etPwd.setHint("");
                        etPwd.setText("");
                        Toast.makeText(getContext(), "change password success", Toast.LENGTH_SHORT).show();
                    } else {
                        // On a mismatch the panel stays in change mode and keeps both fields'
                        // text.
                        Toast.makeText(getContext(), "old password error", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
