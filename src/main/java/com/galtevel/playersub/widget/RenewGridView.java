/*
 * Shows renewal products in a three-column grid inside a FrameLayout, highlights the focused cell
 * and reports focus changes, clicks and long clicks to an OnAction listener. setProducts or
 * setProductsNew wraps the product list and a currency code in an adapter, attaches it, calls
 * getFocus and then installs the click, key, selection and long-click listeners. mFocusPos is the
 * shared state: listeners and the focus methods write it, the adapter's convert reads it to choose
 * selected or normal styling, and losing grid focus resets it to -1. Every restyle goes through
 * updateView, which defers and coalesces adapter refreshes.
 */
package com.galtevel.playersub.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevel.playersub.R;
import com.galtevel.playersub.core.App;
import com.galtevel.playersub.model.Currency;
import com.galtevel.playersub.model.ProductInfoNew;
import com.galtevel.playersub.util.CheckUtil;
import com.galtevel.playersub.util.DelayTask;
import com.galtevel.playersub.util.L;
import com.galtevel.playersub.util.ScreenUtil;
import com.galtevel.playersub.widget.adapter.CommonAdapter;
import com.galtevel.playersub.widget.adapter.CommonViewHolder;
import com.github.mmin18.widget.FlexLayout;

import java.util.List;

public class RenewGridView extends FrameLayout {

    GridView gridView;
    View lineIndicator;//行指示器
    private BaseAdapter mAdapter;
    private OnAction onAction;
    /**
     * Read by getPackages and getSelectionName; the grid itself is filled from the list passed to
     * setProducts or setProductsNew.
     */
    private List<Package> packages;

    /**
     * Index of the focused product, or -1 when none; while it is -1 the item-selected listener
     * ignores selections, so getFocus, getClicleFocus, setPosition, a click or the OK key has to
     * set it first.
     */
    private int mFocusPos = -1;
    /**
     * Set when a selection is reported while the grid has focus; convert then keeps the mFocusPos
     * cell highlighted even while the grid is unfocused.
     */
    private boolean showIndicator = false;
    private int films = -2;
    /**
     * Refresh posted by updateView; one instance is reused so removeCallbacks can drop a pending
     * refresh before a new one is posted.
     */
    private Runnable runnable=new Runnable() {
        @Override
        public void run() {
            mAdapter.notifyDataSetChanged();
        }
    };


    private DelayTask okTask = new DelayTask();

    /**
     * Counts OK presses for which checkUtil.isDoubleAction(500) is true; any press for which it is
     * false sets it back to 0.
     */
    private int okClickTimes = 0;

    private CheckUtil checkUtil = new CheckUtil();


    public RenewGridView(@NonNull Context context) {
        this(context, null);
    }

    public RenewGridView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RenewGridView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Returns the original_price of the first Currency whose code equals currency, or an empty
     * string when none matches; the click and OK handlers in setProducts treat the empty result as
     * no price and send no callback.
     */
    private String checkPic(List<Currency> product_model, String currency) {
        for (Currency currency_model : product_model) {
            if (currency_model.currency.equals(currency)) {
                return currency_model.original_price;
            }

        }
        return "";
    }

    /**
     * Animates only the view's y to headPoint.y over 300 ms; headPoint.x is not used.
     */
    private void currentToTop(View head, PointF headPoint) {
        ObjectAnimator headYApator = ObjectAnimator.ofFloat(head, "y", headPoint.y);


        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

            }
        });
        animatorSet.setDuration(300);
        animatorSet.playTogether(headYApator);
        animatorSet.start();
    }


    /**
     * getHeight returns an int, so the half image height is truncated: text y 200, flex height 40
     * and image height 25 give 200 - 40 - 12 = 148.
     */
    private PointF getNomalIVPosition(FlexLayout flexLayout, TextView textView, ImageView imageView) {
        PointF pointF = new PointF();
        pointF.y = (textView.getY() - flexLayout.getHeight() - imageView.getHeight() / 2);
        pointF.x = textView.getX();
        return pointF;
    }

    /**
     * Same as getNomalIVPosition without the image offset: text y 200 and flex height 40 give y
     * 160.
     */
    private PointF getNomalPosition(FlexLayout flexLayout, TextView textView) {
        PointF pointF = new PointF();
        pointF.y = (textView.getY() - flexLayout.getHeight());
        pointF.x = textView.getX();
        return pointF;
    }

    /**
     * Raises the point by a sixth of the layout height using integer division: y 300 and height
     * 120 give 280, and height 125 also subtracts 20.
     */
    private PointF getTopPosition(FlexLayout flexLayout) {
        PointF pointF = new PointF();
        pointF.y = flexLayout.getY() - flexLayout.getHeight() / 6;
        pointF.x = flexLayout.getX();
        return pointF;
    }

    /**
     * Lifts the image's y by half its height, truncated: y 100 and height 31 give 85.
     */
    private PointF getTopIVPosition(ImageView imageView) {
        PointF pointF = new PointF();
        pointF.y = imageView.getY() - imageView.getHeight() / 2;
        pointF.x = imageView.getX();
        return pointF;
    }


    /**
     * Builds a thin accent-colored bar, 2.67 dp wide and one menu item tall; this method does not
     * attach it to the layout.
     */
    private void initLineIndicator() {

        lineIndicator = new View(getContext());
        // In the layout editor preview the application context is stored in App.sContext before
        // the sizing calls below run.
        if (isInEditMode()) {
            App.sContext = getContext().getApplicationContext();
        }
        lineIndicator.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtil.dip2px(2.67f), getResources().getDimensionPixelSize(R.dimen.menu_item_height)));
        lineIndicator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
    }

    /**
     * Reports mFocusPos to onItemChange and sets showIndicator only while the grid has focus; the
     * redraw is scheduled either way.
     */
    private void onItemSelected() {
        L.d("PackageView on Item selected" + mFocusPos);
        if (gridView.hasFocus()) {
            showIndicator = true;
            if (onAction != null) {
                onAction.onItemChange(mFocusPos);
            }

        }

        updateView();
    }

    /**
     * Ignores a repeat of the current position, so onItemChange and the redraw fire once per
     * change: selecting 2 twice notifies only the first time.
     */
    private void onItemSelected(int position) {

        if (mFocusPos != position) {
            mFocusPos = position;
        } else {
            return;
        }
        onItemSelected();
    }

    /**
     * gridView触发点击事件
     *
     * @param position
     */
    private void onOkClick(final int position) {
        // The first counted repeat cancels whatever okTask holds and the thirtieth calls
        // onItemLongClick; a press that does not count resets the run and hands okRunnable to
        // okTask.cancelAndDelayRun with a 550 ms delay.
        if (checkUtil.isDoubleAction(500)) {
            okClickTimes += 1;
            L.d("Channel view on click times " + okClickTimes);
            if (okClickTimes == 1) {
                okTask.cancel();
            }
            if (okClickTimes == 30) {
                onAction.onItemLongClick(position);
            }
        } else {
            okClickTimes = 0;

            Runnable okRunnable = new Runnable() {
                @Override
                public void run() {
                    if (packages != null) {
                        OnAction action = onAction;
                    }
                }
            };
            okTask.cancelAndDelayRun(okRunnable, 550);
        }
    }

    /**
     * Maps produc_valid to a month count, a tab and the localized month word: "1" gives 12, "2"
     * gives 6, "3" gives 3, and any other value gives an empty string.
     */
    private String setProductModel(ProductInfoNew productInfoNew) {
        if (productInfoNew.produc_valid.equals("1")) {
            return "12" + "\t" + getContext().getString(R.string.month);
        } else if (productInfoNew.produc_valid.equals("2")) {
            return "6" + "\t" + getContext().getString(R.string.month);
        } else if (productInfoNew.produc_valid.equals("3")) {
            return "3" + "\t" + getContext().getString(R.string.month);
        }

        return "";

    }

    /**
     * Moves the selection to mFocusPos, treating -1 as 0, focuses the grid and runs
     * onItemSelected; nothing happens without an adapter or when the position is not below the
     * item count, e.g. 3 items and mFocusPos 3. The DPAD-down wrap relies on this after setting 0.
     */
    public void getClicleFocus() {
        L.i("current package getClicleFocus");
        if (mFocusPos == -1) {
            mFocusPos = 0;
        }
        if (mAdapter != null && mAdapter.getCount() > mFocusPos) {
            gridView.setSelection(mFocusPos);
            gridView.requestFocus();
            onItemSelected();
        }
    }

    /**
     * Linear search that returns the index of the first package whose non-null name equals name,
     * or -1; a null name never matches.
     */
    public int getCurrentPosition(List<Package> packageList, String name) {

        for (int m = 0; m < packageList.size(); m++) {
            Package p = packageList.get(m);
            String name_p = p.getName();
            if (name_p != null && name_p.equals(name)) {
                return m;
            }
        }
        return -1;

    }

    /**
     * Same steps as getClicleFocus; the two set methods call it right after attaching the adapter,
     * so a new list starts at mFocusPos or the first item, and an empty list leaves the grid
     * unselected.
     */
    public void getFocus() {

        if (mFocusPos == -1) {
            mFocusPos = 0;
        }
        L.i("current package getFocus" + mFocusPos);
        if (mAdapter != null && mAdapter.getCount() > mFocusPos) {
            gridView.setSelection(mFocusPos);
            gridView.requestFocus();
            onItemSelected();
        }
    }

    public List<Package> getPackages() {
        return packages;
    }

    /**
     * Returns "-1" when no packages are held; otherwise mFocusPos has to be a valid index into
     * packages at that moment.
     */
    public String getSelectionName() {
        if (packages != null && packages.size() > 0) {
            return packages.get(mFocusPos).getName();
        }
        return "-1";
    }

    /**
     * Runs from the constructor chain, so gridView exists before any other method is called;
     * losing focus sets mFocusPos to -1, which matches no cell, so the next refresh clears every
     * highlight.
     */
    public void initView() {
        gridView = new GridView(getContext());
        gridView.setFocusableInTouchMode(true);
        gridView.setNumColumns(3);
        // The spacing is in pixels, not dp.
        gridView.setVerticalSpacing(20);
        gridView.setGravity(Gravity.CENTER_HORIZONTAL);
        gridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                L.d("PackageView focus change " + hasFocus);
                if (!hasFocus) {
                    mFocusPos = -1;
                }

                updateView();
            }
        });
        addView(gridView);
    }

    /**
     * Reapplies mFocusPos as the selection and requests focus without calling onItemSelected, so
     * onItemChange is not called; the focus listener still schedules a redraw when focus is
     * gained.
     */
    public void resumeFocus() {
        //重新获得焦点
        L.i("current gridView pos: " + mFocusPos);
        gridView.setSelection(mFocusPos);
        gridView.requestFocus();
    }

    public void setOnAction(OnAction onAction) {
        this.onAction = onAction;
    }

    /**
     * Only stores the index; getFocus, getClicleFocus or resumeFocus has to run to apply it to the
     * grid.
     */
    public void setPosition(int position) {
        this.mFocusPos=position;
    }

    /**
     * list and currency are captured by the adapter and every listener set here, so a later call
     * to either set method replaces all of them together.
     */
    public void setProducts(final List<ProductInfoNew> list, final String currency) {
        films = -2;
        mAdapter = new CommonAdapter<ProductInfoNew>(getContext(), R.layout.item_renew, list) {

            @Override
            public void convert(@NonNull CommonViewHolder holder, @NonNull int position, @NonNull ProductInfoNew info) {
                String s = checkPic(info.price_by_currency, currency);
                // Without a "#::&" separator the price is shown whole; an empty price shows nothing.
                String[] divStr = new String[]{s};
                // Html.fromHtml runs only when the separator is present, so a price without it is
                // shown undecoded.
                if (!TextUtils.isEmpty(s)) {
                    if (s.contains("#::&"))
                        divStr = Html.fromHtml(s).toString().split("#::&");
                }

                // Only the part before the first separator is shown, while the click and OK
                // handlers pass the whole string s.
                holder.tv(R.id.pcs_tv).setText(divStr[0]);
                holder.tv(R.id.month_tv).setText(info.product_model);
                // A cell is highlighted when its index equals mFocusPos and either the grid has
                // focus or showIndicator is set; indexOf returns the first equal element, so equal
                // products share one index.
                if ((mFocusPos == data.indexOf(info) && !gridView.hasFocus() && showIndicator) || (mFocusPos == data.indexOf(info) && gridView.hasFocus())) {
                    holder.getConvertView().setBackgroundResource(R.drawable.btn_bg_selected_renew);
                    holder.tv(R.id.pcs_tv).setTextColor(getResources().getColor(R.color.black));
                    holder.tv(R.id.month_tv).setTextColor(getResources().getColor(R.color.black));
                } else {
                    holder.getConvertView().setBackgroundResource(R.drawable.btn_bg_normal_renew);
                    holder.tv(R.id.pcs_tv).setTextColor(getResources().getColor(R.color.white));
                    holder.tv(R.id.month_tv).setTextColor(getResources().getColor(R.color.white));
                }

            }
        };
        gridView.setAdapter(mAdapter);

        // Must follow setAdapter, because getFocus checks mAdapter and its count.
        getFocus();

        // A transparent selector leaves the highlight to the backgrounds set in convert.
        gridView.setSelector(R.drawable.transparent_bg);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click moves focus to the cell first, then reports the item only when a
                // non-empty price exists for currency.
                mFocusPos = position;
                gridView.requestFocus();
                onItemSelected();
                if (onAction != null && position < list.size()) {
                    ProductInfoNew pin = list.get(position);

                    String s = checkPic(pin.price_by_currency, currency);
                    if (!TextUtils.isEmpty(s)) {
                        onAction.onItemClick(position, pin.product_name, pin.product_model
                                , s, currency);
                    }
                }
            }


        });
        gridView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are handled; the OK key is consumed even when no listener
                // is set.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        //ok键
                        if (onAction != null) {
                            // The position comes from the grid's current selection and overwrites
                            // mFocusPos before the price lookup.
                            mFocusPos = gridView.getSelectedItemPosition();
                            if (mFocusPos < list.size()) {
                                ProductInfoNew pin = list.get(mFocusPos);
                                String s = checkPic(pin.price_by_currency, currency);
                                if (!TextUtils.isEmpty(s)) {
                                    onAction.onItemClick(mFocusPos, pin.product_name, pin.product_model,
                                           s, currency);
                                }
                            }

                        }
                        return true;
                    }  else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        //down 下键
                        if(mFocusPos==list.size()-1){
                            //到达最后一个
                            setPosition(0);
                            // With mFocusPos set to 0, this selects the first item: on a 5-item
                            // list, DPAD down at index 4 lands on index 0 and the key is consumed.
                            getClicleFocus();
                            return true;
                        }
                    }
                }
                // Other keys, and DPAD down on any item but the last, fall through to the grid's
                // own navigation.
                return false;
            }
        });

        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                L.i(" onItemSelect pos :" + position + " long:" + id);
                // Selections reported while mFocusPos is -1, such as after focus was lost, are
                // ignored.
                if (mFocusPos == -1) {
                    return;
                }

                RenewGridView.this.onItemSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (onAction != null) {
                    onAction.onItemLongClick(position);
                }

                // Returning true consumes the long press even when no listener is set.
                return true;
            }

        });
    }
    /**
     * Follows setProducts, but cells show the price as checkPic returns it and a month label from
     * setProductModel, and clicks report prices by scanning the Currency list directly.
     */
    public void setProductsNew(final List<ProductInfoNew> list, final String currency) {
        films = -2;
        mAdapter = new CommonAdapter<ProductInfoNew>(getContext(), R.layout.item_renew, list) {

            @Override
            public void convert(@NonNull CommonViewHolder holder, @NonNull int position, @NonNull ProductInfoNew info) {
                String s = checkPic(info.price_by_currency, currency);

                holder.tv(R.id.pcs_tv).setText(s);
                String s1 = setProductModel(info);
                holder.tv(R.id.month_tv).setText(s1);
                if ((mFocusPos == data.indexOf(info) && !gridView.hasFocus() && showIndicator) || (mFocusPos == data.indexOf(info) && gridView.hasFocus())) {
                    holder.getConvertView().setBackgroundResource(R.drawable.btn_bg_selected_renew);
                    holder.tv(R.id.pcs_tv).setTextColor(getResources().getColor(R.color.black));
                    holder.tv(R.id.month_tv).setTextColor(getResources().getColor(R.color.black));
                } else {
                    holder.getConvertView().setBackgroundResource(R.drawable.btn_bg_normal_renew);
                    holder.tv(R.id.pcs_tv).setTextColor(getResources().getColor(R.color.white));
                    holder.tv(R.id.month_tv).setTextColor(getResources().getColor(R.color.white));
                }

            }
        };
        gridView.setAdapter(mAdapter);

        getFocus();

        gridView.setSelector(R.drawable.transparent_bg);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mFocusPos = position;
                gridView.requestFocus();
                onItemSelected();
                if (onAction != null && position < list.size()) {
                    ProductInfoNew pin = list.get(position);
                    List<Currency> price_by_currency = pin.price_by_currency;
                    // onItemClick fires once per Currency whose code matches, so no match sends
                    // nothing, duplicate codes send several callbacks, and an empty price is still
                    // sent.
                    for (Currency currency_model : price_by_currency) {
                        if (currency_model.currency.equals(currency))
                            onAction.onItemClick(position, pin.product_name, pin.product_model, currency_model.original_price, currency);
                    }

                }
            }


        });
        gridView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        //ok键
                        if (onAction != null) {
                            mFocusPos = gridView.getSelectedItemPosition();
                            if (mFocusPos < list.size()) {
                                ProductInfoNew pin = list.get(mFocusPos);
                                List<Currency> price_by_currency = pin.price_by_currency;
                                // The OK key reports prices the same way as a click, once per
                                // matching Currency.
                                for (Currency currency_model : price_by_currency) {
                                    if (currency_model.currency.equals(currency))
                                        onAction.onItemClick(mFocusPos, pin.product_name, pin.product_model, currency_model.original_price, currency);
                                }

                            }

                        }
                        return true;
                    }  else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        //down 下键
                        if(mFocusPos==list.size()-1){
                            //到达最后一个
                            setPosition(0);
                            getClicleFocus();
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                L.i(" onItemSelect pos :" + position + " long:" + id);
                if (mFocusPos == -1) {
                    return;
                }

                RenewGridView.this.onItemSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (onAction != null) {
                    onAction.onItemLongClick(position);
                }

                return true;
            }

        });
    }

    /**
     * Each call drops any pending refresh and posts a new one 50 ms later, so three calls 10 ms
     * apart give one notifyDataSetChanged 50 ms after the last; nothing is posted before an
     * adapter exists.
     */
    public void updateView() {
        if (mAdapter != null) {
            removeCallbacks(runnable);
            postDelayed(runnable, 50);
        }
    }

    /**
     * onItemClick receives the index, product name, product model, price string and currency code,
     * in that order.
     */
    public interface OnAction {
        void onItemChange(int pos);

        void onItemClick(int pos, String pname, String pmodel, String ps, String pcurrency);

        void onItemLongClick(int pos);
        
    }

}
