/*
 * Connects AccountActivity's annotated fields to views in its layout and sends taps on the two
 * rows to its onClick. The constructor looks up each view by id and fails if one is missing or has
 * the wrong type. It keeps the two clickable views so that unbind can detach their listeners
 * later. unbind clears the activity's fields and listeners and may run only once; a second call
 * throws.
 */
package com.ixlador.web.cq2.activitys.setting;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

public class AccountActivity_ViewBinding implements Unbinder {
  private AccountActivity target;

  /**
   * Kept only so that unbind can remove the password row's listener.
   */
  private View view7f09003b;

  /**
   * Kept only so that unbind can remove the about row's listener.
   */
  private View view7f09003a;

  @UiThread
  public AccountActivity_ViewBinding(AccountActivity target) {
    // Uses the window's decor view as the root, so each id is searched for across the whole
    // activity content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountActivity_ViewBinding(final AccountActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.account_pass_fl, "field 'accountPassFl' and method 'onClick'");
    target.accountPassFl = Utils.castView(view, R.id.account_pass_fl, "field 'accountPassFl'", FrameLayout.class);
    view7f09003b = view;
    // DebouncingOnClickListener passes the tap to doClick, which hands the clicked view to onClick
    // so it can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_about_fl, "field 'accountAboutFl' and method 'onClick'");
    target.accountAboutFl = Utils.castView(view, R.id.account_about_fl, "field 'accountAboutFl'", FrameLayout.class);
    view7f09003a = view;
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
    AccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind hits the check above instead of clearing the
    // fields twice.
    this.target = null;

    target.toolbar = null;
    target.accountPassFl = null;
    target.accountAboutFl = null;

    view7f09003b.setOnClickListener(null);
    view7f09003b = null;
    view7f09003a.setOnClickListener(null);
    view7f09003a = null;
  }
}
