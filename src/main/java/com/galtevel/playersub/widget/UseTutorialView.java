/*
 * Shows a fixed tutorial layout and fills its two labels by locale. When CountryUitl.isAr returns
 * true, the left label reads "left" and the right reads "right"; otherwise the two are swapped. It
 * has no focus behaviour, so every Container callback is empty and getSelection reports 0.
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
import com.galtevel.playersub.util.CountryUitl;

public class UseTutorialView extends FrameLayout implements Container {
    @BindView(R.id.left_tv)
    TextView leftTV;
    @BindView(R.id.right_tv)
    TextView rightTV;

    public UseTutorialView(@NonNull Context context) {
        this(context, null);
    }

    public UseTutorialView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UseTutorialView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.use_tutorial_layout, this);
        ButterKnife.bind(this);
        // Text is set after binding, because leftTV and rightTV are null until ButterKnife.bind
        // returns.
        if (CountryUitl.isAr(getContext())) {
            leftTV.setText("left");
            rightTV.setText("right");
        } else {
            leftTV.setText("right");
            rightTV.setText("left");
        }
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

    @Override
    public void updateView() {

    }

    @Override
    public void hideIndicator() {

    }
}
