/*
 * Presents four image-button check boxes for a screen-size choice, each wrapped in a
 * RelativeLayout that shows a focus frame. The index 0 to 3 in position is the shared state. The
 * constructor sets it from the stored "screen_size" preference, focus changes move it and redraw
 * the frame, and a click moves it, redraws the check images and passes it to an OnItemClick
 * listener. This view reads the preference but never writes it.
 */
package com.galtevel.playersub.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtevel.playersub.R;
import com.galtevel.playersub.util.L;
import com.galtevel.playersub.util.SP;

import java.util.ArrayList;
import java.util.List;

public class ScreenSetView extends FrameLayout implements View.OnClickListener, View.OnFocusChangeListener, Container {
    @BindView(R.id.small_box)
    ImageButton mSmall;

    @BindView(R.id.normal_box)
    ImageButton mNormal;

    @BindView(R.id.larg_box)
    ImageButton mLarge;

    @BindView(R.id.extra_large_box)
    ImageButton mExtraLarge;

    @BindView(R.id.one)
    RelativeLayout one;

    @BindView(R.id.two)
    RelativeLayout two;
    @BindView(R.id.three)
    RelativeLayout three;
    @BindView(R.id.four)
    RelativeLayout four;

    /**
     * Stays -1 until a box is checked or focused, and stays -1 if the stored preference is outside
     * 0 to 3.
     */
    private int position = -1;
    private OnItemClick onClick;
    /**
     * Buttons and their frames are kept in the same order, small to extra large, so index i in one
     * list matches index i in the other.
     */
    private List<ImageButton> boxes = new ArrayList<>();
    private List<RelativeLayout> boxesB = new ArrayList<>();

    public ScreenSetView(Context context) {
        this(context, null);
    }

    public ScreenSetView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenSetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }


    private void initView() {
        // Inflates into this view before binding, because the bound fields are looked up among the
        // inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.screen_layout_layout, this);
        ButterKnife.bind(this);

        boxes.add(mSmall);
        boxes.add(mNormal);
        boxes.add(mLarge);
        boxes.add(mExtraLarge);
        boxesB.add(one);
        boxesB.add(two);
        boxesB.add(three);
        boxesB.add(four);
        mSmall.setOnClickListener(this);
        mNormal.setOnClickListener(this);
        mLarge.setOnClickListener(this);
        mExtraLarge.setOnClickListener(this);
        mSmall.setOnFocusChangeListener(this);
        mNormal.setOnFocusChangeListener(this);
        mLarge.setOnFocusChangeListener(this);
        mExtraLarge.setOnFocusChangeListener(this);

        // Restores the saved choice with a default of 0; a stored 2, for example, checks mLarge
        // and sets position to 2 through setChecked(ImageView).
        switch (SP.get("screen_size", 0)) {
            case 0:
                setChecked(mSmall);
                break;
            case 1:
                setChecked(mNormal);
                break;
            case 2:
                setChecked(mLarge);
                break;
            case 3:
                setChecked(mExtraLarge);
                break;
            default:
                break;
        }
    }

    /**
     * Draws the frame only on the wrapper at position and only when selected is true. Every other
     * wrapper has its background cleared, so losing focus removes all frames.
     */
    private void setBackgrounds(boolean selected) {
        for (int index = 0; index < boxesB.size(); index++) {
            if (index == position && selected) {
                boxesB.get(index).setBackgroundResource(R.drawable.item_chan_shape);
            } else {
                ViewCompat.setBackground(boxesB.get(index), null);
            }
        }
    }

    /**
     * Redraws the check images from position: cb_bg_f on that index and cb_bg_n on the rest.
     */
    private void setChecked() {
        L.i("check id :" + position);
        for (int index = 0; index < boxes.size(); index++) {
            if (index == position) {
                boxes.get(index).setImageResource(R.drawable.cb_bg_f);
            } else {
                boxes.get(index).setImageResource(R.drawable.cb_bg_n);
            }
        }
    }

    /**
     * Draws like setChecked() but finds the index by view identity and stores it in position. A
     * view not in boxes leaves position unchanged and unchecks all boxes.
     */
    private void setChecked(ImageView view) {
        for (int index = 0; index < boxes.size(); index++) {
            if (boxes.get(index) == view) {
                boxes.get(index).setImageResource(R.drawable.cb_bg_f);
                position = index;
            } else {
                boxes.get(index).setImageResource(R.drawable.cb_bg_n);
            }
        }
    }
    /**
     * Makes the box at position focusable and moves focus to it; does nothing while position is
     * -1.
     */
    @Override
    public void getFocus() {
        L.i("FontSize getfocus position " + position);
        switch (position) {
            case 0:
                mSmall.setFocusable(true);
                mSmall.requestFocus();
                break;
            case 1:
                mNormal.setFocusable(true);
                mNormal.requestFocus();
                break;
            case 2:
                mLarge.setFocusable(true);
                mLarge.requestFocus();
                break;
            case 3:
                mExtraLarge.setFocusable(true);
                mExtraLarge.requestFocus();
                break;
            default:
                break;
        }
    }

    @Override
    public int getSelection() {
        return 0;
    }

    @Override
    public void resumeFocus() {

    }


    @Override
    public void hideIndicator() {

    }

    /**
     * Any view other than the first three counts as index 3; only the four boxes register this
     * listener, so that branch means mExtraLarge.
     */
    @Override
    public void onClick(View v) {
        if (v == mSmall) {
            position = 0;
        } else if (v == mNormal) {
            position = 1;
        } else if (v == mLarge) {
            position = 2;
        } else {
            position = 3;
        }
        setChecked();
        if (onClick != null) {
            onClick.OnClick(position);
        }
    }

    /**
     * Focus moves position without changing the check images, so a later getFocus returns to the
     * last focused box rather than the checked one.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        L.i("FontSetView onFocusChange " + hasFocus);
        if (v == mSmall) {
            position = 0;
        } else if (v == mNormal) {
            position = 1;
        } else if (v == mLarge) {
            position = 2;
        } else {
            position = 3;
        }
        setBackgrounds(hasFocus);

    }

    public void setOnitemClick(OnItemClick onClick) {
        this.onClick = onClick;
    }

    @Override
    public void updateView() {

    }

    /**
     * Receives the clicked index, 0 to 3.
     */
    public interface OnItemClick {
        void OnClick(int position);
    }
}
