/*
 * Binds SearchActivity's annotated view fields to views found under a root view and routes
 * search_tv clicks to onClick through a listener that drops rapid repeat clicks. unbind reverses
 * this by nulling those fields and detaching the click listener, and it may run only once.
 */
package com.ixlador.web.cq2.activitys.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixlador.web.cq2.R;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private SearchActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View searchTvView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Without an explicit root, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing or the view has another type; the string names the field in
    // that error.
    target.taobaoSearch = Utils.findRequiredViewAsType(source, R.id.taobao_search, "field 'taobaoSearch'", EditText.class);
    target.collectionCleanIv = Utils.findRequiredViewAsType(source, R.id.collection_clean_iv, "field 'collectionCleanIv'", ImageView.class);
    // search_tv is looked up once and serves both as the field and as the click source.
    view = Utils.findRequiredView(source, R.id.search_tv, "field 'searchTv' and method 'onClick'");
    target.searchTv = Utils.castView(view, R.id.search_tv, "field 'searchTv'", TextView.class);
    searchTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.searchRv = Utils.findRequiredViewAsType(source, R.id.search_rv, "field 'searchRv'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind fails here instead of silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taobaoSearch = null;
    target.collectionCleanIv = null;
    target.searchTv = null;
    target.searchRv = null;
    target.smartRefreshLayout = null;

    // The listener refers to target, so it is removed before the view reference is dropped.
    searchTvView.setOnClickListener(null);
    searchTvView = null;
  }
}
