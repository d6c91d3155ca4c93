/*
 * Builds and at once shows a popup with five radio buttons and an optional row that cycles through
 * the categories of an OptionEntry. The constructor does all of it: it inflates the layout, wires
 * key, focus and check listeners, shows the popup centred horizontally and starts an 8000 ms
 * dismiss delay. Every focus gain and D-pad arrow press calls delayHide again and reports
 * onOpration. A radio check dismisses the popup and reports the chosen index, and dismissal clears
 * the Activity reference and reports dismiss. setOnButtonListener can only run after construction,
 * so every callback checks buttonSelect for null.
 */
package com.galtevel.playersub.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtevel.playersub.R;
import com.galtevel.playersub.util.Constant;
import com.galtevel.playersub.util.DelayTask;
import com.galtevel.playersub.util.L;
import com.galtevel.playersub.widget.media.OptionEntry;

/**
 * 弹出菜单
 */
public class MenuWindow extends PopupWindow {
	private Activity activity;
	private OnButtonSelect buttonSelect;
	private DelayTask visiableTask = new DelayTask();
	private OptionEntry optionEntry;

	public MenuWindow(Activity activity, OptionEntry optionEntry) {
		this.activity = activity;
		this.optionEntry = optionEntry;

		initView();
	}

	private void initView() {
		View contentView = LayoutInflater.from(activity).inflate(R.layout.menu_layout, null);
		RadioGroup radioGroup = (RadioGroup) contentView.findViewById(R.id.menu_layout);
		RadioButton radioOne = (RadioButton) contentView.findViewById(R.id.menu_one);
		RadioButton radioTwo = (RadioButton) contentView.findViewById(R.id.menu_two);
		RadioButton radioThree = (RadioButton) contentView.findViewById(R.id.menu_three);
		RadioButton radioFour = (RadioButton) contentView.findViewById(R.id.menu_four);
		RadioButton radioFive = (RadioButton) contentView.findViewById(R.id.menu_five);
		RelativeLayout optionLayout = (RelativeLayout) contentView.findViewById(R.id.option_layout);

		ImageButton leftOption = (ImageButton) contentView.findViewById(R.id.left_option);
		ImageButton rightOption = (ImageButton) contentView.findViewById(R.id.right_option);
		final TextView optionContent = (TextView) contentView.findViewById(R.id.option_content);
		// Both arrow buttons share this listener, so the D-pad key alone decides the direction,
		// not which button has focus. It acts only on ACTION_DOWN and always returns false, so the
		// event still reaches default handling.
		View.OnKeyListener onKeyListener = new View.OnKeyListener() {
			@Override public boolean onKey(View v, int keyCode, KeyEvent e) {
				if (e.getAction() == KeyEvent.ACTION_DOWN) {
					if (e.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
						delayHide();
						if (buttonSelect != null) {
							buttonSelect.onOpration();
						}
						L.i("onKey option left");
						int id = optionEntry.getId();
						// 向左循环切换
						id = (id < 1 ? optionEntry.getCatList().size() : id) - 1;
						optionEntry.setId(id);
						optionContent.setText(optionEntry.getCatList().get(id).getCategoryName());
						if (buttonSelect == null) {

							return false;
						}
					} else {
						if (e.getKeyCode() != KeyEvent.KEYCODE_DPAD_RIGHT) {

							return false;
						}
						delayHide();
						if (buttonSelect != null) {
							buttonSelect.onOpration();
						}
						L.i("onKey option right");
						int id = optionEntry.getId();
						// 向右循环切换
						id = id > (optionEntry.getCatList().size() - 2) ? 0 : (id + 1);
						optionEntry.setId(id);
						optionContent.setText(optionEntry.getCatList().get(id).getCategoryName());
						if (buttonSelect == null) {

							return false;
						}
					}

					// Reached only for left or right presses with a listener set; it reports the
					// new id after the entry and the label have been updated.
					buttonSelect.onSelect(optionEntry.getId());
				}


				return false;
			}
		};
		leftOption.setOnKeyListener(onKeyListener);
		rightOption.setOnKeyListener(onKeyListener);


		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override public void onClick(View v) {
				L.i(v == leftOption ? "left option" : "right option");
			}
		};

		leftOption.setOnClickListener(onClickListener);
		rightOption.setOnClickListener(onClickListener);


		// The option row is shown only when the entry has at least one category, and it starts
		// with the label of the entry's current id.
		if (optionEntry != null && optionEntry.getCatList() != null && optionEntry.getCatList().size() > 0 ) {
			optionContent.setText(optionEntry.getCatList().get(optionEntry.getId()).getCategoryName());
			optionLayout.setVisibility(View.VISIBLE);
		} else {
			optionLayout.setVisibility(View.GONE);
		}

		radioGroup.setOnCheckedChangeListener(null);

		// Constant.focusPosition picks which of the five buttons starts selected and focused;
		// values outside 0 to 4 leave all of them unselected. The focus listeners are attached
		// afterwards, so this initial focus reports nothing.
		switch (Constant.focusPosition) {
			case 0:
				radioOne.setSelected(true);
				radioOne.requestFocus();
				break;
			case 1:
				radioTwo.setSelected(true);
				radioTwo.requestFocus();
				break;
			case 2:
				radioThree.setSelected(true);
				radioThree.requestFocus();
				break;
			case 3:
				radioFour.setSelected(true);
				radioFour.requestFocus();
				break;
			case 4:
				radioFive.setSelected(true);
				radioFive.requestFocus();
				break;
		}

		// Gaining focus on any of the seven radio or arrow buttons calls delayHide again and
		// reports onOpration; losing focus does nothing.
		View.OnFocusChangeListener onFcusChangeListener = new View.OnFocusChangeListener() {
			@Override public void onFocusChange(View v, boolean hasFocus) {
				L.i("radioOne onfocus " + hasFocus);
				if (hasFocus) {
					delayHide();
					if (buttonSelect != null) {
						buttonSelect.onOpration();
					}
				}
			}
		};

		radioOne.setOnFocusChangeListener(onFcusChangeListener);
		radioTwo.setOnFocusChangeListener(onFcusChangeListener);
		radioThree.setOnFocusChangeListener(onFcusChangeListener);
		radioFour.setOnFocusChangeListener(onFcusChangeListener);
		radioFive.setOnFocusChangeListener(onFcusChangeListener);
		leftOption.setOnFocusChangeListener(onFcusChangeListener);
		rightOption.setOnFocusChangeListener(onFcusChangeListener);


		// The popup is dismissed before onChecked is reported. The checked id maps to index 0 to 4
		// by button, and an unmatched id gives 0.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override public void onCheckedChanged(RadioGroup group, int checkedId) {
				dismiss();

				int menuId = 0;
				if (radioOne.getId() == checkedId) {
					menuId = 0;

				} else if (radioTwo.getId() == checkedId) {
					menuId = 1;

				} else if (radioThree.getId() == checkedId) {
					menuId = 2;

				} else if (radioFour.getId() == checkedId) {
					menuId = 3;

				} else if (radioFive.getId() == checkedId) {
					menuId = 4;

				}
				if (buttonSelect != null) {
					buttonSelect.onChecked(menuId);
				}
			}
		});
		setContentView(contentView);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setBackgroundDrawable(new BitmapDrawable());
		// The window is shown as soon as it is built, and only then does delayHide start the 8000
		// ms delay.
		showAtLocation(contentView, Gravity.CENTER_HORIZONTAL, 0, 0);
		delayHide();

		this.setOnDismissListener(new OnDismissListener() {
			@Override public void onDismiss() {
				// After dismissal the window keeps no Activity reference.
				activity = null;
				if (buttonSelect != null ) {
					buttonSelect.dismiss();
				}
			}
		});
	}

	/**
	 * Passes a dismiss runnable with an 8000 ms delay to visiableTask.cancelAndDelayRun; each user
	 * action calls this again.
	 */
	public void delayHide() {
		visiableTask.cancelAndDelayRun(new Runnable() {
			@Override public void run() {
				dismiss();
			}
		}, 8000);
	}

	public void setOnButtonListener(OnButtonSelect onButtonSelect) {
		buttonSelect = onButtonSelect;
	}

	/**
	 * onChecked gets the radio index 0 to 4 and onSelect gets the new option id. onOpration marks
	 * each interaction that also calls delayHide, and dismiss marks the closing of the popup.
	 */
	public interface OnButtonSelect {

		void onChecked(int checkId);
		void onSelect(int id);
		void onOpration();
		void dismiss();
	}
}
