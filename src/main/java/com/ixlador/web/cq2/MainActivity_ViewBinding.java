/*
 * Looks up each view MainActivity needs inside a root view, stores it in the activity's fields,
 * and routes clicks on six of those views to the activity's onClick or onClickDraw methods. The
 * constructor does all lookups in one pass, and each one is required: a missing id or a view of
 * the wrong type throws. Views that get a click listener are also kept in this object's own fields
 * so unbind can detach those listeners later. unbind clears the activity's fields and these
 * references, and it can succeed only once per instance.
 */
package com.ixlador.web.cq2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.onestravel.one.navigation.androidx.OneBottomNavigationBar;

import com.google.android.material.navigation.NavigationView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then uses null to detect a second call.
   */
  private MainActivity target;

  /**
   * Kept only so unbind can remove the search icon's click listener; the five View fields below
   * follow the same pattern.
   */
  private View mainToolSearchView;

  private View mainToolAddView;

  private View rlRightView;

  private View mainToolPhotoView;

  private View mainToolAppView;

  private View mainToolSettingView;

  /**
   * Searches the window's decor view, so the activity's layout must already be inflated when this
   * runs.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every id is looked up under source; if one lookup throws, the fields assigned before it stay
   * set and the activity is left partly bound.
   */
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.laContent = Utils.findRequiredViewAsType(source, R.id.la_content, "field 'laContent'", FrameLayout.class);
    target.oneBottomLayout = Utils.findRequiredViewAsType(source, R.id.oneBottomLayout, "field 'oneBottomLayout'", OneBottomNavigationBar.class);
    target.mainPhotoRl = Utils.findRequiredViewAsType(source, R.id.main_photo_rl, "field 'mainPhotoRl'", RelativeLayout.class);
    target.mainToolTitleTv = Utils.findRequiredViewAsType(source, R.id.main_tool_title_tv, "field 'mainToolTitleTv'", TextView.class);
    View view;
    // The description string names both the field and the method, so a failure message shows which
    // binding needed this view.
    view = Utils.findRequiredView(source, R.id.main_tool_search_iv, "field 'mainToolSearchIv' and method 'onClick'");
    target.mainToolSearchIv = Utils.castView(view, R.id.main_tool_search_iv, "field 'mainToolSearchIv'", ImageView.class);
    mainToolSearchView = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five tool icons share onClick, which has to tell them apart by the view passed in.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_tool_add_iv, "field 'mainToolAddIv' and method 'onClick'");
    target.mainToolAddIv = Utils.castView(view, R.id.main_tool_add_iv, "field 'mainToolAddIv'", ImageView.class);
    mainToolAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mainTool = Utils.findRequiredViewAsType(source, R.id.main_tool, "field 'mainTool'", RelativeLayout.class);
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.statusView = Utils.findRequiredView(source, R.id.statusView, "field 'statusView'");
    // rl_right is the only clickable view routed to onClickDraw instead of onClick.
    view = Utils.findRequiredView(source, R.id.rl_right, "field 'rlRight' and method 'onClickDraw'");
    target.rlRight = Utils.castView(view, R.id.rl_right, "field 'rlRight'", RelativeLayout.class);
    rlRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDraw(p0);
      }
    });
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigationView'", NavigationView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    view = Utils.findRequiredView(source, R.id.main_tool_photo_iv, "field 'mainToolPhotoIv' and method 'onClick'");
    target.mainToolPhotoIv = Utils.castView(view, R.id.main_tool_photo_iv, "field 'mainToolPhotoIv'", ImageView.class);
    mainToolPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mainUsernameTv = Utils.findRequiredViewAsType(source, R.id.main_username_tv, "field 'mainUsernameTv'", TextView.class);
    target.mainCompanyTv = Utils.findRequiredViewAsType(source, R.id.main_company_tv, "field 'mainCompanyTv'", TextView.class);
    target.mainDrawPhoto = Utils.findRequiredViewAsType(source, R.id.main_draw_photo, "field 'mainDrawPhoto'", ImageView.class);
    target.mainDrawPhotoTv = Utils.findRequiredViewAsType(source, R.id.main_draw_photo_tv, "field 'mainDrawPhotoTv'", TextView.class);
    target.mainToolPhotoTv = Utils.findRequiredViewAsType(source, R.id.main_tool_photo_tv, "field 'mainToolPhotoTv'", TextView.class);
    target.mainDrawRv = Utils.findRequiredViewAsType(source, R.id.main_draw_rv, "field 'mainDrawRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.main_tool_app_iv, "field 'mainToolAppIv' and method 'onClick'");
    target.mainToolAppIv = Utils.castView(view, R.id.main_tool_app_iv, "field 'mainToolAppIv'", ImageView.class);
    mainToolAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_tool_setting_iv, "field 'mainToolSettingIv' and method 'onClick'");
    target.mainToolSettingIv = Utils.castView(view, R.id.main_tool_setting_iv, "field 'mainToolSettingIv'", ImageView.class);
    mainToolSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.network_fl = Utils.findRequiredViewAsType(source, R.id.network_fl, "field 'network_fl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws instead of doing nothing, because the first call already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's view fields stops it from holding views after unbinding; any later
    // use of these fields fails with a null dereference.
    target.laContent = null;
    target.oneBottomLayout = null;
    target.mainPhotoRl = null;
    target.mainToolTitleTv = null;
    target.mainToolSearchIv = null;
    target.mainToolAddIv = null;
    target.mainTool = null;
    target.statusView = null;
    target.rlRight = null;
    target.navigationView = null;
    target.drawerLayout = null;
    target.mainToolPhotoIv = null;
    target.mainUsernameTv = null;
    target.mainCompanyTv = null;
    target.mainDrawPhoto = null;
    target.mainDrawPhotoTv = null;
    target.mainToolPhotoTv = null;
    target.mainDrawRv = null;
    target.mainToolAppIv = null;
    target.mainToolSettingIv = null;
    target.network_fl = null;

    // Each anonymous listener holds target, so removing it breaks the reference from the view back
    // to the activity.
    mainToolSearchView.setOnClickListener(null);
    mainToolSearchView = null;
    mainToolAddView.setOnClickListener(null);
    mainToolAddView = null;
    rlRightView.setOnClickListener(null);
    rlRightView = null;
    mainToolPhotoView.setOnClickListener(null);
    mainToolPhotoView = null;
    mainToolAppView.setOnClickListener(null);
    mainToolAppView = null;
    mainToolSettingView.setOnClickListener(null);
    mainToolSettingView = null;
  }
}
