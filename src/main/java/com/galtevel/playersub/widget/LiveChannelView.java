/*
 * Shows the channel menu as a list. Each row has a two-digit number, favourite and lock markers,
 * and a larger black-text highlight on the focused row while the list has focus. setChannel builds
 * the adapter, wires the tap, selection, key and long-press listeners, and rebuilds an accent
 * divider sized from the row count. Selection and focus changes update mFocusPos and post a
 * delayed notifyDataSetChanged. That redraw makes convert re-read mFocusPos and
 * channelList.hasFocus(). OK-key presses follow the same single-versus-repeated scheme as the
 * programme guide view.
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
import com.galtevel.playersub.model.Channel;
import com.galtevel.playersub.util.CheckUtil;
import com.galtevel.playersub.util.DelayTask;
import com.galtevel.playersub.util.L;
import com.galtevel.playersub.util.ScreenUtil;
import com.galtevel.playersub.widget.adapter.CommonAdapter;
import com.galtevel.playersub.widget.adapter.CommonViewHolder;

import java.util.List;

public class LiveChannelView extends FrameLayout implements Container {
    /**
     * Index of the focused channel. convert compares it with each row's index to choose the
     * highlight, so changes must be followed by updateView.
     */
    private int mFocusPos = -1;

    ListView channelList;

    View divider;

    private BaseAdapter mAdapter;
    private OnAction onAction;

    /**
     * okTask holds the pending single-press click. okClickTimes counts repeated presses between
     * resets.
     */
    private DelayTask okTask = new DelayTask();
    private int okClickTimes = 0; //ok键的点击次数
    private CheckUtil checkUtil = new CheckUtil();

    public LiveChannelView(Context context) {
        this(context, null);
    }

    public LiveChannelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveChannelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Only a changed position triggers a redraw, which moves the highlight to the new row.
     */
    private void onItemSelected(int position) {
        if (mFocusPos != position) {
            mFocusPos = position;
            updateView();
        }
    }

    private void onOkClick(int position) {
        // A lone press reports onItemClick after 550 ms. In the counting branch, the first press
        // cancels that click and the 30th reports onItemLongClick. The key listener reaches this
        // only when onAction is set.
        if (!checkUtil.isDoubleAction(500)) {
            okClickTimes = 0;
            okTask.cancelAndDelayRun(new Runnable() {
                @Override
                public void run() {
                    onAction.onItemClick(position);
                }
            }, 550);
        } else {
            okClickTimes++;
            L.d("Channel view on click times " + okClickTimes);

            if (okClickTimes == 1) {
                okTask.cancel();
            }
            if (okClickTimes == 30) {
                onAction.onItemLongClick(position);
            }
        }
    }

    @Override
    public void getFocus() {
        // Uses mFocusPos as stored. No default row is chosen here.
        channelList.setSelection(mFocusPos);
        channelList.requestFocus();
    }

    @Override
    public int getSelection() {
        return mFocusPos;
    }

    @Override
    public void hideIndicator() {

    }


    public void initView() {
        channelList = new ListView(getContext());
        channelList.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorTransDark));
        // With a transparent selector, the focused row's look comes only from the text styles and
        // backgrounds set in convert.
        channelList.setSelector(R.drawable.transparent_bg);
        setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_width), ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(channelList);
        channelList.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining or losing focus changes the hasFocus test in convert, so all rows are
                // redrawn.
                updateView();
            }
        });
    }

    @Override
    public void resumeFocus() {
        channelList.setSelection(mFocusPos);
        channelList.requestFocus();
    }

    public void setChannel(List<Channel> data) {
        mAdapter = new CommonAdapter<Channel>(getContext(), R.layout.item_channel, data) {
            @Override
            public void convert(@NonNull CommonViewHolder holder, @NonNull int position, @NonNull Channel channel) {
                // The marker container is shown only when at least one flag is set, and inside it
                // each icon follows its own flag.
                if (channel.isFavorite || channel.isLock) {
                    holder.setVisibility(channel.isFavorite ? VISIBLE : GONE, R.id.iv_favorite);
                    holder.setVisibility(channel.isLock ? VISIBLE : GONE, R.id.iv_lock);
                    holder.view(R.id.fl_favorite_lock).setVisibility(VISIBLE);
                } else {
                    holder.view(R.id.fl_favorite_lock).setVisibility(GONE);
                }
                // The row index comes from data.indexOf(channel), so duplicate or equal channels all
                // take the first match's number and highlight.
                holder.setText(R.id.tv_name, channel.name).setText(R.id.tv_num, getNumText(data.indexOf(channel)));
                // The large black style needs both the matching index and list focus. When focus
                // leaves, the focus listener redraws every row in the normal style.
                if (mFocusPos == data.indexOf(channel) && channelList.hasFocus()) {
                    holder.tv(R.id.tv_name).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_18));
                    holder.tv(R.id.tv_name).setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
                    holder.tv(R.id.tv_num).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_18));
                    holder.tv(R.id.tv_num).setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
                    holder.getConvertView().setBackgroundResource(R.drawable.item_menu_bg_s);
                } else {
                    holder.tv(R.id.tv_name).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_16));
                    holder.tv(R.id.tv_name).setTextColor(ContextCompat.getColor(getContext(), android.R.color.primary_text_dark));
                    holder.tv(R.id.tv_num).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_16));
                    holder.tv(R.id.tv_num).setTextColor(ContextCompat.getColor(getContext(), android.R.color.primary_text_dark));
                    ViewCompat.setBackground(holder.getConvertView(), null);
                }


            }

            private String getNumText(int i) {
                // i is zero-based. i=0 gives "01", i=8 gives "09", i=9 gives "10" and i=99 gives
                // "100", so only the first nine numbers are padded.
                return i < 9 ? "0" + (i + 1) : String.valueOf(i + 1);
            }
        };
        channelList.setAdapter(mAdapter);
        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taking focus before onItemSelected lets the redraw show the highlight on the
                // tapped row.
                channelList.requestFocus();
                onItemSelected(position);
                if (onAction != null)
                    onAction.onItemClick(position);
            }
        });
        channelList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LiveChannelView.this.onItemSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        channelList.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    // The OK key is consumed only when a listener is set and a row is selected.
                    // Otherwise, returning false leaves the event to the list.
                    if (onAction != null && channelList.getSelectedItemPosition() >= 0) {
                        L.d("channel view on ok click");
                        onOkClick(channelList.getSelectedItemPosition());
                        return true;
                    }
                }
                return false;
            }
        });

        channelList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (onAction != null)
                    onAction.onItemLongClick(position);
                return true;
            }
        });

        // Every setChannel call replaces the divider with one sized for the new list.
        removeView(divider);
        divider = new View(getContext());
        // The height assumes every row is menu_item_height plus a 1 px gap. For example, with a 40
        // px item and 10 channels, (40+1)*10-1 = 409 px. With an empty list it is 0.
        divider.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtil.dip2px(1), Math.max(0, (getResources().getDimensionPixelSize(R.dimen.menu_item_height) + 1) * data.size() - 1)));
        divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        addView(divider);
    }

    public void setOnAction(OnAction onAction) {
        this.onAction = onAction;
    }

    /**
     * Redraws every row. It is posted through updateView, which reads mAdapter when it runs.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void updateView() {
        // With no adapter yet, nothing is posted. Cancelling the pending runnable first means only
        // the last call within 50 ms triggers a redraw.
        if (mAdapter != null) {
            removeCallbacks(runnable);
            postDelayed(runnable, 50);
        }
    }

    /**
     * Receives row positions. A tap or single OK press gives onItemClick, and a long-press or long
     * run of OK presses gives onItemLongClick.
     */
    public interface OnAction {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }


}
