/*
 * Shows a list of ChanContainer rows in a ListView, with a thin accent-coloured bar beside it, and
 * reports clicks, long clicks and OK-key presses to an OnAction listener. setChannels or
 * setPackages convert their list and call setData, which builds the adapter and calls initList to
 * attach it, register the list listeners and rebuild the bar. Selection and focus changes update
 * mFocusPos and call updateView, which posts a delayed notifyDataSetChanged so the adapter
 * restyles the focused row. The OK key goes through onOkClick: a single press becomes a delayed
 * item click, and a long run of repeated presses becomes a long click.
 */
package com.galtevel.playersub.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.galtevel.playersub.model.Cat;
import com.galtevel.playersub.model.Chan;
import com.galtevel.playersub.model.ChanContainer;
import com.galtevel.playersub.model.VodChannel;
import com.galtevel.playersub.util.CheckUtil;
import com.galtevel.playersub.util.DelayTask;
import com.galtevel.playersub.util.L;
import com.galtevel.playersub.util.ScreenUtil;
import com.galtevel.playersub.widget.adapter.CommonAdapter;
import com.galtevel.playersub.widget.adapter.CommonViewHolder;

import java.util.List;

public class ChanView extends FrameLayout implements Container {
    public static final String TAG = "ChanView";
    ListView listView;
    View indicatorView;
    /**
     * Index of the highlighted row, -1 until a row is selected or getFocus runs; getSelection
     * returns it, and the adapter compares each row's index against it.
     */
    public int mFocusPos = -1;
    private CheckUtil checkUtil;
    private BaseAdapter mAdapter;
    private DelayTask okTask;
    /**
     * Counts successive OK presses for which checkUtil.isDoubleAction(500) returned true;
     * onOkClick resets it to 0 on any other press.
     */
    private int okClickTimes;
    /**
     * Posted only by updateView, after its null check on mAdapter.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mAdapter.notifyDataSetChanged();
        }
    };
    private OnAction onAction;

    public ChanView(@NonNull Context context) {
        this(context, null);
    }

    public ChanView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChanView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        okTask = new DelayTask();
        okClickTimes = 0;
        checkUtil = new CheckUtil();
        initView();
    }

    /**
     * Turns a zero-based position into a one-based label padded to two digits: 0 gives "01", 8
     * gives "09", 9 gives "10" and 99 gives "100".
     */
    private String getNumText(int pos) {
        return pos < 9 ? "0" + (pos + 1) : String.valueOf(pos + 1);
    }

    /**
     * Must run after mAdapter is set, since the bar height reads mAdapter.getCount(); each call
     * replaces the bar view.
     */
    private void initList() {
        listView.setAdapter(mAdapter);
        listView.setSelector(R.drawable.transparent_bg);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list takes focus before the selection changes, so the refreshed rows see
                // listView.hasFocus() and draw the highlight; onAction then receives mFocusPos,
                // which now equals position.
                listView.requestFocus();
                onItemSelected(position);
                if (onAction != null) {
                    onAction.onItemClick(mFocusPos);
                }
            }
        });
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ChanView.this.onItemSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        listView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events for ENTER or DPAD_CENTER are consumed, and only with a
                // listener set and a row selected; returning false otherwise leaves the key to the
                // ListView's own handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                        if (onAction != null && listView.getSelectedItemPosition() >= 0) {
                            L.d("chan view on ok click");
                            onOkClick(listView.getSelectedItemPosition());
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (onAction != null)
                    onAction.onItemLongClick(position);
                // Returning true consumes the long press, so it is not also delivered as a click.
                return true;
            }
        });
        removeView(indicatorView);
        indicatorView = new View(getContext());
        // Bar height covers every row plus a 1px gap between rows: with 40px rows and 5 items, (40
        // + 1) * 5 - 1 = 204px; with no items it is 0.
        indicatorView.setLayoutParams(new LayoutParams(ScreenUtil.dip2px(1), Math.max(0, (getResources().getDimensionPixelSize(R.dimen.menu_item_height) + 1) * mAdapter.getCount() - 1)));
        indicatorView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        addView(indicatorView);
    }

    private void onItemSelected() {
        L.d("ChannelView on Item selected position : " + mFocusPos);
        updateView();
    }

    /**
     * Refreshes only when the position actually changes, so repeated callbacks for the same row
     * cause no extra redraw.
     */
    private void onItemSelected(int pos) {
        if (this.mFocusPos != pos) {
            mFocusPos = pos;
            onItemSelected();
        }
    }

    private void onOkClick(final int pos) {
        // A press for which isDoubleAction(500) returns true joins a run. The first such press
        // cancels the click scheduled by the press before it, and the 30th reports a long click;
        // presses 2 to 29 and those after 30 only raise the count.
        if (checkUtil.isDoubleAction(500)) {
            okClickTimes++;
            L.d("Channel view on click times " + okClickTimes);
            if (okClickTimes == 1) {
                okTask.cancel();
            }
            if (okClickTimes == 30) {
                onAction.onItemLongClick(pos);
            }
        } else {
            // A press outside a run resets the count and schedules onItemClick for pos through
            // okTask after the 550 delay; if a run press follows, it cancels that click, so only
            // an isolated press yields a click.
            okClickTimes = 0;
            okTask.cancelAndDelayRun(new Runnable() {
                @Override
                public void run() {
                    onAction.onItemClick(pos);
                }
            }, 550);
        }
    }

    public void initView() {
        listView = new ListView(getContext());
        listView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorTransDark));
        // Fixes this view's width to the menu_width dimension, while the height follows the
        // content.
        setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_width), ViewGroup.LayoutParams.WRAP_CONTENT));

        //焦点状态转变时，包括新的出去的同时被调用
        listView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                L.d("ChannelView focus change " + hasFocus);
                // Refreshing on both gain and loss lets the adapter add or drop the focused-row
                // style, since convert checks listView.hasFocus().
                updateView();
            }
        });
        addView(listView);
    }

    @Override
    public void hideIndicator() {

    }

    @Override
    public void getFocus() {
        // Falls back to the first row when nothing has been selected yet; the explicit
        // onItemSelected() call refreshes the rows even when mFocusPos did not change.
        if (mFocusPos == -1)
            mFocusPos = 0;
        listView.setSelection(mFocusPos);
        listView.requestFocus();
        onItemSelected();
    }

    @Override
    public void resumeFocus() {
    }

    @Override
    public int getSelection() {
        return mFocusPos;
    }

    public void setChannels(List<Chan> list) {
        setData(ChanContainer.convertChannel(list));
    }

    public void setPackages(List<Cat> list) {
        setData(ChanContainer.convertPackage(list));
    }

    public void setVodChannels(List<VodChannel> list) {
        initList();
    }

    /**
     * Each call builds a fresh adapter and replaces the indicator bar through initList.
     */
    public void setData(final List<ChanContainer> list) {
        mAdapter = new CommonAdapter<ChanContainer>(getContext(), R.layout.item_channel, list) {
            @Override
            public void convert(@NonNull CommonViewHolder holder, @NonNull int position, @NonNull ChanContainer item) {
                // The favourite/lock frame shows only when at least one flag is set, and each icon
                // inside follows its own flag.
                if (item.isFavorite() || item.isLock()) {
                    holder.setVisibility(item.isFavorite() ? VISIBLE : GONE, R.id.iv_favorite);
                    holder.setVisibility(item.isLock() ? VISIBLE : GONE, R.id.iv_lock);
                    holder.view(R.id.fl_favorite_lock).setVisibility(VISIBLE);
                } else {
                    holder.view(R.id.fl_favorite_lock).setVisibility(GONE);
                }
                // Row numbering and the focus test use data.indexOf(item) rather than the position
                // argument.
                holder.setText(R.id.tv_name, item.getTitle()).setText(R.id.tv_num, getNumText(data.indexOf(item)));
                // Both branches set text size, colour and background together, so a recycled row
                // view never keeps the other row's styling.
                if (mFocusPos == data.indexOf(item) && listView.hasFocus()) {
                    holder.tv(R.id.tv_name).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_18));
                    holder.tv(R.id.tv_name).setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
                    holder.getConvertView().setBackgroundResource(R.drawable.item_menu_bg_s);
                } else {
                    holder.tv(R.id.tv_name).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_16));
                    holder.tv(R.id.tv_name).setTextColor(ContextCompat.getColor(getContext(), android.R.color.primary_text_dark));
                    ViewCompat.setBackground(holder.getConvertView(), null);
                }
            }
        };
        initList();
    }

    public void setOnAction(OnAction onAction) {
        this.onAction = onAction;
    }

    @Override
    public void updateView() {
        if (mAdapter != null) {
            // Removing the pending runnable before posting it again collapses a burst of selection
            // and focus changes into one notifyDataSetChanged, 50 after the last call.
            removeCallbacks(runnable);
            postDelayed(runnable, 50);
        }
    }

    /**
     * onItemClick receives the row index from clicks and single OK presses; onItemLongClick
     * receives it from long presses and long runs of OK presses.
     */
    public interface OnAction {
        void onItemClick(int pos);

        void onItemLongClick(int pos);
    }
}
