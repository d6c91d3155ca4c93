/*
 * Shows a list of Menu entries in a single ListView and tracks the selected row in focusedPos.
 * Selection comes from ListView item-selected and item-click events and goes through
 * onMenuSelected. That method notifies the OnMenuChange listener only while the view holds focus,
 * then schedules a delayed adapter refresh. The adapter draws each row as a MenuItem whose state
 * comes from focusedPos, hasFocus() and showIndicator together. setMenus must therefore run before
 * any row appears and before updateView does anything.
 */
package com.galtevel.playersub.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.galtevel.playersub.R;
import com.galtevel.playersub.core.App;
import com.galtevel.playersub.model.Menu;
import com.galtevel.playersub.util.L;

import java.util.List;

/**
 * 菜单列表视图
 */
public class MenuView extends FrameLayout implements Container {
	ListView listView;
	BaseAdapter adapter;
	OnMenuChange menuChangeListener;

	private List<Menu> menus;

	/**
	 * Index of the selected row; it stays -1 until a row is first selected.
	 */
	public int focusedPos = -1;
	/**
	 * Set when a selection happens while focused and cleared only by hideIndicator. It lets the
	 * selected row keep state 1 after focus leaves the list.
	 */
	private boolean showIndicator = false;

	public MenuView(Context context) {
		this(context, null);
	}

	public MenuView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initView();
	}

	/**
	 * Notifies the listener and sets showIndicator only if this view or a child has focus; the row
	 * refresh is scheduled either way.
	 */
	private void onMenuSelected() {
		if (hasFocus()) {
			showIndicator = true;
			if (menuChangeListener != null) {
				menuChangeListener.onMenuSelected(focusedPos);
			}
		}

		updateView();
	}

	/**
	 * Ignores a position equal to focusedPos, so repeated events for the same row do not notify
	 * the listener again.
	 */
	private void onMenuSelected(int position) {
		if (focusedPos != position) {
			focusedPos = position;
			onMenuSelected();
		}
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			adapter.notifyDataSetChanged();
		}
	};


	/**
	 * Unlike resumeFocus, this always re-runs onMenuSelected, so the listener hears the current
	 * focusedPos even when it has not changed.
	 */
	@Override public void getFocus() {
		listView.setSelection(focusedPos);
		listView.requestFocus();

		onMenuSelected();
	}

	@Override public int getSelection() {
		return focusedPos;
	}

	@Override public void hideIndicator() {
		showIndicator = false;
	}

	public void initView() {
		listView = new ListView(getContext());
		listView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.menu_background));
		listView.setFocusableInTouchMode(true);

		if (isInEditMode()) {
			App.sContext = getContext().getApplicationContext();
		}

		addView(listView);

		// Rows draw differently when the list gains or loses focus, so every focus change
		// schedules a refresh.
		listView.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override public void onFocusChange(View v, boolean hasFocus) {
				L.d("on focus change " + hasFocus);

				updateView();
			}
		});
	}

	@Override
	public void resumeFocus() {
		L.d("resume focus");

		listView.setSelection(focusedPos);
		listView.requestFocus();
	}

	public void setMenuListener(OnMenuChange listener) {
		menuChangeListener = listener;
	}

	public void setMenus(List<Menu> menuList, boolean reset) {
		// Keeps the caller's list object itself; the adapter reads it on each getCount and getView
		// call.
		menus = menuList;

		adapter = new BaseAdapter() {
			@Override public int getCount() {
				return menus.size();
			}

			@Override public Object getItem(int position) {
				return menus.get(position);
			}

			@Override public long getItemId(int position) {
				return position;
			}

			@Override public View getView(int position, View convertView, ViewGroup parent) {
				MenuItem menuItem;
				if (convertView != null) {
					menuItem = (MenuItem)convertView;
				} else {
					menuItem = new MenuItem(getContext());
				}

				menuItem.setData(menus.get(position));

				// Example: with focusedPos 2, focus elsewhere and showIndicator true, row 2 gets
				// state 1 and every other row gets state 0.
				if (focusedPos == position) {
					// 0: normal, 1: indicator shown, 2: focused
					int status = 0;
					if (hasFocus()) {
						status = 2;
					} else if (showIndicator) {
						status = 1;
					}

					menuItem.setState(status);

					if (!hasFocus() && showIndicator) {
						L.d("%s indicator y %f", menus.get(position).title, menuItem.getY());
					} else {
						L.d("%s indicator hide", menus.get(position).title);
					}
				} else {
					menuItem.setState(0);
				}

				return menuItem;
			}
		};

		if (getChildCount() == 3) {
			removeViewAt(2);
		}

		listView.setAdapter(adapter);
		listView.setSelector(R.drawable.transparent_bg);
		listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				onMenuSelected(position);
			}

			@Override public void onNothingSelected(AdapterView<?> parent) {
				L.d("on nothing selected");
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Focus is taken first so that onMenuSelected sees hasFocus() as true and notifies
				// the listener before onMenuClick is called.
				listView.requestFocus();

				onMenuSelected(position);

				if (menuChangeListener != null) {
					menuChangeListener.onMenuClick(position);
				}
			}
		});
	}

	@Override
	public void updateView() {
		// Collapses bursts of calls into one refresh: any pending refresh is dropped and a new one
		// is posted 50 ms later, giving a single notifyDataSetChanged. Does nothing before
		// setMenus creates the adapter.
		if (adapter != null) {
			removeCallbacks(runnable);
			postDelayed(runnable, 50);
		}
	}

	public interface OnMenuChange {
		void onMenuClick(int position);
		void onMenuSelected(int position);
	}
}
