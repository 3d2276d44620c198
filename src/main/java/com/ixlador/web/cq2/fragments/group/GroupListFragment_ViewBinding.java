/*
 * Fills GroupListFragment's list and refresh-layout fields from views under the given root and
 * sets them back to null on unbind.
 */
package com.ixlador.web.cq2.fragments.group;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class GroupListFragment_ViewBinding implements Unbinder {
  private GroupListFragment target;

  @UiThread
  public GroupListFragment_ViewBinding(GroupListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or its view has another type, naming the
    // field in the message.
    target.groupListRv = Utils.findRequiredViewAsType(source, R.id.group_list_rv, "field 'groupListRv'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupListFragment target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupListRv = null;
    target.smartRefreshLayout = null;
  }
}
