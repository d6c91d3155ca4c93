/*
 * Shows a four-option font size picker whose image buttons act as checkboxes, each inside a row
 * that is highlighted while its button has focus. Building the view inflates and binds the layout,
 * fills two parallel lists and checks the button matching the saved "tv_size" value. The shared
 * index position links the rest: focus and clicks both set it, clicks redraw the checks from it,
 * store a scale string under "size" and tell an optional listener, and getFocus returns focus to
 * the button it names.
 */
package com.galtevel.playersub.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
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

/**
 * 字体大小设置选项
 */
public class FontSetView extends FrameLayout implements View.OnClickListener,
        Container, View.OnFocusChangeListener {

    /**
     * Rows are added to boxesB as one, two, three, four, so row i wraps the button at index i of
     * boxes.
     */
    @BindView(R.id.two)
    RelativeLayout two;
    @BindView(R.id.three)
    RelativeLayout three;
    @BindView(R.id.four)
    RelativeLayout four;
    @BindView(R.id.one)
    RelativeLayout one;

    /**
     * The check state lives only in the drawable: cb_bg_f marks checked, cb_bg_n unchecked.
     */
    @BindView(R.id.small_box)
    ImageButton mSmall;
    @BindView(R.id.normal_box)
    ImageButton mNormal;
    @BindView(R.id.larg_box)
    ImageButton mLarge;
    @BindView(R.id.extra_large_box)
    ImageButton mExtraLarge;

    /**
     * Ordered small, normal, large, extra large; position indexes this list and boxesB alike.
     */
    private List<ImageButton> boxes;
    private List<RelativeLayout> boxesB;

    // 用来记录选中项的位置
    private int position = -1;

    public FontSetView(Context context) {
        this(context, null);
    }

    public FontSetView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontSetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        boxes = new ArrayList<>();
        boxesB = new ArrayList<>();
        initView();
    }

    private void initView() {
        // Inflation must come before binding, since binding looks the views up inside this layout.
        LayoutInflater.from(getContext()).inflate(R.layout.auto_start_layout, this);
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

        // 默认为中
        String size = SP.get("tv_size", "");
        // An empty value or "1" checks normal; "0", "2" and "3" pick small, large and extra large,
        // so "2" sets position to 2. Any other string checks nothing and position stays -1.
        if(TextUtils.isEmpty(size) || size.equals("1"))
            setChecked(mNormal);
        else if(size.equals("0"))
            setChecked(mSmall);
        else if(size.equals("2"))
            setChecked(mLarge);
        else if(size.equals("3"))
            setChecked(mExtraLarge);
    }


    /**
     * Only the row at position gets the highlight, and only while focused; with hasFocus false
     * every row loses its background.
     */
    private void setBackgrounds(boolean hasFocus) {
        for(int i = 0; i < boxesB.size(); i++){
            if(i == position && hasFocus)
                boxesB.get(i).setBackgroundResource(R.drawable.item_chan_shape);
            else
                ViewCompat.setBackground(boxesB.get(i),null);
        }
    }

    /**
     * Redraws every check image from position; at -1 all four show unchecked.
     */
    private void setChecked() {
        L.i("check id :" + position);
        for (int i = 0; i < boxes.size(); i++) {
            if (i == position)
                boxes.get(i).setImageResource(R.drawable.cb_bg_f);
            else
                boxes.get(i).setImageResource(R.drawable.cb_bg_n);
        }
    }

    /**
     * Matches the box by identity, making it the single checked one and setting position to its
     * index; a box not in the list unchecks all and leaves position alone.
     */
    private void setChecked(ImageView box) {
        for (int i = 0; i < boxes.size(); i++) {
            if (boxes.get(i) == box) {
                boxes.get(i).setImageResource(R.drawable.cb_bg_f);
                position = i;
            } else
                boxes.get(i).setImageResource(R.drawable.cb_bg_n);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        L.i("FontSetView onFocusChange " + hasFocus);
        // Focus alone moves position without touching the check images, so getFocus returns to the
        // last focused button, which may differ from the checked one. Any view other than the
        // first three counts as index 3.
        if(v == mSmall)
            position = 0;
        else if(v == mNormal)
            position = 1;
        else if(v == mLarge)
            position = 2;
        else
            position = 3;
        setBackgrounds(hasFocus);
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

    @Override
    public void getFocus() {
        L.i("FontSize getfocus position " + position);
        // The button at position is made focusable before focus is requested; at -1 it returns
        // without requesting focus.
        switch (position) {
            case 0:
                mSmall.setFocusable(true);
                break;
            case 1:
                mNormal.setFocusable(true);
                break;
            case 2:
                mLarge.setFocusable(true);
                break;
            case 3:
                mExtraLarge.setFocusable(true);
                break;
            default:
                return;
        }
        boxes.get(position).requestFocus();
    }

    @Override
    public void onClick(View v) {
        String size;
        // 实现互斥
        if (v == mSmall) {
            position = 0;
            setChecked();
            size = "0.75f";
        } else if (v == mNormal) {
            position = 1;
            setChecked();
            size = "1f";
        } else if (v == mLarge) {
            position = 2;
            setChecked();
            size = "1.15f";
        } else {
            position = 3;
            setChecked();
            size = "1.3f";
        }

        // Stored as text with the trailing f; the listener receives only the index 0 to 3.
        SP.put("size", size);
        if (onClick != null)
            onClick.OnClick(position);
    }


    /**
     * Null until setOnitemClick is called; clicks are then only stored.
     */
    private OnItemClick onClick;

    public void setOnitemClick(OnItemClick onClick) {
        this.onClick = onClick;
    }

    public interface OnItemClick {
        void OnClick(int position);
    }
}
