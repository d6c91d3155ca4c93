/*
 * Looks up the view's grid and list by id and assigns them to its fields, failing if either is
 * missing or of the wrong type. unbind clears them and refuses a second call.
 */
package com.galtevel.playersub.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevel.playersub.R;

public class LiveCacheView_ViewBinding implements Unbinder {
  private LiveCacheView target;

  @UiThread
  public LiveCacheView_ViewBinding(LiveCacheView target) {
    // The view is its own lookup root.
    this(target, target);
  }

  @UiThread
  public LiveCacheView_ViewBinding(LiveCacheView target, View source) {
    this.target = target;

    target.rvMenu = Utils.findRequiredViewAsType(source, R.id.gv_title, "field 'rvMenu'", GridView.class);
    target.gvItem = Utils.findRequiredViewAsType(source, R.id.gv_item, "field 'gvItem'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCacheView target = this.target;
    // A second unbind fails, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMenu = null;
    target.gvItem = null;
  }
}
