/*
 * Wraps one row view and caches lookups of its children. view finds a child by id once through
 * findViewById and stores it in a SparseArray keyed by id, so later calls skip the search. The
 * short typed getters and the setters all go through view, and every setter except
 * setOnClickListener returns this, so calls can be chained.
 */
package com.galtevel.playersub.widget.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Same object as itemView; CommonViewHolder tags it and adapters return it as the row.
     */
    protected View convertView;
    /**
     * Child views by id, filled on first request by view.
     */
    private SparseArray<View> views;

    public ViewHolder(@NonNull View itemView) {
        super(itemView);
        views = new SparseArray<View>();
        this.convertView = itemView;
    }

    public CheckBox cb(int viewId) {
        return view(viewId);
    }

    public View getConvertView() {
        return convertView;
    }

    public ImageView getImageView(int viewId) {
        return iv(viewId);
    }

    public GridView gv(int viewId) {
        return view(viewId);
    }

    public HorizontalScrollView hs(int viewId) {
        return view(viewId);
    }

    public ImageView iv(int viewId) {
        return view(viewId);
    }

    public LinearLayout ll(int viewId) {
        return view(viewId);
    }

    public ListView lv(int viewId) {
        return view(viewId);
    }

    public RadioButton rb(int viewId) {
        return view(viewId);
    }

    public RelativeLayout rl(int viewId) {
        return view(viewId);
    }

    public ViewHolder setChecked(int viewId, boolean checked) {
        cb(viewId).setChecked(checked);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        iv(viewId).setImageResource(resId);
        return this;
    }

    /**
     * Gives one listener to each listed id; with no ids nothing happens.
     */
    public void setOnClickListener(View.OnClickListener listener, int... ids) {
        for (int i : ids) {
            view(i).setOnClickListener(listener);
        }
    }

    /**
     * resId is a string resource id, unlike the String overload below.
     */
    public ViewHolder setText(int viewId, int resId) {
        tv(viewId).setText(resId);
        return this;
    }

    public ViewHolder setText(int viewId, String text) {
        tv(viewId).setText(text);
        return this;
    }

    /**
     * The visibility value comes first and the ids after it, unlike the other setters.
     */
    public ViewHolder setVisibility(int visibility, int... ids) {
        for (int i : ids) {
            view(i).setVisibility(visibility);
        }
        return this;
    }

    public TextView tv(int viewId) {
        return view(viewId);
    }

    /**
     * The cast is unchecked, so asking for the wrong type throws ClassCastException where the
     * result is used, as in cb or tv.
     */
    public <V extends View> V view(int viewId) {
        // An id not found gives null, so it is searched again on every call and setters on it
        // throw NullPointerException.
        if (views.get(viewId) == null)
            views.put(viewId, convertView.findViewById(viewId));
        return (V) views.get(viewId);
    }

}
