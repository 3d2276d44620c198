/*
 * Wires the views of a WorkBenchFragment layout into the fragment's fields and hooks four of them
 * to the fragment's onClick. The constructor looks up each view under source by id and fails at
 * once if one is missing or has the wrong type. It also keeps each clickable view in its own field
 * so that unbind can later detach its listener. unbind is the closing half: after one call the
 * fragment's view fields are null and the click views no longer call back into it.
 */
package com.ixlador.web.cq2.fragments.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.weight.JudgeNestedScrollView;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.indicator.IndicatorView;

public class WorkBenchFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private WorkBenchFragment target;

  /**
   * Kept apart from target.photoIv because unbind nulls the fragment's fields before it removes
   * listeners, and it needs this reference to do so.
   */
  private View photoIvClickView2131231385;

  private View appIvClickView2131231370;

  private View searchIvClickView2131231378;

  private View workMeLlClickView2131231526;

  @UiThread
  public WorkBenchFragment_ViewBinding(final WorkBenchFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type; the quoted text only
    // names the field in that error message.
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", BannerViewPager.class);
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicator_view, "field 'indicatorView'", IndicatorView.class);
    target.workBenchRv = Utils.findRequiredViewAsType(source, R.id.work_bench_rv, "field 'workBenchRv'", RecyclerView.class);
    target.workBenchRvTwo = Utils.findRequiredViewAsType(source, R.id.work_bench_rv_two, "field 'workBenchRvTwo'", RecyclerView.class);
    target.workBenchTabRv = Utils.findRequiredViewAsType(source, R.id.work_bench_tab_rv, "field 'workBenchTabRv'", RecyclerView.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", JudgeNestedScrollView.class);
    // Clickable views are found first as a plain View and then cast, so a single lookup serves
    // both the field and the listener.
    view = Utils.findRequiredView(source, R.id.main_tool_photo_iv, "field 'photoIv' and method 'onClick'");
    target.photoIv = Utils.castView(view, R.id.main_tool_photo_iv, "field 'photoIv'", ImageView.class);
    photoIvClickView2131231385 = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself, so a quick
    // double tap calls onClick once. All four clickable views call the same target.onClick, which
    // must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.main_tool_title_tv, "field 'title_tv'", TextView.class);
    target.workBenchTabRvTop = Utils.findRequiredViewAsType(source, R.id.work_bench_tab_rv_top, "field 'workBenchTabRvTop'", RecyclerView.class);
    target.work_bench_tab_rv_top_ll = Utils.findRequiredViewAsType(source, R.id.work_bench_tab_rv_top_ll, "field 'work_bench_tab_rv_top_ll'", LinearLayout.class);
    target.main_tool = Utils.findRequiredViewAsType(source, R.id.main_tool, "field 'main_tool'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.main_tool_app_iv, "field 'tool_app_iv' and method 'onClick'");
    target.tool_app_iv = Utils.castView(view, R.id.main_tool_app_iv, "field 'tool_app_iv'", ImageView.class);
    appIvClickView2131231370 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_tool_search_iv, "field 'tool_search_iv' and method 'onClick'");
    target.tool_search_iv = Utils.castView(view, R.id.main_tool_search_iv, "field 'tool_search_iv'", ImageView.class);
    searchIvClickView2131231378 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.top_rl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'top_rl'", RelativeLayout.class);
    target.banner_view_rl = Utils.findRequiredViewAsType(source, R.id.banner_view_rl, "field 'banner_view_rl'", RelativeLayout.class);
    // statusBar is kept as a plain View, so no cast and no type check is done for it.
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    view = Utils.findRequiredView(source, R.id.work_me_ll, "field 'workMeLl' and method 'onClick'");
    target.workMeLl = Utils.castView(view, R.id.work_me_ll, "field 'workMeLl'", LinearLayout.class);
    workMeLlClickView2131231526 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.workBenchRvNew = Utils.findRequiredViewAsType(source, R.id.work_bench_rv_new, "field 'workBenchRvNew'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkBenchFragment target = this.target;
    // Calling unbind a second time throws here, before the click-view fields, already null by
    // then, are touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerView = null;
    target.indicatorView = null;
    target.workBenchRv = null;
    target.workBenchRvTwo = null;
    target.workBenchTabRv = null;
    target.scrollview = null;
    target.photoIv = null;
    target.title_tv = null;
    target.workBenchTabRvTop = null;
    target.work_bench_tab_rv_top_ll = null;
    target.main_tool = null;
    target.tool_app_iv = null;
    target.tool_search_iv = null;
    target.top_rl = null;
    target.banner_view_rl = null;
    target.statusBar = null;
    target.workMeLl = null;
    target.workBenchRvNew = null;

    // Clearing each listener drops the anonymous listener that holds the fragment through the
    // captured target, so these views no longer keep it reachable.
    photoIvClickView2131231385.setOnClickListener(null);
    photoIvClickView2131231385 = null;
    appIvClickView2131231370.setOnClickListener(null);
    appIvClickView2131231370 = null;
    searchIvClickView2131231378.setOnClickListener(null);
    searchIvClickView2131231378 = null;
    workMeLlClickView2131231526.setOnClickListener(null);
    workMeLlClickView2131231526 = null;
  }
}
