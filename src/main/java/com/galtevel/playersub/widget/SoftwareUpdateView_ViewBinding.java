/*
 * Assigns the eight bound fields of a SoftwareUpdateView from its child views by id, including the
 * FlexLayout result panel, and clears them on unbind. Each lookup requires the id to be present
 * and of the named class, so the inflated software_update_layout must provide all eight.
 */
package com.galtevel.playersub.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevel.playersub.R;
import com.github.mmin18.widget.FlexLayout;

public class SoftwareUpdateView_ViewBinding implements Unbinder {
    private SoftwareUpdateView target;

    /**
     * The single-argument form searches the target itself, matching initView, which inflates the
     * layout into the view.
     */
    @UiThread
    public SoftwareUpdateView_ViewBinding(SoftwareUpdateView target) {
        this(target, target);
    }

    @UiThread
    public SoftwareUpdateView_ViewBinding(SoftwareUpdateView target, View source) {
        this.target = target;

        // The quoted string names the field in the error raised when the id is missing or has
        // another type.
        target.tvNew = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'tvNew'", TextView.class);
        target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
        target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", TextView.class);
        target.tvReleaseNote = Utils.findRequiredViewAsType(source, R.id.tv_release_note, "field 'tvReleaseNote'", TextView.class);
        target.flRoot = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'flRoot'", FlexLayout.class);
        target.llCheck = Utils.findRequiredViewAsType(source, R.id.ll_check, "field 'llCheck'", LinearLayout.class);
        target.btnDownload = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'btnDownload'", Button.class);
        target.flBottom = Utils.findRequiredViewAsType(source, R.id.fl_bottom, "field 'flBottom'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local and nulling it first makes a second unbind throw instead of
        // repeating. Afterwards the view's fields are null, so calls such as checkVersion can no
        // longer reach the children.
        SoftwareUpdateView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNew = null;
        target.tvVersionName = null;
        target.tvPoint = null;
        target.tvReleaseNote = null;
        target.flRoot = null;
        target.llCheck = null;
        target.btnDownload = null;
        target.flBottom = null;
    }
}
