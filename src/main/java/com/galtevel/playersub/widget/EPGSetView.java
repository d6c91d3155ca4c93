/*
 * Shows two focusable controls for EPG: a switch that flips the "epg_setting" preference between 0
 * and 1, and a refresh entry that posts a RefashEPGMessage. Clicks, focus changes and D-pad keys
 * all update the shared position (0 for the switch, 1 for refresh). getFocus and setBackgrounds
 * read position to choose which control gets focus and which row container is highlighted. The
 * switch icon is set from SP when the view is created and again after each toggle.
 */
package com.galtevel.playersub.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtevel.playersub.R;
import com.galtevel.playersub.model.RefashEPGMessage;
import com.galtevel.playersub.util.L;
import com.galtevel.playersub.util.SP;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EPGSetView extends FrameLayout implements View.OnClickListener, View.OnFocusChangeListener, Container{

    @BindView(R.id.ib_epg_switch)
    ImageButton ib_epg_switch;
    @BindView(R.id.tv_refreshEpg)
    TextView tv_refreshEpg;
    @BindView(R.id.layout_setEpg)
    RelativeLayout layout_setEpg;
    @BindView(R.id.layout_getEpgData)
    RelativeLayout layout_getEpgData;

    /**
     * Row containers listed in the same order as position values: index 0 is the switch row and 1
     * the refresh row. setBackgrounds depends on this order.
     */
    private List<RelativeLayout> boxesB = new ArrayList<>();
    private int position = 0;

    public EPGSetView(Context context) {
        this(context, null);
    }

    public EPGSetView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPGSetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.epg_set_layout, this);
        ButterKnife.bind(this);

        // The order of these two adds fixes which index each row gets in boxesB.
        boxesB.add(layout_setEpg);
        boxesB.add(layout_getEpgData);

        ib_epg_switch.setOnClickListener(this);
        tv_refreshEpg.setOnClickListener(this);

        ib_epg_switch.setOnFocusChangeListener(this);
        tv_refreshEpg.setOnFocusChangeListener(this);

        // If the preference is missing it defaults to 0, which shows the unchecked icon.
        int mode = SP.get("epg_setting", 0);
        setCheckView(mode);

    }

    @Override
    public void onClick(View v) {
        int value = SP.get("epg_setting", 0);
        if (v == ib_epg_switch) {
            position = 0;
            // Flips the stored flag: 0 becomes 1, and 1 or any other value becomes 0.
            value = (value == 0 ? 1 : 0);
            SP.put("epg_setting", value);
            setCheckView(value);
        } else if (v == tv_refreshEpg) {
            position = 1;
            // Refresh only posts the event; nothing is saved and the icon does not change.
            EventBus.getDefault().post(new RefashEPGMessage(1));
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        L.i("EPGSetView onFocusChange View: "+ib_epg_switch+" ,hasFocus: "+hasFocus);
        if(v==ib_epg_switch){
            position = 0;
        }else if(v ==tv_refreshEpg){
            position = 1;
        }else{
            // Focus changes from other views return early, leaving position and every background
            // as they were.
            return;
        }
        setBackgrounds(hasFocus);
    }

    private void setBackgrounds(boolean hasFocus) {
        // With hasFocus true, only the row at position is highlighted. With false, every row is
        // cleared; for example, position 1 losing focus leaves both rows without a background.
        for (int i = 0; i < boxesB.size(); i++) {
            if (i == position && hasFocus) {
                boxesB.get(i).setBackgroundResource(R.drawable.item_chan_shape);
            } else {
                ViewCompat.setBackground(boxesB.get(i), null);
            }
        }
    }

    @Override
    public void hideIndicator() {

    }

    @Override
    public void getFocus() {
        L.i("FontSize getfocus position "+position);
        // setFocusable comes first because requestFocus has no effect on a view that cannot take
        // focus. A position other than 0 or 1 moves nothing.
        switch (position) {
            case 0:
                ib_epg_switch.setFocusable(true);
                ib_epg_switch.requestFocus();
                break;
            case 1:
                tv_refreshEpg.setFocusable(true);
                tv_refreshEpg.requestFocus();
                break;
        }
    }

    @Override
    public int getSelection() {
        return 0;
    }

    @Override
    public void updateView() {

    }

    @Override
    public void resumeFocus() {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Up and down presses are always consumed here, even at either end. Pressing down while
        // position is 1, for example, returns true and does nothing, so these keys never reach the
        // parent to move focus out of this view.
        if(event.getAction()== KeyEvent.ACTION_DOWN){
            if(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_UP){
                L.i("EPGSetView dispatchKeyEvent UP: "+position);
                if (position ==1) {
                    position = 0;
                    getFocus();
                }
                return true;
            }else if(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_DOWN){
                L.i("EPGSetView dispatchKeyEvent DOWN: "+position);
                if (position==0) {
                    position =1;
                    getFocus();
                }
                return true;
            }
        }
        // Key releases and all other keys go through the normal dispatch.
        return super.dispatchKeyEvent(event);
    }

    private void setCheckView(int value) {
        // A value of 1 shows the checked drawable; any other value shows the unchecked one.
        ib_epg_switch.setImageResource(value == 1 ? R.drawable.cb_bg_f : R.drawable.cb_bg_n);
    }
}
