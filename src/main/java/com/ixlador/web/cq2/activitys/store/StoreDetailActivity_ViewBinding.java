/*
 * Looks up the activity's toolbar and its text views, row layouts, button and image view by
 * resource id, stores each one in the matching activity field, and clears all 26 fields again on
 * unbind. The one-argument constructor searches the window's decor view, while the two-argument
 * one searches any view it is given. Every lookup goes through Utils.findRequiredViewAsType, so
 * construction fails at once if an id is missing from the layout or the view found has another
 * class. unbind may run once only, because a second call throws.
 */
package com.ixlador.web.cq2.activitys.store;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

/**
 * Implementing butterknife's Unbinder lets the activity keep this object and release all of its
 * views through one unbind call.
 */
public class StoreDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled; unbind sets this to null, and that null is also how a
   * repeated unbind is detected.
   */
  private StoreDetailActivity target;

  /**
   * This constructor searches the decor view, so it has to run after the content view is set, or
   * the ids are not found and the lookups throw.
   */
  @UiThread
  public StoreDetailActivity_ViewBinding(StoreDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoreDetailActivity_ViewBinding(StoreDetailActivity target, View source) {
    // The target is kept so that unbind can later reach the same activity and clear its fields.
    this.target = target;

    // The quoted field description only feeds the exception message, so a missing or wrongly typed
    // view names the field that failed.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.storeDetailTypeTv = Utils.findRequiredViewAsType(source, R.id.store_detail_type_tv, "field 'storeDetailTypeTv'", TextView.class);
    target.storeDetailMoneyTv = Utils.findRequiredViewAsType(source, R.id.store_detail_money_tv, "field 'storeDetailMoneyTv'", TextView.class);
    target.storeDetailNumberTv = Utils.findRequiredViewAsType(source, R.id.store_detail_number_tv, "field 'storeDetailNumberTv'", TextView.class);
    target.storeDetailTimeTv = Utils.findRequiredViewAsType(source, R.id.store_detail_time_tv, "field 'storeDetailTimeTv'", TextView.class);
    target.storeDetailCompanyNameTv = Utils.findRequiredViewAsType(source, R.id.store_detail_company_name_tv, "field 'storeDetailCompanyNameTv'", TextView.class);
    target.storeDetailProductTv = Utils.findRequiredViewAsType(source, R.id.store_detail_product_tv, "field 'storeDetailProductTv'", TextView.class);
    // Each ...Rl field is a RelativeLayout with its own id, looked up apart from the TextView of
    // similar name; the order of the lookups does not matter because each view is found by id.
    target.storeDetailProductRl = Utils.findRequiredViewAsType(source, R.id.store_detail_product_rl, "field 'storeDetailProductRl'", RelativeLayout.class);
    target.storeDetailSizeTv = Utils.findRequiredViewAsType(source, R.id.store_detail_size_tv, "field 'storeDetailSizeTv'", TextView.class);
    target.storeDetailSizeRl = Utils.findRequiredViewAsType(source, R.id.store_detail_size_rl, "field 'storeDetailSizeRl'", RelativeLayout.class);
    target.storeDetailOrderTypeTv = Utils.findRequiredViewAsType(source, R.id.store_detail_order_type_tv, "field 'storeDetailOrderTypeTv'", TextView.class);
    target.storeDetailWeekTv = Utils.findRequiredViewAsType(source, R.id.store_detail_week_tv, "field 'storeDetailWeekTv'", TextView.class);
    target.storeDetailPeopleTv = Utils.findRequiredViewAsType(source, R.id.store_detail_people_tv, "field 'storeDetailPeopleTv'", TextView.class);
    target.storeDetailPeopleRl = Utils.findRequiredViewAsType(source, R.id.store_detail_people_rl, "field 'storeDetailPeopleRl'", RelativeLayout.class);
    target.storeDetailPeopleNumberTv = Utils.findRequiredViewAsType(source, R.id.store_detail_people_number_tv, "field 'storeDetailPeopleNumberTv'", TextView.class);
    target.storeDetailScopeTv = Utils.findRequiredViewAsType(source, R.id.store_detail_scope_tv, "field 'storeDetailScopeTv'", TextView.class);
    target.storeDetailOrderTypeRl = Utils.findRequiredViewAsType(source, R.id.store_detail_order_type_rl, "field 'storeDetailOrderTypeRl'", RelativeLayout.class);
    target.storeDetailWeekRl = Utils.findRequiredViewAsType(source, R.id.store_detail_week_rl, "field 'storeDetailWeekRl'", RelativeLayout.class);
    target.storeDetailPeopleNumberRl = Utils.findRequiredViewAsType(source, R.id.store_detail_people_number_rl, "field 'storeDetailPeopleNumberRl'", RelativeLayout.class);
    target.storeDetailScopeRl = Utils.findRequiredViewAsType(source, R.id.store_detail_scope_rl, "field 'storeDetailScopeRl'", RelativeLayout.class);
    target.storeDetailProductNameTv = Utils.findRequiredViewAsType(source, R.id.store_detail_product_name_tv, "field 'storeDetailProductNameTv'", TextView.class);
    target.storeDetailProductNameRl = Utils.findRequiredViewAsType(source, R.id.store_detail_product_name_rl, "field 'storeDetailProductNameRl'", RelativeLayout.class);
    // The button and the image view are checked against their own classes, and a view of any other
    // class makes the lookup throw.
    target.storeDetailButton = Utils.findRequiredViewAsType(source, R.id.store_detail_button, "field 'storeDetailButton'", Button.class);
    target.storeDetailTypeIv = Utils.findRequiredViewAsType(source, R.id.store_detail_type_iv, "field 'storeDetailTypeIv'", ImageView.class);
    target.storeDetailRl = Utils.findRequiredViewAsType(source, R.id.store_detail_rl, "field 'storeDetailRl'", RelativeLayout.class);
    target.storeDetailCancelTv = Utils.findRequiredViewAsType(source, R.id.store_detail_cancel_tv, "field 'storeDetailCancelTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first so that this.target can be nulled while the fields are
    // still cleared through the copy.
    StoreDetailActivity target = this.target;
    // A second call throws IllegalStateException rather than doing nothing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the view tree; any access to them
    // afterwards finds null.
    target.toolbar = null;
    target.storeDetailTypeTv = null;
    target.storeDetailMoneyTv = null;
    target.storeDetailNumberTv = null;
    target.storeDetailTimeTv = null;
    target.storeDetailCompanyNameTv = null;
    target.storeDetailProductTv = null;
    target.storeDetailProductRl = null;
    target.storeDetailSizeTv = null;
    target.storeDetailSizeRl = null;
    target.storeDetailOrderTypeTv = null;
    target.storeDetailWeekTv = null;
    target.storeDetailPeopleTv = null;
    target.storeDetailPeopleRl = null;
    target.storeDetailPeopleNumberTv = null;
    target.storeDetailScopeTv = null;
    target.storeDetailOrderTypeRl = null;
    target.storeDetailWeekRl = null;
    target.storeDetailPeopleNumberRl = null;
    target.storeDetailScopeRl = null;
    target.storeDetailProductNameTv = null;
    target.storeDetailProductNameRl = null;
    target.storeDetailButton = null;
    target.storeDetailTypeIv = null;
    target.storeDetailRl = null;
    target.storeDetailCancelTv = null;
  }
}
