/*
 * Shows a list of packages as a six-column grid that is driven by remote-control keys, touch
 * clicks and focus changes, and reports item changes, clicks and long clicks through OnAction. The
 * shared state is mFocusPos: -1 means the grid is not focused, and any other value is the
 * highlighted index. Focus, selection and click handlers all write it, and the adapter reads it to
 * decide which cell shows its highlight background. Every state change goes through updateView,
 * which redraws on a short delay. setPackage must run before the focus methods, because they do
 * nothing while there is no adapter.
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

import com.bumptech.glide.Glide;
import com.galtevel.playersub.R;
import com.galtevel.playersub.core.App;
import com.galtevel.playersub.model.Package;
import com.galtevel.playersub.util.CheckUtil;
import com.galtevel.playersub.util.DelayTask;
import com.galtevel.playersub.util.L;
import com.galtevel.playersub.util.ScreenUtil;
import com.galtevel.playersub.widget.adapter.CommonAdapter;
import com.galtevel.playersub.widget.adapter.CommonViewHolder;
import com.github.mmin18.widget.FlexLayout;

import java.util.List;

public class VodGridView extends FrameLayout {
    GridView gridView;
    View lineIndicator;
    private List<Package> packages;
    private BaseAdapter mAdapter;
    /**
     * -1 marks "no focused item". It is reset to -1 whenever the grid loses focus, and the
     * selection listener ignores events while it holds that value.
     */
    private int mFocusPos = -1;
    private boolean showIndicator = false;
    private OnAction onAction;
    private int films = -2;
    /**
     * Redraws all cells so that each convert call re-evaluates which cell is highlighted.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mAdapter.notifyDataSetChanged();
        }
    };
    private DelayTask okTask = new DelayTask();
    private int okClickTimes = 0;
    private CheckUtil checkUtil = new CheckUtil();

    public VodGridView(Context context) {
        this(context, null);
    }

    public VodGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VodGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void currentToTop(View view, PointF point) {

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "y", point.y);
        AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        set.setDuration(300);
        set.playTogether(animator);
        set.start();
    }

    private PointF getNomalIVPosition(FlexLayout itemView, TextView tvName, ImageView ivindicator) {
        PointF point = new PointF();
        point.y = tvName.getY() - itemView.getHeight() - ivindicator.getHeight() / 2;
        point.x = tvName.getX();
        return point;
    }

    private PointF getNomalPosition(FlexLayout itemView, TextView tvName) {
        PointF point = new PointF();
        point.y = tvName.getY() - itemView.getHeight();
        point.x = tvName.getX();
        return point;
    }

    private PointF getTopIVPosition(ImageView ivindicator) {
        PointF point = new PointF();
        point.y = ivindicator.getY() - ivindicator.getHeight() / 2;
        point.x = ivindicator.getX();
        return point;
    }

    private PointF getTopPosition(FlexLayout itemView) {
        PointF point = new PointF();
        point.y = itemView.getY() - itemView.getHeight() / 6;
        point.x = itemView.getX();
        return point;
    }

    private void initLineIndicator() {
        lineIndicator = new View(getContext());
        if (isInEditMode()) {
            App.sContext = getContext().getApplicationContext();
        }
        lineIndicator.setLayoutParams(new LayoutParams(ScreenUtil.dip2px(2.67f), getResources().getDimensionPixelSize(R.dimen.menu_item_height)));
        lineIndicator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
    }

    /**
     * The listener is told about a change only while the grid holds focus, so selection changes
     * made while unfocused stay silent. The redraw is scheduled in every case.
     */
    private void onItemSelected() {
        L.d("PackageView on Item selected" + mFocusPos );
        if(gridView.hasFocus()) {
            showIndicator = true;
            if (onAction != null) {
                onAction.onItemChange(mFocusPos);
            }
        }
        updateView();
    }

    /**
     * Skipping an unchanged position prevents duplicate onItemChange calls when the grid reports
     * the same selection again.
     */
    private void onItemSelected(int position) {
        if (mFocusPos == position) return;
        mFocusPos = position;
        onItemSelected();
    }

    private void onOkClick(final int position) {
        if (!checkUtil.isDoubleAction(500)) {
            okClickTimes = 0;
            okTask.cancelAndDelayRun(new Runnable() {
                @Override
                public void run() {
                    if (packages != null && onAction != null) {
                        onAction.onItemClick(position, packages.get(position));
                    }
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

    /**
     * Focuses the grid on the remembered item, or on item 0 if none is remembered. Example: with
     * an empty list the count is 0, the check 0 > 0 fails and nothing happens.
     */
    public void getClicleFocus() {
        L.i("current package getClicleFocus");
        if (mFocusPos == -1) mFocusPos = 0;
        if (mAdapter != null && mAdapter.getCount() > mFocusPos) {
            gridView.setSelection(mFocusPos);
            gridView.requestFocus();
            onItemSelected();
        }
    }

    /**
     * Linear search that returns the first index whose name equals the given name, or -1 if none
     * matches. Entries with a null name are skipped.
     */
    public int getCurrentPosition(List<Package> packages, String name) {
        int index = -1;
        for (int i = 0; i < packages.size(); i++) {
            String groupName = packages.get(i).getName();
            if (groupName != null && groupName.equals(name)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public void getFocus() {
        if (mFocusPos == -1) mFocusPos = 0;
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
     * Reads the entry at the current focus index, and returns the string "-1" when there are no
     * packages.
     */
    public String getSelectionName() {
        if(packages != null && packages.size() > 0) {
            return packages.get(mFocusPos).getName();
        }
        return "-1";
    }

    public String getSelectionType() {
        if(packages != null && packages.size() > 0) {
            return packages.get(mFocusPos).type;
        }
        return "-1";
    }

    /**
     * Builds the grid in code instead of inflating a layout. The focus listener makes losing focus
     * clear the highlight index before the redraw.
     */
    public void initView() {
        gridView = new GridView(getContext());
        gridView.setFocusableInTouchMode(true);
        gridView.setNumColumns(6);
        gridView.setGravity(Gravity.CENTER_HORIZONTAL);
        gridView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                L.d("PackageView focus change " + hasFocus);
                if(!hasFocus) {//lose focus indicator should be hide
                    mFocusPos = -1;
                }
                updateView();
            }
        });
        addView(gridView);
    }

    /**
     * Restores the selection and focus without calling onItemSelected, so no onItemChange is sent.
     */
    public void resumeFocus() {
        gridView.setSelection(mFocusPos);
        gridView.requestFocus();
    }

    public void setOnAction(OnAction onAction) {
        this.onAction = onAction;
    }

    /**
     * Each call replaces the adapter, so the previous list's cells are discarded and the new list
     * is drawn from scratch.
     */
    public void setPackage(final List<Package> packages , String mCurrentName) {
        this.packages = packages;

        films = -2;

        mAdapter = new CommonAdapter<Package>(getContext(), R.layout.item_package, packages) {
            @Override
            public void convert(@NonNull CommonViewHolder holder, @NonNull int position, @NonNull final Package item) {
                holder.tv(R.id.tv_name).setText(Html.fromHtml(item.name).toString());
                String url = item.getLogo();
                if (!TextUtils.isEmpty(url)) {
                    Glide.with(VodGridView.this.getContext()).load(url).placeholder(R.drawable.default_vod_icon).into(holder.iv(R.id.iv_icon));
                } else {
                    holder.setImageResource(R.id.iv_icon,R.drawable.default_vod_icon);
                }
                // indexOf finds the first entry equal to item, which gives the cell's index. The
                // background is shown for the focused index when the grid has focus, or when it
                // does not have focus but showIndicator was set. Each visibility is only changed
                // when it differs, so redraws leave untouched cells alone.
                if (mFocusPos == data.indexOf(item) && gridView.hasFocus() == false
                        && showIndicator) {
                    if (holder.iv(R.id.iv_icon_background).getVisibility() == View.GONE) {
                        holder.iv(R.id.iv_icon_background).setVisibility(View.VISIBLE);
                    }
                } else if (mFocusPos == data.indexOf(item) && gridView.hasFocus()) {
                    if (holder.iv(R.id.iv_icon_background).getVisibility() == View.GONE) {
                        holder.iv(R.id.iv_icon_background).setVisibility(View.VISIBLE);
                    }
                } else {
                    if (holder.iv(R.id.iv_icon_background).getVisibility() == View.VISIBLE) {
                        holder.iv(R.id.iv_icon_background).setVisibility(View.GONE);
                    }
                }
            }
        };
        gridView.setAdapter(mAdapter);
        gridView.setSelector(R.drawable.transparent_bg);
        // For a touch or click, the index is recorded and focus is taken before the callbacks
        // fire. The listener therefore gets onItemChange first and then onItemClick.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mFocusPos = position;
                gridView.requestFocus();
                onItemSelected();
                if(onAction != null) {
                    onAction.onItemClick(position,packages.get(position));
                }
            }
        });
        gridView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled. Centre or Enter clicks the selected cell and
                // consumes the key even when no listener is set.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER ) {
                        if(onAction != null) {
                            mFocusPos = gridView.getSelectedItemPosition();
                            onAction.onItemClick(gridView.getSelectedItemPosition(),packages.get(gridView.getSelectedItemPosition()));
                        }
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Wraps focus from the last item to the first. Example: with 14 packages,
                        // pressing down on index 13 moves focus to index 0. From any other index
                        // the key is left to the grid's own navigation.
                        if (mFocusPos == packages.size() - 1) {
                            setPosition(0);
                            getClicleFocus();
                            return true;
                        }
                        return false;
                    }
                }
                return false;
            }
        });
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                L.i(" onItemSelect pos :" + position + " long:" + id);
                // While unfocused, the index stays -1, so selection events that the grid raises on
                // its own do not move the highlight or notify the listener.
                if(mFocusPos == -1) {
                    return;
                }
                VodGridView.this.onItemSelected(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if(onAction != null) {
                    onAction.onItemLongClick(position);
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    public void setPosition(int position) {
        mFocusPos = position;
    }

    /**
     * Removing the pending redraw before posting a new one combines a burst of calls into a single
     * notifyDataSetChanged 50 ms after the last call.
     */
    public void updateView() {
        if (mAdapter != null) {
            removeCallbacks(runnable);
            postDelayed(runnable, 50);
        }
    }

    public interface OnAction {
        void onItemClick(int position, Package packages);

        void onItemChange(int position);

        void onItemLongClick(int position);
    }
}
