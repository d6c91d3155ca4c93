/*
 * Shows a series detail page with a season menu grid (rvMenu), an episode grid (gvItem), and
 * cover, backdrop, cast and plot text loaded from the network. setData(VodChans) starts the info
 * request, groups the channels into seasons and builds one adapter per grid. Picking a season
 * swaps that season's episode list into GvAdapter, and choosing an episode is reported through
 * Action. The fields rvFocusedPos and gvPosition are shared by both adapters for highlighting and
 * by dispatchKeyEvent for D-pad moves between the grids. setSeason only takes effect at the next
 * setData, while setPositions acts at once.
 */
package com.galtevel.playersub.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galtevel.playersub.R;
import com.galtevel.playersub.model.CatSeries;
import com.galtevel.playersub.model.PwdInfo;
import com.galtevel.playersub.model.SeriesEpisodes;
import com.galtevel.playersub.model.VodChan;
import com.galtevel.playersub.model.VodChans;
import com.galtevel.playersub.net.ApiManager;
import com.galtevel.playersub.util.DBManager;
import com.galtevel.playersub.util.L;
import com.galtevel.playersub.util.SP;
import com.galtevel.playersub.util.ScreenUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class VodSeriesView extends FrameLayout implements Container {
    private static final int PAGE_COUNT = 20;


    @BindView(R.id.tv_info)
    TextView info;

    @BindView(R.id.tv_lead)
    TextView lead;

    @BindView(R.id.tv_info_content)
    TextView infoContent;

    @BindView(R.id.tv_lead_content)
    TextView tvLead;
    @BindView(R.id.series_logo)
    ImageView seriesLoge;

    @BindView(R.id.film_bg_im)
    ImageView backDrop;

    @BindView(R.id.tv_title)
    TextView tvTitle;


    @BindView(R.id.rv_menu)
    GridView rvMenu;

    @BindView(R.id.gv_item)
    GridView gvItem;
    @BindView(R.id.tv_rating)
    TextView tv_rating;

    private GvAdapter gvAdapter;

    private Action mAction;

    /**
     * Request errors are only logged, so on failure the labels, cover and backdrop keep whatever
     * they showed before.
     */
    Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            L.e(throwable, "");
        }
    };
    /**
     * Holds only the most recent request; each new request overwrites the reference to the
     * previous one.
     */
    private Disposable subscription;

    /**
     * Index of the current season in rvMenu's group list; it also picks which group the episode
     * adapter starts with in setData.
     */
    private int rvFocusedPos = 0;
    /**
     * Index of the current episode in gvItem; -1 means no episode is current, and getFocus turns
     * that into 0.
     */
    private int gvPosition = -1;
    /**
     * Redraws the episode cells so the highlight follows gvPosition; updateView posts it with a
     * delay rather than running it at once.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            gvAdapter.notifyDataSetChanged();
        }
    };

    public VodSeriesView(Context context) {
        this(context, null);
    }

    public VodSeriesView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VodSeriesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Adds a 1dp-wide, full-height view in the item_chan_bound color to this layout; the
     * marginLeft value is applied as left padding.
     */
    private void addDividerLine(int marginLeft) {
        View divider = new View(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ScreenUtil.dip2px(1), LinearLayout.LayoutParams.MATCH_PARENT);
        divider.setPadding(marginLeft, 0, 0, 0);
        divider.setLayoutParams(layoutParams);
        divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.item_chan_bound));
        addView(divider);
    }

    /**
     * Positions 0 through 5 count as the first row; DPAD_UP from any of them moves focus up to the
     * season menu.
     */
    private boolean isInFirstRow() {
        if (gvPosition <= 5) {
            return true;

        }
        return false;
    }

    /**
     * When both cached credential values are non-empty, they are used directly. Otherwise the
     * credentials are requested for the stored active code, cached under the same two keys, and
     * then used. A null PwdInfo stops the chain, so the info panel is not filled.
     */
    private void getSeriesInfo(long cat) {
        String codeCurrent = SP.get("active_code");
        String nameHas = SP.get("username_has", "");
        String passHas = SP.get("ah3&234N314VMW1", "");
        if (!TextUtils.isEmpty(nameHas) && !TextUtils.isEmpty(passHas)) {
            getSeriesInfomation(nameHas, passHas, cat);
        } else {
            // no cached credentials: fetch them for the active code first
            subscription = ApiManager.getCodePwd(codeCurrent)
                    .subscribe(new Consumer<PwdInfo>() {
                        @Override
                        public void accept(PwdInfo pwdInfo) throws Exception {
                            if (pwdInfo != null) {
                                SP.put("username_has", pwdInfo.getCodename());
                                SP.put("ah3&234N314VMW1", pwdInfo.getCodepass());
                                getSeriesInfomation(pwdInfo.getCodename(), pwdInfo.getCodepass(), cat);
                            }
                        }
                    }, errorConsumer);
        }
    }

    /**
     * On success, loads the cover with a placeholder and the backdrop through Glide, then sets the
     * two label texts and fills them with the cast and plot strings.
     */
    private void getSeriesInfomation(String nameHas, String passHas, Long cat) {

        subscription = ApiManager.getXtreamSeriesInfo(nameHas, passHas, "get_series_info", cat.intValue())
                .subscribe(new Consumer<SeriesEpisodes>() {
                    @Override
                    public void accept(SeriesEpisodes seriesEpisodes) throws Exception {

                        Glide.with(getContext()).load(seriesEpisodes.info.cover).placeholder(R.drawable.default_vod_icon).into(seriesLoge);

                        Glide.with(getContext()).load(seriesEpisodes.info.getBackdrop()).into(backDrop);
                        lead.setText("Lead:");
                        info.setText("Introduction:");
                        tvLead.setText(seriesEpisodes.info.cast);
                        infoContent.setText(seriesEpisodes.info.plot);
                    }
                }, errorConsumer);
    }

    /**
     * Binding must run after inflation, because the bound views are looked up inside the layout
     * just inflated into this view.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.vod_series_layout, this);
        ButterKnife.bind(this);
    }

    private void onGroupChange(List<VodChan> vodChans, int lastPosition) {
        if (gvAdapter != null) {
            gvAdapter.updateData(vodChans, lastPosition);
        }
    }

    /**
     * Builds one group per distinct series value, ordered by a TreeMap over the series string. The
     * order is numeric for season numbers (a shorter string first), so "2" sorts before "10". Each
     * group is then sorted by its numeric sets value.
     */
    private void setData(List<VodChan> channels) {
        // A new divider view is added to this layout on every call.
        addDividerLine(0);


        List<List<VodChan>> arrayList = new ArrayList<>();
        // Compares by length first and only then lexically. "10" and "12" have the same length and
        // compare as text, while "9" against "10" is decided by length alone.
        Map<String, String> resultMap = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String left, String right) {

                return left.length() != right.length() ? left.length() - right.length() : left.compareTo(right);
            }
        });
        // The map serves as an ordered set: channels that share a series value collapse into one
        // key, and the empty value is ignored.
        for (int i = 0; i < channels.size(); i++) {
            resultMap.put((channels.get(i).getSeries()), "");
        }
        Set<String> set = (resultMap.keySet());


        // Each season key scans the whole channel list, so the cost is seasons times channels;
        // group i of arrayList matches menu cell i.
        for (String key : set) {
            List<VodChan> list = new ArrayList<>();
            for (int i = 0; i < channels.size(); i++) {
                VodChan vodChan = channels.get(i);
                if (key.equals(vodChan.getSeries())) {
                    list.add(vodChan);
                }
            }
            Collections.sort(list, new Comparator<VodChan>() {
                @Override
                public int compare(VodChan left, VodChan right) {

                    // An empty sets value counts as 0. A non-numeric value makes Integer.parseInt
                    // throw NumberFormatException, which aborts the sort.
                    int lsets = TextUtils.isEmpty(left.getSets()) ? 0 : Integer.parseInt(left.getSets());
                    int rsets = TextUtils.isEmpty(right.getSets()) ? 0 : Integer.parseInt(right.getSets());
                    // Equal episode numbers compare as 0 and keep their list order.
                    return Integer.compare(lsets, rsets);
                }
            });
            arrayList.add(list);
        }
        L.i("current series has :" + resultMap.size());

        rvMenu.setFocusable(true);
        final RgvAdapter rgvAdapter = new RgvAdapter(rvMenu, arrayList, 0);

        rvMenu.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Returns false, so every key falls through to the grid's default handling.
                return false;

            }
        });
        rvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click and selection do the same work: store the season index, redraw the season
                // labels, and give the episode adapter that season's group.
                rvFocusedPos = position;
                rgvAdapter.notifyDataSetChanged();
                onGroupChange(arrayList.get(rvFocusedPos), position);
            }
        });

        rvMenu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                L.i("vodSeriesSUBView on gridView select position " + position);
                rvFocusedPos = position;
                rgvAdapter.notifyDataSetChanged();
                onGroupChange(arrayList.get(rvFocusedPos), position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                L.i("vodSeriesView nothing select position");

            }
        });
        // Redrawing on focus change lets the current season cell switch between the focused and
        // unfocused styles.
        rvMenu.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                L.i("gvItem onFocusChange: " + hasFocus);
                rgvAdapter.notifyDataSetChanged();
            }
        });

        // The grid selects its first season itself, which resets rvFocusedPos; the season set by
        // setSeason is selected again once the grid is laid out.
        final int season = rvFocusedPos;
        rvMenu.setAdapter(rgvAdapter);
        rvMenu.post(new Runnable() {
            @Override
            public void run() {
                rvMenu.setSelection(season);
            }
        });

        // Starts with the group at rvFocusedPos. A value of -1 (from setSeason(0)) or one past the
        // last season makes arrayList.get throw.
        gvAdapter = new GvAdapter(gvItem, arrayList.get(rvFocusedPos), 0);
        gvItem.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down of DPAD_CENTER is handled; it reports the selected episode and
                // returns true so the key goes no further.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                    L.d("onItemChoose " + (rvFocusedPos * PAGE_COUNT + gvItem.getSelectedItemPosition()));
                    if (mAction != null) {
                        List<VodChan> datas = gvAdapter.getDatas();
                        mAction.onItemChoose(datas.get(gvItem.getSelectedItemPosition()));
                    }
                    return true;
                }
                return false;
            }
        });
        gvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                L.i("vodSeriesView item Click ");
                // Stores the clicked index before getFocus so focus lands on that cell, then
                // schedules the highlight redraw, then reports the episode.
                gvPosition = position;
                getFocus();
                updateView();
                if (mAction != null) {
                    List<VodChan> datas = gvAdapter.getDatas();
                    mAction.onItemChoose(datas.get(position));
                }
            }
        });
        gvItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                L.i("vodSeriesView on gridView select position " + position);
                // Selection moves gvPosition, so the highlight redraw follows the D-pad.
                gvPosition = position;

                updateView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                L.i("vodSeriesView nothing select position");

            }
        });
        gvItem.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                L.i("gvItem onFocusChange: " + hasFocus);
                // Redraws because GvAdapter only uses the focused style while gvItem has focus.
                updateView();
            }
        });

        gvItem.setAdapter(gvAdapter);


    }

    /**
     * Null, empty or the literal text "null" all show as 0, for example "Rating" text followed by
     * "0".
     */
    private void setRating(String rating) {
        if (TextUtils.isEmpty(rating) || rating.equals("null")) {
            rating = "0";
        }
        tv_rating.setText(getContext().getString(R.string.rating) + rating);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down of the vertical D-pad keys is examined; every other event goes to the
        // default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                L.i("vodSeriesView up");

                int selectedItemPosition = rvMenu.getSelectedItemPosition();
                // Moving up from the episode grid's first row selects the stored season in the
                // menu, focuses the menu and clears gvPosition so the next getFocus starts at
                // episode 0.
                if (gvItem.isFocused() && isInFirstRow()) {
                    L.i("vodSeriesView rvMenu requestFocus");
                    rvMenu.setSelection(rvFocusedPos);
                    rvMenu.setFocusable(true);
                    rvMenu.requestFocus();
                    gvPosition = -1;
                    return true;
                } else {
                    if (rvMenu.isFocused()) {

                        // In the menu's top row, UP is consumed so focus cannot leave the menu
                        // upward.
                        if (selectedItemPosition < rvMenu.getNumColumns()) {
                            return true;

                        }
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                L.i("vodSeriesSubView down");
                int itemCount = rvMenu.getCount();
                int itemNum = rvMenu.getNumColumns();
                // Example with 7 seasons in 3 columns: remainder 1, m 2, so the last row starts at
                // 6. With 6 seasons, remainder 0 makes m 1 and the last row starts at 3.
                int remainder = itemCount % itemNum;
                L.e("itemCount\uff1a" + itemCount + " ,itemNum: " + itemNum);
                int m = itemCount / itemNum;
                L.e("itemCount%itemNum = " + remainder);
                L.e("itemCount/itemNum = " + m);
                // index of the last row of the season menu
                if (remainder == 0 && m > 0) {
                    m = m - 1;
                }
                if (rvMenu.isFocused()) {
                    int selectedPosition = rvMenu.getSelectedItemPosition();
                    // DOWN from the menu's last row moves focus into the episode grid at
                    // gvPosition instead of leaving the view.
                    if (selectedPosition >= m * itemNum) {
                        getFocus();
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    public void getFocus() {
        L.i("vodSeriesView getFocus :" + gvPosition);
        // With no current episode, focus starts on the first one.
        if (gvPosition == -1) {
            gvPosition = 0;
        }

        gvItem.setSelection(gvPosition);
        gvItem.setFocusable(true);
        gvItem.requestFocus();


    }


    public int getGvPosition() {
        return gvPosition;
    }

    /**
     * Returns the season index only while the menu itself is focused, otherwise -1.
     */
    public int getRvFocusedPos() {
        if (rvMenu.isFocused()) {
            return rvFocusedPos;
        }

        return -1;
    }

    @Override
    public int getSelection() {
        return 0;
    }

    @Override
    public void hideIndicator() {

    }

    @Override
    public void resumeFocus() {

    }

    public void setAction(Action action) {
        mAction = action;
    }

    /**
     * Expects at least one channel: the first channel's catId supplies the title and the info
     * request, whose result arrives asynchronously after the grids are built. The rating is reset
     * to 0 on every call.
     */
    public void setData(VodChans vodChans) {
        VodChan vodChan = vodChans.channels.get(0);
        CatSeries catSeries = DBManager.getCatSerie(vodChan.catId);
        getSeriesInfo(vodChan.catId);
        tvTitle.setText(catSeries.getCategoryName());

        setData(vodChans.channels);
        setRating(null);
    }

    public void setPositions(int positions) {
        L.i("vodseriesView setPosition :" + positions);
        // Takes a 1-based episode number: 3 gives gvPosition 2, and that cell is selected and
        // focused at once.
        gvPosition = positions - 1;
        getFocus();
    }

    public void setSeason(int season) {
        // Takes a 1-based season number: 2 gives index 1. It only changes rvFocusedPos, which
        // setData reads when it builds the grids.
        rvFocusedPos = season - 1;
    }

    @Override
    public void updateView() {
        if (gvAdapter != null) {
            // Removes any pending redraw before posting a new one, so a burst of calls within 50
            // ms ends in a single notifyDataSetChanged.
            removeCallbacks(runnable);
            postDelayed(runnable, 50);
        }
    }

    /**
     * Lists the episodes of one season, one text cell per episode showing its sets value.
     * updateData swaps the list when the season changes.
     */
    public class GvAdapter extends BaseAdapter {
        List<VodChan> items;
        private GridView gvItem;
        private int page;

        public GvAdapter(GridView gridView, List<VodChan> vodChans, int page) {
            items = vodChans;
            this.page = page;
            gvItem = gridView;
        }

        private void updateData(List<VodChan> vodChans, int page) {
            // Replaces the list reference rather than copying it, then asks the grid to redraw all
            // cells.
            this.items = vodChans;
            this.page = page;

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public List<VodChan> getDatas() {
            return items;
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled cells are reused, so the background is set again on every call for every
            // branch.
            if (view == null) {
                view = LayoutInflater.from(gvItem.getContext()).inflate(R.layout.item_series, gvItem, false);
            }
            TextView item = (TextView) view;
            item.setText(items.get(i).getSets());

            // Only the cell at gvPosition gets the selected background, and only while the grid
            // has focus; every other case gets the normal background.
            if ((i == gvPosition) && gvItem.hasFocus()) {
                L.i("vodSeriesView item hasFocus");
                item.setBackgroundResource(R.drawable.tv_series_bg_s);
            } else if (i == gvPosition) {
                if (!gvItem.hasFocus()) {
                }

                item.setBackgroundResource(R.drawable.tv_series_bg_n);
            } else {
                item.setBackgroundResource(R.drawable.tv_series_bg_n);
            }

            return item;
        }


    }

    /**
     * Lists one cell per season group, labelled from the series value of the group's first
     * channel.
     */
    public class RgvAdapter extends BaseAdapter {
        List<List<VodChan>> groups;
        private GridView seasonItem;
        private int page;

        public RgvAdapter(GridView seasonGridView, List<List<VodChan>> groups, int page) {
            this.groups = groups;
            this.page = page;
            seasonItem = seasonGridView;
        }

        private void updateData(List<List<VodChan>> groups, int page) {
            this.groups = groups;
            this.page = page;

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return groups.size();
        }

        public List<List<VodChan>> getDatas() {
            return groups;
        }

        @Override
        public Object getItem(int i) {
            return groups.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(gvItem.getContext()).inflate(R.layout.item_rv, gvItem, false);
            }
            TextView item = (TextView) view;
            if (groups != null && groups.get(i) != null && groups.get(i).size() > 0 && groups.get(i).get(0) != null) {
                String text = groups.get(i).get(0).series;
                // One-character values are zero-padded, so series "3" becomes "S03" while "12"
                // becomes "S12".
                if (text.length() <= 1) {
                    text = 0 + text;
                }
                text = "S" + text;
                item.setText(text);
            }

            // The current season is drawn with the selected background and white text while the
            // menu has focus. Without focus it has no background and the login_button color. All
            // other cells are white on no background.
            if ((i == rvFocusedPos) && seasonItem.hasFocus()) {
                L.i("vodSeriesView item hasFocus");
                item.setBackgroundResource(R.drawable.item_rv_bg_s);
                item.setTextColor(getResources().getColor(R.color.white));
            } else if (i == rvFocusedPos && !seasonItem.hasFocus()) {
                ViewCompat.setBackground(item, null);
                item.setTextColor(getResources().getColor(R.color.login_button));
            } else {
                ViewCompat.setBackground(item, null);
                item.setTextColor(getResources().getColor(R.color.white));
            }
            return item;
        }


    }

    /**
     * Receives the episode picked by click or DPAD_CENTER.
     */
    public interface Action {

        void onItemChoose(VodChan vodChan);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
