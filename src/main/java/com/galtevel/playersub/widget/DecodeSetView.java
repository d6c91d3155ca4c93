/*
 * Offers three decode choices as ImageButtons, with small, normal and large mapped to 0, 1 and 2,
 * saves the chosen one under "decode_type" through SP and tells an OnItemClick listener. The
 * shared position field links the parts. initView sets it from the saved value; clicks set it and
 * redraw the check images; focus changes set it and redraw the backgrounds of the three
 * RelativeLayouts; and getFocus reads it to pick the button to focus.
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

public class DecodeSetView extends FrameLayout implements View.OnClickListener, View.OnFocusChangeListener, Container {
    @BindView(R.id.larg_box)
    ImageButton mLarge;
    @BindView(R.id.normal_box)
    ImageButton mNormal;
    @BindView(R.id.small_box)
    ImageButton mSmall;
    @BindView(R.id.one)
    RelativeLayout one;
    @BindView(R.id.two)
    RelativeLayout two;
    @BindView(R.id.three)
    RelativeLayout three;
    private OnItemClick onClick;
    private int position = -1;
    /**
     * Both lists are ordered small, normal, large, so an index here equals position and the saved
     * decode_type value; one, two and three are the backgrounds of those buttons in the same
     * order.
     */
    private List<ImageButton> boxes = new ArrayList<ImageButton>();
    private List<RelativeLayout> boxesB = new ArrayList<RelativeLayout>();
    public DecodeSetView(Context context) {
        this(context,null);
    }

    public DecodeSetView(Context context,@Nullable AttributeSet attributeSet)
    {
        this(context,attributeSet,0);
    }
    public DecodeSetView(Context context, AttributeSet attributeSet, int styles){
        super(context,attributeSet,styles);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.decode_set_layout,this);
        ButterKnife.bind(this);
        boxes.add(mSmall);
        boxes.add(mNormal);
        boxes.add(mLarge);

        boxesB.add(one);
        boxesB.add(two);
        boxesB.add(three);
        mSmall.setOnClickListener(this);
        mNormal.setOnClickListener(this);
        mLarge.setOnClickListener(this);

        mSmall.setOnFocusChangeListener(this);
        mNormal.setOnFocusChangeListener(this);
        mLarge.setOnFocusChangeListener(this);
        // A saved value other than 0, 1 or 2 checks no button and leaves position at -1.
        int decodeType = SP.get("decode_type", 0);
        if(decodeType == 0){
            setChecked(mSmall);
        }else if(decodeType == 1){
            setChecked(mNormal);
        }else if(decodeType == 2){
            setChecked(mLarge);
        }
    }

    /**
     * Checks the box at index position and unchecks the rest; a position of 3 or -1 matches no
     * index, so all three end up unchecked.
     */
    private void setChecked() {
        L.i("check id :" + position);
        for (int i = 0; i < boxes.size(); i++) {
            if (i == position) {
                boxes.get(i).setImageResource(R.drawable.cb_bg_f);
            } else {
                boxes.get(i).setImageResource(R.drawable.cb_bg_n);
            }
        }
    }

    private void setChecked(ImageView view) {
        for (int i = 0; i < boxes.size(); i++) {
            if (boxes.get(i) == view) {
                boxes.get(i).setImageResource(R.drawable.cb_bg_f);
                // position changes only when the given view is one of the boxes.
                position = i;
            } else {
                boxes.get(i).setImageResource(R.drawable.cb_bg_n);
            }
        }
    }

    @Override
    public void updateView() {

    }

    @Override
    public void hideIndicator() {

    }

    @Override
    public void getFocus() {
        L.i("FontSize getfocus position " + position);
        // A position of -1 or 3 matches no case, so no button is given focus.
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
        }
    }

    @Override
    public void resumeFocus() {

    }

    @Override
    public int getSelection() {
        return 0;
    }

    public interface OnItemClick {
        void OnClick(int pos);
    }

    public void setOnitemClick(OnItemClick click) {
        onClick = click;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the three buttons maps to 3. For example, clicking mNormal gives 1,
        // checks the normal box, saves 1 and passes 1 to the listener.
        position =  v == mSmall?0 : v == mNormal ? 1 : v == mLarge ? 2 : 3;
        setChecked();
        SP.put("decode_type", position);
        if(onClick!=null){
            onClick.OnClick(position);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        L.i("FontSetView onFocusChange " + hasFocus);
        // Runs for the button losing focus as well as the one gaining it; on loss hasFocus is
        // false, so every background is cleared. It also overwrites position, so a later getFocus
        // targets the last button whose focus changed.
        position = v == mSmall? 0 : v == mNormal ? 1 : v == mLarge ? 2 : 3;
        setBackgrounds(hasFocus);
    }

    private void setBackgrounds(boolean focused) {
        for (int i = 0; i < boxesB.size(); i++) {
            if (i == position && focused) {
                boxesB.get(i).setBackgroundResource(R.drawable.item_chan_shape);
            } else {
                ViewCompat.setBackground(boxesB.get(i), null);
            }
        }
    }
}
