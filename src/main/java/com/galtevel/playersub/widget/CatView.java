/*
 * A remote-controlled category list: a ListView inside a FrameLayout, with a short accent bar that
 * marks the chosen row while focus is elsewhere and a thin bar running the list's full height.
 * setPackage must run before anything shows, since it installs the adapter, the listeners and the
 * full-height bar; updateView does nothing until then. mFocusPos and showIndicator are shared
 * between the listeners and the adapter's convert, which restyles rows and repositions the short
 * bar on every refresh. Selection changes, clicks and OK-key presses are reported through
 * OnAction, and repeated OK presses are counted toward a long click.
 */
package com.galtevel.playersub.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.galtevel.playersub.R;
import com.galtevel.playersub.core.App;
import com.galtevel.playersub.model.Cat;
import com.galtevel.playersub.util.CheckUtil;
import com.galtevel.playersub.util.DelayTask;
import com.galtevel.playersub.util.L;
import com.galtevel.playersub.util.ScreenUtil;
import com.galtevel.playersub.widget.adapter.CommonAdapter;
import com.galtevel.playersub.widget.adapter.CommonViewHolder;

import java.util.List;

/**
 * mFocusPos is -1 until a row is chosen, and getFocus turns -1 into 0. showIndicator is set when a
 * row changes while the list is focused and is cleared only by hideIndicator; convert reads both
 * fields on every refresh.
 */
public class CatView extends FrameLayout implements Container {

    //ListView视图
    ListView listView;
    //行号标记视图
    View lineIndicator, fullLineIndicator;
    //焦点位置索引
    private int mFocusPos = -1;
    //行标记是否显示
    private boolean showIndicator = false;
    //适配器视图
    private BaseAdapter mAdapter;
    //动作回调
    private OnAction onAction;

    /**
     * 刷新列表数据
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Posted by updateView. Redrawing reruns convert for the visible rows, and that is
            // also what moves or hides the short bar.
            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * 点击延迟执行引用
     */
    private DelayTask okTask = new DelayTask();
    //确定键点击次数
    private int okClickTimes = 0;
    /**
     * 多次点击检测工具
     */
    private CheckUtil checkUtil = new CheckUtil();

    public CatView(Context context) {
        this(context, null);
    }

    public CatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化行指示器
     **/
    private void initLineIndicator() {
        //行标记
        lineIndicator = new View(getContext());
        // In edit mode App.sContext is assigned here, before dip2px reads it through ScreenUtil on
        // the next line.
        if (isInEditMode()) {
            App.sContext = getContext().getApplicationContext();
        }
        //设置大小
        lineIndicator.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtil.dip2px(2.67f), getResources().getDimensionPixelSize(R.dimen.menu_item_height)));
        lineIndicator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
    }

    /**
     * 条目被改变
     **/
    private void onItemSelected() {
        // Sets showIndicator and reports onItemChange only while the list holds focus; the redraw
        // is scheduled in either case.
        L.d("PackageView on Item selected");
        //操作ListView获取焦点时
        if (listView.hasFocus()) {
            showIndicator = true;
            if (onAction != null) {
                //行号更新
                onAction.onItemChange(mFocusPos);
            }
        }
        //更新视图
        updateView();
    }

    /**
     * 选中的条目更新时
     **/
    private void onItemSelected(int position) {
        // Ignores a repeat of the current position, so a listener firing again for the same row
        // neither calls onItemChange nor redraws.
        if (this.mFocusPos != position) {
            mFocusPos = position;
            onItemSelected();
        }
    }

    /**
     * 确定按键点击
     **/
    private void onOkClick(final int position) {
        // A press that isDoubleAction(500) reports as a repeat is counted instead of clicked. The
        // first repeat cancels okTask, and only the 30th repeat fires onItemLongClick, so presses
        // beyond 30 do not fire it again until a non-repeat press resets the count to 0.
        if (checkUtil.isDoubleAction(500)) {
            okClickTimes++;
            if (okClickTimes == 1) {
                L.d("Channel view on click times " + okClickTimes);
                //取消任务
                okTask.cancel();
            }
            if (okClickTimes == 30) {
                onAction.onItemLongClick(position);
            }
        } else {
            //重置点击次数
            okClickTimes = 0;
            //执行单击事件
            okTask.cancelAndDelayRun(new Runnable() {
                @Override
                public void run() {
                    // onAction is read when this runnable runs; the key listener checked it only
                    // at press time.
                    onAction.onItemClick(position);
                }
            }, 550);
        }
    }

    @Override
    public void getFocus() {
        // A list that was never focused starts at the first row.
        if (mFocusPos == -1) {
            mFocusPos = 0;
        }
        //选中项目更新
        listView.setSelection(mFocusPos);
        //请求焦点
        listView.requestFocus();
        // Called directly rather than through onItemSelected(int), so onItemChange fires even when
        // the position is unchanged, provided the list took focus.
        onItemSelected();
    }

    @Override
    public int getSelection() {
        return mFocusPos;
    }

    @Override
    public void hideIndicator() {
        // Only clears the flag; the bar and the accent text disappear on the next redraw.
        showIndicator = false;
    }

    /**
     * 初始化视图
     **/
    public void initView() {
        listView = new ListView(getContext());

        listView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorTransDark));
        // Sizes this container itself: a fixed menu width, and a height that wraps the list.
        setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_width), ViewGroup.LayoutParams.WRAP_CONTENT));

        listView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                L.d("PackageView focus change " + hasFocus);
                // A focus change moves the chosen row between the focused and unfocused styles in
                // convert, so the list is redrawn.
                updateView();
            }
        });
        //行指示器视图
        initLineIndicator();
        //添加到Fl
        addView(listView);
        // Added after the list, so the FrameLayout draws the bar above the rows.
        addView(lineIndicator);
    }

    @Override
    public void resumeFocus() {
        // Restores position and focus without onItemChange or a redraw request, unlike getFocus.
        listView.setSelection(mFocusPos);
        listView.requestFocus();
    }

    public void setOnAction(OnAction onAction) {
        this.onAction = onAction;
    }

    public void setPackage(List<Cat> categories) {
        //设置适配器
        mAdapter = new CommonAdapter<Cat>(getContext(), R.layout.item_channel, categories) {
            @Override
            public void convert(@NonNull CommonViewHolder holder, @NonNull int position, @NonNull Cat cat) {

                holder.tv(R.id.tv_name).setText(cat.categoryName);

                //选中条目且焦点不在列表视图上
                if (mFocusPos == data.indexOf(cat) && !listView.hasFocus() && showIndicator) {
                    //设置颜色
                    holder.tv(R.id.tv_name).setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                    //大小
                    holder.tv(R.id.tv_name).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_16));
                    //背景
                    ViewCompat.setBackground(holder.getConvertView(), null);
                } else if (mFocusPos == data.indexOf(cat) && listView.hasFocus()) {
                    holder.tv(R.id.tv_name).setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
                    holder.tv(R.id.tv_name).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_18));
                    holder.getConvertView().setBackgroundResource(R.drawable.item_menu_bg_s);
                } else {
                    holder.tv(R.id.tv_name).setTextColor(ContextCompat.getColor(getContext(), android.R.color.primary_text_dark));
                    holder.tv(R.id.tv_name).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_16));
                    ViewCompat.setBackground(holder.getConvertView(), null);
                }
                //根据焦点和显示状态更新行指示器状态
                if (!listView.hasFocus() && showIndicator) {
                    // Each row is item height plus a 1 px divider, counted from the first visible
                    // row, so with a 40 px height and the list at its top row 3 sits at
                    // 41 * 3 - 1 = 122 px.
                    lineIndicator.setY((getResources().getDimensionPixelSize(R.dimen.menu_item_height) + 1) * (mFocusPos - listView.getFirstVisiblePosition()) - 1);
                    // Every row bound in a refresh sets the bar the same way, so the bar follows
                    // the state seen by the latest convert call.
                    lineIndicator.setVisibility(VISIBLE);
                } else {
                    //隐藏
                    lineIndicator.setVisibility(GONE);
                }
                //锁定Lock与喜爱Icon处理
                if (cat.isFavorite == true || cat.isLock == true) {
                    //喜爱Icon根据状态显示
                    holder.setVisibility(cat.isFavorite == true ? VISIBLE : GONE, R.id.iv_favorite);
                    //锁定icon
                    holder.setVisibility(cat.isLock == true ? VISIBLE : GONE, R.id.iv_lock);
                    //喜爱与Lock显示Frame
                    holder.view(R.id.fl_favorite_lock).setVisibility(VISIBLE);
                } else {
                    //否则该覆盖块为隐藏状态
                    holder.view(R.id.fl_favorite_lock).setVisibility(GONE);
                }
                //隐藏序号
                holder.setVisibility(GONE, R.id.tv_num);
            }
        };
        // setPackage may be called again; the new adapter replaces the old one, and the listeners
        // below are set again.
        listView.setAdapter(mAdapter);
        // A transparent selector keeps the ListView's own highlight from covering the backgrounds
        // that convert sets.
        listView.setSelector(R.drawable.transparent_bg);
        //设置选中条目
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Focus is requested first so that onItemSelected sees the list focused and enables
            // the indicator. The click is then reported even when the position did not change.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //列表视图获取焦点
                listView.requestFocus();
                //选中频道列表中的条目
                onItemSelected(position);
                //回调点击动作
                if (onAction != null) {
                    onAction.onItemClick(position);
                }
            }
        });
        //设置键盘事件
        listView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the down event of ENTER or DPAD_CENTER is consumed, and it is consumed even
                // without an onAction. All other keys fall through to the ListView for navigation.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    //单击ENTER或DPAD_CENTER
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                        //多次点击检测
                        if (onAction != null) {
                            // getSelectedItemPosition gives INVALID_POSITION (-1) when no row is
                            // selected, and that value is passed on as is.
                            onOkClick(listView.getSelectedItemPosition());
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        //选中变化
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //下标变化，更新条目选中状态
                CatView.this.onItemSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //长按回调
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (onAction != null) {
                    onAction.onItemLongClick(position);
                }
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
        //设置行指示器
        //ListView总长度
        removeView(fullLineIndicator);
        // The bar from any earlier setPackage has just been removed, so repeated calls leave one
        // bar.
        fullLineIndicator = new View(getContext());
        //项目高度 * 频道个数
        fullLineIndicator.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtil.dip2px(1), Math.max(0, (getResources().getDimensionPixelSize(R.dimen.menu_item_height) + 1) * categories.size() - 1)));
        // The height set above is one item height plus a 1 px divider per row, minus the last
        // divider: 5 rows at 40 px give 41 * 5 - 1 = 204 px, and an empty list gives -1, which is
        // clamped to 0.
        fullLineIndicator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        //添加到Fl
        addView(fullLineIndicator);
    }

    @Override
    public void updateView() {
        // Without an adapter there is nothing to refresh. Removing the pending runnable before
        // posting coalesces bursts: three calls within 50 ms cause one notifyDataSetChanged, 50 ms
        // after the last call.
        if (mAdapter != null) {
            removeCallbacks(runnable);
            postDelayed(runnable, 50);
        }
    }


    /**
     * Callbacks to the host. onItemChange fires only while the list has focus, and onItemClick can
     * come from a touch click or from an OK key press handed to okTask.
     */
    public interface OnAction {
        void onItemClick(int position);

        void onItemLongClick(int position);

        void onItemChange(int position);
    }
}
