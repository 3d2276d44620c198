/*
 * Connects StoreActivity's bound fields and its tab click handler to the views of the inflated
 * layout. The constructor finds each view by id, which fails if a view is missing or has the wrong
 * type, and assigns it to the activity's field. It also gives both tab containers click listeners
 * that forward to onClick. unbind undoes all of this, clearing the fields and detaching the
 * listeners, and it may run only once.
 */
package com.ixlador.web.cq2.activitys.store;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

public class StoreActivity_ViewBinding implements Unbinder {
  private StoreActivity target;

  /**
   * The two clickable views are kept here so unbind can detach their listeners after the
   * activity's fields have been cleared.
   */
  private View storeBottomSolutionLlView;

  private View storeBottomMyLlView;

  @UiThread
  public StoreActivity_ViewBinding(StoreActivity target) {
    // Binds against the window's decor view, so every id is looked up in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoreActivity_ViewBinding(final StoreActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.laContent = Utils.findRequiredViewAsType(source, R.id.la_content_store, "field 'laContent'", FrameLayout.class);
    target.storeBottomLl = Utils.findRequiredViewAsType(source, R.id.store_bottom_ll, "field 'storeBottomLl'", LinearLayout.class);
    target.storeBottomSolutionTv = Utils.findRequiredViewAsType(source, R.id.store_bottom_solution_tv, "field 'storeBottomSolutionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.store_bottom_solution_ll, "field 'storeBottomSolutionLl' and method 'onClick'");
    target.storeBottomSolutionLl = Utils.castView(view, R.id.store_bottom_solution_ll, "field 'storeBottomSolutionLl'", LinearLayout.class);
    storeBottomSolutionLlView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap switches tabs only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.storeBottomMyTv = Utils.findRequiredViewAsType(source, R.id.store_bottom_my_tv, "field 'storeBottomMyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.store_bottom_my_ll, "field 'storeBottomMyLl' and method 'onClick'");
    target.storeBottomMyLl = Utils.castView(view, R.id.store_bottom_my_ll, "field 'storeBottomMyLl'", LinearLayout.class);
    storeBottomMyLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.storeBottomSolutionIv = Utils.findRequiredViewAsType(source, R.id.store_bottom_solution_iv, "field 'storeBottomSolutionIv'", ImageView.class);
    target.storeBottomMyIv = Utils.findRequiredViewAsType(source, R.id.store_bottom_my_iv, "field 'storeBottomMyIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.laContent = null;
    target.storeBottomLl = null;
    target.storeBottomSolutionTv = null;
    target.storeBottomSolutionLl = null;
    target.storeBottomMyTv = null;
    target.storeBottomMyLl = null;
    target.storeBottomSolutionIv = null;
    target.storeBottomMyIv = null;

    // Detaching the listeners stops a later click from calling onClick on an unbound activity.
    storeBottomSolutionLlView.setOnClickListener(null);
    storeBottomSolutionLlView = null;
    storeBottomMyLlView.setOnClickListener(null);
    storeBottomMyLlView = null;
  }
}
