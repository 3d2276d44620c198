/*
 * Binds GroupUserListActivity's view fields to the views in its layout and clears them again on
 * unbind. Each lookup searches the view tree it is given, so the constructor must run after the
 * layout is set. Unbind reverses the binding and may be called only once.
 */
package com.ixlador.web.cq2.activitys.message;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.weight.RoundImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixlador.web.cq2.R;

public class GroupUserListActivity_ViewBinding implements Unbinder {
  private GroupUserListActivity target;

  @UiThread
  public GroupUserListActivity_ViewBinding(GroupUserListActivity target) {
    // With no root given, the window's decor view is searched, which holds the whole content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupUserListActivity_ViewBinding(GroupUserListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the named type. The
    // quoted text names the field in that error.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.groupUserListRv = Utils.findRequiredViewAsType(source, R.id.group_user_list_rv, "field 'groupUserListRv'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.all_user_rl = Utils.findRequiredViewAsType(source, R.id.all_user_rl, "field 'all_user_rl'", RelativeLayout.class);
    target.list_group_user_photo_iv = Utils.findRequiredViewAsType(source, R.id.list_group_user_photo_iv, "field 'list_group_user_photo_iv'", RoundImageView.class);
    target.group_user_search_rl = Utils.findRequiredViewAsType(source, R.id.group_user_search_rl, "field 'group_user_search_rl'", RelativeLayout.class);
    target.group_user_search_view = Utils.findRequiredViewAsType(source, R.id.group_user_search_view, "field 'group_user_search_view'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupUserListActivity target = this.target;
    // Clearing target first makes any later unbind call fail here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.titleText = null;
    target.toolbar = null;
    target.groupUserListRv = null;
    target.smartRefreshLayout = null;
    target.all_user_rl = null;
    target.list_group_user_photo_iv = null;
    target.group_user_search_rl = null;
    target.group_user_search_view = null;
  }
}
