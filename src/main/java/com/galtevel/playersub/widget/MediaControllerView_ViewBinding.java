/*
 * Binds MediaControllerView's nine child views to its fields by resource id and clears them again
 * on unbind. The two-argument constructor looks each view up inside source and writes it into
 * target. unbind then nulls every field and drops target, so each binding can be undone once.
 */
package com.galtevel.playersub.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevel.playersub.R;

public class MediaControllerView_ViewBinding implements Unbinder {
  private MediaControllerView target;

  @UiThread
  public MediaControllerView_ViewBinding(MediaControllerView target) {
    // Uses the view itself as the root for the lookups.
    this(target, target);
  }

  @UiThread
  public MediaControllerView_ViewBinding(MediaControllerView target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife's Utils throws if the id is absent or the view has
    // another type, and the quoted field name is used in that error.
    target.videoVod = Utils.findRequiredViewAsType(source, R.id.video_vod, "field 'videoVod'", TextView.class);
    target.audioVod = Utils.findRequiredViewAsType(source, R.id.audio_vod, "field 'audioVod'", TextView.class);
    target.subtitleVod = Utils.findRequiredViewAsType(source, R.id.subtitle_vod, "field 'subtitleVod'", TextView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
    target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tvCurrent'", TextView.class);
    target.sb = Utils.findRequiredViewAsType(source, R.id.sb, "field 'sb'", SeekBar.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.ivPrevious = Utils.findRequiredViewAsType(source, R.id.iv_previous, "field 'ivPrevious'", ImageView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaControllerView target = this.target;
    // A second unbind throws instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoVod = null;
    target.audioVod = null;
    target.subtitleVod = null;
    target.ivNext = null;
    target.tvCurrent = null;
    target.sb = null;
    target.tvTotal = null;
    target.ivPrevious = null;
    target.ivPlay = null;
  }
}
