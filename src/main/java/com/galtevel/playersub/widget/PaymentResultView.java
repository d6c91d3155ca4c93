/*
 * Shows the outcome of a renewal payment: setPaymentResult swaps the progress bar for a status
 * line, a message and an icon chosen from the result's status code. Its views come from
 * payment_result_view, inflated into this frame and bound by ButterKnife.
 */
package com.galtevel.playersub.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtevel.playersub.R;
import com.galtevel.playersub.model.RenewResult;
import com.galtevel.playersub.util.L;

public class PaymentResultView extends FrameLayout {

    @BindView(R.id.payment_state)
    TextView paymentState;

    @BindView(R.id.payment_msg)
    TextView paymentMsg;

    @BindView(R.id.result_icon)
    ImageView resIcon;

    @BindView(R.id.payment_progress)
    ProgressBar progressBar;

    public PaymentResultView(Context context) {
        this(context, null);
    }

    public PaymentResultView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaymentResultView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.payment_result_view, this);
        ButterKnife.bind(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) && getVisibility() == VISIBLE) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * resultStatusCode must be non-null, since equals is called on it.
     */
    public void setPaymentResult(RenewResult result) {
        L.i("current result code:" + result.resultStatusCode);
        progressBar.setVisibility(GONE);
        paymentState.setVisibility(VISIBLE);
        paymentMsg.setVisibility(VISIBLE);
        resIcon.setVisibility(VISIBLE);
        // Only EXECUTE_SUCCESS counts as success; with newCode 1234 the message reads "Your new
        // code is 1234", a line break, then payment_message. CODE_FOUND shows payment_already,
        // while EXECUTE_FAIL and any other code show payment_failed; each of these non-success
        // codes shows the failure icon.
        if (result.resultStatusCode.equals("EXECUTE_SUCCESS")) {
            paymentState.setText(R.string.payment_successful);
            paymentMsg.setText("Your new code is " + result.newCode + "\r\n" + result.payment_message);
            resIcon.setImageResource(R.drawable.success_icon);
        } else {
            if (result.resultStatusCode.equals("CODE_FOUND")) {
                paymentState.setText(R.string.payment_already);
            } else if (result.resultStatusCode.equals("EXECUTE_FAIL")) {
                paymentState.setText(R.string.payment_failed);
            } else {
                paymentState.setText(R.string.payment_failed);
            }
            paymentMsg.setText(result.payment_message);
            resIcon.setImageResource(R.drawable.payment_failed);
        }
    }
}
