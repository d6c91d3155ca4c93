/*
 * Shows a channel's programme guide as a list. setData converts each programme's start and stop
 * strings to epoch seconds. It then styles each row as ended, airing or upcoming and selects the
 * airing row. Taps, selection changes and focus changes store mFocusPos and post a delayed adapter
 * refresh through updateView. OK-key presses go through onOkClick, which turns a lone press into a
 * delayed onItemClick and a long run of repeated presses into onItemLongClick. mFocusPos is shared
 * by the listeners, the focus methods and setData.
 */
package com.galtevel.playersub.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevel.playersub.R;
import com.galtevel.playersub.model.EpgProgrammeInfo;
import com.galtevel.playersub.util.CheckUtil;
import com.galtevel.playersub.util.DelayTask;
import com.galtevel.playersub.util.L;
import com.galtevel.playersub.util.ScreenUtil;
import com.galtevel.playersub.widget.adapter.CommonAdapter;
import com.galtevel.playersub.widget.adapter.CommonViewHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class LiveChanEpgView extends FrameLayout implements Container {
    /**
     * Index of the highlighted programme. It is -1 until something is selected, and getSelection
     * returns it as stored.
     */
    private int mFocusPos = -1;

    ListView programList;

    View divider;

    /**
     * Redraws all rows. updateView posts it instead of calling it directly, so a burst of
     * selection and focus changes leads to one redraw.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mAdapter.notifyDataSetChanged();
        }
    };

    private BaseAdapter mAdapter;
    private OnAction onAction;

    /**
     * okTask holds the pending single-press click. okClickTimes counts the presses taken by the
     * second branch of onOkClick and is reset by the first branch.
     */
    private DelayTask okTask = new DelayTask();
    private int okClickTimes = 0; //ok键的点击次数
    private CheckUtil checkUtil = new CheckUtil();


    public LiveChanEpgView(Context context) {
        this(context, null);
    }

    public LiveChanEpgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveChanEpgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private long changeToSeconds(String start) {
        // Expects 14 digits, a space, a sign and four zone digits. Null or empty input gives 0,
        // which convert in setData treats as no time. A shorter string throws
        // StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        if (TextUtils.isEmpty(start)) return 0;
        //xmltv 20180418181000 +0800
        String year = start.substring(0, 4);
        String month = start.substring(4, 6);
        String day = start.substring(6, 8);

        String hour = start.substring(8, 10);
        String minutes = start.substring(10, 12);
        String seconds = start.substring(12, 14);

        //時区
        String zoneHours = start.substring(16, 18);
        // Zone minutes are the rest of the string after the two hour digits.
        String zoneMinutes = start.substring(18);
        // Zone offset in seconds, signed by the character at index 15. For example, +0530 gives
        // 5*3600 + 30*60 = 19800, and -0200 gives -7200.
        int zoneOffset = (start.charAt(15) == '-' ? -1 : 1) * (Integer.parseInt(zoneHours) * 60 * 60 + Integer.parseInt(zoneMinutes) * 60);
        // The calendar keeps the current millisecond, so the parsed wall time is first read as
        // UTC before zoneOffset is subtracted.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.set(Integer.parseInt(year),
                Integer.parseInt(month) - 1, Integer.parseInt(day),
                Integer.parseInt(hour), Integer.parseInt(minutes),
                Integer.parseInt(seconds));
        return calendar.getTimeInMillis() / 1000 - zoneOffset;
    }

    /**
     * Takes milliseconds, so callers multiply changeToSeconds results by 1000.
     */
    private String formatProgramTime(long millis) {
        // Formats in the device's default time zone as 24-hour time, so the absolute seconds from
        // changeToSeconds display as local clock times.
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(millis);
    }

    private void initList() {
        // initList runs on every setData call, so each call attaches the new adapter and sets
        // every listener again.
        programList.setAdapter(mAdapter);
        programList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                programList.requestFocus();
                // onItemSelected stores position in mFocusPos first, so the callback below
                // receives the tapped position.
                onItemSelected(position);
                if (onAction != null)
                    onAction.onItemClick(mFocusPos);
            }
        });
        programList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LiveChanEpgView.this.onItemSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        programList.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // A held key sends repeated ACTION_DOWN events, and each one reaches onOkClick.
                // The event is consumed only when a listener is set and a row is selected.
                // Otherwise, returning false lets the list handle the key itself.
                if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (onAction != null && programList.getSelectedItemPosition() >= 0) {
                        L.d("chan view on ok click");
                        onOkClick(programList.getSelectedItemPosition());
                        return true;
                    }
                }
                return false;
            }
        });

        programList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (onAction != null)
                    onAction.onItemLongClick(position);
                return true;
            }
        });

        // A 1 dp wide, full-height strip added after the list. FrameLayout places it at the
        // top-left, drawn over the list's left edge.
        divider = new View(getContext());
        divider.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtil.dip2px(1), LayoutParams.MATCH_PARENT));
        divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.item_chan_bound));
        addView(divider);

    }

    private void onItemSelected() {
        L.d("ChannelView on Item selected");
        updateView();
    }

    /**
     * Repeat reports of the same position are ignored, so only a real change schedules a redraw.
     */
    private void onItemSelected(int position) {
        if (mFocusPos != position) {
            mFocusPos = position;
            onItemSelected();
        }
    }

    private void onOkClick(int position) {
        // The first branch resets the count and schedules onItemClick 550 ms later, replacing any
        // pending click. The other branch counts presses: the first counted press cancels the
        // pending click, and the 30th reports onItemLongClick. So a long enough run of presses
        // becomes a long click and never a click. The key listener calls this only when onAction
        // is set.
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
        L.e("******* LiveChanEpgView getFocus 设置默认 mFocusPos ******" + mFocusPos);
        // With nothing selected yet, focus goes to the first row.
        if (mFocusPos == -1){
            mFocusPos = 0;
        }
        programList.setSelection(mFocusPos);
        programList.setFocusable(true);
        programList.requestFocus();
    }

    @Override
    public int getSelection() {
        return mFocusPos;
    }

    @Override
    public void hideIndicator() {

    }

    public void initView() {
        programList = new ListView(getContext());
        programList.setDivider(null);
        programList.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.film_and_series_color_backgournd));
        // Gives this view the menu_sub_width width and a wrap-content height.
        setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_sub_width), ViewGroup.LayoutParams.WRAP_CONTENT));
        programList.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                L.d("ChannelView focus change " + hasFocus);
                updateView();
            }
        });

        addView(programList);
    }

    @Override
    public void resumeFocus() {
        // Unlike getFocus, this restores the stored position without replacing -1.
        programList.setSelection(mFocusPos);
        programList.requestFocus();
    }

    public void setData(List<EpgProgrammeInfo> data) {
        // now is captured once per setData call. Every later redraw, including those from
        // updateView, compares against this same moment, so row states stay fixed until setData
        // runs again.
        long now = new Date().getTime() / 1000;
        mAdapter = new CommonAdapter<EpgProgrammeInfo>(getContext(), R.layout.item_live_epg, data) {
            @Override
            public void convert(@NonNull CommonViewHolder holder, @NonNull int position, @NonNull EpgProgrammeInfo programme) {
                View view_divide = holder.view(R.id.view_divide);
                TextView tv_icon = holder.view(R.id.tv_icon);
                TextView tv_time = holder.view(R.id.tv_time);
                TextView tv_name = holder.view(R.id.tv_name);
                TextView tv_desc = holder.view(R.id.tv_desc);

                if (!TextUtils.isEmpty(programme.getTitle())) {
                    tv_name.setText(Html.fromHtml(programme.getTitle()));
                } else {
                    tv_name.setText("");
                }

                if (!TextUtils.isEmpty(programme.getDesc())) {
                    tv_desc.setText(Html.fromHtml(programme.getDesc()));
                    tv_desc.setVisibility(VISIBLE);
                } else {
                    tv_desc.setVisibility(GONE);
                }

                // When either time parses to 0, the row gets no time text and no colour or
                // background changes in this call.
                long start = changeToSeconds(programme.getStartTime());
                long stop = changeToSeconds(programme.getStopTime());
                if (start > 0 && stop > 0) {
                    tv_time.setText(formatProgramTime(start * 1000) + " -- " + formatProgramTime(stop * 1000));
                    // When start is before stop, this branch means the programme has ended.
                    // Example with start 100 and stop 200: now 250 is ended and now 150 is airing.
                    // Now 50, 100 or 200 falls to the upcoming style, because every test is
                    // strict.
                    if (start < now && now > stop) {
                        view_divide.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.hui_99));
                        tv_icon.setBackgroundResource(R.drawable.shap_round_live_purple_complete);
                        tv_time.setTextColor(ContextCompat.getColor(getContext(), R.color.hui_99));
                        tv_name.setTextColor(ContextCompat.getColor(getContext(), R.color.hui_99));
                        tv_desc.setTextColor(ContextCompat.getColor(getContext(), R.color.hui_99));
                    } else if (start < now && now < stop) {
                        view_divide.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                        tv_icon.setBackgroundResource(R.drawable.shap_round_live_purple_selected);
                        tv_time.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        tv_name.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        tv_desc.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        // The airing row keeps this highlighted background. Returning here skips
                        // the background reset that ended and upcoming rows get below.
                        holder.getConvertView().setBackgroundResource(R.drawable.item_chan_shape);
                        return;
                    }else {
                        view_divide.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));
                        tv_icon.setBackgroundResource(R.drawable.shap_round_live_purple_normal);
                        tv_time.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
                        tv_name.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
                        tv_desc.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
                    }
                    ViewCompat.setBackground(holder.getConvertView(), null);
                }
            }
        };

        initList();

        // Finds the airing programme with the same strict start < now < stop test as convert. If
        // several programmes overlap now, the last one wins.
        for(int i=0;i<data.size();i++) {
            EpgProgrammeInfo info = data.get(i);
            long start = changeToSeconds(info.getStartTime());
            long stop = changeToSeconds(info.getStopTime());
            if (start < now && now < stop){
                // 当前正在播放的节目索引
                mFocusPos = i;
            }
        }
        L.e("当前播放的索引：" + mFocusPos);
        // If nothing is airing, mFocusPos keeps its earlier value. That value may be -1, or a
        // stale index past the end of this list, which selects nothing.
        if (mFocusPos > -1 && mFocusPos < data.size()){
            L.e("当前播放的Title："+ data.get(mFocusPos).getTitle());
            programList.setSelection(mFocusPos);
        }
    }

    public void setOnAction(OnAction onAction) {
        this.onAction = onAction;
    }

    public void setPosition(int position) {
        mFocusPos = position;
        // Moves focus straight to position. getFocus still turns a -1 into 0.
        getFocus();
    }

    @Override
    public void updateView() {
        // Before setData there is no adapter, so nothing is posted. Removing the pending runnable
        // first turns this into a 50 ms debounce: only the last call in a burst triggers
        // notifyDataSetChanged.
        if (mAdapter != null) {
            removeCallbacks(runnable);
            postDelayed(runnable, 50);
        }
    }

    /**
     * Receives row positions. A tap or a single OK press gives onItemClick, and a touch long-press
     * or a long run of OK presses gives onItemLongClick.
     */
    public interface OnAction {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }


}
