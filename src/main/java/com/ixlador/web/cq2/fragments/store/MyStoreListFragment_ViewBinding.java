/*
 * Fills MyStoreListFragment's list and refresh-layout fields from views under the given root and
 * sets them back to null on unbind.
 */
package com.ixlador.web.cq2.fragments.store;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyStoreListFragment_ViewBinding implements Unbinder {
  private MyStoreListFragment target;

  @UiThread
  public MyStoreListFragment_ViewBinding(MyStoreListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or its view has another type, naming the
    // field in the message.
    target.myStoreListRv = Utils.findRequiredViewAsType(source, R.id.my_store_list_rv, "field 'myStoreListRv'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStoreListFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws; after it both fields are
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myStoreListRv = null;
    target.smartRefreshLayout = null;
  }
}
