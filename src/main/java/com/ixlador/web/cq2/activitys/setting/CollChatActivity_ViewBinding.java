/*
 * Looks up CollChatActivity's toolbar, list and title views by id under the given root and stores
 * them in the activity's fields, failing if any view is missing or has another type. unbind clears
 * those fields and may run only once; it clears its own target first, so a second call throws
 * IllegalStateException.
 */
package com.ixlador.web.cq2.activitys.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

public class CollChatActivity_ViewBinding implements Unbinder {
  private CollChatActivity target;

  @UiThread
  public CollChatActivity_ViewBinding(CollChatActivity target) {
    // Searches from the window's decor view, which covers the whole activity content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollChatActivity_ViewBinding(CollChatActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collChatRv = Utils.findRequiredViewAsType(source, R.id.coll_chat_rv, "field 'collChatRv'", RecyclerView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.collChatRv = null;
    target.titleText = null;
  }
}
