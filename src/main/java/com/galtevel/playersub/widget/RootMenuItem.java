/*
 * Displays one root menu entry as an inflated text and icon pair whose look follows a state index.
 * setData supplies the icon array and title, setState picks the state, and both redraw through
 * initMenu.
 */
package com.galtevel.playersub.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtevel.playersub.R;
import com.galtevel.playersub.model.Menu;

public class RootMenuItem extends FrameLayout {
    @BindView(R.id.root_menu_item_tv)
    protected TextView tvMenu;
    @BindView(R.id.root_menu_item_img)
    protected ImageView imMenu;

    private int state = 0;
    private int[] icons;
    private String title;

    public RootMenuItem(Context context) {
        super(context);
        intiView();
    }

    public RootMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        intiView();
    }

    public RootMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        intiView();
    }

    /**
     * Does nothing until setData has supplied icons; state indexes that array, so it must lie
     * within it, and the text color is menu_selected_color for 1, menu_focused_color for 2 and
     * white for any other value.
     */
    private void initMenu() {
        if (icons != null) {
            tvMenu.setText(title);
            imMenu.setImageResource(icons[state]);
            if(state==1){
                tvMenu.setTextColor(ContextCompat.getColor(getContext(),R.color.menu_selected_color));
            }else if(state==2){
                tvMenu.setTextColor(ContextCompat.getColor(getContext(),R.color.menu_focused_color));
            }else{
                tvMenu.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
            }
        }
    }

    /**
     * The layout is inflated into this view before binding, so the bound views exist when
     * ButterKnife looks them up.
     */
    private void intiView() {
        LayoutInflater.from(getContext()).inflate(R.layout.root_menu_item, this);
        ButterKnife.bind(this);
    }

    public void setData(Menu menu) {
        icons = menu.iconId;
        title = menu.title;
        initMenu();
    }

    public void setParent(RootMenuView parent) {

    }

    /**
     * A state set before setData is kept and applied once icons arrive.
     */
    public void setState(int state) {
        this.state = state;
        initMenu();
    }
}
