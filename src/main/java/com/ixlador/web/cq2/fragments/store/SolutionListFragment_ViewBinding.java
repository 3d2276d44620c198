/*
 * Fills SolutionListFragment's list and refresh-layout fields from views under the given root and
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

public class SolutionListFragment_ViewBinding implements Unbinder {
  private SolutionListFragment target;

  @UiThread
  public SolutionListFragment_ViewBinding(SolutionListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or its view has another type, naming the
    // field in the message.
    target.solutionListRv = Utils.findRequiredViewAsType(source, R.id.solution_list_rv, "field 'solutionListRv'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SolutionListFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws; after it both fields are null
    // and must not be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.solutionListRv = null;
    target.smartRefreshLayout = null;
  }
}
