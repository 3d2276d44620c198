/*
 * Connects five views of the system-message screen to its fields by id: the title text, the
 * toolbar, the refresh header, the message list and the refresh layout. unbind sets every one of
 * those fields back to null. Any code that runs after unbind must not rely on these views.
 */
package com.ixlador.web.cq2.activitys.message;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixlador.web.cq2.R;

public class SystemMessageActivity_ViewBinding implements Unbinder {
  private SystemMessageActivity target;

  @UiThread
  public SystemMessageActivity_ViewBinding(SystemMessageActivity target) {
    // When no source view is given, lookups start from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemMessageActivity_ViewBinding(SystemMessageActivity target, View source) {
    this.target = target;

    // Every lookup fails with an exception naming the field if the id is missing or the view type
    // does not match.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The view with id footer is bound with type MaterialHeader, so the layout must declare that
    // class under this id.
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", MaterialHeader.class);
    target.systemMessageRv = Utils.findRequiredViewAsType(source, R.id.system_message_rv, "field 'systemMessageRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemMessageActivity target = this.target;
    // A repeated unbind throws because target was already cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to these views.
    target.titleText = null;
    target.toolbar = null;
    target.footer = null;
    target.systemMessageRv = null;
    target.refreshLayout = null;
  }
}
