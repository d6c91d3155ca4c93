/*
 * Feeds a ListView or GridView from a list that has one fixed row layout. getCount and getItem
 * read the current list. getView asks CommonViewHolder for a holder, either newly inflated or
 * taken from the recycled convertView, and hands it with the row's position and item to the
 * subclass's convert. setData and updateData swap in a new list and call notifyDataSetChanged so
 * the adapter view reads it again.
 */
package com.galtevel.playersub.widget.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用适配器Adapter
 * 简单使用只需要两步：
 * 1.将你的xml布局定义好
 * 2.创建Adapter：new CommonAdapter<T>(mContext, R.layout.item, tList) {
 * //在这里实现item里面的内容，和回调相应控件的id
 * public void convert(final CommonViewHolder helper, final int position, final T item) {
 * }
 * };
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected List<T> data = new ArrayList<>();

    protected final int layoutId; // 都是固定item布局

    private Context mContext;

    public CommonAdapter(Context context, int layoutId, List<T> data) {
        // The list is kept by reference and replaces the empty initial list; if it is null,
        // getCount throws.
        this.data = data;
        this.layoutId = layoutId;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.get(mContext, convertView, parent, layoutId);
        convert(holder, position, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(@NonNull CommonViewHolder holder,@NonNull int position,@NonNull T item);

    public List<T> getData() {
        return data;
    }

    //数据刷新，重新给定一个新的数据集合
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    //用新的数据集合替换原有的集合
    public void updateData(List<T> data) {
        // Behaves exactly like setData.
        this.data = data;
        //刷新数据
        notifyDataSetChanged();
    }
}
