/*
 * Shows one menu entry's icon and title as a list row, styled by a numeric state. setData stores
 * the icon array and title from a Menu, and setState changes the state. Both then call initMenu,
 * which picks the icon at index state and sets the background and text colour. Until setData has
 * supplied icons, initMenu does nothing.
 */
package com.galtevel.playersub.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtevel.playersub.R;
import com.galtevel.playersub.model.Menu;
import com.galtevel.playersub.util.L;

public class MenuItem extends FrameLayout {

  @BindView(R.id.iv_menu)
  ImageView ivMenu;
  @BindView(R.id.tv_menu)
  TextView tvMenu;

  /**
   * Indexed by state, so it needs an entry for every state value passed to setState.
   */
  int[] iconIds;

  String title;

  public int state = 0;

  public MenuItem(Context context) {
    super(context);
    initView();
  }

  public MenuItem(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public MenuItem(Context context, AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initMenu() {
    if (iconIds != null) {
      tvMenu.setText(title);
      // A state past the end of iconIds throws ArrayIndexOutOfBoundsException here.
      ivMenu.setImageResource(iconIds[state]);

      // Only states other than 1 and 2 reset the text colour and clear the background; states 1
      // and 2 replace the background and keep whatever text colour was last set.
      switch (state) {
        default:
          tvMenu.setTextColor(ContextCompat.getColor(getContext(), android.R.color.primary_text_dark));
          ViewCompat.setBackground(this, null);
          break;
        case 1: // 选中
          setBackgroundResource(R.drawable.item_chan_shape_select);
          break;
        case 2:
          setBackgroundResource(R.drawable.item_chan_shape);
          break;
      }
    }
  }

  public void initView() {
    // AbsListView layout params with a fixed _66dp height size this view as a list row.
    setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen._66dp)));
    LayoutInflater.from(getContext()).inflate(R.layout.item_menu, this);
    ButterKnife.bind(this);
  }

  public void setData(Menu menu) {
    iconIds = menu.iconId;
    title = menu.title;

    initMenu();
  }

  /**
   * 设置状态
   *
   * @param s 状态
   */
  public void setState(int s) {
    state = s;
    initMenu();
    if (s != 0) {
      L.d("item %s state %d", title, s);
    }
  }
}
