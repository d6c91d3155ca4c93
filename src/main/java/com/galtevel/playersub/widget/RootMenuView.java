/*
 * Shows a six-column grid of Menu entries and reports focus moves and clicks on them to an
 * OnMenuListener. The focused index is kept in the shared static Constant.focusPosition, not in
 * this view, and the adapter reads it each time it draws a cell. setMenu builds the adapter and
 * wires the selection, click and key listeners, so the grid is empty until it runs. Selection
 * changes and focus changes both lead to updateView, which batches redraws of the grid with a 50
 * ms delay.
 */
package com.galtevel.playersub.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.galtevel.playersub.R;
import com.galtevel.playersub.core.App;
import com.galtevel.playersub.model.Menu;
import com.galtevel.playersub.util.Constant;
import com.galtevel.playersub.util.L;

import java.util.List;

public class RootMenuView extends FrameLayout implements Container {
    private GridView gridView;

    private OnMenuListener onMenuListener;

    private BaseAdapter adapter;
    private List<Menu> menus;

    /**
     * Redraws every grid cell so each RootMenuItem re-reads its state; it is only posted from
     * updateView.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
        }
    };


    public RootMenuView(@NonNull Context context) {
        this(context, null);
    }

    public RootMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RootMenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        intiView();
    }


    /**
     * Builds the grid in code from the constructor, so the grid exists before setMenu or any focus
     * call.
     */
    private void intiView() {
        gridView = new GridView(getContext());
        gridView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.menu_background));
        gridView.setFocusableInTouchMode(true);

        // When rendered in the layout editor, fills App.sContext with the application context.
        if (isInEditMode()) {
            App.sContext = getContext().getApplicationContext();
        }
        addView(gridView);
        // Gaining or losing focus decides whether the stored item is drawn in state 2 or state 1,
        // so the grid must be redrawn.
        gridView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                L.i("onFocusChange : " + hasFocus);
                updateView();
            }
        });

    }


    private void onFouceChange(boolean hasFouce, int position) {

        L.i("onFouceChange");
        if (onMenuListener != null && hasFouce) {
            onMenuListener.onMenuSelect(position);
        }
    }

    private void onItemClick(int position) {
        L.i("onItemClick");
        if (onMenuListener != null) {
            onMenuListener.onMenuClick(position);
        }
    }

    /**
     * Redraws the grid and notifies the listener of the stored index only while this view or a
     * child holds focus.
     */
    private void onMenuSelected() {
        updateView();
        if (hasFocus()) {
            L.d("rootMenuView hasFocus");
            if (onMenuListener != null) {
                onMenuListener.onMenuSelect(Constant.focusPosition);
            }
        }
    }

    /**
     * Ignores a repeat of the current index, so the listener fires only on a real move: with
     * focusPosition 3, position 3 does nothing, while position 4 stores 4 and notifies.
     */
    private void onMenuSelected(int position) {
        if (Constant.focusPosition != position) {
            Constant.focusPosition = position;
            onMenuSelected();
        }
    }

    /**
     * Entering the menu with no stored index (-1) starts at item 0; otherwise it restores the
     * previous index, focuses the grid and notifies the listener even when the index is unchanged.
     */
    @Override
    public void getFocus() {

        L.d("rootMenuView getFocus");
        if (Constant.focusPosition == -1) {
            Constant.focusPosition = 0;
        }
        gridView.setSelection(Constant.focusPosition);
        gridView.requestFocus();
        onMenuSelected();
    }

    @Override
    public int getSelection() {

        return Constant.focusPosition;
    }

    /**
     * Unlike getFocus, this restores selection and focus without redrawing, without notifying the
     * listener and without replacing -1.
     */
    @Override
    public void resumeFocus() {

        L.d("rootMenuView resume focus");
        gridView.setSelection(Constant.focusPosition);
        gridView.requestFocus();
    }


    @Override
    public void hideIndicator() {

    }

    /**
     * Replaces the adapter on every call. The adapter reads the list passed here, so later changes
     * to that list appear only after updateView.
     */
    public void setMenu(List<Menu> menus) {
        this.menus = menus;
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return menus.size();

            }

            @Override
            public Object getItem(int position) {
                return menus.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                RootMenuItem rootMenuItem;
                // A recycled cell can be cast safely because this adapter only ever creates
                // RootMenuItem views.
                if (convertView != null) {
                    rootMenuItem = (RootMenuItem) convertView;
                } else {
                    rootMenuItem = new RootMenuItem(getContext());
                }
                rootMenuItem.setData(menus.get(position));
                // State 2 marks the stored index while this container has focus, 1 marks it
                // without focus, and 0 marks every other cell; with focusPosition 2 and no focus,
                // the cells read 0, 0, 1, 0 and so on.
                rootMenuItem.setState(Constant.focusPosition == position ? (hasFocus() ? 2 : 1) : 0);
                return rootMenuItem;
            }
        };
        gridView.setAdapter(adapter);
        gridView.setNumColumns(6);
        // A transparent selector hides the grid's own highlight, so the RootMenuItem state is the
        // only visual cue.
        gridView.setSelector(R.drawable.transparent_bg);

        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                L.i("RootMenuView onItemSelected");
                onMenuSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click first records the index, which notifies select if the index changed
                // while focused, and then reports the click.
                onMenuSelected(position);
                if(onMenuListener != null){
                    onMenuListener.onMenuClick(position);
                }
            }
        });

        gridView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                L.i("onKeylistener");
                // Handles key-down only, so one press gives one click. Enter and D-pad center are
                // consumed and reported with the grid's selected position; other keys return false
                // and reach the grid's own navigation.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    switch (keyCode) {

                        case KeyEvent.KEYCODE_ENTER:
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            if(onMenuListener != null){
                                onMenuListener.onMenuClick(gridView.getSelectedItemPosition());
                            }
                            return true;
                    }

                }
                return false;
            }
        });

    }

    public void setOnMenuListener(OnMenuListener onMenuListener) {
        this.onMenuListener = onMenuListener;
    }

    public void setPosition() {
        getFocus();
    }

    /**
     * Cancels any pending redraw and posts a new one 50 ms later, so a burst of select and focus
     * events costs a single notifyDataSetChanged. Does nothing before setMenu has created the
     * adapter.
     */
    @Override
    public void updateView() {
        if (adapter != null) {
            removeCallbacks(runnable);
            postDelayed(runnable, 50);
        }
    }

    /**
     * onMenuSelect receives the index that gained focus; onMenuClick receives the index confirmed
     * by a click, Enter or D-pad center.
     */
    public interface OnMenuListener {

        void onMenuClick(int position);

        void onMenuSelect(int position);
    }

}
