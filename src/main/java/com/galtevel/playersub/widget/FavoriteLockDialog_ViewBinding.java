/*
 * Connects a FavoriteLockDialog to its three text rows and sends each row's clicks to the matching
 * dialog method. The constructor finds each row once, stores it in the dialog's field and attaches
 * a listener that calls onFavorite, onLock or onEpg. unbind clears those fields, then detaches the
 * listeners from the views it kept, so each binding can be released only once.
 */
package com.galtevel.playersub.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevel.playersub.R;

public class FavoriteLockDialog_ViewBinding implements Unbinder {
  private FavoriteLockDialog target;

  /**
   * These fields keep the clickable views so unbind can remove their listeners after the dialog's
   * own fields have been nulled.
   */
  private View view2131296687;

  private View view2131296698;

  private View view2131296685;

  @UiThread
  public FavoriteLockDialog_ViewBinding(FavoriteLockDialog target) {
    // The search root is the dialog window's decor view. The ids are found only after
    // setContentView has run, as it does in initView before bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FavoriteLockDialog_ViewBinding(final FavoriteLockDialog target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click wiring. It throws if the id is missing, and
    // castView throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_favorites, "field 'tvFavorites' and method 'onFavorite'");
    target.tvFavorites = Utils.castView(view, R.id.tv_favorites, "field 'tvFavorites'", TextView.class);
    view2131296687 = view;
    // ButterKnife's debouncing listener drops clicks that arrive before the previous one has been
    // handled. A quick double tap therefore calls onFavorite only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFavorite();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lock, "field 'tvLock' and method 'onLock'");
    target.tvLock = Utils.castView(view, R.id.tv_lock, "field 'tvLock'", TextView.class);
    view2131296698 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLock();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_epg, "field 'tvEPG' and method 'onEpg'");
    target.tvEPG = Utils.castView(view, R.id.tv_epg, "field 'tvEPG'", TextView.class);
    view2131296685 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEpg();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteLockDialog target = this.target;
    // A second unbind throws rather than detaching listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFavorites = null;
    target.tvLock = null;
    target.tvEPG = null;

    // Removing the listeners stops the views from holding a callback that still points to the
    // target.
    view2131296687.setOnClickListener(null);
    view2131296687 = null;
    view2131296698.setOnClickListener(null);
    view2131296698 = null;
    view2131296685.setOnClickListener(null);
    view2131296685 = null;
  }
}
