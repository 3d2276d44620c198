/*
 * Connects ContactDetailActivity's view fields to views found by id under a root view, and routes
 * clicks on the avatar, the more icon and the more layout to the activity's onClick. The
 * constructor needs the activity's layout to be in place already, because each lookup requires its
 * view to exist. unbind reverses the work by clearing the fields and the three click listeners,
 * and it can be called only once.
 */
package com.ixlador.web.cq2.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import boby.com.common.weight.RoundImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

public class ContactDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses this to detect a second call.
   */
  private ContactDetailActivity target;

  /**
   * These three views are kept only so unbind can remove their click listeners; the more layout
   * has no field on the activity.
   */
  private View headimgView;
  private View moreIconView;
  private View moreLayoutView;

  @UiThread
  public ContactDetailActivity_ViewBinding(ContactDetailActivity target) {
    // Uses the window's decor view as the root, so any id in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactDetailActivity_ViewBinding(final ContactDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method in the error raised when the id is
    // missing or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.contact_detail_headimg_iv, "field 'contactDetailHeadimgIv' and method 'onClick'");
    target.contactDetailHeadimgIv = Utils.castView(view, R.id.contact_detail_headimg_iv, "field 'contactDetailHeadimgIv'", RoundImageView.class);
    headimgView = view;
    // DebouncingOnClickListener drops clicks that arrive right after another, so a double tap does
    // not open the viewer or the menu twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });
    target.contactDetailNameTv = Utils.findRequiredViewAsType(source, R.id.contact_detail_name_tv, "field 'contactDetailNameTv'", TextView.class);
    target.contactDetailPhoneTv = Utils.findRequiredViewAsType(source, R.id.contact_detail_phone_tv, "field 'contactDetailPhoneTv'", TextView.class);
    target.contactDetailPhoneIv = Utils.findRequiredViewAsType(source, R.id.contact_detail_phone_iv, "field 'contactDetailPhoneIv'", ImageView.class);
    target.contactDetailNameTwoTv = Utils.findRequiredViewAsType(source, R.id.contact_detail_name_two_tv, "field 'contactDetailNameTwoTv'", TextView.class);
    target.contactDetailTypeTv = Utils.findRequiredViewAsType(source, R.id.contact_detail_type_tv, "field 'contactDetailTypeTv'", TextView.class);
    target.contactDetailLevelTv = Utils.findRequiredViewAsType(source, R.id.contact_detail_level_tv, "field 'contactDetailLevelTv'", TextView.class);
    target.contactDetailCompanyTv = Utils.findRequiredViewAsType(source, R.id.contact_detail_company_tv, "field 'contactDetailCompanyTv'", TextView.class);
    target.contactDetailDepartmentTv = Utils.findRequiredViewAsType(source, R.id.contact_detail_department_tv, "field 'contactDetailDepartmentTv'", TextView.class);
    target.contactDetailRoleTv = Utils.findRequiredViewAsType(source, R.id.contact_detail_role_tv, "field 'contactDetailRoleTv'", TextView.class);
    target.contactDetailEmailTv = Utils.findRequiredViewAsType(source, R.id.contact_detail_email_tv, "field 'contactDetailEmailTv'", TextView.class);
    target.contactDetailAddressTv = Utils.findRequiredViewAsType(source, R.id.contact_detail_address_tv, "field 'contactDetailAddressTv'", TextView.class);
    target.contactDetailRemarkTv = Utils.findRequiredViewAsType(source, R.id.contact_detail_remark_tv, "field 'contactDetailRemarkTv'", TextView.class);
    target.colleaguesDetailRl = Utils.findRequiredViewAsType(source, R.id.colleagues_detail_rl, "field 'colleaguesDetailRl'", RelativeLayout.class);
    target.colleaguesDetailBackIv = Utils.findRequiredViewAsType(source, R.id.colleagues_detail_back_iv, "field 'colleaguesDetailBackIv'", ImageView.class);
    target.rightBg = Utils.findRequiredViewAsType(source, R.id.right_bg, "field 'rightBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.colleagues_detail_more_iv, "field 'colleagues_detail_more_iv' and method 'onClick'");
    target.colleagues_detail_more_iv = Utils.castView(view, R.id.colleagues_detail_more_iv, "field 'colleagues_detail_more_iv'", ImageView.class);
    moreIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });
    // Only a click target: no activity field is assigned, and the view is held in moreLayoutView
    // solely for unbind.
    view = Utils.findRequiredView(source, R.id.colleagues_detail_more_ll, "method 'onClick'");
    moreLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated call hits the check above instead of touching
    // the views again.
    this.target = null;

    target.contactDetailHeadimgIv = null;
    target.contactDetailNameTv = null;
    target.contactDetailPhoneTv = null;
    target.contactDetailPhoneIv = null;
    target.contactDetailNameTwoTv = null;
    target.contactDetailTypeTv = null;
    target.contactDetailLevelTv = null;
    target.contactDetailCompanyTv = null;
    target.contactDetailDepartmentTv = null;
    target.contactDetailRoleTv = null;
    target.contactDetailEmailTv = null;
    target.contactDetailAddressTv = null;
    target.contactDetailRemarkTv = null;
    target.colleaguesDetailRl = null;
    target.colleaguesDetailBackIv = null;
    target.rightBg = null;
    target.colleagues_detail_more_iv = null;

    // Removing the listeners drops the references the views hold back to the activity through the
    // click callbacks.
    headimgView.setOnClickListener(null);
    headimgView = null;
    moreIconView.setOnClickListener(null);
    moreIconView = null;
    moreLayoutView.setOnClickListener(null);
    moreLayoutView = null;
  }
}
