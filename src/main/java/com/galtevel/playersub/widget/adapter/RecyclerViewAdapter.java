/*
 * Binds a list to a RecyclerView with one fixed item layout. onCreateViewHolder inflates a fresh
 * CommonViewHolder and onBindViewHolder hands it the item at that position. The subclass's convert
 * receives the item but not its position.
 */
package com.galtevel.playersub.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public abstract class RecyclerViewAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {
    protected List<T> data;

    protected int layoutId; // 都是固定item布局

    private Context mContext;

    public RecyclerViewAdapter(Context context, int layoutId, List<T> data) {
        this.layoutId = layoutId;
        this.data = data;
        this.mContext = context;
    }


    @Override
    public int getItemCount() {
        // data must be set before the RecyclerView asks for a count, or size() throws.
        return data.size();
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null convertView always makes get inflate a new row; RecyclerView does its own
        // recycling.
        return CommonViewHolder.get(mContext, null, parent, layoutId);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        convert(holder, data.get(position));
    }

    public abstract void convert(CommonViewHolder holder, T data);


    //数据刷新，重新给定一个新的数据集合
    public void setData(List<T> data) {
        this.data = data;
        // Rebinds every row, since no per-item change is reported.
        notifyDataSetChanged();
    }
}
