/*
 * Shows a vertical list of package names for D-pad navigation and reports selection, click and
 * long-click events to one OnAction listener. setPackage builds the adapter, the key and item
 * listeners and a scroll track. Selection changes land in mFocusPos, which the row binding reads
 * to style each row. Every visual change goes through updateView, which schedules one delayed
 * adapter refresh. When the list loses focus with showIndicator set, the last selected row keeps
 * an accent style and a thin line indicator sits beside it.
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
import com.galtevel.playersub.model.Package;
import com.galtevel.playersub.util.CheckUtil;
import com.galtevel.playersub.util.DelayTask;
import com.galtevel.playersub.util.L;
import com.galtevel.playersub.util.ScreenUtil;
import com.galtevel.playersub.widget.adapter.CommonAdapter;
import com.galtevel.playersub.widget.adapter.CommonViewHolder;

import java.util.List;

public class PackageView extends FrameLayout implements Container {

    private BaseAdapter mAdapter;
    private OnAction onAction;
    /**
     * Index of the selected row, or -1 before any selection; setPackage does not reset it.
     */
    private int mFocusPos = -1;
    ListView listView;
    View scrollTrack;
    View lineIndicator;

    /**
     * Set when a selection is reported while the list has focus, cleared only by hideIndicator;
     * with the list unfocused it decides whether the remembered row and line indicator are drawn.
     */
    private boolean showIndicator = false;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mAdapter.notifyDataSetChanged();
        }
    };

    private DelayTask okTask = new DelayTask();
    /**
     * Counts OK presses that came quickly after the previous one; the first slow press resets it
     * to 0.
     */
    private int okClickTimes = 0;

    private CheckUtil checkUtil = new CheckUtil();

    public PackageView(Context context) {
        this(context, null);
    }

    public PackageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PackageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Builds the accent bar, 2.67 dp wide and one row tall; the row binding positions and shows
     * it.
     */
    private void initLineIndicator() {
        lineIndicator = new View(getContext());
        // just for preview in Android Studio
        if (isInEditMode()) {
            App.sContext = getContext().getApplicationContext();
        }
        FrameLayout.LayoutParams params = new LayoutParams(ScreenUtil.dip2px(2.67f), getResources().getDimensionPixelSize(R.dimen.menu_item_height));
        lineIndicator.setLayoutParams(params);
        lineIndicator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
    }

    /**
     * Reports mFocusPos to onItemChange and turns the indicator on only while the list has focus;
     * in every case it schedules a redraw so row styles follow the position.
     */
    private void onItemSelected() {
        L.d("PackageView on Item selected");
        if (listView.hasFocus()) {
            showIndicator = true;
            if (onAction != null) {
                onAction.onItemChange(mFocusPos);
            }
        }
        updateView();
    }

    /**
     * Acts only on a real change, so repeated events for the same row neither call onItemChange
     * again nor redraw.
     */
    private void onItemSelected(int position) {
        if (mFocusPos != position) {
            mFocusPos = position;
            onItemSelected();
        }
    }

    /**
     * A slow press resets the counter and has okTask run onItemClick 550 ms later. The first quick
     * repeat cancels that pending click, so a double press fires no click; the thirtieth quick
     * press in a row fires onItemLongClick once. onAction is called unchecked, so callers must
     * make sure it is set.
     */
    private void onOkClick(final int position) {
        if (checkUtil.isDoubleAction(500)) {
            okClickTimes++;
            L.d("Channel view on click times " + okClickTimes);
            if(okClickTimes == 1){
                okTask.cancel();
            }
            if (okClickTimes == 30) {// many quick OK presses count as a long click
                onAction.onItemLongClick(position);
            }
        } else {
            okClickTimes = 0;
            okTask.cancelAndDelayRun(new Runnable() {
                @Override
                public void run() {
                    onAction.onItemClick(position);
                }
            }, 550);
        }
    }

    @Override
    public void getFocus() {
        // First focus starts at the top row; onItemSelected then reports it to onItemChange if the
        // list took focus.
        if (mFocusPos == -1) {
            mFocusPos = 0;
        }
        listView.setSelection(mFocusPos);
        listView.requestFocus();
        onItemSelected();
    }

    @Override
    public int getSelection() {
        return mFocusPos;
    }

    @Override
    public void hideIndicator() {
        showIndicator = false;
    }

    public void initView() {
        listView = new ListView(getContext());
        listView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorTransDark));
        setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_width), ViewGroup.LayoutParams.WRAP_CONTENT));

        // Focus changes switch the selected row between its focused and remembered styles, so each
        // one triggers a redraw.
        listView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                L.d("PackageView focus change " + hasFocus);
                updateView();
            }
        });

        initLineIndicator();

        addView(listView);
        addView(lineIndicator);
    }

    @Override
    public void resumeFocus() {
        listView.setSelection(mFocusPos);
        listView.requestFocus();
    }

    public void setOnAction(OnAction onAction) {
        this.onAction = onAction;
    }

    /**
     * Replaces the adapter, all listeners and the scrollTrack view.
     */
    public void setPackage(List<Package> packages) {
        mAdapter = new CommonAdapter<Package>(getContext(), R.layout.item_channel, packages) {
            @Override
            public void convert(@NonNull CommonViewHolder holder, @NonNull int i, @NonNull Package aPackage) {
                holder.tv(R.id.tv_name).setText(aPackage.name);
                // The remembered row of an unfocused list gets accent text_16; the selected row of
                // a focused list gets black text_18 on item_menu_bg_s; all others get default
                // text. data.indexOf returns the first equal package, so equal packages share one
                // index.
                if (mFocusPos == data.indexOf(aPackage) && !listView.hasFocus() && showIndicator) {
                    holder.tv(R.id.tv_name).setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                    holder.tv(R.id.tv_name).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_16));
                    ViewCompat.setBackground(holder.getConvertView(), null);
                } else if (mFocusPos == data.indexOf(aPackage) && listView.hasFocus()) {
                    holder.tv(R.id.tv_name).setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
                    holder.tv(R.id.tv_name).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_18));
                    holder.getConvertView().setBackgroundResource(R.drawable.item_menu_bg_s);
                } else {
                    holder.tv(R.id.tv_name).setTextColor(ContextCompat.getColor(getContext(), android.R.color.primary_text_dark));
                    holder.tv(R.id.tv_name).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_16));
                    ViewCompat.setBackground(holder.getConvertView(), null);
                }
                // Every bound row repeats this decision with the same inputs, so the outcome does
                // not depend on which row binds last.
                if (!listView.hasFocus() && showIndicator) {
                    // Each row is menu_item_height plus a 1 px divider, counted from the first
                    // visible row. For example, with a height of 60, the list at its top and
                    // mFocusPos 2, y = 61*2 - 1 = 121.
                    lineIndicator.setY((getResources().getDimensionPixelSize(R.dimen.menu_item_height) + 1) * (mFocusPos - listView.getFirstVisiblePosition())-1);
                    lineIndicator.setVisibility(VISIBLE);
                }else{
                    lineIndicator.setVisibility(GONE);
                }
                // The favorite/lock frame shows only when at least one flag is set, and each icon
                // then follows its own flag.
                if (aPackage.isFavorite || aPackage.isLock) {
                    holder.setVisibility(aPackage.isFavorite ? View.VISIBLE : View.GONE, R.id.iv_favorite);
                    holder.setVisibility(aPackage.isLock ? View.VISIBLE : View.GONE, R.id.iv_lock);
                    holder.view(R.id.fl_favorite_lock).setVisibility(View.VISIBLE);
                } else {
                    holder.view(R.id.fl_favorite_lock).setVisibility(View.GONE);
                }
                holder.setVisibility(View.GONE,R.id.tv_num);
            }
        };
        listView.setAdapter(mAdapter);
        listView.setSelector(R.drawable.transparent_bg);

        // A click here calls onItemClick at once, without the OK-key delay and burst counting.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                listView.requestFocus();
                onItemSelected(i);
                if (onAction != null) {
                    onAction.onItemClick(i);
                }
            }
        });

        listView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes the down event of DPAD_CENTER and ENTER even with no listener set;
                // other keys and actions return false and reach the list.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                        || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (onAction != null) {
                        onOkClick(listView.getSelectedItemPosition());
                    }
                    return true;
                }
                return false;
            }
        });

        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                PackageView.this.onItemSelected(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (onAction != null) {
                    onAction.onItemLongClick(i);
                }
                return true;
            }
        });

        removeView(scrollTrack);
        scrollTrack = new View(getContext());
        // The track's height matches all rows: (menu_item_height + 1) * count - 1. With no
        // packages this gives 0.
        LayoutParams params = new LayoutParams(ScreenUtil.dip2px(1), Math.max(0, ((getResources().getDimensionPixelSize(R.dimen.menu_item_height) + 1) * packages.size()) - 1));
        scrollTrack.setLayoutParams(params);
        scrollTrack.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        addView(scrollTrack);
    }

    /**
     * Removing the pending runnable before posting means calls less than 50 ms apart end in a
     * single notifyDataSetChanged; before setPackage there is no adapter and nothing is posted.
     */
    @Override
    public void updateView() {
        if (mAdapter != null) {
            removeCallbacks(runnable);
            postDelayed(runnable, 50);
        }
    }

    public interface OnAction {
        void onItemClick(int position);

        void onItemChange(int position);

        void onItemLongClick(int position);
    }
}
