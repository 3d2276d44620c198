/*
 * Fills ChatRecordListFragment's list and refresh-layout fields from views under the given root
 * and sets them back to null on unbind.
 */
package com.ixlador.web.cq2.fragments.contact;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ChatRecordListFragment_ViewBinding implements Unbinder {
  private ChatRecordListFragment target;

  @UiThread
  public ChatRecordListFragment_ViewBinding(ChatRecordListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or its view has another type, naming the
    // field in the message.
    target.chatRecordListRv = Utils.findRequiredViewAsType(source, R.id.chat_record_list_rv, "field 'chatRecordListRv'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatRecordListFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws; after it the fragment's
    // fields are null and must not be touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatRecordListRv = null;
    target.smartRefreshLayout = null;
  }
}
