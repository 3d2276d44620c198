/*
 * Connects ContactFragment to its inflated layout: the constructor looks up each bound view by id,
 * assigns it to the matching field, and gives the four entry rows a click listener that forwards
 * to target.onClick. unbind reverses this by nulling every field and removing those listeners, and
 * it may run only once per binding. The source view must contain every id; a missing id or a view
 * of the wrong type makes the lookup fail with a message naming the field.
 */
package com.ixlador.web.cq2.fragments.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

public class ContactFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as used up.
   */
  private ContactFragment target;

  /**
   * The four clickable rows are kept here so unbind can remove their listeners after the
   * fragment's own fields are already null.
   */
  private View customerRlView;
  private View colleaguesRlView;
  private View contactRlView;
  private View groupRlView;

  @UiThread
  public ContactFragment_ViewBinding(final ContactFragment target, View source) {
    this.target = target;

    View view;
    target.rv1 = Utils.findRequiredViewAsType(source, R.id.rv1, "field 'rv1'", RecyclerView.class);
    target.rv2 = Utils.findRequiredViewAsType(source, R.id.rv2, "field 'rv2'", RecyclerView.class);
    target.contactCustomerIv = Utils.findRequiredViewAsType(source, R.id.contact_customer_iv, "field 'contactCustomerIv'", ImageView.class);
    // Found as a plain View first because the same instance is both cast into the field and given
    // the listener.
    view = Utils.findRequiredView(source, R.id.contact_customer_rl, "field 'contactCustomerRl' and method 'onClick'");
    target.contactCustomerRl = Utils.castView(view, R.id.contact_customer_rl, "field 'contactCustomerRl'", RelativeLayout.class);
    customerRlView = view;
    // DebouncingOnClickListener drops a click that arrives before a reset posted by the previous
    // click has run, so a quick double tap opens one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.contactColleaguesIv = Utils.findRequiredViewAsType(source, R.id.contact_colleagues_iv, "field 'contactColleaguesIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.contact_colleagues_rl, "field 'contactColleaguesRl' and method 'onClick'");
    target.contactColleaguesRl = Utils.castView(view, R.id.contact_colleagues_rl, "field 'contactColleaguesRl'", RelativeLayout.class);
    colleaguesRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.contactContactIv = Utils.findRequiredViewAsType(source, R.id.contact_contact_iv, "field 'contactContactIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.contact_contact_rl, "field 'contactContactRl' and method 'onClick'");
    target.contactContactRl = Utils.castView(view, R.id.contact_contact_rl, "field 'contactContactRl'", RelativeLayout.class);
    contactRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.contactGroupIv = Utils.findRequiredViewAsType(source, R.id.contact_group_iv, "field 'contactGroupIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.contact_group_rl, "field 'contactGroupRl' and method 'onClick'");
    target.contactGroupRl = Utils.castView(view, R.id.contact_group_rl, "field 'contactGroupRl'", RelativeLayout.class);
    groupRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.contactOften = Utils.findRequiredViewAsType(source, R.id.contact_often, "field 'contactOften'", TextView.class);
    target.contactRv1 = Utils.findRequiredViewAsType(source, R.id.contact_rv1, "field 'contactRv1'", RecyclerView.class);
    target.contactBlack = Utils.findRequiredViewAsType(source, R.id.contact_black, "field 'contactBlack'", TextView.class);
    target.contactRv2 = Utils.findRequiredViewAsType(source, R.id.contact_rv2, "field 'contactRv2'", RecyclerView.class);
    target.contactOftenRl = Utils.findRequiredViewAsType(source, R.id.contact_often_rl, "field 'contactOftenRl'", RelativeLayout.class);
    target.contactBlackRl = Utils.findRequiredViewAsType(source, R.id.contact_black_rl, "field 'contactBlackRl'", RelativeLayout.class);
    target.my_depart_rv = Utils.findRequiredViewAsType(source, R.id.my_depart_rv, "field 'my_depart_rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactFragment target = this.target;
    // A second call throws instead of clearing an already detached fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv1 = null;
    target.rv2 = null;
    target.contactCustomerIv = null;
    target.contactCustomerRl = null;
    target.contactColleaguesIv = null;
    target.contactColleaguesRl = null;
    target.contactContactIv = null;
    target.contactContactRl = null;
    target.contactGroupIv = null;
    target.contactGroupRl = null;
    target.contactOften = null;
    target.contactRv1 = null;
    target.contactBlack = null;
    target.contactRv2 = null;
    target.contactOftenRl = null;
    target.contactBlackRl = null;
    target.my_depart_rv = null;

    // Removing the listeners drops the reference to the fragment that the anonymous listeners held
    // through the row views.
    customerRlView.setOnClickListener(null);
    customerRlView = null;
    colleaguesRlView.setOnClickListener(null);
    colleaguesRlView = null;
    contactRlView.setOnClickListener(null);
    contactRlView = null;
    groupRlView.setOnClickListener(null);
    groupRlView = null;
  }
}
