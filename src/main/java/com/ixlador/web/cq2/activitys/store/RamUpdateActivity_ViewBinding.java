/*
 * Connects RamUpdateActivity's @BindView fields to the views in its layout and clears them on
 * unbind. The one-argument constructor searches from the activity's window decor view. The
 * two-argument constructor sets each field from the given source view and fails fast if an id is
 * missing or has the wrong type. unbind() drops the activity reference and then nulls every field
 * it set, so no field keeps a view after the screen is unbound.
 */
package com.ixlador.web.cq2.activitys.store;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

public class RamUpdateActivity_ViewBinding implements Unbinder {
  private RamUpdateActivity target;

  /**
   * Searching from the decor view assumes the content view is already set, so the whole layout is
   * under it.
   */
  @UiThread
  public RamUpdateActivity_ViewBinding(RamUpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RamUpdateActivity_ViewBinding(RamUpdateActivity target, View source) {
    // The activity is kept only so that unbind() can reach its fields later.
    this.target = target;

    // Each call looks up an id under source and casts the view to the field's class. The quoted
    // text names the field in the exception thrown when the view is absent or of another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ramUpdateIv = Utils.findRequiredViewAsType(source, R.id.ram_update_iv, "field 'ramUpdateIv'", ImageView.class);
    target.ramUpdateIncludeNumberTv = Utils.findRequiredViewAsType(source, R.id.ram_update_include_number_tv, "field 'ramUpdateIncludeNumberTv'", TextView.class);
    target.ramUpdateIvRl = Utils.findRequiredViewAsType(source, R.id.ram_update_iv_rl, "field 'ramUpdateIvRl'", RelativeLayout.class);
    target.ramUpdateNameTv = Utils.findRequiredViewAsType(source, R.id.ram_update_name_tv, "field 'ramUpdateNameTv'", TextView.class);
    target.ramUpdateUseTv = Utils.findRequiredViewAsType(source, R.id.ram_update_use_tv, "field 'ramUpdateUseTv'", TextView.class);
    target.ramUpdateAllTv = Utils.findRequiredViewAsType(source, R.id.ram_update_all_tv, "field 'ramUpdateAllTv'", TextView.class);
    // The two plain View fields use findRequiredView, which checks only that the view exists,
    // because they need no cast.
    target.ramUpdateUseView = Utils.findRequiredView(source, R.id.ram_update_use_view, "field 'ramUpdateUseView'");
    target.ramUpdateRemainView = Utils.findRequiredView(source, R.id.ram_update_remain_view, "field 'ramUpdateRemainView'");
    target.ramUpdatePriceTv = Utils.findRequiredViewAsType(source, R.id.ram_update_price_tv, "field 'ramUpdatePriceTv'", TextView.class);
    target.buyProductPriceRl = Utils.findRequiredViewAsType(source, R.id.buy_product_price_rl, "field 'buyProductPriceRl'", RelativeLayout.class);
    target.ramUpdateDiscountsTv = Utils.findRequiredViewAsType(source, R.id.ram_update_discounts_tv, "field 'ramUpdateDiscountsTv'", TextView.class);
    target.buyProductDiscountsRl = Utils.findRequiredViewAsType(source, R.id.buy_product_discounts_rl, "field 'buyProductDiscountsRl'", RelativeLayout.class);
    target.ramUpdateDetailedLl = Utils.findRequiredViewAsType(source, R.id.ram_update_detailed_ll, "field 'ramUpdateDetailedLl'", LinearLayout.class);
    target.ramUpdateFinalPriceTv = Utils.findRequiredViewAsType(source, R.id.ram_update_final_price_tv, "field 'ramUpdateFinalPriceTv'", TextView.class);
    target.ramUpdateAffirmBt = Utils.findRequiredViewAsType(source, R.id.ram_update_affirm_bt, "field 'ramUpdateAffirmBt'", Button.class);
    target.ramUpdateNumberEt = Utils.findRequiredViewAsType(source, R.id.ram_update_number_et, "field 'ramUpdateNumberEt'", EditText.class);
    target.ramRemainIv = Utils.findRequiredViewAsType(source, R.id.ram_remain_iv, "field 'ramRemainIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RamUpdateActivity target = this.target;
    // A second call finds target already null and throws, so the bindings are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same eighteen fields the constructor set, so none of them keeps a view after
    // unbinding.
    target.toolbar = null;
    target.ramUpdateIv = null;
    target.ramUpdateIncludeNumberTv = null;
    target.ramUpdateIvRl = null;
    target.ramUpdateNameTv = null;
    target.ramUpdateUseTv = null;
    target.ramUpdateAllTv = null;
    target.ramUpdateUseView = null;
    target.ramUpdateRemainView = null;
    target.ramUpdatePriceTv = null;
    target.buyProductPriceRl = null;
    target.ramUpdateDiscountsTv = null;
    target.buyProductDiscountsRl = null;
    target.ramUpdateDetailedLl = null;
    target.ramUpdateFinalPriceTv = null;
    target.ramUpdateAffirmBt = null;
    target.ramUpdateNumberEt = null;
    target.ramRemainIv = null;
  }
}
