/*
 * Pairs two arrow image buttons around a text label and turns their clicks into OptionListener
 * callbacks. ButterKnife fills the three view fields from the inflated option_layout, and only
 * then are click and focus listeners attached. Whether CountryUitl.isAr returns true decides which
 * arrow image each button shows and which callback it fires, so every image and callback branch
 * comes as a mirrored pair. getFocus and resumeFocus highlight one side and, when
 * Constant.isChange is set, fire that side's callback. getSelection, hideIndicator and updateView
 * carry no state.
 */
package com.galtevel.playersub.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtevel.playersub.R;
import com.galtevel.playersub.util.Constant;
import com.galtevel.playersub.util.CountryUitl;
import com.galtevel.playersub.util.L;

/**
 * 左右箭头切换选项的视图
 */
public class OptionsView extends FrameLayout implements Container {
    public static final String TAG = "OptionsView";
    @BindView(R.id.left_option) ImageView leftOption;
    @BindView(R.id.right_option) ImageView rightOption;
    @BindView(R.id.option_content) TextView optionContent;

    private OptionListener mListener;
    /**
     * Highlights the button that gained focus unless the other one is focused. Any loss of focus,
     * or focus gained while the other button is focused, returns both to the normal images.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            L.i("Option");
            if (v == leftOption) {
                if (hasFocus && !rightOption.isFocused()) {
                    setSelect(0);
                } else {
                    setSelect(2);
                }
            } else if (v == rightOption) {
                if (hasFocus && !leftOption.isFocused()) {
                    setSelect(1);
                } else {
                    setSelect(2);
                }
            }
        }
    };

    public OptionsView(Context context) {
        this(context, null);
    }

    public OptionsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        // Inflates into this view itself, and ButterKnife.bind must follow before any of the bound
        // fields are used.
        LayoutInflater.from(getContext()).inflate(R.layout.option_layout, this);
        ButterKnife.bind(this);

        leftOption.setOnClickListener(clickListener);
        rightOption.setOnClickListener(clickListener);

        leftOption.setOnFocusChangeListener(focusChangeListener);
        rightOption.setOnFocusChangeListener(focusChangeListener);

        // When isAr is true each button shows its own side's image. Otherwise the images are
        // swapped: leftOption shows the right arrow and rightOption shows the left.
        if (CountryUitl.isAr(getContext())) {
            leftOption.setImageResource(R.drawable.left_button_normal);
            rightOption.setImageResource(R.drawable.right_button_normal);
        } else {
            leftOption.setImageResource(R.drawable.right_button_normal);
            rightOption.setImageResource(R.drawable.left_button_normal);
        }
    }


    /**
     * The callback depends on the mode. With isAr true, leftOption fires OnLeftOption and
     * rightOption fires OnRightOption; with isAr false, leftOption fires OnRightOption and
     * rightOption fires OnLeftOption. Nothing happens without a listener.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == leftOption) {
                L.i("left click");
                if (mListener == null) {
                    return;
                }
                if (!CountryUitl.isAr(getContext())) {
                    mListener.OnRightOption();
                    return;
                } else {
                    mListener.OnLeftOption();
                }

            } else {
                L.i("right click");
                if (mListener == null) {
                    return;
                }
                if (CountryUitl.isAr(getContext())) {
                    mListener.OnRightOption();
                    return;
                } else {
                    mListener.OnLeftOption();
                }

            }

        }
    };

    /**
     * A select of 0 highlights leftOption, 1 highlights rightOption, and any other value resets
     * both; the image names follow the same mirroring as initView.
     */
    private void setSelect(int select) {
        if (!(CountryUitl.isAr(getContext()))) {
            if (select == 0) {
                leftOption.setImageResource(R.drawable.right_button_select);
                rightOption.setImageResource(R.drawable.left_button_normal);
            } else if (select == 1) {
                rightOption.setImageResource(R.drawable.left_button_select);
                leftOption.setImageResource(R.drawable.right_button_normal);
            } else {
                leftOption.setImageResource(R.drawable.right_button_normal);
                rightOption.setImageResource(R.drawable.left_button_normal);
            }
        } else {
            if (select == 0) {
                leftOption.setImageResource(R.drawable.left_button_select);
                rightOption.setImageResource(R.drawable.right_button_normal);
            } else if (select == 1){
                rightOption.setImageResource(R.drawable.right_button_select);
                leftOption.setImageResource(R.drawable.left_button_normal);
            } else {
                leftOption.setImageResource(R.drawable.left_button_normal);
                rightOption.setImageResource(R.drawable.right_button_normal);
            }
        }
    }

    public void setOptionListener(OptionListener listener) {
        mListener = listener;
    }

    public interface OptionListener {
        void OnLeftOption();

        void OnRightOption();
    }


    /**
     * Only makes the button focusable and swaps images; focus is not requested here. With isAr
     * true leftOption is highlighted and OnLeftOption may fire, otherwise rightOption is
     * highlighted and OnRightOption may fire.
     */
    @Override
    public void getFocus() {
        L.i("OptionsView getFocus");
        if (CountryUitl.isAr(getContext())) {
            leftOption.setFocusable(true);
            leftOption.setImageResource(R.drawable.left_button_select);
            rightOption.setImageResource(R.drawable.right_button_normal);
            if (mListener != null && Constant.isChange) {
                mListener.OnLeftOption();
            }
        } else{
            rightOption.setFocusable(true);
            rightOption.setImageResource(R.drawable.left_button_select);
            leftOption.setImageResource(R.drawable.right_button_normal);
            if (mListener != null && Constant.isChange) {
                mListener.OnRightOption();
            }
        }
    }

    /**
     * Always returns 0; this view keeps no selected index.
     */
    @Override
    public int getSelection() {
        return 0;
    }

    @Override
    public void hideIndicator() {

    }

    /**
     * Mirrors getFocus: with isAr true rightOption is highlighted and OnRightOption may fire,
     * otherwise leftOption is highlighted and OnLeftOption may fire. The callback again needs both
     * a listener and Constant.isChange.
     */
    @Override
    public void resumeFocus() {
        L.i("OptionsView resumeFocus");
        if (CountryUitl.isAr(getContext())) {
            rightOption.setFocusable(true);
            rightOption.setImageResource(R.drawable.right_button_select);
            leftOption.setImageResource(R.drawable.left_button_normal);
            if (mListener != null && Constant.isChange) {
                mListener.OnRightOption();
            }
        } else{
            leftOption.setFocusable(true);
            leftOption.setImageResource(R.drawable.right_button_select);
            rightOption.setImageResource(R.drawable.left_button_normal);
            if (mListener != null && Constant.isChange) {
                mListener.OnLeftOption();
            }
        }
    }

    @Override
    public void updateView() {

    }

    public void setOption(String options) {
        optionContent.setText(options);
    }

    /**
     * Passing false hides both arrows with GONE, so they take no layout space.
     */
    public void setLeftOrRightVisibility(boolean visibility) {
        leftOption.setVisibility(visibility ? View.VISIBLE :View.GONE);
        rightOption.setVisibility(visibility ? View.VISIBLE :View.GONE);
    }

    /**
     * Always moves focus to leftOption whatever the mode, with images in each mode matching what
     * setSelect(0) gives.
     */
    public void requestLeftFocuse() {
        if (CountryUitl.isAr(getContext())) {
            leftOption.setFocusable(true);
            leftOption.requestFocus();
            leftOption.setImageResource(R.drawable.left_button_select);
            rightOption.setImageResource(R.drawable.right_button_normal);
        } else{
            leftOption.setFocusable(true);
            leftOption.requestFocus();
            leftOption.setImageResource(R.drawable.right_button_select);
            rightOption.setImageResource(R.drawable.left_button_normal);
        }
    }

    /**
     * Always moves focus to rightOption, with images in each mode matching what setSelect(1)
     * gives.
     */
    public void requestRightFocuse() {
        if (CountryUitl.isAr(getContext())) {
            rightOption.setFocusable(true);
            rightOption.requestFocus();
            rightOption.setImageResource(R.drawable.right_button_select);
            leftOption.setImageResource(R.drawable.left_button_normal);
        } else{
            rightOption.setFocusable(true);
            rightOption.requestFocus();
            rightOption.setImageResource(R.drawable.left_button_select);
            leftOption.setImageResource(R.drawable.right_button_normal);
        }
    }
}
