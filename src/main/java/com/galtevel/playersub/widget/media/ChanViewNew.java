/*
 * Shows a focusable, numbered list of channels, categories or packages for remote-control use.
 * Each setter converts its models to ChanContainer rows and calls setData, which builds a
 * CommonAdapter, and initList attaches it with click, selection, key and long-click listeners;
 * setData must run before getFocus. currentPosition holds the chosen row: selection changes update
 * it, report it through OnAction while the list has focus, and schedule a debounced redraw that
 * paints the highlight. OK presses are sorted into single, repeated and held presses, DPAD_DOWN
 * wraps from the last row, and left/right go to OnAction.
 */
package com.galtevel.playersub.widget.media;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.galtevel.playersub.R;
import com.galtevel.playersub.model.Cat;
import com.galtevel.playersub.model.CatSeries;
import com.galtevel.playersub.model.Chan;
import com.galtevel.playersub.model.ChanContainer;
import com.galtevel.playersub.model.VodChannel;
import com.galtevel.playersub.util.CheckUtil;
import com.galtevel.playersub.util.CountryUitl;
import com.galtevel.playersub.util.DelayTask;
import com.galtevel.playersub.util.L;
import com.galtevel.playersub.widget.Container;
import com.galtevel.playersub.widget.adapter.CommonAdapter;
import com.galtevel.playersub.widget.adapter.CommonViewHolder;

import java.util.List;

public class ChanViewNew extends FrameLayout implements Container {

    public static final String TAG = "ChanView";
    /**
     * Rebuilt by each setData; null until then, which is why updateView checks it.
     */
    private BaseAdapter mAdapter;
    /**
     * The same list object the adapter reads; its size marks the last row for the wrap and for
     * getFocus.
     */
    private List<ChanContainer> chanContainers;
    ListView listView;
    private OnAction onAction;

    /**
     * Set when a selection is reported while focused; while set, the current row keeps a marker
     * background after focus leaves. hideIndicator clears it.
     */
    private boolean indicator = false;

    /**
     * Read when rows are bound, so a change shows only on the next redraw.
     */
    private boolean isShowIcon = false;

    /**
     * -1 means no row chosen yet; getFocus turns it into 0.
     */
    private int currentPosition = -1;

    public ChanViewNew(Context context) {
        this(context, null);
    }

    public ChanViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChanViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Turns a 0-based index into a 1-based label padded to two digits: 0 gives "01", 8 gives "09",
     * 9 gives "10".
     */
    private String getNumText(int position) {
        if (position < 9) {
            return "0" + (position + 1);
        } else {
            return String.valueOf(position + 1);
        }
    }

    private void initList() {
        // Each setData calls this again, so the listeners are set again along with the new
        // adapter.
        listView.setAdapter(mAdapter);
        listView.setSelector(R.drawable.transparent_bg);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                L.i("ChanViewNaw onItemClick " + position);
                // Focus is requested first so the isFocused check in onItemSelected can pass and
                // onItemSelect is sent before the click.
                listView.requestFocus();
                onItemSelected(position);
                if (onAction != null) {
                    L.i("ChanViewNaw onAction.onItemClick " + currentPosition);
                    onAction.onItemClick(currentPosition);
                }
            }
        });

        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ChanViewNew.this.onItemSelected(position);
                L.i("ChanViewNew onItemSelected id : " + position + "-- currentPosition:" + currentPosition);
                // Reaching the last row arms the wrap and starts the DPAD_DOWN count at 1; any
                // other row disarms it and resets the count.
                if (position == chanContainers.size() - 1) {  //末尾
                    shouldJumpToStart = true;
                    downKeyCount = 1;
                } else {
                    downKeyCount = 0;
                    shouldJumpToStart = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        listView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // OK or Enter key-down goes through onOkClick, and returning true keeps the
                // ListView from handling the press itself; with no listener or no selected row the
                // key falls through.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (onAction != null && listView.getSelectedItemPosition() >= 0) {
                        onOkClick(listView.getSelectedItemPosition());
                        return true;
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // 按下和抬起都会计数
                    downKeyCount += 1;
                    // The count is 1 on reaching the last row, so two more DPAD_DOWN events make
                    // it 3 and wrap to row 0. For example, these can be the release of the press
                    // that arrived there and the next press.
                    if (shouldJumpToStart && downKeyCount == 3) {
                        setPosition(0);
                    }
                }
                // Every other key, DPAD_DOWN included, still reaches the ListView.
                return false;
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                L.i("ChanViewNaw onItemLongClick " + position);
                if (onAction != null) {
                    onAction.onItemLongClick(position);
                }
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });

    }

    /**
     * Selection paths pass through here so currentPosition is set before the report and redraw.
     */
    private void onItemSelected(int position) {
        currentPosition = position;
        onItemSelected();
    }

    private DelayTask okTask = new DelayTask();
    /**
     * Counts presses that checkUtil treats as repeats in a row; a press outside that window resets
     * it.
     */
    private int okClickTimes = 0;
    private CheckUtil checkUtil = new CheckUtil();

    /**
     * DPAD_DOWN events counted since reaching the last row, read by the key listener.
     */
    private int downKeyCount = 0;
    private boolean shouldJumpToStart=false;  //开始跳转
    /**
     * Called only when onAction is set, as the key listener checks first.
     */
    private void onOkClick(final int position) {
        // The first repeat cancels the pending click, so a quick double press sends no click. The
        // 30th straight repeat, as from a held key, sends onItemLongClick once.
        if (checkUtil.isDoubleAction(500)) {
            okClickTimes++;
            L.d("Channel view on click times " + okClickTimes);
            if (okClickTimes == 1) {
                okTask.cancel();// 点击一次 必停掉上一个事件,这个事件看上去是点击事件，此时确定是双击事件。
            }
            if (okClickTimes == 30) {
                onAction.onItemLongClick(position);
            }
        } else {
            // 每次点击事件开始 都要重置事件次数为0. 这样避免之前多次点击事件影响到当前单击事件的判定。
            okClickTimes = 0;
            // A lone press sends onItemClick only after okTask's 550 delay, which leaves time for
            // a repeat to cancel it; cancelAndDelayRun also drops any click still pending.
            okTask.cancelAndDelayRun(new Runnable() {
                @Override
                public void run() {
                    onAction.onItemClick(position);
                }
            }, 550);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Left and right are reported on key-down and still passed to super. Without isAr, LEFT
        // sends onRightEvent and RIGHT sends onLeftEvent; isAr swaps the pair.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (onAction != null) {
                    if (CountryUitl.isAr(getContext())) {
                        onAction.onLeftEvent();
                    } else {
                        onAction.onRightEvent();
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (onAction != null) {
                    if (!CountryUitl.isAr(getContext())) {
                        onAction.onLeftEvent();
                    } else {
                        onAction.onRightEvent();
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void getFocus() {
        L.i("Chan new view getFocus position : " + currentPosition);
        // An unset position or the last row restarts at row 0; chanContainers must already be set.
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

    public void initView() {
        listView = new ListView(getContext());
        // Sizes itself to menu_width wide and full height.
        setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_width), ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                L.d("ChanViewNew focus change " + hasFocus+" positin :"+currentPosition);
                // Gaining or losing focus changes which background the current row gets, so rows
                // are redrawn.
                updateView();
            }
        });
        addView(listView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void resumeFocus() {
        // Restores selection and focus without reporting onItemSelect or redrawing, unlike
        // setPosition.
        listView.setSelection(currentPosition);
        listView.requestFocus();
    }

    public void setCatSeries(List<CatSeries> catSeries) {
        List<ChanContainer> chanContainers = ChanContainer.convertVodCatSeries(catSeries);
        setData(chanContainers);

    }

    public void setChannels(List<Chan> chans) {
        List<ChanContainer> chanContainers = ChanContainer.convertChannel(chans);
        setData(chanContainers);
    }

    public void setCurrentPosition(int currentPosition) {
        // Only stores the index; nothing is selected or redrawn until a later call.
        this.currentPosition = currentPosition;
    }

    public void setData(List<ChanContainer> chanContainers) {
        this.chanContainers = chanContainers;

        // A new adapter each call, bound to the same list object as chanContainers.
        mAdapter = new CommonAdapter<ChanContainer>(getContext(), R.layout.item_channel, chanContainers) {
            @Override
            public void convert(@NonNull CommonViewHolder holder, @NonNull int position, @NonNull ChanContainer item) {

                // The favorite/lock frame shows only when at least one of its two icons is
                // visible.
                if (item.isFavorite() || item.isLock()) {
                    holder.setVisibility(item.isFavorite() ? View.VISIBLE : View.GONE, R.id.iv_favorite);
                    holder.setVisibility(item.isLock() ? View.VISIBLE : View.GONE, R.id.iv_lock);
                    holder.view(R.id.fl_favorite_lock).setVisibility(View.VISIBLE);
                } else {
                    holder.view(R.id.fl_favorite_lock).setVisibility(View.GONE);
                }
                if (isShowIcon) {
                    holder.setVisibility(View.VISIBLE,R.id.im_icon);
                    String chanURl = item.getChanURl();
                    if (!TextUtils.isEmpty(chanURl)) {
                        // Glide loads the URL into im_icon and shows the default icon while
                        // loading; an empty URL sets that icon directly.
                        Glide.with(getContext())
                                .load(chanURl)
                                .placeholder(R.drawable.defult_icon_lv)
                                .into(holder.getImageView(R.id.im_icon));
                    } else {
                        holder.setImageResource(R.id.im_icon, R.drawable.defult_icon_lv);
                    }
                }else{
                    // Hidden here; the branch above shows im_icon again on a recycled row.
                    holder.setVisibility(View.GONE,R.id.im_icon);
                }

                // Titles may hold HTML, which fromHtml turns into plain text. Numbers and
                // highlight come from data.indexOf(item), so equal items all get the first match's
                // index.
                holder.setText(R.id.tv_name, Html.fromHtml(item.getTitle()).toString())
                        .setText(R.id.tv_num, getNumText(data.indexOf(item)));

                // The focused current row gets item_chan_shape, and the unfocused current row gets
                // item_chan_shape_select while indicator is set. Any other row has its text colors
                // reset and its background cleared, which recycled rows need.
                if (currentPosition == data.indexOf(item) && listView.hasFocus()) {
                    holder.getConvertView().setBackgroundResource(R.drawable.item_chan_shape);
                } else if (currentPosition == data.indexOf(item) && !listView.hasFocus() && indicator) {
                    holder.getConvertView().setBackgroundResource(R.drawable.item_chan_shape_select);
                } else {
                    holder.tv(R.id.tv_name)
                            .setTextColor(ContextCompat.getColor(getContext(), android.R.color.primary_text_dark));
                    holder.tv(R.id.tv_num)
                            .setTextColor(ContextCompat.getColor(getContext(), android.R.color.primary_text_dark));
                    ViewCompat.setBackground(holder.getConvertView(), null);
                }
            }
        };

        initList();
    }

    public void setOnAction(OnAction onAction) {
        this.onAction = onAction;
    }

    public void setPackages(List<Cat> cats) {
        List<ChanContainer> chanContainers = ChanContainer.convertPackage(cats);
        setData(chanContainers);
    }

    public void setPosition(int position) {
        currentPosition = position;
        // Unlike setCurrentPosition, this also selects, focuses and reports the row.
        listView.setSelection(currentPosition);
        listView.requestFocus();
        onItemSelected();
    }

    /**
     * Kept in a field so removeCallbacks in updateView can find and cancel a pending redraw.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            L.i("update series");
            mAdapter.notifyDataSetChanged();
        }
    };

    public void setShowIcon(boolean showIcon) {
        this.isShowIcon = showIcon;
    }

    public void setVodChan(List<Cat> cats) {
        List<ChanContainer> chanContainers = ChanContainer.convertPackage(cats);
        setData(chanContainers);
    }

    public void setVodChannels(List<VodChannel> chans) {
        initList();
    }

    @Override
    public void updateView() {
        if (mAdapter != null) {
            removeCallbacks(runnable);
            // Each call cancels the pending redraw and posts a new one 50 ms later, so a burst of
            // selection and focus changes ends in one notifyDataSetChanged.
            postDelayed(runnable, 50);

        }
    }


    /**
     * Positions passed are indexes into the current ChanContainer list.
     */
    public interface OnAction {
        void onItemSelect(int position);

        void onItemClick(int position);

        void onItemLongClick(int position);

        void onRightEvent();

        void onLeftEvent();
    }

    private void onItemSelected() {
        L.i("ChanViewNaw onItemSelected position : " + currentPosition);
        // A selection is reported only while the list itself has focus and a listener is set; the
        // redraw is scheduled either way.
        if (onAction != null  && listView.isFocused()) {
            indicator = true;
            L.i("ChanViewNaw on Item selected position : " + currentPosition);

            onAction.onItemSelect(currentPosition);
        }
        updateView();
    }

}
