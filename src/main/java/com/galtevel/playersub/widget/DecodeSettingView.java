/*
 * Shows a radio group with three decode choices, stores the chosen type and announces it. On
 * creation the view inflates its layout, binds the buttons and checks the one matching the saved
 * "decode_type" (0, 1 or 2). After that it attaches a change listener. Each change writes the new
 * type back to SP and posts a DecodeMessage on the default EventBus. getFocus reads the same
 * stored value to pick which button gets focus, and a shared focus listener paints a highlight
 * behind whichever button holds focus.
 */
package com.galtevel.playersub.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtevel.playersub.R;
import com.galtevel.playersub.model.DecodeMessage;
import com.galtevel.playersub.util.SP;

import org.greenrobot.eventbus.EventBus;

public class DecodeSettingView extends FrameLayout implements Container {
    /**
     * These fields are filled by DecodeSettingView_ViewBinding when ButterKnife.bind runs in
     * initView, and they are null before that.
     */
    @BindView(R.id.decode_layout)
    RadioGroup decodeLayout;
    @BindView(R.id.hard_decode)
    AppCompatRadioButton hardDecode;
    @BindView(R.id.hard_decode_1)
    AppCompatRadioButton hardDecode1;
    @BindView(R.id.soft_decode)
    AppCompatRadioButton softDecode;

    public DecodeSettingView(@NonNull Context context) {
        this(context, null);
    }

    public DecodeSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DecodeSettingView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    @Override
    public void hideIndicator() {

    }

    /**
     * Always returns 0, whatever is checked; the real choice lives in SP under "decode_type".
     */
    @Override
    public int getSelection() {
        return 0;
    }

    @Override
    public void getFocus() {
        // A stored value outside 0 to 2 matches no branch, so focus stays where it is.
        int code = SP.get("decode_type", 0);
        if (code == 0) {
            hardDecode.requestFocus();
        } else if (code == 1) {
            hardDecode1.requestFocus();
        } else if (code == 2) {
            softDecode.requestFocus() ;
        }
    }

    @Override
    public void updateView() {

    }

    @Override
    public void resumeFocus() {

    }

    private void getFocuse(View view) {
        view.requestFocus();
    }

    private void initView() {
        // The layout must be inflated before bind, because bind looks up the radio ids among the
        // children that inflate has just added.
        LayoutInflater.from(getContext()).inflate(R.layout.decode_setting, this);
        ButterKnife.bind(this);

        // The saved button is checked before the change listener is attached. Restoring the state
        // on creation therefore neither rewrites SP nor posts an event.
        int code = SP.get("decode_type", 0);
        if (code == 0) {
            hardDecode.setChecked(true);
        } else if (code == 1) {
            hardDecode1.setChecked(true);
        } else if (code == 2) {
            softDecode.setChecked(true) ;
        }
        decodeLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // If the checked id matches none of the three buttons, type keeps its default. An
                // unknown selection, such as -1 after the group is cleared, is then saved and
                // posted as 0.
                int type = 0;
                if (hardDecode.getId() == checkedId) {
                    type = 0;
                } else if (hardDecode1.getId() == checkedId) {
                    type = 1;
                } else if (softDecode.getId() == checkedId) {
                    type = 2;
                }
                // The value is saved before the event is posted, so a subscriber that reads SP
                // when handling the message already sees the new type.
                SP.put("decode_type", type);
                EventBus.getDefault().post(new DecodeMessage(type));

            }
        });

        // One listener serves all three buttons and tells them apart by identity.
        hardDecode.setOnFocusChangeListener(decodeFocusListener);
        hardDecode1.setOnFocusChangeListener(decodeFocusListener);
        softDecode.setOnFocusChangeListener(decodeFocusListener);

    }

    // Highlights the focused decode option and clears the highlight when focus leaves
    OnFocusChangeListener decodeFocusListener = new OnFocusChangeListener() {
     @Override
     public void onFocusChange(View v, boolean hasFocus) {

         // Views other than the three bound buttons fall through every branch and keep their
         // background.
         if (v == hardDecode) {
             if (hasFocus) {
                 hardDecode.setBackgroundResource(R.drawable.item_chan_shape);
             } else {
                 ViewCompat.setBackground(hardDecode, null);
             }
         } else   if (v == hardDecode1) {
             if (hasFocus) {
                 hardDecode1.setBackgroundResource(R.drawable.item_chan_shape);
             } else {
                 ViewCompat.setBackground(hardDecode1, null);
             }
         }   else   if (v == softDecode) {
             if (hasFocus) {
                 softDecode.setBackgroundResource(R.drawable.item_chan_shape);
             } else {
                 ViewCompat.setBackground(softDecode, null);
             }
         }
     }
    };
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Returns the whole RadioGroup rather than any single button.
     */
    public View getRadioLayout() {
        return decodeLayout ;
    }
}
