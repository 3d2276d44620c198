/*
 * Binds the views of ChatWebviewActivity's layout into the activity's fields, using ButterKnife
 * helpers. Five views also get click listeners that call activity methods. Each clickable view is
 * also kept in a field of this class so unbind can detach its listener later. unbind nulls every
 * bound field on the activity and may be called only once per binding.
 */
package com.ixlador.web.cq2.activitys.web;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;
import com.ixlador.web.cq2.R;

public class ChatWebviewActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private ChatWebviewActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view; the next four fields serve
   * the same purpose.
   */
  private View backView;

  private View forwardView;

  private View refreshView;

  private View finishView;

  private View webTitleFinishView;

  @UiThread
  public ChatWebviewActivity_ViewBinding(ChatWebviewActivity target) {
    // Uses the window's decor view as the search root, so every id below must be found somewhere
    // in the activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatWebviewActivity_ViewBinding(final ChatWebviewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description string is used
    // in that error message.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'back' and method 'btn_back'");
    // castView throws if the view found is not an ImageButton, so the layout type and the field
    // type must match.
    target.back = Utils.castView(view, R.id.btn_back, "field 'back'", ImageButton.class);
    backView = view;
    // The debouncing listener drops a repeated click that arrives before the previous click has
    // been handled, so rapid double taps call btn_back once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_back();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_go, "field 'forward' and method 'btn_go'");
    target.forward = Utils.castView(view, R.id.btn_go, "field 'forward'", ImageButton.class);
    forwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_go();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_refresh, "field 'refresh' and method 'btn_refresh'");
    target.refresh = Utils.castView(view, R.id.btn_refresh, "field 'refresh'", ImageButton.class);
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_refresh();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.web_title_back, "field 'finish' and method 'web_title_back'");
    target.finish = Utils.castView(view, R.id.web_title_back, "field 'finish'", ImageView.class);
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.web_title_back();
      }
    });
    target.parent = Utils.findRequiredViewAsType(source, R.id.webviewRelativeLayout, "field 'parent'", RelativeLayout.class);
    target.loadingTv = Utils.findRequiredViewAsType(source, R.id.loadingTv, "field 'loadingTv'", ProgressBar.class);
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.loadingbar, "field 'title_bar'", ProgressBar.class);
    target.title_layout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'title_layout'", RelativeLayout.class);
    target.myweb = Utils.findRequiredViewAsType(source, R.id.mychatweb, "field 'myweb'", WebView.class);
    target.navBar_ll = Utils.findRequiredViewAsType(source, R.id.nav_bar, "field 'navBar_ll'", RelativeLayout.class);
    // No cast is needed here, so status_bar may be any View type in the layout.
    target.status_bar = Utils.findRequiredView(source, R.id.status_bar, "field 'status_bar'");
    target.followIv = Utils.findRequiredViewAsType(source, R.id.follow_iv, "field 'followIv'", ImageView.class);
    target.shareIv = Utils.findRequiredViewAsType(source, R.id.share_iv, "field 'shareIv'", ImageView.class);
    target.webInviteTv = Utils.findRequiredViewAsType(source, R.id.web_invite_tv, "field 'webInviteTv'", TextView.class);
    target.headerRightTitle = Utils.findRequiredViewAsType(source, R.id.header_right_title, "field 'headerRightTitle'", TextView.class);
    target.headerRightTitleBack = Utils.findRequiredViewAsType(source, R.id.header_right_title_back, "field 'headerRightTitleBack'", TextView.class);
    target.url_tv = Utils.findRequiredViewAsType(source, R.id.url_tv, "field 'url_tv'", EditText.class);
    // Only a click handler is bound for this view; the activity gets no field for it, so unbind
    // has nothing to null for it on the target.
    view = Utils.findRequiredView(source, R.id.web_title_finish, "method 'web_title_finish'");
    webTitleFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.web_title_finish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatWebviewActivity target = this.target;
    // A second unbind, or one after the target is gone, fails fast instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the binding no longer holds the activity even if a later
    // step throws.
    this.target = null;

    target.back = null;
    target.forward = null;
    target.refresh = null;
    target.titleTv = null;
    target.finish = null;
    target.parent = null;
    target.loadingTv = null;
    target.title_bar = null;
    target.title_layout = null;
    target.myweb = null;
    target.navBar_ll = null;
    target.status_bar = null;
    target.followIv = null;
    target.shareIv = null;
    target.webInviteTv = null;
    target.headerRightTitle = null;
    target.headerRightTitleBack = null;
    target.url_tv = null;

    // The anonymous listeners capture the activity, so removing them stops these views from
    // keeping it reachable after unbind.
    backView.setOnClickListener(null);
    backView = null;
    forwardView.setOnClickListener(null);
    forwardView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    webTitleFinishView.setOnClickListener(null);
    webTitleFinishView = null;
  }
}
