/*
 * Connects PhoneLoginActivity's annotated fields to views found in a source view and wires four of
 * them to the activity's onClick through debouncing listeners. The constructor looks up each view
 * by id, casts it, and stores it on the activity. The four click targets are also kept here so
 * their listeners can be removed later. unbind reverses all of this and may run only once per
 * binding.
 */
package com.ixlador.web.cq2.activitys.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

public class PhoneLoginActivity_ViewBinding implements Unbinder {
  private PhoneLoginActivity target;

  /**
   * These references exist only so unbind can detach the click listeners.
   */
  private View loginForgetTvView;

  private View loginTvView;

  private View loginRegisTvView;

  private View passWatchIconView;

  @UiThread
  public PhoneLoginActivity_ViewBinding(PhoneLoginActivity target) {
    // Uses the window's decor view as the root, so any id in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneLoginActivity_ViewBinding(final PhoneLoginActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent or the view has the wrong type, so a layout
    // mismatch fails here rather than later in the activity.
    target.loginEtPhone = Utils.findRequiredViewAsType(source, R.id.login_et_phone, "field 'loginEtPhone'", EditText.class);
    target.loginEtPassword = Utils.findRequiredViewAsType(source, R.id.login_et_password, "field 'loginEtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_forget_tv, "field 'loginForgetTv' and method 'onClick'");
    target.loginForgetTv = Utils.castView(view, R.id.login_forget_tv, "field 'loginForgetTv'", TextView.class);
    loginForgetTvView = view;
    // The debouncing listener filters rapid repeated clicks before forwarding the view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_tv, "field 'loginTv' and method 'onClick'");
    target.loginTv = Utils.castView(view, R.id.login_tv, "field 'loginTv'", TextView.class);
    loginTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_regis_tv, "field 'loginRegisTv' and method 'onClick'");
    target.loginRegisTv = Utils.castView(view, R.id.login_regis_tv, "field 'loginRegisTv'", TextView.class);
    loginRegisTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.pass_watch_icon, "field 'passWatchIcon' and method 'onClick'");
    target.passWatchIcon = Utils.castView(view, R.id.pass_watch_icon, "field 'passWatchIcon'", ImageView.class);
    passWatchIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.wechatLogin = Utils.findRequiredViewAsType(source, R.id.wechat_login, "field 'wechatLogin'", LinearLayout.class);
    target.topBg = Utils.findRequiredViewAsType(source, R.id.top_bg, "field 'topBg'", ImageView.class);
    target.bottomBg = Utils.findRequiredViewAsType(source, R.id.bottom_bg, "field 'bottomBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneLoginActivity target = this.target;
    // Clearing target first makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginEtPhone = null;
    target.loginEtPassword = null;
    target.loginForgetTv = null;
    target.loginTv = null;
    target.loginRegisTv = null;
    target.passWatchIcon = null;
    target.wechatLogin = null;
    target.topBg = null;
    target.bottomBg = null;

    // Detaching each listener drops the views' references to the activity.
    loginForgetTvView.setOnClickListener(null);
    loginForgetTvView = null;
    loginTvView.setOnClickListener(null);
    loginTvView = null;
    loginRegisTvView.setOnClickListener(null);
    loginRegisTvView = null;
    passWatchIconView.setOnClickListener(null);
    passWatchIconView = null;
  }
}
