/*
 * Connects BuyProductActivity's widget fields to the views in its layout and sends clicks on seven
 * of those views to the activity's single onClick handler. All binding happens in the constructor.
 * Each widget is looked up in the source view by id, cast to its declared type and assigned to the
 * activity. Clickable ones also get a debounced listener, and this binder keeps its own reference
 * to them. unbind reverses all of this by nulling the activity fields and detaching every
 * listener, and it succeeds only once per binder.
 */
package com.ixlador.web.cq2.activitys.store;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

/**
 * Implements ButterKnife's Unbinder, so the activity can hold this object and release every
 * binding through one unbind call when its views are torn down.
 */
public class BuyProductActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind, which sets it to null and treats null as the sign that the
   * bindings are already cleared.
   */
  private BuyProductActivity target;

  /**
   * The binder keeps its own references to views that carry a click listener, because unbind
   * detaches those listeners after the activity's fields are already nulled. detailLlView has no
   * activity field at all, so this is its only handle.
   */
  private View peopleTvView;

  private View affirmBtView;

  private View addTvView;

  private View cutTvView;

  private View addPeopleTvView;

  private View cutPeopleTvView;

  private View detailLlView;

  @UiThread
  public BuyProductActivity_ViewBinding(BuyProductActivity target) {
    // Uses the window's decor view as the search root, so any id inside the activity's content can
    // be found. The activity's layout must already be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyProductActivity_ViewBinding(final BuyProductActivity target, View source) {
    this.target = target;

    // One variable is reused for each clickable view, and each view is copied into its own binder
    // field before the variable is overwritten.
    View view;
    target.buyProductIv = Utils.findRequiredViewAsType(source, R.id.buy_product_iv, "field 'buyProductIv'", ImageView.class);
    target.buyProductNameTv = Utils.findRequiredViewAsType(source, R.id.buy_product_name_tv, "field 'buyProductNameTv'", TextView.class);
    target.buyProductIncludeNumberTv = Utils.findRequiredViewAsType(source, R.id.buy_product_include_number_tv, "field 'buyProductIncludeNumberTv'", TextView.class);
    target.buyProductTypeTv = Utils.findRequiredViewAsType(source, R.id.buy_product_type_tv, "field 'buyProductTypeTv'", TextView.class);
    target.buyProductYearEt = Utils.findRequiredViewAsType(source, R.id.buy_product_year_et, "field 'buyProductYearEt'", EditText.class);
    // Lookup and cast are two steps here, so the same untyped view can be stored as a typed field
    // and also be given a listener.
    view = Utils.findRequiredView(source, R.id.buy_product_people_tv, "field 'buyProductPeopleTv' and method 'onClick'");
    target.buyProductPeopleTv = Utils.castView(view, R.id.buy_product_people_tv, "field 'buyProductPeopleTv'", TextView.class);
    peopleTvView = view;
    // The debouncing listener ignores a repeat click that arrives before the debounce resets, so a
    // quick double tap does not run onClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners pass the clicked view to the same target.onClick, so the activity
        // must tell them apart by view id. A new clickable widget needs its id handled there as
        // well.
        target.onClick(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Follows the same find, cast, keep and listen sequence as the people view above.
    view = Utils.findRequiredView(source, R.id.buy_product_affirm_bt, "field 'buyProductAffirmBt' and method 'onClick'");
    target.buyProductAffirmBt = Utils.castView(view, R.id.buy_product_affirm_bt, "field 'buyProductAffirmBt'", Button.class);
    affirmBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.buyProductFinalPriceTv = Utils.findRequiredViewAsType(source, R.id.buy_product_final_price_tv, "field 'buyProductFinalPriceTv'", TextView.class);
    target.buyProductPriceTv = Utils.findRequiredViewAsType(source, R.id.buy_product_price_tv, "field 'buyProductPriceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buy_product_add_tv, "field 'buyProductAddTv' and method 'onClick'");
    target.buyProductAddTv = Utils.castView(view, R.id.buy_product_add_tv, "field 'buyProductAddTv'", TextView.class);
    addTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_product_cut_tv, "field 'buyProductCutTv' and method 'onClick'");
    target.buyProductCutTv = Utils.castView(view, R.id.buy_product_cut_tv, "field 'buyProductCutTv'", TextView.class);
    cutTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Widgets without a click binding are only looked up and assigned. The order of assignments
    // has no effect, because each lookup is independent.
    target.buyProductSwitch = Utils.findRequiredViewAsType(source, R.id.buy_product_switch, "field 'buyProductSwitch'", Switch.class);
    target.ladderPriceLl = Utils.findRequiredViewAsType(source, R.id.ladder_price_ll, "field 'ladderPriceLl'", LinearLayout.class);
    target.buyProductDiscountsTv = Utils.findRequiredViewAsType(source, R.id.buy_product_discounts_tv, "field 'buyProductDiscountsTv'", TextView.class);
    target.buyProductPriceRl = Utils.findRequiredViewAsType(source, R.id.buy_product_price_rl, "field 'buyProductPriceRl'", RelativeLayout.class);
    target.buyProductDiscountsRl = Utils.findRequiredViewAsType(source, R.id.buy_product_discounts_rl, "field 'buyProductDiscountsRl'", RelativeLayout.class);
    target.buyProductUnitTv = Utils.findRequiredViewAsType(source, R.id.buy_product_unit_tv, "field 'buyProductUnitTv'", TextView.class);
    target.buyProductUseTypeTv = Utils.findRequiredViewAsType(source, R.id.buy_product_use_type_tv, "field 'buyProductUseTypeTv'", TextView.class);
    target.buyProductUsePeopleTv = Utils.findRequiredViewAsType(source, R.id.buy_product_use_people_tv, "field 'buyProductUsePeopleTv'", TextView.class);
    target.buyProductUsePeopleRl = Utils.findRequiredViewAsType(source, R.id.buy_product_use_people_rl, "field 'buyProductUsePeopleRl'", RelativeLayout.class);
    target.buyProductEndTimeTv = Utils.findRequiredViewAsType(source, R.id.buy_product_end_time_tv, "field 'buyProductEndTimeTv'", TextView.class);
    target.buyProductEndTimeRl = Utils.findRequiredViewAsType(source, R.id.buy_product_end_time_rl, "field 'buyProductEndTimeRl'", RelativeLayout.class);
    target.ladderPriceRv = Utils.findRequiredViewAsType(source, R.id.ladder_price_rv, "field 'ladderPriceRv'", RecyclerView.class);
    target.buyProductIvRl = Utils.findRequiredViewAsType(source, R.id.buy_product_iv_rl, "field 'buyProductIvRl'", RelativeLayout.class);
    target.buyProductDetailedLl = Utils.findRequiredViewAsType(source, R.id.buy_product_detailed_ll, "field 'buyProductDetailedLl'", LinearLayout.class);
    target.buyProductRl = Utils.findRequiredViewAsType(source, R.id.buy_product_rl, "field 'buyProductRl'", RelativeLayout.class);
    target.buyProductDetailIv = Utils.findRequiredViewAsType(source, R.id.buy_product_detail_iv, "field 'buyProductDetailIv'", ImageView.class);
    target.buyProductChoosePeopleRl = Utils.findRequiredViewAsType(source, R.id.buy_product_choose_people_rl, "field 'buyProductChoosePeopleRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.buy_product_add_people_tv, "field 'buyProductAddPeopleTv' and method 'onClick'");
    target.buyProductAddPeopleTv = Utils.castView(view, R.id.buy_product_add_people_tv, "field 'buyProductAddPeopleTv'", TextView.class);
    addPeopleTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.buyProductPeopleEt = Utils.findRequiredViewAsType(source, R.id.buy_product_people_et, "field 'buyProductPeopleEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.buy_product_cut_people_tv, "field 'buyProductCutPeopleTv' and method 'onClick'");
    target.buyProductCutPeopleTv = Utils.castView(view, R.id.buy_product_cut_people_tv, "field 'buyProductCutPeopleTv'", TextView.class);
    cutPeopleTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.buyProductAddPeopleRl = Utils.findRequiredViewAsType(source, R.id.buy_product_add_people_rl, "field 'buyProductAddPeopleRl'", RelativeLayout.class);
    target.buyProductYearRl = Utils.findRequiredViewAsType(source, R.id.buy_product_year_rl, "field 'buyProductYearRl'", RelativeLayout.class);
    // This view is bound for clicks only: the description mentions no field, so the activity gets
    // no reference and the result is not cast.
    view = Utils.findRequiredView(source, R.id.buy_product_detail_ll, "method 'onClick'");
    detailLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field into a local before clearing it, so the rest of the method still reaches
    // the activity after this binder is marked cleared.
    BuyProductActivity target = this.target;
    // A second unbind throws instead of doing nothing, so a double release shows up as an error
    // rather than going unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields stops it from holding stale views after teardown. Any
    // later use of these fields fails with a NullPointerException instead of acting on detached
    // widgets.
    target.buyProductIv = null;
    target.buyProductNameTv = null;
    target.buyProductIncludeNumberTv = null;
    target.buyProductTypeTv = null;
    target.buyProductYearEt = null;
    target.buyProductPeopleTv = null;
    target.toolbar = null;
    target.buyProductAffirmBt = null;
    target.buyProductFinalPriceTv = null;
    target.buyProductPriceTv = null;
    target.buyProductAddTv = null;
    target.buyProductCutTv = null;
    target.buyProductSwitch = null;
    target.ladderPriceLl = null;
    target.buyProductDiscountsTv = null;
    target.buyProductPriceRl = null;
    target.buyProductDiscountsRl = null;
    target.buyProductUnitTv = null;
    target.buyProductUseTypeTv = null;
    target.buyProductUsePeopleTv = null;
    target.buyProductUsePeopleRl = null;
    target.buyProductEndTimeTv = null;
    target.buyProductEndTimeRl = null;
    target.ladderPriceRv = null;
    target.buyProductIvRl = null;
    target.buyProductDetailedLl = null;
    target.buyProductRl = null;
    target.buyProductDetailIv = null;
    target.buyProductChoosePeopleRl = null;
    target.buyProductAddPeopleTv = null;
    target.buyProductPeopleEt = null;
    target.buyProductCutPeopleTv = null;
    target.buyProductAddPeopleRl = null;
    target.buyProductYearRl = null;

    // Each anonymous listener captured target, so removing it means the view no longer reaches the
    // activity through this binding. The binder's own reference is dropped right after.
    peopleTvView.setOnClickListener(null);
    peopleTvView = null;
    affirmBtView.setOnClickListener(null);
    affirmBtView = null;
    addTvView.setOnClickListener(null);
    addTvView = null;
    cutTvView.setOnClickListener(null);
    cutTvView = null;
    addPeopleTvView.setOnClickListener(null);
    addPeopleTvView = null;
    cutPeopleTvView.setOnClickListener(null);
    cutPeopleTvView = null;
    // detailLlView is cleared like the others, even though the activity never had a field for it.
    detailLlView.setOnClickListener(null);
    detailLlView = null;
  }
}
