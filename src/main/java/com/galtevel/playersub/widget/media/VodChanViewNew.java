/*
 * Shows a numbered, focusable list of film or series entries and turns remote and touch input into
 * OnAction calls. setData must come first: it stores the list, builds the row adapter and wires
 * the ListView listeners through initList. Selection, focus and OK presses all act on
 * currentPosition and indicator. Each redraw request goes through updateView, which merges
 * requests into one notifyDataSetChanged 50 ms later. OK presses are debounced so that a lone
 * press clicks and a held key becomes a long click, and DPAD_DOWN on the last row wraps to the
 * first.
 */
package com.galtevel.playersub.widget.media;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.galtevel.playersub.R;
import com.galtevel.playersub.model.VodChanContainer;
import com.galtevel.playersub.util.CheckUtil;
import com.galtevel.playersub.util.DelayTask;
import com.galtevel.playersub.widget.Container;
import com.galtevel.playersub.widget.adapter.CommonAdapter;
import com.galtevel.playersub.widget.adapter.CommonViewHolder;

import java.util.List;

/**
 * ChanViewNew for a list of films or series: rows keep the input order, so a position reported to
 * OnAction indexes the list given to setData.
 */
public class VodChanViewNew extends FrameLayout implements Container {
    /**
     * Built anew by each setData call and null until then, which is what updateView checks before
     * posting a redraw.
     */
    private BaseAdapter mAdapter;
    /**
     * Read for the last row's index, by the wrap to the top and by getFocus.
     */
    private List<VodChanContainer> chanContainers;
    ListView listView;
    private OnAction onAction;
    /**
     * Set once a row is selected while the ListView itself has focus. The current row then keeps a
     * marker background after focus leaves, until hideIndicator clears it.
     */
    private boolean indicator = false;
    /**
     * The row the view treats as current. It is -1 until a row is selected or set, and getFocus
     * turns -1 into 0.
     */
    private int currentPosition = -1;
    private DelayTask okTask = new DelayTask();
    /**
     * Counts OK presses that came within 500 ms of the press before. It is reset to 0 by a press
     * after a pause.
     */
    private int okClickTimes = 0;
    private CheckUtil checkUtil = new CheckUtil();
    /**
     * Counts DPAD_DOWN key events, down and up alike, since the last row was selected. It only
     * matters while shouldJumpToStart is set.
     */
    private int downKeyCount = 0;
    private boolean shouldJumpToStart = false;

    /**
     * Posted by updateView. It redraws the visible rows so their backgrounds follow
     * currentPosition, focus and indicator.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mAdapter.notifyDataSetChanged();
        }
    };

    public VodChanViewNew(Context context) {
        super(context);
        listView = new ListView(getContext());
        setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_width), ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining or losing focus changes which background the current row gets, so the
                // rows are redrawn.
                updateView();
            }
        });
        addView(listView);
    }

    private String getNumText(int position) {
        // Two-digit numbering from 1: position 0 gives "01", 8 gives "09" and 9 gives "10".
        return position < 9 ? "0" + (position + 1) : String.valueOf(position + 1);
    }

    /**
     * Runs on every setData, so the new adapter and the listeners are set again on the same
     * ListView.
     */
    private void initList() {
        listView.setAdapter(mAdapter);
        // The built-in selector is hidden; the highlight comes from the row backgrounds chosen in
        // convert.
        listView.setSelector(R.drawable.transparent_bg);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A touch click focuses the list, makes the row current and reports the click at
                // once, without the OK-key debounce.
                listView.requestFocus();
                onItemSelected(position);
                if (onAction != null) {
                    onAction.onItemClick(position);
                }
            }
        });
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                VodChanViewNew.this.onItemSelected(position);
                // Selecting the last row arms a wrap to the top on the next DPAD_DOWN.
                shouldJumpToStart = position == chanContainers.size() - 1;
                // If a DPAD_DOWN press reached the last row, the count starts at 1 and that
                // press's key-up makes it 2. The down event of the next press then makes it 3,
                // which triggers the wrap below.
                downKeyCount = shouldJumpToStart ? 1 : 0;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        listView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Only a selected row with a listener to tell counts; otherwise the key falls
                    // through to the ListView.
                    if (onAction != null && listView.getSelectedItemPosition() >= 0) {
                        onOkClick(listView.getSelectedItemPosition());
                        return true;
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // Key down and key up both count.
                    downKeyCount += 1;
                    // At any other count, or with no armed wrap, the key is left to the ListView
                    // by the false below.
                    if (shouldJumpToStart && downKeyCount == 3) {
                        setPosition(0);
                    }
                }
                return false;
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (onAction != null) {
                    onAction.onItemLongClick(position);
                }
                // Returning true keeps a long press from being followed by a normal click.
                return true;
            }
        });
    }

    private void onItemSelected(int position) {
        currentPosition = position;
        onItemSelected();
    }

    private void onItemSelected() {
        // indicator is only raised here, and only while the ListView itself holds focus.
        if (listView.isFocused()) {
            indicator = true;
        }
        updateView();
    }

    /**
     * As ChanViewNew: a lone OK press clicks after 550 ms; presses within 500 ms of each other
     * cancel it, and the 30th such press is a long click.
     */
    private void onOkClick(final int position) {
        if (checkUtil.isDoubleAction(500)) {
            okClickTimes++;
            // The first quick follow-up press cancels the click still pending from the lone press
            // that began the run, so a double press or a held key never clicks.
            if (okClickTimes == 1) {
                okTask.cancel();
            }
            if (okClickTimes == 30) {
                onAction.onItemLongClick(position);
            }
        } else {
            // A press after a pause starts a new run and schedules the click for this row.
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
        // With no current row, or with the last row current, focus restarts at the top. setData
        // must have run, since chanContainers is read here.
        if (currentPosition == -1 || currentPosition == chanContainers.size() - 1) {
            currentPosition = 0;
        }
        listView.setSelection(currentPosition);
        listView.requestFocus();
        onItemSelected();
    }

    @Override
    public int getSelection() {
        return currentPosition;
    }

    @Override
    public void hideIndicator() {
        indicator = false;
    }

    @Override
    public void resumeFocus() {
        // Unlike getFocus, this keeps currentPosition as it is and skips onItemSelected; the
        // redraw comes from the focus listener.
        listView.setSelection(currentPosition);
        listView.requestFocus();
    }

    public void setData(List<VodChanContainer> chanContainers) {
        this.chanContainers = chanContainers;
        mAdapter = new CommonAdapter<VodChanContainer>(getContext(), R.layout.item_channel, chanContainers) {
            @Override
            public void convert(@NonNull CommonViewHolder holder, @NonNull int position, @NonNull VodChanContainer item) {
                // The favourite/lock frame shows only when one of the two flags is set, with just
                // the matching icon inside.
                if (item.isFavorite() || item.isLock()) {
                    holder.setVisibility(item.isFavorite() ? View.VISIBLE : View.GONE, R.id.iv_favorite);
                    holder.setVisibility(item.isLock() ? View.VISIBLE : View.GONE, R.id.iv_lock);
                    holder.view(R.id.fl_favorite_lock).setVisibility(View.VISIBLE);
                } else {
                    holder.view(R.id.fl_favorite_lock).setVisibility(View.GONE);
                }
                holder.setVisibility(View.GONE, R.id.im_icon);
                // Html.fromHtml turns tags and entities in the title into plain text, so "A &amp;
                // B" shows as "A & B".
                holder.setText(R.id.tv_name, Html.fromHtml(item.getTitle()).toString())
                        .setText(R.id.tv_num, getNumText(position));
                // In a focused list the current row gets item_chan_shape. Without focus but with
                // indicator raised, it gets item_chan_shape_select. Every other row loses its
                // background and gets the dark-theme primary text colour.
                if (currentPosition == position && listView.hasFocus()) {
                    holder.getConvertView().setBackgroundResource(R.drawable.item_chan_shape);
                } else if (currentPosition == position && indicator) {
                    holder.getConvertView().setBackgroundResource(R.drawable.item_chan_shape_select);
                } else {
                    holder.tv(R.id.tv_name).setTextColor(ContextCompat.getColor(getContext(), android.R.color.primary_text_dark));
                    holder.tv(R.id.tv_num).setTextColor(ContextCompat.getColor(getContext(), android.R.color.primary_text_dark));
                    ViewCompat.setBackground(holder.getConvertView(), null);
                }
            }
        };
        initList();
    }

    public void setOnAction(OnAction onAction) {
        this.onAction = onAction;
    }

    /**
     * Makes a row current, selects and focuses it, then redraws; the key listener uses it to wrap
     * to row 0.
     */
    public void setPosition(int position) {
        currentPosition = position;
        listView.setSelection(currentPosition);
        listView.requestFocus();
        onItemSelected();
    }

    @Override
    public void updateView() {
        if (mAdapter != null) {
            // Dropping the pending redraw first means a burst of calls within 50 ms yields one
            // notifyDataSetChanged, 50 ms after the last call.
            removeCallbacks(runnable);
            postDelayed(runnable, 50);
        }
    }

    public interface OnAction {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }
}
