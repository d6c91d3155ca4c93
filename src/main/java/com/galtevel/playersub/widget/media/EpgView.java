/*
 * Shows a programme guide as a ListView with a fixed title header row above the Epg items. Each
 * item shows its start time, title and description. setData replaces the adapter, and two vertical
 * separator lines, 1 dp wide, mark the left and right edges. The selected row is tracked only so
 * getFocus can return to it.
 */
package com.galtevel.playersub.widget.media;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevel.playersub.R;
import com.galtevel.playersub.model.Epg;
import com.galtevel.playersub.util.ScreenUtil;
import com.galtevel.playersub.widget.Container;
import com.galtevel.playersub.widget.adapter.CommonAdapter;
import com.galtevel.playersub.widget.adapter.CommonViewHolder;

import java.util.List;

public class EpgView extends FrameLayout implements Container {

    private List<Epg> epgInfo;
    private View separator;
    private View separator_right;
    private TextView textView;
    private BaseAdapter adapter;
    private ListView listView;
    /**
     * -1 until a row is selected; positions include the header, so the first Epg item is 1.
     */
    private int mFocusPos = -1;

    public EpgView(Context context) {
        this(context, null);
    }

    public EpgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EpgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void addDividerLine(){
        View  separator = new View( getContext());
        android.widget.LinearLayout.LayoutParams params  = new LinearLayout.LayoutParams(ScreenUtil.dip2px(1), ViewGroup.LayoutParams.MATCH_PARENT);
        separator.setLayoutParams(params);
        separator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.item_chan_bound));
        addView(separator);
    }

    private void initView() {
        textView = new TextView(getContext());
        // The header lives inside the ListView, so it takes AbsListView params; these fix its
        // height to the _46dp dimension.
        textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen._46dp)));
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        textView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.epg_title_color));
        textView.setGravity(Gravity.CENTER);
        textView.setText("EPG Information");
        listView = new ListView(getContext());
        // The header is added here, before any setAdapter call, which older Android versions
        // require.
        listView.addHeaderView(textView);
        listView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.menu_background));
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stored so getFocus can return here; it includes the header offset.
                mFocusPos = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The same menu_sub_width sets the right separator's place below.
        setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_sub_width), ViewGroup.LayoutParams.MATCH_PARENT));
        addView(listView);
        // The separators are added after the list, so they draw over it.
        addDividerLine();
        separator_right = new View(getContext());
        LayoutParams rightParams = new LayoutParams(ScreenUtil.dip2px(1), ViewGroup.LayoutParams.MATCH_PARENT);
        // A left margin of the full width minus 1 pixel puts the line at the right edge.
        rightParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.menu_sub_width) - 1, 0, 0, 0);
        separator_right.setLayoutParams(rightParams);
        separator_right.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.item_chan_bound));
        addView(separator_right);
    }

    @Override
    public void getFocus() {
        // 位置0是标题头，至少从第一条开始
        if (mFocusPos <= 0)
            mFocusPos = 1;
        listView.setSelection(mFocusPos);
        listView.requestFocus();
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

    public void setData(List<Epg> epgInfo) {
        this.epgInfo = epgInfo;
        // A new adapter each call; the header stays because it belongs to the ListView, not the
        // adapter.
        adapter = new CommonAdapter<Epg>(getContext(), R.layout.epg_view, epgInfo) {
            @Override
            public void convert(@NonNull CommonViewHolder holder, @NonNull int position, @NonNull Epg item) {
                // Start and title share one line, joined by two spaces; the description goes to
                // its own view.
                holder.setText(R.id.timeAndTitle,item.getStart()+"  "+item.getTitle());
                holder.setText(R.id.disc, item.getDescription());
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void updateView() {
    }

}
