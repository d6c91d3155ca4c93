package com.galtevel.playersub.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevel.playersub.R;

/**
 * Holds the target only until unbind, so a cleared binding no longer references the view.
 */
public class VideoLoadingView_ViewBinding implements Unbinder {
  private VideoLoadingView target;

  @UiThread
  public VideoLoadingView_ViewBinding(VideoLoadingView target) {
    // A custom view inflates its children into itself, so the view is also the root that is
    // searched for ids.
    this(target, target);
  }

  @UiThread
  public VideoLoadingView_ViewBinding(VideoLoadingView target, View source) {
    this.target = target;

    // Fails at bind time with a message naming the field if the id is absent or the view is of
    // another type. The overlay's methods can therefore use these fields without null checks.
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
    target.videoState = Utils.findRequiredViewAsType(source, R.id.video_state, "field 'videoState'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoLoadingView target = this.target;
    // Unbinding twice is an error rather than a silent no-op, because the target is cleared on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSpeed = null;
    target.videoState = null;
  }
}
