/*
 * Settings row with one checkbox that persists an auto-start flag. The layout is inflated into
 * this FrameLayout before ButterKnife binds the checkbox and its row. The initial state comes from
 * the int preference "auto_start", where 1 means checked, and later toggles write 1 or 0 back.
 * Focus on the checkbox paints a highlight on the row and losing focus clears it. As a Container
 * it only takes focus; its other callbacks do nothing, and its selection is always 0.
 */
package com.galtevel.playersub.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtevel.playersub.R;
import com.galtevel.playersub.util.SP;

public class AutoStartView extends FrameLayout implements Container {

    /**
     * Package-private so the binding class can assign it directly.
     */
    @BindView(R.id.cb_auto)
    CheckBox mCbAuto;

    @BindView(R.id.one)
    RelativeLayout relativeLayout;

    public AutoStartView(Context context) {
        this(context, null);
    }

    public AutoStartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so initView runs once for every way the view is created.
     */
    public AutoStartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.auto_start_layout_1, this);
        // Binding must follow inflation, since it looks the views up by id inside this view.
        ButterKnife.bind(this);
        int autoStart = SP.get("auto_start", 0);
        // The checked state is set before the listener is attached, so loading it does not write
        // the preference back.
        mCbAuto.setChecked(autoStart == 1);
        mCbAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SP.put("auto_start", isChecked ? 1 : 0);
            }
        });
        mCbAuto.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    relativeLayout.setBackgroundResource(R.drawable.item_chan_shape);
                }else {
                    ViewCompat.setBackground(relativeLayout, null);
                }
            }
        });
    }

    public CheckBox getBox() {
        return mCbAuto;
    }

    @Override
    public void getFocus() {
        // Made focusable first, because requestFocus has no effect on a view that cannot take
        // focus.
        mCbAuto.setFocusable(true);
        mCbAuto.requestFocus();
    }

    @Override
    public int getSelection() {
        return 0;
    }

    @Override
    public void updateView() {

    }

    @Override
    public void hideIndicator() {

    }

    @Override
    public void resumeFocus() {

    }
}
