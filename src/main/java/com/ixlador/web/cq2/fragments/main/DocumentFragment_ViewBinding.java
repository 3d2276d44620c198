/*
 * Binds views from an inflated layout to fields of a DocumentFragment, hooks five of them up to
 * the fragment's single onClick handler, and undoes all of this in unbind. The constructor looks
 * up each view by resource ID in the source hierarchy and casts it to the field's type;
 * ButterKnife's Utils throws if a view is missing or has the wrong type. Each clickable view is
 * also kept in a private field of this binding, so that unbind can detach its listener. The
 * constructor must run before unbind, and unbind can succeed only once.
 */
package com.ixlador.web.cq2.fragments.main;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.indicator.IndicatorView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class DocumentFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment, or null once unbind has run; that null is how a repeated unbind is
   * detected.
   */
  private DocumentFragment target;

  /**
   * This and the four View fields below hold the clickable views separately from the fragment's
   * fields, so their listeners can still be removed after unbind has nulled those fields.
   */
  private View chooseTypeIvView;

  private View chooseTypeIvTwoView;

  private View docuFloatButtonView;

  private View ramUpdateTvView;

  private View closeImgView;

  @UiThread
  public DocumentFragment_ViewBinding(DocumentFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType does the lookup and the cast in one step; the quoted string only
    // names the field in the exception message.
    target.magicIndicatorDocument = Utils.findRequiredViewAsType(source, R.id.magic_indicator_document, "field 'magicIndicatorDocument'", MagicIndicator.class);
    target.viewPagerDocument = Utils.findRequiredViewAsType(source, R.id.view_pager_document, "field 'viewPagerDocument'", ViewPager.class);
    View view;
    // For clickable views, lookup and cast are split so that the same View can be stored and given
    // a listener; the message names both the field and the handler.
    view = Utils.findRequiredView(source, R.id.choose_type_iv, "field 'chooseTypeIv' and method 'onClick'");
    target.chooseTypeIv = Utils.castView(view, R.id.choose_type_iv, "field 'chooseTypeIv'", ImageView.class);
    chooseTypeIvView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners forward to the same target.onClick, so the fragment has to tell the
        // views apart from the View it is passed.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_type_iv_two, "field 'chooseTypeIvTwo' and method 'onClick'");
    target.chooseTypeIvTwo = Utils.castView(view, R.id.choose_type_iv_two, "field 'chooseTypeIvTwo'", ImageView.class);
    chooseTypeIvTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.documentMagicLl = Utils.findRequiredViewAsType(source, R.id.document_magic_ll, "field 'documentMagicLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.docu_float_button, "field 'docuFloatButton' and method 'onClick'");
    target.docuFloatButton = Utils.castView(view, R.id.docu_float_button, "field 'docuFloatButton'", ImageButton.class);
    docuFloatButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.documentLl = Utils.findRequiredViewAsType(source, R.id.document_ll, "field 'documentLl'", RelativeLayout.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", BannerViewPager.class);
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicator_view, "field 'indicatorView'", IndicatorView.class);
    target.bannerViewRl = Utils.findRequiredViewAsType(source, R.id.banner_view_rl, "field 'bannerViewRl'", RelativeLayout.class);
    target.ramTv = Utils.findRequiredViewAsType(source, R.id.ram_tv, "field 'ramTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ram_update_tv, "field 'ramUpdateTv' and method 'onClick'");
    target.ramUpdateTv = Utils.castView(view, R.id.ram_update_tv, "field 'ramUpdateTv'", TextView.class);
    ramUpdateTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.documentRamLl = Utils.findRequiredViewAsType(source, R.id.document_ram_ll, "field 'documentRamLl'", LinearLayout.class);
    // The field is closeImg but the ID is banner_close_img, so error messages report the field
    // name.
    view = Utils.findRequiredView(source, R.id.banner_close_img, "field 'closeImg' and method 'onClick'");
    target.closeImg = Utils.castView(view, R.id.banner_close_img, "field 'closeImg'", ImageView.class);
    closeImgView = view;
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
    DocumentFragment target = this.target;
    // A second call finds target already null and fails here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fragment's fields are reset, and the local copy is used for the rest of
    // the method.
    this.target = null;

    // Nulling these fields drops the fragment's references to the layout's views.
    target.magicIndicatorDocument = null;
    target.viewPagerDocument = null;
    target.chooseTypeIv = null;
    target.chooseTypeIvTwo = null;
    target.documentMagicLl = null;
    target.docuFloatButton = null;
    target.documentLl = null;
    target.bannerView = null;
    target.indicatorView = null;
    target.bannerViewRl = null;
    target.ramTv = null;
    target.ramUpdateTv = null;
    target.documentRamLl = null;
    target.closeImg = null;

    // Listeners are removed through the stored views because the fragment's fields are already
    // null. Removing them also drops the anonymous listeners, and each of those holds a reference
    // to the fragment.
    chooseTypeIvView.setOnClickListener(null);
    chooseTypeIvView = null;
    chooseTypeIvTwoView.setOnClickListener(null);
    chooseTypeIvTwoView = null;
    docuFloatButtonView.setOnClickListener(null);
    docuFloatButtonView = null;
    ramUpdateTvView.setOnClickListener(null);
    ramUpdateTvView = null;
    closeImgView.setOnClickListener(null);
    closeImgView = null;
  }
}
