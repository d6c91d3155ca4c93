/*
 * Finds each of LiveInfoView's eight views by id in a source view and assigns it to the matching
 * field, and unbind sets those fields back to null.
 */
package com.galtevel.playersub.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevel.playersub.R;

public class LiveInfoView_ViewBinding implements Unbinder {
    private LiveInfoView target;

    @UiThread
    public LiveInfoView_ViewBinding(LiveInfoView target) {
        // The view itself is the source, so lookups search the hierarchy that initView has just
        // inflated into it.
        this(target, target);
    }

    @UiThread
    public LiveInfoView_ViewBinding(LiveInfoView target, View source) {
        this.target = target;

        // ButterKnife throws here, naming the field, if the id is absent or the view is not the
        // requested type.
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
        target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
        target.tvCurrentName = Utils.findRequiredViewAsType(source, R.id.tv_current_name, "field 'tvCurrentName'", TextView.class);
        target.tvNextTime = Utils.findRequiredViewAsType(source, R.id.tv_next_time, "field 'tvNextTime'", TextView.class);
        target.tvNextName = Utils.findRequiredViewAsType(source, R.id.tv_next_name, "field 'tvNextName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveInfoView target = this.target;
        // target is nulled before the fields are cleared, so a second unbind throws instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLogo = null;
        target.tvTitle = null;
        target.tvDate = null;
        target.tvSpeed = null;
        target.tvCurrentTime = null;
        target.tvCurrentName = null;
        target.tvNextTime = null;
        target.tvNextName = null;
    }
}
