/*
 * Shows a two-level programme guide for TV navigation: a grid of date groups on top and a list of
 * the selected group's entries below. setEPGData builds one adapter per level, and the shared
 * fields rvFocusedPos (chosen group) and gvPosition (chosen row) drive both the highlighting and
 * the key handling. Choosing a group in the grid swaps the list's data through onGroupChange.
 * dispatchKeyEvent moves focus between the grid and the list, and left/right change the group. A
 * chosen entry goes to the registered Action through onItemChoose.
 */
package com.galtevel.playersub.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtevel.playersub.R;
import com.galtevel.playersub.model.Epg;
import com.galtevel.playersub.model.MovieInfo;
import com.galtevel.playersub.model.UserInfo;
import com.galtevel.playersub.model.VodChannel;
import com.galtevel.playersub.net.ApiManager;
import com.galtevel.playersub.util.L;
import com.galtevel.playersub.util.SP;
import com.galtevel.playersub.util.ScreenUtil;
import com.galtevel.playersub.widget.adapter.CommonViewHolder;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class LiveCacheView extends FrameLayout implements Container {
    private static final int PAGE_COUNT = 20;
    @BindView(R.id.gv_title)
    GridView rvMenu;
    @BindView(R.id.gv_item)
    ListView gvItem;
    private int mFocusPos = -1;
    private GvAdapter gvAdapter;
    private Action mAction;
    private Disposable subscription;

    public LiveCacheView(Context context) {
        this(context, null);
    }

    public LiveCacheView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveCacheView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void addDividerLine(int margin) {
        View line = new View(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.dip2px(1.0F), LinearLayout.LayoutParams.MATCH_PARENT);
        line.setPadding(margin, 0, 0, 0);
        line.setLayoutParams(params);
        line.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.item_chan_bound));
        addView(line);
    }

    /**
     * 根据id获取影片信息
     */
    private void getSeriesInfo(Integer id) {
        String activeCode = SP.get("active_code");
        UserInfo userInfo = new UserInfo(activeCode, null, null, null);

        subscription = ApiManager.getMovieInfo(userInfo.activeCode, String.valueOf(id)).subscribe(new Consumer<MovieInfo>() {
            @Override
            public void accept(MovieInfo movieInfo) throws Exception {

            }
        }, errorConsumer);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.live_cache_layout, this);
        ButterKnife.bind(this);
    }

    Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
        @Override // 记录错误日志
        public void accept(Throwable throwable) throws Exception {
            L.e(throwable, "");
        }
    };

    private void onGroupChange(List<Epg> data, int group) {
        if (gvAdapter != null) {//更新epg
            gvAdapter.updateData(data, group);
        }
    }

    /**
     * Caller guarantees allEpgs is non-null and non-empty; an rvFocusedPos outside the new groups
     * (see setSeason) starts at the first group.
     */
    private void setDataEpgs(final List<List<Epg>> allEpgs) {
        if (rvFocusedPos < 0 || rvFocusedPos >= allEpgs.size()) rvFocusedPos = 0;
        // 分组菜单
        RgvAdapter rvAdapter = new RgvAdapter(rvMenu, allEpgs, 0);
        // Five date groups per grid row; dispatchKeyEvent, not the grid, handles left/right
        // between them.
        rvMenu.setNumColumns(5);
        rvMenu.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                return false;
            }
        });

        // Clicking and selecting a group do the same three things: store the index, repaint the
        // grid so only that cell is styled as chosen, and load that group's entries into the list.
        rvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                rvFocusedPos = pos;
                rvAdapter.notifyDataSetChanged();
                onGroupChange(allEpgs.get(rvFocusedPos), rvFocusedPos);
            }
        });

        rvMenu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                L.i("1 vodSeriesView on gridView select position " + pos);
                rvFocusedPos = pos;
                rvAdapter.notifyDataSetChanged();
                onGroupChange(allEpgs.get(rvFocusedPos), rvFocusedPos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                L.i("vodSeriesView nothing select position");
            }
        });

        // The chosen cell looks different with and without grid focus, so the grid must repaint
        // when focus enters or leaves it.
        rvMenu.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                L.i("gvItem onFocusChange: " + hasFocus);
                rvAdapter.notifyDataSetChanged();
            }
        });
        rvMenu.setAdapter(rvAdapter);

        // epg
        gvAdapter = new GvAdapter(gvItem, allEpgs.get(rvFocusedPos), 0);


        gvItem.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release of DPAD_CENTER counts as a choice, so one press reports one
                // entry.
                if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                    // Logged running index across groups: group 2, row 3 gives 2 * 20 + 3 = 43.
                    L.e("onItemChoose " + (rvFocusedPos * PAGE_COUNT + gvItem.getSelectedItemPosition()));
                    if (mAction != null && gvItem.getSelectedItemPosition() >= 0) {
                        gvPosition = gvItem.getSelectedItemPosition();
                        List<Epg> data = gvAdapter.getDatas();
                        mAction.onItemChoose(data.get(gvItem.getSelectedItemPosition()));
                    }
                    // The release is consumed even when nothing is chosen, so the ListView does
                    // not also click the row on the same release and report the entry twice.
                    return true;
                }
                return false;
            }
        });
        gvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                L.i("vodSeriesView item Click ");
                // Sets the row first so that getFocus keeps the clicked row selected instead of
                // jumping back to an older one.
                gvPosition = pos;
                L.e("******** gvItem onItemClick gvPosition **********" + gvPosition);
                getFocus();
                if (mAction != null) {
                    List<Epg> data = gvAdapter.getDatas();
                    mAction.onItemChoose(data.get(pos));
                }
            }
        });
        gvItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                L.i("2 vodSeriesView on gridView select position " + gvPosition + " == " + pos);
                // Tracks the keyboard selection so the adapter can highlight it; updateView
                // repaints after a short delay.
                gvPosition = pos;
                L.e("******** gvItem onItemSelected gvPosition **********" + gvPosition);
                updateView();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                L.i("vodSeriesView nothing select position");
            }
        });

        // The row highlight depends on list focus, so focus changes also trigger a delayed
        // repaint.
        gvItem.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                L.i("gvItem onFocusChange 整个menu是否显示: " + hasFocus);
                updateView();
            }
        });

        gvItem.setAdapter(gvAdapter);
    }


    public void clearEpgDatas() {
        rvMenu.setAdapter(null);
        gvItem.setAdapter(null);
    }

    /**
     * Index of the chosen date group. The grid adapter reads it for styling, the key handler moves
     * it, and setSeason presets it before a load.
     */
    private int rvFocusedPos = 0;
    /**
     * Chosen list row; -1 means none. GvAdapter highlights this row, and isInFirstRow treats -1
     * like row 0.
     */
    private int gvPosition = -1;

    @Override //父类view将key单击事件分发给子类view
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled here; releases always go to the children.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                L.i("vodSeriesView up");
                // Up from the list's top row, or from no row at all, hands focus to the grid at
                // the current group. gvPosition is reset so the next getFocus starts again at row
                // 0.
                if (gvItem.isFocused() && isInFirstRow()) {
                    L.i("*****dispatchKeyEvent*************" + rvFocusedPos);
                    if (rvFocusedPos == -1) {
                        rvFocusedPos = 0;
                    }
                    rvMenu.setSelection(rvFocusedPos);
                    rvMenu.setFocusable(true);
                    rvMenu.requestFocus();
                    gvPosition = -1;
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                L.e("vodSeriesView down");
                // Down from the grid enters the list at the remembered row, or at row 0 if there
                // is none.
                if (rvMenu.isFocused()) {
                    getFocus();
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Left and right are always consumed, whichever child has focus, so the list never
                // receives them. The new group index is held to the range 0 to count - 1.
                rvFocusedPos--;
                if (rvFocusedPos < 0) rvFocusedPos = 0;
                gvPosition = 0;
                setRV();
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                rvFocusedPos++;
                // For example, with 5 groups at index 4, right gives 5, which is clamped back to
                // 4. With no grid adapter the count is 0 and the index becomes -1.
                if (rvFocusedPos > rvMenu.getCount() - 1) rvFocusedPos = rvMenu.getCount() - 1;
                gvPosition = 0;
                setRV();
                return true;
            }
        }
        // Every other key, and every up or down that did not switch focus, follows normal
        // dispatch.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public int getSelection() {
        return mFocusPos;
    }

    public void setAction(Action action) {
        this.mAction = action;
    }

    @Override
    public void resumeFocus() {
        L.e("******* resumeFocus 设置默认 gvPosition ******" + gvPosition);
        // Restores the remembered row exactly. Unlike getFocus, -1 is not replaced with 0.
        gvItem.setSelection(gvPosition);
        gvItem.requestFocus();
    }

    @Override
    public void getFocus() {
        L.e("******* LiveCacheView getFocus 设置默认 gvPosition ******" + gvPosition);
        // No remembered row defaults to the first entry.
        if (gvPosition == -1)
            gvPosition = 0;
        gvItem.setSelection(gvPosition);
        gvItem.setFocusable(true);
        gvItem.requestFocus();
    }

    private boolean isInFirstRow() {
        // True for row 0 and for -1 (no row).
        if (gvPosition <= 0) {
            return true;
        }
        return false;
    }

    @Override
    public void hideIndicator() {

    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // gvAdapter is not null here, because updateView posts this only after checking it.
            gvAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void updateView() {
        if (gvAdapter != null) {
            // Removing the pending run before posting again means a burst of selection and focus
            // events within 50 ms gives a single repaint.
            removeCallbacks(runnable);
            postDelayed(runnable, 50);
        }
    }

    public void setEPGData(List<List<Epg>> allEpgs) {
        // Null or empty input is ignored, and the adapters already shown are kept.
        if (allEpgs != null && allEpgs.size() > 0) {
            setDataEpgs(allEpgs);
        }
    }

    public void setSeason(int season) {
        // Turns a 1-based season into the 0-based group index used by the next setEPGData. For
        // example, season 3 gives index 2, and season 0 gives -1, which the load resets to 0.
        rvFocusedPos = season - 1;
    }

    public void setRV() {
        rvMenu.setSelection(rvFocusedPos);
        rvMenu.setFocusable(true);
        rvMenu.requestFocus();
    }

    public int getGvPosition() {
        return gvPosition;
    }

    public int getRvFocusedPos() {
        // The group index is reported only while the grid or the list holds focus; otherwise -1.
        return (rvMenu.hasFocus() || gvItem.hasFocus()) ? rvFocusedPos : -1;
    }

    /**
     * Of these callbacks, this class only calls onItemChoose, with the entry from the current list
     * data.
     */
    public interface Action {
        void onBackClick();

        void onFavorite();

        void onItemChoose(Epg channel);

        void onLock();
    }

    private class RvAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        private List<List<VodChannel>> allData;
        private OnItemClickListener mOnItemClickListener;

        public RvAdapter(List<List<VodChannel>> data) {
            allData = data;
        }

        @Override
        public int getItemCount() {
            return allData.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CommonViewHolder) {
                CommonViewHolder commonHolder = (CommonViewHolder) holder;
                commonHolder.setText(R.id.tv_range, "Season" + (position + 1));
                L.i("vodSeriesView rvFocusePosition : " + rvFocusedPos + " position :" + position + " hasFocus: " + rvMenu.hasFocus());
                if (rvFocusedPos == position && rvMenu.hasFocus()) {
                    ((TextView) commonHolder.view(R.id.tv_range)).setTextColor(getResources().getColor(R.color.white));
                    commonHolder.view(R.id.tv_range).setBackgroundResource(R.drawable.item_rv_bg_s);
                } else if (rvFocusedPos == position && !rvMenu.hasFocus()) {
                    ((TextView) commonHolder.view(R.id.tv_range)).setTextColor(getResources().getColor(R.color.item_chan_bound));
                    ViewCompat.setBackground(commonHolder.view(R.id.tv_range), null);
                } else {
                    ((TextView) commonHolder.view(R.id.tv_range)).setTextColor(getResources().getColor(R.color.white));
                    ViewCompat.setBackground(commonHolder.view(R.id.tv_range), null);
                }
                commonHolder.getConvertView().setTag(position);
            }
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CommonViewHolder holder = new CommonViewHolder(getContext(), parent, R.layout.item_rv);
            holder.getConvertView().setOnClickListener(this);
            return holder;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        private String getRange(int position) {
            int m = position * 20 + 1;
            int n;
            int p = position + 1;
            if (p == getItemCount()) {
                n = 0;
            } else {
                n = p * 20;
            }
            return m + " - " + n;
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

    /**
     * 分组epg数据，每组显示为一个日期
     */
    public class RgvAdapter extends BaseAdapter {
        /**
         * One inner list per grid cell, so the cell count equals the group count. The cell shows
         * its first entry's date.
         */
        List<List<Epg>> groupedEpgs;
        private GridView seasonItem;
        private int page;

        public RgvAdapter(GridView gridView, List<List<Epg>> epgs, int page) {
            this.groupedEpgs = epgs;
            this.page = page;
            this.seasonItem = gridView;
        }

        @Override
        public int getCount() {
            return groupedEpgs.size();
        }

        @Override
        public Object getItem(int position) {
            return groupedEpgs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * 显示该组第一条epg开始时间的日期部分，例如 2019-07-30
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = LayoutInflater.from(gvItem.getContext()).inflate(R.layout.item_epg, gvItem, false);
            TextView startTime = v != null ? (TextView) v.findViewById(R.id.tv_range) : (TextView) convertView;
            if (groupedEpgs != null && groupedEpgs.get(position) != null && groupedEpgs.get(position).size() > 0 && groupedEpgs.get(position).get(0) != null) {
                // A cell stays blank when its group is null, is empty or has a null first entry.
                startTime.setText(groupedEpgs.get(position).get(0).getStart().substring(0, 10));
            }
            // Three styles: the chosen group with grid focus gets the highlight background and
            // white text; the chosen group without focus gets no background and a different
            // colour; every other cell is white with no background.
            if (position == rvFocusedPos && seasonItem.hasFocus()) {
                L.i("vodSeriesView item hasFocus");
                startTime.setBackgroundResource(R.drawable.item_xtream_bg_s);
                startTime.setTextColor(getResources().getColor(R.color.white));
            } else if (position == rvFocusedPos && !seasonItem.hasFocus()) {
                ViewCompat.setBackground(startTime, null);
                startTime.setTextColor(getResources().getColor(R.color.login_button));
            } else {
                ViewCompat.setBackground(startTime, null);
                startTime.setTextColor(getResources().getColor(R.color.white));
            }
            return startTime;
        }

        private String getString(int i) {
            return i < 10 ? "0" + i : String.valueOf(i);
        }

        private void updateData(List<List<Epg>> datas, int page) {
            this.groupedEpgs = datas;
            this.page = page;
            notifyDataSetChanged();
        }

        public List<List<Epg>> getDatas() {
            return groupedEpgs;
        }
    }

    /**
     * 当前分组的epg列表
     */
    public class GvAdapter extends BaseAdapter {
        List<Epg> epgs;
        private ListView gvItem;
        private int page;

        public GvAdapter(ListView gvItem, List<Epg> epgs, int page) {
            this.epgs = epgs;
            this.page = page;
            this.gvItem = gvItem;
        }

        @Override
        public int getCount() {
            return epgs.size();
        }

        @Override
        public Object getItem(int position) {
            return epgs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * 显示一条epg：开始--结束时间和解码后的标题
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row view when the list passes one in.
            TextView epgItem = convertView == null ? (TextView) LayoutInflater.from(gvItem.getContext()).inflate(R.layout.item_epg_layout, gvItem, false) : (TextView) convertView;
            Epg epg = epgs.get(position);
            // Text is the part of the start and end strings from index 11 onward, where the grid's
            // date cell stops. The title is decoded from Base64 into bytes and turned into text
            // with the platform default charset. Both time strings must have at least 11
            // characters, or substring throws.
            epgItem.setText(epg.getStart().substring(11) + "--" + epg.getEnd().substring(11) + "　" + new String(Base64.decode(epg.getTitle(), Base64.DEFAULT)));
            // Only the row at gvPosition is highlighted, and only while the list has focus.
            if (position == gvPosition && gvItem.hasFocus()) {
                epgItem.setBackgroundResource(R.drawable.item_xtream_bg_s);
            } else {
                ViewCompat.setBackground(epgItem, null);
            }
            return epgItem;
        }

        private String getString(int i) {
            return i < 10 ? "0" + i : String.valueOf(i);
        }

        /**
         * Replaces the whole entry list when the group changes and asks the ListView to redraw.
         */
        private void updateData(List<Epg> datas, int page) {
            this.epgs = datas;
            this.page = page;
            notifyDataSetChanged();
        }

        public List<Epg> getDatas() {
            return epgs;
        }
    }
}
