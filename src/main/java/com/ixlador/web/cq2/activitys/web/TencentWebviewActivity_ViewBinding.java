/*
 * Connects the annotated fields of TencentWebviewActivity to views found by id and sends their
 * clicks to the activity's handler methods. The two-argument constructor binds against a given
 * root view; the one-argument form uses the activity's decor view as that root. Each clickable
 * view is also kept in a field here, so unbind can remove its listener after clearing every bound
 * field. unbind clears the target first, so a second call throws.
 */
package com.ixlador.web.cq2.activitys.web;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class TencentWebviewActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private TencentWebviewActivity target;

  /**
   * Each of these fields keeps one view that was given a click listener, and unbind calls
   * setOnClickListener(null) on each of them.
   */
  private View view2131296416;

  private View view2131296422;

  private View view2131296426;

  private View view2131298072;

  private View view2131296902;

  private View view2131297737;

  private View view2131298071;

  @UiThread
  public TencentWebviewActivity_ViewBinding(TencentWebviewActivity target) {
    // Uses the whole window as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TencentWebviewActivity_ViewBinding(final TencentWebviewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description when the id is not under source, so a
    // missing view fails at bind time instead of as a null field later.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'back' and method 'btn_back'");
    // castView checks the view's type and throws with the description if it doesn't match.
    target.back = Utils.castView(view, R.id.btn_back, "field 'back'", ImageButton.class);
    view2131296416 = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable it posts has run, so a
    // quick double tap calls btn_back once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_back();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_go, "field 'forward' and method 'btn_go'");
    target.forward = Utils.castView(view, R.id.btn_go, "field 'forward'", ImageButton.class);
    view2131296422 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_go();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_refresh, "field 'refresh' and method 'btn_refresh'");
    target.refresh = Utils.castView(view, R.id.btn_refresh, "field 'refresh'", ImageButton.class);
    view2131296426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_refresh();
      }
    });
    // Views with no click handler are found and cast in one step by findRequiredViewAsType.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.web_title_back, "field 'finish' and method 'web_title_back'");
    target.finish = Utils.castView(view, R.id.web_title_back, "field 'finish'", ImageView.class);
    view2131298072 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.web_title_back();
      }
    });
    target.parent = Utils.findRequiredViewAsType(source, R.id.webviewRelativeLayout, "field 'parent'", LinearLayout.class);
    target.loadingTv = Utils.findRequiredViewAsType(source, R.id.loadingTv, "field 'loadingTv'", ProgressBar.class);
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.loadingbar, "field 'title_bar'", ProgressBar.class);
    target.title_layout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'title_layout'", RelativeLayout.class);
    // Binds myweb to the Tencent SDK WebView; initView in the activity later looks it up again by
    // the same id.
    target.myweb = Utils.findRequiredViewAsType(source, R.id.mychatweb, "field 'myweb'", WebView.class);
    // follow_iv, share_iv and web_invite_tv all call the same onClick(View), which receives the
    // clicked view as its argument.
    view = Utils.findRequiredView(source, R.id.follow_iv, "field 'followIv' and method 'onClick'");
    target.followIv = Utils.castView(view, R.id.follow_iv, "field 'followIv'", ImageView.class);
    view2131296902 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_iv, "field 'shareIv' and method 'onClick'");
    target.shareIv = Utils.castView(view, R.id.share_iv, "field 'shareIv'", ImageView.class);
    view2131297737 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.web_invite_tv, "field 'webInviteTv' and method 'onClick'");
    target.webInviteTv = Utils.castView(view, R.id.web_invite_tv, "field 'webInviteTv'", TextView.class);
    view2131298071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TencentWebviewActivity target = this.target;
    // A second unbind fails this check because target is cleared just below, before any field is
    // reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field, so the activity no longer holds views from the layout after
    // unbinding.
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
    target.followIv = null;
    target.shareIv = null;
    target.webInviteTv = null;

    // Removing each listener breaks the link from the view back to the activity through the
    // anonymous listener.
    view2131296416.setOnClickListener(null);
    view2131296416 = null;
    view2131296422.setOnClickListener(null);
    view2131296422 = null;
    view2131296426.setOnClickListener(null);
    view2131296426 = null;
    view2131298072.setOnClickListener(null);
    view2131298072 = null;
    view2131296902.setOnClickListener(null);
    view2131296902 = null;
    view2131297737.setOnClickListener(null);
    view2131297737 = null;
    view2131298071.setOnClickListener(null);
    view2131298071 = null;
  }
}
