/*
 * Fills DocumentListFragment's list, background image and refresh-layout fields from views under
 * the given root, and sets all three back to null on unbind.
 */
package com.ixlador.web.cq2.fragments.document;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class DocumentListFragment_ViewBinding implements Unbinder {
  private DocumentListFragment target;

  @UiThread
  public DocumentListFragment_ViewBinding(DocumentListFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or its view has another type, so the layout must
    // hold a RecyclerView, an ImageView and a SmartRefreshLayout with these ids.
    target.docuMentListRv = Utils.findRequiredViewAsType(source, R.id.document_list_rv, "field 'docuMentListRv'", RecyclerView.class);
    target.mark_bg = Utils.findRequiredViewAsType(source, R.id.document_mark_bg, "field 'mark_bg'", ImageView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DocumentListFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws; after it the three fields are
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.docuMentListRv = null;
    target.mark_bg = null;
    target.smartRefreshLayout = null;
  }
}
