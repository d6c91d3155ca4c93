/*
 * Shows a code and an expiry text, set through setContent, in two TextViews inflated from
 * days_remaining_layout and bound by ButterKnife. Its Container methods do nothing, getSelection
 * always returns 0, and hasFocus comes from View.
 */
package com.galtevel.playersub.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtevel.playersub.R;

public class DaysRemainingView extends FrameLayout implements Container {
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_expire)
    TextView tvExpire;

    public DaysRemainingView(@NonNull Context context) {
        super(context);
        init();
    }

    public DaysRemainingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DaysRemainingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflation must come before binding, because bind looks up tv_code and tv_expire among
        // the children just added to this view.
        LayoutInflater.from(getContext()).inflate(R.layout.days_remaining_layout, this);
        ButterKnife.bind(this);
    }

    /**
     * Every constructor binds the fields, so this works right after construction; id goes to
     * tvCode and text to tvExpire.
     */
    public void setContent(String id, String text) {
        tvCode.setText(id);
        tvExpire.setText(text);
    }

    @Override
    public void updateView() {

    }

    @Override
    public void hideIndicator() {

    }

    @Override
    public void getFocus() {

    }

    @Override
    public int getSelection() {
        return 0;
    }

    @Override
    public void resumeFocus() {

    }
}
