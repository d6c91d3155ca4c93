/*
 * A search panel made of a text field above a ChanViewNew result list, sized to the menu width.
 * Each text edit passes the whole current text to the SearchViewListener through onSearchEnter.
 * The listener is expected to hand results back through setListData, which fills the list. Clicks,
 * selections and long clicks on results go back to the same listener with their position.
 * dispatchKeyEvent moves focus between the field and the list with the D-pad, and while no
 * listener is set, every event is dropped.
 */
package com.galtevel.playersub.widget.media;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtevel.playersub.R;
import com.galtevel.playersub.model.ChanContainer;
import com.galtevel.playersub.util.L;
import com.galtevel.playersub.widget.Container;
import com.github.mmin18.widget.FlexLayout;

import java.util.List;

public class SearchChanView extends FrameLayout implements Container {

    @BindView(R.id.search_layout)
    FlexLayout flexLayout;
    @BindView(R.id.search_icon)
    ImageView searchIv;
    @BindView(R.id.search_ed)
    EditText searchEt;
    @BindView(R.id.chan_content)
    ChanViewNew searchContent;

    /**
     * Holds the last non-null list given to setListData; it is null until the first call.
     */
    private List<ChanContainer> dataChans;

    /**
     * May stay null, so each forwarding callback checks it first.
     */
    private SearchViewListener searchViewListener;

    public SearchChanView(@NonNull Context context) {
        this(context, null);
    }

    public SearchChanView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchChanView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init must run before setListener, because ButterKnife.bind fills the fields that the
        // listeners are attached to.
        init();
        setListener();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.search_layout, this);
        ButterKnife.bind(this);
        // Width comes from the menu_width dimension and height fills the parent.
        setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_width), ViewGroup.LayoutParams.MATCH_PARENT));
        searchContent.setShowIcon(true);
    }


    private void setListener() {
        // The rounded background is shown only while the field has focus. ViewCompat clears it the
        // same way on every API level.
        searchEt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    flexLayout.setBackgroundResource(R.drawable.search_view_shape);
                } else {
                    ViewCompat.setBackground(flexLayout, null);
                }
            }
        });


        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every edit, deletions included, so the listener searches on each
                // keystroke instead of waiting for a confirm key.
                if (searchViewListener != null)
                    searchViewListener.onSearchEnter(s.toString());

            }
        });
        searchContent.setOnAction(new ChanViewNew.OnAction() {
            @Override
            public void onItemClick(int position) {
                if (searchViewListener != null)
                    searchViewListener.onItemClick(position);
            }

            @Override
            public void onItemSelect(int position) {
                if (searchViewListener != null)
                    searchViewListener.onItemSelect(position);
            }

            @Override
            public void onItemLongClick(int position) {
                if (searchViewListener != null)
                    searchViewListener.onItemLongClick(position);
            }

            // Left and right events from the result list are ignored in search mode.
            @Override
            public void onLeftEvent() {

            }

            @Override
            public void onRightEvent() {

            }
        });
    }

    @Override
    public void getFocus() {
        L.i("SearchChanView getFocus");
        // Making the field focusable first matters, because requestFocus does nothing on a view
        // that is not focusable.
        searchEt.setFocusable(true);
        searchEt.requestFocus();
    }


    @Override
    public void resumeFocus() {
        searchContent.resumeFocus();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                L.i("searchChanView down isFocused:" + searchEt.isFocused());
                if (searchEt.isFocused()) {
                    // Pressing down from the field moves focus into the list only if it has rows.
                    // The event is consumed either way, so with no results focus stays in the
                    // field.
                    if (searchContent.listView.getChildCount() > 0) {
                        searchContent.getFocus();
                    }
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                // moving up from the first result returns focus to the search field
                if (searchContent.hasFocus() && searchContent.getSelection() == 0) {
                    // Pressing up from result 0 gives focus back to the field, and
                    // setCurrentPosition(-1) leaves the list with no current item.
                    searchEt.setFocusable(true);
                    searchEt.requestFocus();
                    searchContent.setCurrentPosition(-1);
                    return true;
                }
            }
        }
        // Key-up events and other keys take the normal dispatch path.
        return super.dispatchKeyEvent(event);
    }

    public interface SearchViewListener {
        void onItemClick(int position);

        void onItemLongClick(int position);

        void onItemSelect(int position);

        void onSearchEnter(String text);
    }

    public void setSearchViewListener(SearchViewListener searchViewListener) {
        this.searchViewListener = searchViewListener;
    }

    public void setListData(List<ChanContainer> chans) {
        // A null list is ignored, so the previous results stay shown.
        if (chans == null)
            return;
        dataChans = chans;
        searchContent.setData(chans);
    }

    public List<ChanContainer> getDataChans() {
        return dataChans;
    }

    @Override
    public int getSelection() {
        // This always reports 0, whatever row is selected in searchContent.
        return 0;
    }

    @Override
    public void updateView() {

    }

    @Override
    public void hideIndicator() {

    }
}
