/*
 * Offers four radio buttons for choosing a video layout and announces each new choice on the
 * default EventBus as a ChangeVedioLayout with index 0 to 3. Building the view inflates and binds
 * the layout and checks the button matching the saved "screen_size" int. It then attaches the
 * group listener and a shared focus listener that gives the focused button a highlight background.
 */
package com.galtevel.playersub.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtevel.playersub.R;
import com.galtevel.playersub.model.ChangeVedioLayout;
import com.galtevel.playersub.util.L;
import com.galtevel.playersub.util.SP;

import org.greenrobot.eventbus.EventBus;

public class LayoutSettingsView extends FrameLayout implements Container {

    @BindView(R.id.one_check)
    RadioButton one;
    @BindView(R.id.two_check)
    RadioButton two;
    @BindView(R.id.three_check)
    RadioButton three;
    @BindView(R.id.four_check)
    RadioButton four;
    @BindView(R.id.radio_group)
    RadioGroup rg;

    
    public LayoutSettingsView(Context context) {
        this(context, null);
    }

    public LayoutSettingsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayoutSettingsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_settings, this);
        ButterKnife.bind(this);

        // A saved 0 to 3 checks the matching button, so 2 checks three; any other number leaves
        // all four unchecked here.
        int size = SP.get("screen_size", 0);
        if (size == 0) {
            one.setChecked(true);
        } else if (size == 1) {
            two.setChecked(true);
        } else if (size == 2) {
            three.setChecked(true);
        } else if (size == 3) {
            four.setChecked(true);
        }

        // Attached after the saved choice is checked, so restoring it posts no event.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int index;
                // Compares view ids; any other id, including -1 when the group is cleared, yields
                // index 3.
                if(one.getId() == checkedId)
                    index = 0;
                else if(two.getId() == checkedId)
                    index = 1;
                else if(three.getId() == checkedId)
                    index = 2;
                else
                    index = 3;
                // The index is only posted; this view never writes "screen_size".
                EventBus.getDefault().post(new ChangeVedioLayout(index));
            }
        });

        one.setOnFocusChangeListener(focusHighlightListener);
        two.setOnFocusChangeListener(focusHighlightListener);
        three.setOnFocusChangeListener(focusHighlightListener);
        four.setOnFocusChangeListener(focusHighlightListener);
    }

    /**
     * A field initializer runs after the super constructor and before initView, so this listener
     * already exists when initView attaches it.
     */
    View.OnFocusChangeListener focusHighlightListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Matched by identity: the focused button gains the highlight, a blurred one drops its
            // background, and views other than the four are ignored.
            if (view == one){
                L.i("LayoutSettingView onFocuse one");
                if(hasFocus)
                    one.setBackgroundResource(R.drawable.item_chan_shape);
                else
                    ViewCompat.setBackground(one,null);
            }
           else if(view == two) {
                if(hasFocus)
                    two.setBackgroundResource(R.drawable.item_chan_shape);
                else
                    ViewCompat.setBackground(two,null);
            }
            else if(view == three) {
                if(hasFocus)
                    three.setBackgroundResource(R.drawable.item_chan_shape);
                else
                    ViewCompat.setBackground(three,null);
            }
            else if(view == four) {
                if(hasFocus)
                    four.setBackgroundResource(R.drawable.item_chan_shape);
                else
                    ViewCompat.setBackground(four,null);
            }
        }
    };


    @Override
    public int getSelection() {
        // Always 0, whichever button is checked.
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
        // Focus goes to the group; which button then receives it is left to the group's own focus
        // handling.
        rg.requestFocus();
    }

}
