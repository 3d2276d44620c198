/*
 * Looks up the colleague-details views by ID and stores them in the activity's fields, then routes
 * clicks on four of them to the activity's single onClick method. The two-argument constructor
 * does all lookups, starting from the given root view, and keeps the four clickable views so their
 * listeners can be removed later. unbind() reverses this by clearing every field and listener, and
 * it may run only once per binding. The activity's fields must not be used before the constructor
 * runs or after unbind.
 */
package com.ixlador.web.cq2.activitys.contacts;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.weight.RoundImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

public class ColleaguesDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a second unbind call is detected.
   */
  private ColleaguesDetailsActivity target;

  /**
   * Holds the photo view only so that unbind can remove its click listener.
   */
  private View view7f090178;

  /**
   * Holds the message view only so that unbind can remove its click listener.
   */
  private View view7f090172;

  /**
   * Holds the "more" view only so that unbind can remove its click listener.
   */
  private View view7f090174;

  /**
   * Holds the call-phone view only so that unbind can remove its click listener.
   */
  private View view7f09016c;

  @UiThread
  public ColleaguesDetailsActivity_ViewBinding(ColleaguesDetailsActivity target) {
    // Uses the window's decor view as the root, so IDs are searched across the whole activity
    // window. The content view must already be set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ColleaguesDetailsActivity_ViewBinding(final ColleaguesDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup both finds and casts the view, so a missing ID or a wrong view type
    // fails here during binding, not later at the first use. The quoted text names the field in
    // that failure.
    target.colleaguesDetailRv = Utils.findRequiredViewAsType(source, R.id.colleagues_detail_rv, "field 'colleaguesDetailRv'", RecyclerView.class);
    target.colleaguesDetailRvLl = Utils.findRequiredViewAsType(source, R.id.colleagues_detail_rv_ll, "field 'colleaguesDetailRvLl'", LinearLayout.class);
    target.colleaguesDetailBackIv = Utils.findRequiredViewAsType(source, R.id.colleagues_detail_back_iv, "field 'colleaguesDetailBackIv'", ImageView.class);
    // Finding and casting are done in two steps here because the raw view is also kept for the
    // listener and for unbind.
    view = Utils.findRequiredView(source, R.id.colleagues_detail_photo_iv, "field 'colleaguesDetailPhotoIv' and method 'onClick'");
    target.colleaguesDetailPhotoIv = Utils.castView(view, R.id.colleagues_detail_photo_iv, "field 'colleaguesDetailPhotoIv'", RoundImageView.class);
    view7f090178 = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not run onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views call the same onClick, so the activity must tell them apart by
        // the view it receives.
        target.onClick(p0);
      }
    });
    target.colleaguesDetailNameTv = Utils.findRequiredViewAsType(source, R.id.colleagues_detail_name_tv, "field 'colleaguesDetailNameTv'", TextView.class);
    target.colleaguesDetailDepartmentTv = Utils.findRequiredViewAsType(source, R.id.colleagues_detail_department_tv, "field 'colleaguesDetailDepartmentTv'", TextView.class);
    target.colleaguesDetailLevelTv = Utils.findRequiredViewAsType(source, R.id.colleagues_detail_level_tv, "field 'colleaguesDetailLevelTv'", TextView.class);
    target.colleaguesDetailPhoneTv = Utils.findRequiredViewAsType(source, R.id.colleagues_detail_phone_tv, "field 'colleaguesDetailPhoneTv'", TextView.class);
    target.rightBg = Utils.findRequiredViewAsType(source, R.id.right_bg, "field 'rightBg'", ImageView.class);
    target.bottom_fl = Utils.findRequiredViewAsType(source, R.id.bottom_fl, "field 'bottom_fl'", FrameLayout.class);
    target.colleagues_detail_name_below_tv = Utils.findRequiredViewAsType(source, R.id.colleagues_detail_name_below_tv, "field 'colleagues_detail_name_below_tv'", TextView.class);
    target.colleagues_detail_email_tv = Utils.findRequiredViewAsType(source, R.id.colleagues_detail_email_tv, "field 'colleagues_detail_email_tv'", TextView.class);
    target.colleagues_detail_company_tv = Utils.findRequiredViewAsType(source, R.id.colleagues_detail_company_tv, "field 'colleagues_detail_company_tv'", TextView.class);
    target.colleaguesDetailRl = Utils.findRequiredViewAsType(source, R.id.colleagues_detail_rl, "field 'colleaguesDetailRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.colleagues_detail_message_ll, "field 'colleaguesDetailMessageLl' and method 'onClick'");
    target.colleaguesDetailMessageLl = Utils.castView(view, R.id.colleagues_detail_message_ll, "field 'colleaguesDetailMessageLl'", LinearLayout.class);
    view7f090172 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.colleagues_detail_more_ll, "field 'colleagues_detail_more_ll' and method 'onClick'");
    target.colleagues_detail_more_ll = Utils.castView(view, R.id.colleagues_detail_more_ll, "field 'colleagues_detail_more_ll'", LinearLayout.class);
    view7f090174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cd_ll = Utils.findRequiredViewAsType(source, R.id.cd_ll, "field 'cd_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.colleagues_detail_call_phone_ll, "field 'colleaguesDetailCallPhoneLl' and method 'onClick'");
    // The call-phone view is cast to ImageView, so the layout must declare an ImageView or a
    // subclass under this ID.
    target.colleaguesDetailCallPhoneLl = Utils.castView(view, R.id.colleagues_detail_call_phone_ll, "field 'colleaguesDetailCallPhoneLl'", ImageView.class);
    view7f09016c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.colleaguesDetailBg = Utils.findRequiredViewAsType(source, R.id.colleagues_detail_bg, "field 'colleaguesDetailBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColleaguesDetailsActivity target = this.target;
    // A second unbind call fails here before it touches any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the stored target first, so even if a later step throws, the binding already counts
    // as cleared.
    this.target = null;

    target.colleaguesDetailRv = null;
    target.colleaguesDetailRvLl = null;
    target.colleaguesDetailBackIv = null;
    target.colleaguesDetailPhotoIv = null;
    target.colleaguesDetailNameTv = null;
    target.colleaguesDetailDepartmentTv = null;
    target.colleaguesDetailLevelTv = null;
    target.colleaguesDetailPhoneTv = null;
    target.rightBg = null;
    target.bottom_fl = null;
    target.colleagues_detail_name_below_tv = null;
    target.colleagues_detail_email_tv = null;
    target.colleagues_detail_company_tv = null;
    target.colleaguesDetailRl = null;
    target.colleaguesDetailMessageLl = null;
    target.colleagues_detail_more_ll = null;
    target.cd_ll = null;
    target.colleaguesDetailCallPhoneLl = null;
    target.colleaguesDetailBg = null;

    // Removing the listeners drops the anonymous classes that capture the target, so the views no
    // longer hold the activity.
    view7f090178.setOnClickListener(null);
    view7f090178 = null;
    view7f090172.setOnClickListener(null);
    view7f090172 = null;
    view7f090174.setOnClickListener(null);
    view7f090174 = null;
    view7f09016c.setOnClickListener(null);
    view7f09016c = null;
  }
}
