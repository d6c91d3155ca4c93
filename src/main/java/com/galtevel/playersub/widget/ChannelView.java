/*
 * Shows ChannelContainer rows, built from channels, packages or VOD channels, in a ListView beside
 * an accent bar sized to the row count, and forwards row actions to an OnAction listener. Each
 * setter converts its list and calls setData, which creates the adapter and calls initList to
 * attach it, register the listeners and rebuild the bar. Selection and focus callbacks keep
 * mFocusPos current and call updateView, whose delayed notifyDataSetChanged restyles the focused
 * row. OK-key presses pass through onOkClick, which turns a single press into a delayed click and
 * a long run of repeats into a long click.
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
import com.galtevel.playersub.model.Channel;
import com.galtevel.playersub.model.ChannelContainer;
import com.galtevel.playersub.model.VodChannel;
import com.galtevel.playersub.util.CheckUtil;
import com.galtevel.playersub.util.DelayTask;
import com.galtevel.playersub.util.L;
import com.galtevel.playersub.util.ScreenUtil;
import com.galtevel.playersub.widget.adapter.CommonAdapter;
import com.galtevel.playersub.widget.adapter.CommonViewHolder;

import java.util.List;

public class ChannelView extends FrameLayout implements Container {

    ListView listView;
    View indicatorView;

    /**
     * -1 means no row has been chosen yet; getFocus replaces it with 0, and both getSelection and
     * the adapter read it.
     */
    private int mFocusPos = -1;
    private CheckUtil checkUtil;
    private BaseAdapter mAdapter;
    private DelayTask okTask;
    /**
     * Length of the current run of quick OK presses; it is reset to 0 whenever a press does not
     * count as part of a run.
     */
    private int okClickTimes;
    /**
     * Only updateView posts this, and only once mAdapter is non-null.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mAdapter.notifyDataSetChanged();
        }
    };
    private OnAction onAction;

    public ChannelView(@NonNull Context context) {
        this(context, null);
    }

    public ChannelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        okTask = new DelayTask();
        okClickTimes = 0;
        checkUtil = new CheckUtil();
        initView();
    }

    /**
     * Needs mAdapter set first, as the bar height reads its item count; every call replaces the
     * bar view.
     */
    private void initList() {
        listView.setAdapter(mAdapter);
        listView.setSelector(R.drawable.transparent_bg);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Focus comes first, so the redraw triggered by the selection change sees the list
                // focused; the listener is then given the new mFocusPos.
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
                ChannelView.this.onItemSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        listView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // ENTER and DPAD_CENTER key-downs are consumed only when a listener exists and
                    // a row is selected; any other event returns false and falls through to the
                    // ListView.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                        if (onAction != null && listView.getSelectedItemPosition() >= 0) {
                            L.d("channel view on ok click");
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
                // Consuming the long press keeps the ListView from also firing a click for it.
                return true;
            }
        });
        removeView(indicatorView);
        indicatorView = new View(getContext());
        // Height spans all rows with 1px gaps: 40px rows times 3 items gives (40 + 1) * 3 - 1 =
        // 122px; no items give 0.
        indicatorView.setLayoutParams(new LayoutParams(ScreenUtil.dip2px(1), Math.max(0, (getResources().getDimensionPixelSize(R.dimen.menu_item_height) + 1) * mAdapter.getCount() - 1)));
        indicatorView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        addView(indicatorView);
    }

    private void onItemSelected() {
        L.d("ChannelView on Item selected");
        updateView();
    }

    private void onItemSelected(int pos) {
        // Skips the refresh when the row is already the selected one.
        if (this.mFocusPos != pos) {
            mFocusPos = pos;
            onItemSelected();
        }
    }

    private void onOkClick(final int pos){
        // Presses for which isDoubleAction(500) is true extend a run: the first cancels the
        // pending single click, and the 30th fires onItemLongClick; other run presses only raise
        // the count.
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
            // Starts a new run at 0 and, through okTask, schedules onItemClick for pos after 550;
            // a quick follow-up press cancels it.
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
        // The width comes from the menu_width dimension, and the height wraps the list.
        setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_width), ViewGroup.LayoutParams.WRAP_CONTENT));

        //焦点状态转变时，包括新的出去的同时被调用
        listView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                L.d("ChannelView focus change " + hasFocus);
                // The refresh on both gain and loss lets convert switch the highlight on or off,
                // because it tests listView.hasFocus().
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
        // Defaults to the first row and always refreshes, even if mFocusPos was already set.
        if (mFocusPos == -1)
            mFocusPos = 0;
        listView.setSelection(mFocusPos);
        listView.requestFocus();
        onItemSelected();
    }

    @Override
    public void resumeFocus() {
        // Restores the stored row and focus without the refresh that getFocus triggers and without
        // mapping -1 to 0.
        listView.setSelection(mFocusPos);
        listView.requestFocus();
    }

    @Override
    public int getSelection() {
        return mFocusPos;
    }

    public void setChannels(List<Channel> list) {
        setData(ChannelContainer.convertChannel(list));
    }

    public void setPackages(List<com.galtevel.playersub.model.Package> list) {
        setData(ChannelContainer.convertPackage(list));
    }

    public void setVodChannels(List<VodChannel> list) {
        // VOD channels reach the adapter through the same ChannelContainer path as channels and
        // packages.
        setData(ChannelContainer.convertVodChannel(list));
    }

    /**
     * Replaces the adapter and, through initList, the indicator bar.
     */
    public void setData(final List<ChannelContainer> list) {
        mAdapter = new CommonAdapter<ChannelContainer>(getContext(), R.layout.item_channel, list) {
            @Override
            public void convert(@NonNull CommonViewHolder holder, @NonNull int position, @NonNull ChannelContainer item) {
                // The favourite/lock frame is shown when either flag is set, with each icon
                // following its own flag; setting visibility in both branches keeps recycled rows
                // from showing stale icons.
                if (item.isFavorite() || item.isLock()) {
                    holder.setVisibility(item.isFavorite() ? VISIBLE : GONE, R.id.iv_favorite);
                    holder.setVisibility(item.isLock() ? VISIBLE : GONE, R.id.iv_lock);
                    holder.view(R.id.fl_favorite_lock).setVisibility(VISIBLE);
                } else {
                    holder.view(R.id.fl_favorite_lock).setVisibility(GONE);
                }
                holder.setText(R.id.tv_name, item.getTitle());
                // The number label is hidden on every row here, so only the title shows.
                holder.setVisibility(GONE, R.id.tv_num);
                // The row counts as focused when data.indexOf(item) equals mFocusPos and the list
                // holds focus; both branches reset size, colour and background for recycled views.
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
            // Cancelling the pending post before re-posting means a burst of calls produces one
            // notifyDataSetChanged, 50 after the last call.
            removeCallbacks(runnable);
            postDelayed(runnable, 50);
        }
    }

    /**
     * Receives the row index: onItemClick for clicks and single OK presses, onItemLongClick for
     * long presses and long OK runs.
     */
    public interface OnAction {
        void onItemClick(int pos);

        void onItemLongClick(int pos);
    }
}
