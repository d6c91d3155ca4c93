/*
 * Connects an EPGSetView to its switch button, refresh text and the two row layouts, then releases
 * them on unbind. The constructor fills the four fields by resource id, and unbind nulls them and
 * drops the binding's reference to the target.
 */
package com.galtevel.playersub.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevel.playersub.R;

public class EPGSetView_ViewBinding implements Unbinder {
  private EPGSetView target;

  @UiThread
  public EPGSetView_ViewBinding(EPGSetView target) {
    // The target is also the search root, so the ids must sit in the epg_set_layout that initView
    // inflates before it calls bind.
    this(target, target);
  }

  @UiThread
  public EPGSetView_ViewBinding(EPGSetView target, View source) {
    this.target = target;

    target.ib_epg_switch = Utils.findRequiredViewAsType(source, R.id.ib_epg_switch, "field 'ib_epg_switch'", ImageButton.class);
    target.tv_refreshEpg = Utils.findRequiredViewAsType(source, R.id.tv_refreshEpg, "field 'tv_refreshEpg'", TextView.class);
    // The two row layouts bound here are the containers that EPGSetView adds to boxesB for
    // highlighting.
    target.layout_setEpg = Utils.findRequiredViewAsType(source, R.id.layout_setEpg, "field 'layout_setEpg'", RelativeLayout.class);
    target.layout_getEpgData = Utils.findRequiredViewAsType(source, R.id.layout_getEpgData, "field 'layout_getEpgData'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EPGSetView target = this.target;
    // A repeated unbind throws because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ib_epg_switch = null;
    target.tv_refreshEpg = null;
    target.layout_setEpg = null;
    target.layout_getEpgData = null;
  }
}
