/*
 * Looks up six required views by id in MainActivity's window and casts each into the activity's
 * field, including the custom menu, info, loading and controller widgets; unbind() nulls those
 * fields again. It attaches no listeners, so unbinding only clears references.
 */
package com.galtevel.playersub;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevel.playersub.widget.LiveInfoView;
import com.galtevel.playersub.widget.MediaControllerView;
import com.galtevel.playersub.widget.SUBMenuView;
import com.galtevel.playersub.widget.VideoLoadingView;

/**
 * Binds MainActivity's annotated fields to the views of activity_main.
 */
public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so fields assigned
        // before a failure stay set.
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", FrameLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", VideoLoadingView.class);
        target.mMenuView = Utils.findRequiredViewAsType(source, R.id.menu_view, "field 'mMenuView'", SUBMenuView.class);
        target.infoView = Utils.findRequiredViewAsType(source, R.id.info_view, "field 'infoView'", LiveInfoView.class);
        target.cv = Utils.findRequiredViewAsType(source, R.id.cv, "field 'cv'", MediaControllerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind() finds target already null and throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNum = null;
        target.mVideoView = null;
        target.loadingView = null;
        target.mMenuView = null;
        target.infoView = null;
        target.cv = null;
    }
}
