/*
 * Fills CollDetailsActivity's toolbar and text fields with views found by id under the given root,
 * and throws if either view is missing or has the wrong type. unbind clears its own target before
 * clearing both fields, so a second call throws IllegalStateException.
 */
package com.ixlador.web.cq2.activitys.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

public class CollDetailsActivity_ViewBinding implements Unbinder {
  private CollDetailsActivity target;

  @UiThread
  public CollDetailsActivity_ViewBinding(CollDetailsActivity target) {
    // Uses the window's decor view as the default root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollDetailsActivity_ViewBinding(CollDetailsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collDetailTv = Utils.findRequiredViewAsType(source, R.id.coll_detail_tv, "field 'collDetailTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.collDetailTv = null;
  }
}
