/*
 * Connects the search screen's toolbar, tab indicator, pager and search field to the matching
 * activity fields by view id. unbind nulls all of them again. The fields must be bound before the
 * activity's initWidget, which uses them.
 */
package com.ixlador.web.cq2.activitys.message;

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

public class SearchChatRecordActivity_ViewBinding implements Unbinder {
  private SearchChatRecordActivity target;

  @UiThread
  public SearchChatRecordActivity_ViewBinding(SearchChatRecordActivity target) {
    // Uses the window's decor view as the lookup root when no explicit source view is supplied.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchChatRecordActivity_ViewBinding(SearchChatRecordActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the inflated layout or the view has another
    // type. This gives a precise error naming the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.magicIndicatorGroup = Utils.findRequiredViewAsType(source, R.id.magic_indicator_group, "field 'magicIndicatorGroup'", MagicIndicator.class);
    target.viewPagerGroup = Utils.findRequiredViewAsType(source, R.id.view_pager_group, "field 'viewPagerGroup'", ViewPager.class);
    target.searchET = Utils.findRequiredViewAsType(source, R.id.search_group, "field 'searchET'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchChatRecordActivity target = this.target;
    // Clearing target first makes a repeated unbind throw instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.magicIndicatorGroup = null;
    target.viewPagerGroup = null;
    target.searchET = null;
  }
}
