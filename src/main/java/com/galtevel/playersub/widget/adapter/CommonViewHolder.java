/*
 * Inflates a row from a layout and stores the holder as that row view's tag, so get can reuse the
 * holder of a recycled convertView instead of inflating again.
 */
package com.galtevel.playersub.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CommonViewHolder extends ViewHolder {

    public CommonViewHolder(Context context, ViewGroup parent, int layoutId) {
        // With attachToRoot false, the row gets the parent's layout params but is not added to it;
        // the adapter view adds it.
        super(LayoutInflater.from(context).inflate(layoutId, parent, false));
        // get reads this tag back, so every convertView passed to get must carry a
        // CommonViewHolder here.
        convertView.setTag(this);
    }

    /**
     * 重新获取ViewHolder
     *
     * @param context
     * @param convertView
     * @param parent
     * @param layoutId
     * @return
     */
    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new CommonViewHolder(context, parent, layoutId);
        } else {
            return (CommonViewHolder) convertView.getTag();
        }

    }
}
