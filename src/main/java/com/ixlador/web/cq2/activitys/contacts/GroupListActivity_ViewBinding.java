/*
 * Attaches the four views in GroupListActivity's layout to its fields by id, and detaches them
 * again later. The constructor looks up and casts each view under a root view and fails if one is
 * missing. unbind sets the fields back to null and can run only once.
 */
package com.ixlador.web.cq2.activitys.contacts;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class GroupListActivity_ViewBinding implements Unbinder {
  private GroupListActivity target;

  @UiThread
  public GroupListActivity_ViewBinding(GroupListActivity target) {
    // With no root given, lookups start from the activity window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupListActivity_ViewBinding(GroupListActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.magicIndicatorGroup = Utils.findRequiredViewAsType(source, R.id.magic_indicator_group, "field 'magicIndicatorGroup'", MagicIndicator.class);
    target.viewPagerGroup = Utils.findRequiredViewAsType(source, R.id.view_pager_group, "field 'viewPagerGroup'", ViewPager.class);
    target.searchET = Utils.findRequiredViewAsType(source, R.id.search_group, "field 'searchET'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupListActivity target = this.target;
    // A second call to unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.magicIndicatorGroup = null;
    target.viewPagerGroup = null;
    target.searchET = null;
  }
}
