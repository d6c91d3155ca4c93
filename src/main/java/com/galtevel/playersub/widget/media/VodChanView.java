/*
 * Shows a list of VodChanContainer rows with a number, a title and favorite or lock icons, and
 * reports clicks and long clicks to an OnAction listener. Selection, clicks and focus changes all
 * update mFocusPos and call updateView, which redraws the rows after a 50 ms delay. Each row's
 * style is chosen from mFocusPos and from whether the list has focus. setData must be called
 * before the list has an adapter, listeners or the accent bar, and until then updateView does
 * nothing.
 */
package com.galtevel.playersub.widget.media;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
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
import com.galtevel.playersub.util.ScreenUtil;
import com.galtevel.playersub.widget.Container;
import com.galtevel.playersub.widget.adapter.CommonAdapter;
import com.galtevel.playersub.widget.adapter.CommonViewHolder;

import java.util.List;

/**
 * ChanView for a list of VOD rows (QHDMenuView): a vertical list with an accent bar beside it;
 * mFocusPos is the highlighted row, -1 until a row is selected or focus is given.
 */
public class VodChanView extends FrameLayout implements Container {
    /**
     * Created in the constructor, but it gets its adapter and listeners only in initList, which
     * setData calls.
     */
    ListView listView;
    private int mFocusPos = -1;
    private CheckUtil checkUtil = new CheckUtil();
    private BaseAdapter mAdapter;
    /**
     * Holds the delayed single click so that a repeated OK press can cancel it.
     */
    private DelayTask okTask = new DelayTask();
    /**
     * Counts OK presses that follow closely on the one before; a lone press resets it to 0.
     */
    private int okClickTimes = 0;
    private OnAction onAction;

    /**
     * Redraws every row. It is posted only through updateView, after mAdapter exists.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mAdapter.notifyDataSetChanged();
        }
    };

    public VodChanView(Context context) {
        super(context);
        listView = new ListView(getContext());
        listView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorTransDark));
        setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_width), ViewGroup.LayoutParams.WRAP_CONTENT));
        // Row highlighting depends on listView.hasFocus(), so gaining or losing focus has to
        // redraw the rows.
        listView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateView();
            }
        });
        addView(listView);
    }

    private String getNumText(int pos) {
        // For example, position 0 gives "01", position 8 gives "09" and position 9 gives "10".
        return pos < 9 ? "0" + (pos + 1) : String.valueOf(pos + 1);
    }

    private void initList() {
        listView.setAdapter(mAdapter);
        // The system selector is made transparent because convert draws the highlight itself.
        listView.setSelector(R.drawable.transparent_bg);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Focus is requested first so that convert sees hasFocus() and highlights the
                // tapped row. After onItemSelected, mFocusPos equals position.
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
                VodChanView.this.onItemSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        listView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only a key-down ENTER or DPAD_CENTER, with a listener set and a valid selection,
                // is consumed. Anything else returns false so the ListView handles it.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)
                        && onAction != null && listView.getSelectedItemPosition() >= 0) {
                    onOkClick(listView.getSelectedItemPosition());
                    return true;
                }
                return false;
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (onAction != null)
                    onAction.onItemLongClick(position);
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
        View indicatorView = new View(getContext());
        // The bar is 1 dp wide, and its height is (row height + 1) times the row count, minus 1.
        // For example, 60 px rows and 5 rows give 61 * 5 - 1 = 304 px.
        indicatorView.setLayoutParams(new LayoutParams(ScreenUtil.dip2px(1), (getResources().getDimensionPixelSize(R.dimen.menu_item_height) + 1) * mAdapter.getCount() - 1));
        indicatorView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        addView(indicatorView);
    }

    private void onItemSelected(int pos) {
        // Choosing the row that is already current causes no redraw.
        if (mFocusPos != pos) {
            mFocusPos = pos;
            updateView();
        }
    }

    /**
     * As ChanView: a lone OK press clicks after 550 ms; presses within 500 ms of each other cancel
     * it, and the 30th such press is a long click.
     */
    private void onOkClick(final int pos) {
        if (checkUtil.isDoubleAction(500)) {
            okClickTimes++;
            // Only the first repeated press has a pending click to cancel; later repeats only
            // count toward 30.
            if (okClickTimes == 1) {
                okTask.cancel();
            }
            if (okClickTimes == 30) {
                onAction.onItemLongClick(pos);
            }
        } else {
            // A lone press replaces any pending click with a new one for this position.
            okClickTimes = 0;
            okTask.cancelAndDelayRun(new Runnable() {
                @Override
                public void run() {
                    onAction.onItemClick(pos);
                }
            }, 550);
        }
    }

    @Override
    public void hideIndicator() {
    }

    @Override
    public void getFocus() {
        // With no row chosen yet, focus starts on the first row.
        if (mFocusPos == -1)
            mFocusPos = 0;
        listView.setSelection(mFocusPos);
        listView.requestFocus();
        updateView();
    }

    @Override
    public void resumeFocus() {
    }

    @Override
    public int getSelection() {
        // -1 until a row has been selected or getFocus has run.
        return mFocusPos;
    }

    public void setData(List<VodChanContainer> list) {
        // Each call builds a new adapter over the given list and then sets up the list again.
        mAdapter = new CommonAdapter<VodChanContainer>(getContext(), R.layout.item_channel, list) {
            @Override
            public void convert(@NonNull CommonViewHolder holder, @NonNull int position, @NonNull VodChanContainer item) {
                // The icon frame is shown only when at least one flag is set, and only the icons
                // that apply are made visible.
                if (item.isFavorite() || item.isLock()) {
                    holder.setVisibility(item.isFavorite() ? VISIBLE : GONE, R.id.iv_favorite);
                    holder.setVisibility(item.isLock() ? VISIBLE : GONE, R.id.iv_lock);
                    holder.view(R.id.fl_favorite_lock).setVisibility(VISIBLE);
                } else {
                    holder.view(R.id.fl_favorite_lock).setVisibility(GONE);
                }
                holder.setText(R.id.tv_name, item.getTitle()).setText(R.id.tv_num, getNumText(position));
                // A row is highlighted only when it is the current row and the list has focus;
                // otherwise it is reset, because convert views are reused.
                if (mFocusPos == position && listView.hasFocus()) {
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
            // Removing the pending refresh first merges a burst of calls. Three calls 20 ms apart
            // give one notifyDataSetChanged, 50 ms after the last call.
            removeCallbacks(runnable);
            postDelayed(runnable, 50);
        }
    }

    public interface OnAction {
        void onItemClick(int pos);

        void onItemLongClick(int pos);
    }
}
