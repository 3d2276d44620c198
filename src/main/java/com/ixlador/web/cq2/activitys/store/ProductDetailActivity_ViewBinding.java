/*
 * Links ProductDetailActivity's annotated fields to the views in its layout and routes clicks on
 * the call text, try button and open button to its onClick. The constructor looks up each view by
 * id and fails when a required view is missing or has the wrong type. It keeps the three clickable
 * views in fields so unbind can detach their listeners. unbind clears the activity's view fields
 * and those listeners, and it may run only once.
 */
package com.ixlador.web.cq2.activitys.store;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

public class ProductDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private ProductDetailActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the other two view fields serve the
   * same purpose.
   */
  private View view7f0904e7;

  private View view7f0904f2;

  private View view7f0904f6;

  @UiThread
  public ProductDetailActivity_ViewBinding(ProductDetailActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductDetailActivity_ViewBinding(final ProductDetailActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.productDetailRv = Utils.findRequiredViewAsType(source, R.id.product_detail_rv, "field 'productDetailRv'", RecyclerView.class);
    target.productDetailImg = Utils.findRequiredViewAsType(source, R.id.product_detail_img, "field 'productDetailImg'", ImageView.class);
    target.productDetailTitle = Utils.findRequiredViewAsType(source, R.id.product_detail_title, "field 'productDetailTitle'", TextView.class);
    target.productDetailDesc = Utils.findRequiredViewAsType(source, R.id.product_detail_desc, "field 'productDetailDesc'", TextView.class);
    // Looked up as a plain view and cast separately because the same view is both stored in a
    // field and given a click listener.
    view = Utils.findRequiredView(source, R.id.product_detail_call_tv, "field 'productDetailCallTv' and method 'onClick'");
    target.productDetailCallTv = Utils.castView(view, R.id.product_detail_call_tv, "field 'productDetailCallTv'", TextView.class);
    view7f0904e7 = view;
    // The debouncing listener drops further clicks until its posted re-enable runs, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.productDetailNumber = Utils.findRequiredViewAsType(source, R.id.product_detail_number, "field 'productDetailNumber'", TextView.class);
    target.productDetailDays = Utils.findRequiredViewAsType(source, R.id.product_detail_days, "field 'productDetailDays'", TextView.class);
    view = Utils.findRequiredView(source, R.id.product_detail_try_bt, "field 'productDetailTryBt' and method 'onClick'");
    target.productDetailTryBt = Utils.castView(view, R.id.product_detail_try_bt, "field 'productDetailTryBt'", Button.class);
    view7f0904f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.product_detail_open_bt, "field 'productDetailOpenBt' and method 'onClick'");
    target.productDetailOpenBt = Utils.castView(view, R.id.product_detail_open_bt, "field 'productDetailOpenBt'", Button.class);
    view7f0904f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.productDetailOpenLl = Utils.findRequiredViewAsType(source, R.id.product_detail_open_ll, "field 'productDetailOpenLl'", LinearLayout.class);
    target.payDetailRl = Utils.findRequiredViewAsType(source, R.id.pay_detail_rl, "field 'payDetailRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.productDetailRv = null;
    target.productDetailImg = null;
    target.productDetailTitle = null;
    target.productDetailDesc = null;
    target.productDetailCallTv = null;
    target.productDetailNumber = null;
    target.productDetailDays = null;
    target.productDetailTryBt = null;
    target.productDetailOpenBt = null;
    target.productDetailOpenLl = null;
    target.payDetailRl = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listeners.
    view7f0904e7.setOnClickListener(null);
    view7f0904e7 = null;
    view7f0904f6.setOnClickListener(null);
    view7f0904f6 = null;
    view7f0904f2.setOnClickListener(null);
    view7f0904f2 = null;
  }
}
