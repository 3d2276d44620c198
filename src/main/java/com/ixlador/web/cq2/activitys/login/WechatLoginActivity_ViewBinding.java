/*
 * Connects five views of WechatLoginActivity to its onClick method, and unbind later detaches
 * them. The constructor looks up each id in the source view, keeps the view and sets a debouncing
 * listener that forwards the click. unbind clears the listeners and references once.
 */
package com.ixlador.web.cq2.activitys.login;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

public class WechatLoginActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null afterwards marks the bindings as already released.
   */
  private WechatLoginActivity target;

  /**
   * Each bound view is kept only so unbind can remove its listener.
   */
  private View loginRegisTvView;

  private View loginPrivateView;

  private View loginServiceView;

  private View phoneLoginView;

  private View readWordView;

  @UiThread
  public WechatLoginActivity_ViewBinding(WechatLoginActivity target) {
    // The window's decor view serves as the lookup root for the whole screen.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WechatLoginActivity_ViewBinding(final WechatLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description names the bound method in
    // the error message.
    view = Utils.findRequiredView(source, R.id.login_regis_tv, "method 'onClick'");
    loginRegisTvView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding one to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_private, "method 'onClick'");
    loginPrivateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_service, "method 'onClick'");
    loginServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_login, "method 'onClick'");
    phoneLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.read_word, "method 'onClick'");
    readWordView = view;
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
    WechatLoginActivity target = this.target;
    // A second unbind call throws instead of clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing each listener before dropping the reference stops clicks from reaching a released
    // target.
    loginRegisTvView.setOnClickListener(null);
    loginRegisTvView = null;
    loginPrivateView.setOnClickListener(null);
    loginPrivateView = null;
    loginServiceView.setOnClickListener(null);
    loginServiceView = null;
    phoneLoginView.setOnClickListener(null);
    phoneLoginView = null;
    readWordView.setOnClickListener(null);
    readWordView = null;
  }
}
