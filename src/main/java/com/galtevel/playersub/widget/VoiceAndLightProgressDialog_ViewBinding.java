/*
 * Sets the dialog's progress and progressBar fields when it is constructed and clears them in
 * unbind. findRequiredViewAsType throws if an id is missing or has the wrong view type, and its
 * message names the field. unbind works only once: a second call throws IllegalStateException
 * because target has already been cleared.
 */
package com.galtevel.playersub.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevel.playersub.R;

/**
 * Binds the dialog's icon and progress bar, looked up from its window's decor view.
 */
public class VoiceAndLightProgressDialog_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which is how a repeated unbind is detected.
     */
    private VoiceAndLightProgressDialog target;

    @UiThread
    public VoiceAndLightProgressDialog_ViewBinding(VoiceAndLightProgressDialog target) {
        // Looking views up from the decor view needs the dialog's window to exist already.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VoiceAndLightProgressDialog_ViewBinding(VoiceAndLightProgressDialog target, View source) {
        this.target = target;

        target.progress = Utils.findRequiredViewAsType(source, R.id.progress_icon, "field 'progress'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VoiceAndLightProgressDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so any later unbind fails fast.
        this.target = null;

        target.progress = null;
        target.progressBar = null;
    }
}
