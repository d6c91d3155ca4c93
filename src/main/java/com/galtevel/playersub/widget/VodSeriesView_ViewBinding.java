/*
 * Connects the fields of VodSeriesView to the views in its inflated layout and clears them again.
 * The constructor looks up each required view by id in the source view and assigns it, cast to the
 * field's type. unbind nulls the same fields and can only succeed once.
 */
package com.galtevel.playersub.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevel.playersub.R;

public class VodSeriesView_ViewBinding implements Unbinder {
    private VodSeriesView target;

    @UiThread
    public VodSeriesView_ViewBinding(VodSeriesView target) {
        // VodSeriesView holds its inflated layout, so the view itself serves as the search root.
        this(target, target);
    }

    @UiThread
    public VodSeriesView_ViewBinding(VodSeriesView target, View source) {
        this.target = target;

        // A view that is missing or of the wrong type makes this throw, and the quoted field name
        // is used in the error message.
        target.info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'info'", TextView.class);
        target.lead = Utils.findRequiredViewAsType(source, R.id.tv_lead, "field 'lead'", TextView.class);
        target.infoContent = Utils.findRequiredViewAsType(source, R.id.tv_info_content, "field 'infoContent'", TextView.class);
        target.tvLead = Utils.findRequiredViewAsType(source, R.id.tv_lead_content, "field 'tvLead'", TextView.class);
        target.seriesLoge = Utils.findRequiredViewAsType(source, R.id.series_logo, "field 'seriesLoge'", ImageView.class);
        target.backDrop = Utils.findRequiredViewAsType(source, R.id.film_bg_im, "field 'backDrop'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rvMenu = Utils.findRequiredViewAsType(source, R.id.rv_menu, "field 'rvMenu'", GridView.class);
        target.gvItem = Utils.findRequiredViewAsType(source, R.id.gv_item, "field 'gvItem'", GridView.class);
        target.tv_rating = Utils.findRequiredViewAsType(source, R.id.tv_rating, "field 'tv_rating'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VodSeriesView target = this.target;
        // A second unbind throws IllegalStateException, because target was set to null by the
        // first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.info = null;
        target.lead = null;
        target.infoContent = null;
        target.tvLead = null;
        target.seriesLoge = null;
        target.backDrop = null;
        target.tvTitle = null;
        target.rvMenu = null;
        target.gvItem = null;
        target.tv_rating = null;
    }
}
