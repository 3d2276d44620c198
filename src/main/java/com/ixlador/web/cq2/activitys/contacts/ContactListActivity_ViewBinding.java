/*
 * Looks up the contact-list screen's six views by ID and stores them in the activity's fields,
 * with no click listeners attached. unbind() sets those fields back to null and fails if it is
 * called a second time.
 */
package com.ixlador.web.cq2.activitys.contacts;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixlador.web.cq2.R;

public class ContactListActivity_ViewBinding implements Unbinder {
  private ContactListActivity target;

  @UiThread
  public ContactListActivity_ViewBinding(ContactListActivity target) {
    // Searches the whole activity window, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactListActivity_ViewBinding(ContactListActivity target, View source) {
    this.target = target;

    // Each required lookup fails during binding if the ID is missing or has the wrong view type.
    target.contactListAddIv = Utils.findRequiredViewAsType(source, R.id.contact_list_add_iv, "field 'contactListAddIv'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.contactListRv = Utils.findRequiredViewAsType(source, R.id.contact_list_rv, "field 'contactListRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.contactListSearctEt = Utils.findRequiredViewAsType(source, R.id.contact_list_searct_et, "field 'contactListSearctEt'", EditText.class);
    target.createGroupRl = Utils.findRequiredViewAsType(source, R.id.create_group_rl, "field 'createGroupRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactListActivity target = this.target;
    // A second unbind call fails here, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactListAddIv = null;
    target.toolbar = null;
    target.contactListRv = null;
    target.refreshLayout = null;
    target.contactListSearctEt = null;
    target.createGroupRl = null;
  }
}
