/*
 * Binds the six detail views of the info panel into its fields, and clears them all on unbind so
 * that the panel no longer holds its children.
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

/**
 * Keeps the target only until unbind. After that the field is null and a second unbind fails.
 */
public class VodInfoView_ViewBinding implements Unbinder {
  private VodInfoView target;

  @UiThread
  public VodInfoView_ViewBinding(VodInfoView target) {
    // The panel inflates its layout into itself, so the panel is both the target and the root that
    // is searched for ids.
    this(target, target);
  }

  @UiThread
  public VodInfoView_ViewBinding(VodInfoView target, View source) {
    this.target = target;

    // Each lookup fails immediately, with a message naming the field, if the id is missing from
    // the layout or has the wrong view type. The panel's setters can therefore rely on every field
    // being set once binding succeeds.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tvIntroduction'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvActors = Utils.findRequiredViewAsType(source, R.id.tv_actors, "field 'tvActors'", TextView.class);
    target.tv_rating = Utils.findRequiredViewAsType(source, R.id.tv_rating, "field 'tv_rating'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VodInfoView target = this.target;
    // Reports a repeated unbind instead of ignoring it, because the target was already cleared on
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field releases the child views. Using the panel's setters after this point
    // would dereference null fields.
    target.ivLogo = null;
    target.tvTitle = null;
    target.tvIntroduction = null;
    target.tvDate = null;
    target.tvActors = null;
    target.tv_rating = null;
  }
}
