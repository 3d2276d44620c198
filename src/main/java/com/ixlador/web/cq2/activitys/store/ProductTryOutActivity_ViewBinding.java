/*
 * Connects ProductTryOutActivity's @BindView fields to the views in its layout and releases them
 * again. The one-argument constructor uses the window's decor view as the search root and passes
 * it to the two-argument constructor. That constructor looks up each id and casts the view to the
 * field's type. unbind() reverses this by dropping the held activity and then clearing every bound
 * field.
 */
package com.ixlador.web.cq2.activitys.store;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

public class ProductTryOutActivity_ViewBinding implements Unbinder {
  private ProductTryOutActivity target;

  @UiThread
  public ProductTryOutActivity_ViewBinding(ProductTryOutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductTryOutActivity_ViewBinding(ProductTryOutActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception that names the quoted field when the id is
    // missing or the view has another type, so a broken layout shows up as soon as the screen
    // opens.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.productTryOutIv = Utils.findRequiredViewAsType(source, R.id.product_try_out_iv, "field 'productTryOutIv'", ImageView.class);
    target.productTryOutNameTv = Utils.findRequiredViewAsType(source, R.id.product_try_out_name_tv, "field 'productTryOutNameTv'", TextView.class);
    target.productTryOutNumberTv = Utils.findRequiredViewAsType(source, R.id.product_try_out_number_tv, "field 'productTryOutNumberTv'", TextView.class);
    target.productTryOutDaysTv = Utils.findRequiredViewAsType(source, R.id.product_try_out_days_tv, "field 'productTryOutDaysTv'", TextView.class);
    target.productTryOutButton = Utils.findRequiredViewAsType(source, R.id.product_try_out_button, "field 'productTryOutButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductTryOutActivity target = this.target;
    // Clearing target before the fields makes a second unbind() throw here instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.productTryOutIv = null;
    target.productTryOutNameTv = null;
    target.productTryOutNumberTv = null;
    target.productTryOutDaysTv = null;
    target.productTryOutButton = null;
  }
}
