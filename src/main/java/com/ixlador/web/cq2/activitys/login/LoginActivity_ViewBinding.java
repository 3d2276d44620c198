/*
 * ButterKnife view binder for LoginActivity. The two-argument constructor looks up every bound
 * view under the source view, writes it into the activity's package-private fields and, for the
 * six clickable ids, installs a DebouncingOnClickListener that forwards to LoginActivity.onClick.
 * The clickable views are also kept in this object's fields so that unbind can detach their
 * listeners and clear the activity's references. unbind may run only once per binder.
 */
package com.ixlador.web.cq2.activitys.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which is how a second unbind is detected.
     */
    private LoginActivity target;

    /**
     * One field per clickable view, kept only so unbind can remove its listener.
     */
    private View view2131297207;
    private View view2131297212;
    private View view2131297209;
    private View view2131297466;
    private View view2131297208;
    private View view2131297210;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the window's decor view as the search root, so the activity's content must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has a different type; the
        // quoted description goes into that error message.
        target.loginTitle = Utils.findRequiredViewAsType(source, R.id.login_title, "field 'loginTitle'", LinearLayout.class);
        target.loginBottomRl = Utils.findRequiredViewAsType(source, R.id.login_bottom_rl, "field 'loginBottomRl'", RelativeLayout.class);
        target.loginEtPhone = Utils.findRequiredViewAsType(source, R.id.login_et_phone, "field 'loginEtPhone'", EditText.class);
        target.loginEtPassword = Utils.findRequiredViewAsType(source, R.id.login_et_password, "field 'loginEtPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.login_forget_tv, "field 'loginForgetTv' and method 'onClick'");
        target.loginForgetTv = Utils.castView(view, R.id.login_forget_tv, "field 'loginForgetTv'", TextView.class);
        view2131297207 = view;
        // The debouncing listener ignores a second click that arrives before the first one has
        // been handled, so one tap cannot start two logins.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_tv, "field 'loginTv' and method 'onClick'");
        target.loginTv = Utils.castView(view, R.id.login_tv, "field 'loginTv'", TextView.class);
        view2131297212 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_regis_tv, "field 'loginRegisTv' and method 'onClick'");
        target.loginRegisTv = Utils.castView(view, R.id.login_regis_tv, "field 'loginRegisTv'", TextView.class);
        view2131297209 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pass_watch_icon, "field 'passWatchIcon' and method 'onClick'");
        target.passWatchIcon = Utils.castView(view, R.id.pass_watch_icon, "field 'passWatchIcon'", ImageView.class);
        view2131297466 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.wechatLogin = Utils.findRequiredViewAsType(source, R.id.wechat_login, "field 'wechatLogin'", LinearLayout.class);
        target.login_cb = Utils.findRequiredViewAsType(source, R.id.login_cb, "field 'login_cb'", ImageView.class);
        // login_private and login_service have no field in the activity, only the onClick binding.
        view = Utils.findRequiredView(source, R.id.login_private, "method 'onClick'");
        view2131297208 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_service, "method 'onClick'");
        view2131297210 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second call fails here instead of dereferencing the cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields releases the views so the activity holds no references after unbind.
        target.loginTitle = null;
        target.loginBottomRl = null;
        target.loginEtPhone = null;
        target.loginEtPassword = null;
        target.loginForgetTv = null;
        target.loginTv = null;
        target.loginRegisTv = null;
        target.passWatchIcon = null;
        target.wechatLogin = null;
        target.login_cb = null;

        // Removing listeners drops the anonymous listeners, which reference the activity through
        // target.
        view2131297207.setOnClickListener(null);
        view2131297207 = null;
        view2131297212.setOnClickListener(null);
        view2131297212 = null;
        view2131297209.setOnClickListener(null);
        view2131297209 = null;
        view2131297466.setOnClickListener(null);
        view2131297466 = null;
        view2131297208.setOnClickListener(null);
        view2131297208 = null;
        view2131297210.setOnClickListener(null);
        view2131297210 = null;
    }
}
