/*
 * Runs the phone-number login screen, offering password login and WeChat authorization as two
 * routes to the same session. Both routes first go through requestAuthInfo, which asks for the
 * phone-state permission and fills the imei field before the chosen action runs. Password login
 * calls Api2.login directly. The WeChat route sends an auth request, and the resulting code comes
 * back as a WechatLoginMessageWrap event; onGetMessage exchanges that code through
 * Api2.wechatlogin. Either route ends in one of three places: an enterprise web page, the
 * phone-binding screen (WeChat only), or saving the token, clearing the activity stack and opening
 * MainActivity.
 */
package com.ixlador.web.cq2.activitys.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import boby.com.common.ActivityManager;
import boby.com.common.handler.runable.Action;
import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.L;
import boby.com.common.utils.SystemUtil;
import boby.com.common.utils.TranslucentUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.MainActivity;
import com.ixlador.web.cq2.MyApplication;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.web.ChatWebviewActivity;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;
import com.ixlador.web.cq2.helper.DeviceIdUtil;
import com.ixlador.web.cq2.model.LoginBean;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.model.WechatLoginBean;
import com.ixlador.web.cq2.model.WechatLoginMessageWrap;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneLoginActivity extends ToolbarActivity {
    @BindView(R.id.login_et_phone)
    EditText loginEtPhone;
    @BindView(R.id.login_et_password)
    EditText loginEtPassword;
    @BindView(R.id.login_forget_tv)
    TextView loginForgetTv;
    @BindView(R.id.login_tv)
    TextView loginTv;
    @BindView(R.id.login_regis_tv)
    TextView loginRegisTv;
    @BindView(R.id.pass_watch_icon)
    ImageView passWatchIcon;
    @BindView(R.id.wechat_login)
    LinearLayout wechatLogin;
    @BindView(R.id.top_bg)
    ImageView topBg;
    @BindView(R.id.bottom_bg)
    ImageView bottomBg;

    /**
     * Created and registered in initWidget. The WeChat button uses it to check that the client is
     * installed and to send the auth request.
     */
    private IWXAPI mWXApi;
    private boolean chooseType;
    /**
     * Filled by requestAuthInfo only when the permission is granted; otherwise it keeps its
     * previous value, which is null before any grant. It is passed to BindPhoneActivity and
     * Account.saveToken.
     */
    private String imei;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_phone_login;
    }

    public static void show(Context context) {
        context.startActivity(new Intent(context, PhoneLoginActivity.class));
    }
    /**
     * FLAG_ACTIVITY_SINGLE_TOP reuses an instance already at the top of the task instead of
     * stacking a second login screen.
     */
    public static void showTask(Context context) {
        Intent intent =  new Intent(context, PhoneLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int initRansulcent() {
        TranslucentUtils.setWihiteTranslucentStatus(this);
        return -100;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mWXApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        // The app must be registered with the id before sendReq is called on this handle.
        mWXApi.registerApp("YOUR_WECHAT_APP_ID");
        // Prefills the phone field with the last saved account.
        loginEtPhone.setText(Account.account);
        // Stores the device id that password login later reads back as Account.api_device_id.
        Account.saveApiDeviceId(PhoneLoginActivity.this, DeviceIdUtil.getDeviceId(PhoneLoginActivity.this));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topBg.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth();
        // Keeps the top image at a 75:42 aspect ratio across the full screen width, e.g. a 1080 px
        // screen gives 1080 * 42 / 75 = 604.8, truncated to 604.
        params.height = (int) (ScreenUtils.getScreenWidth() * 42.0 / 75.0);
        topBg.setLayoutParams(params);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) bottomBg.getLayoutParams();
        params1.width = ScreenUtils.getScreenWidth();
        // Same scaling with a 750:689 ratio, e.g. 1080 * 689 / 750 = 992.16, truncated to 992.
        params1.height = (int) (ScreenUtils.getScreenWidth() * 689.0 / 750.0);
        bottomBg.setLayoutParams(params1);
        wechatLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission step runs first so imei is set before the auth request goes out.
                requestAuthInfo(new AuthRequestResult() {
                    @Override
                    void complention() {
                        if (mWXApi.isWXAppInstalled()) {
                            SendAuth.Req req = new SendAuth.Req();
                            // The state string is returned unchanged in the WeChat auth response
                            // alongside the code.
                            req.scope = "snsapi_userinfo";
                            req.state = "changqin-andriod";
                            mWXApi.sendReq(req);
                        } else {
                            showTipDialog("请先安装微信客户端");
                        }
                    }
                });
            }
        });
        // Needed for onGetMessage to receive the auth result; onDestroy removes the registration.
        EventBus.getDefault().register(this);
    }

    /**
     * Continuation run after the permission prompt resolves, whether it was granted or denied.
     */
    abstract class AuthRequestResult {
        abstract void complention();
    }

    /**
     * Requests READ_PHONE_STATE and, on either outcome, hands control to the given callback.
     */
    private void requestAuthInfo(AuthRequestResult result) {
        XXPermissions.with(PhoneLoginActivity.this)
                .permission("android.permission.READ_PHONE_STATE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {

                        // From API 29 ordinary apps cannot read the hardware identifier, so the
                        // Android ID is used instead.
                        if (Build.VERSION.SDK_INT >= 29) {
                            imei = SystemUtil.getAndroidID(PhoneLoginActivity.this);
                        } else {
                            imei = SystemUtil.getDeviceId(PhoneLoginActivity.this);
                        }
                        // The callback runs before the log line, so any work it starts already
                        // sees the new imei.
                        result.complention();
                        L.e("ssssssssssssss" + imei);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Denial still continues the login, leaving imei unchanged.
                        result.complention();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorTransparent)
                .fitsSystemWindows(false)
                .init();
        // Binds the annotated view fields after super.onCreate has run.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because the handler shows dialogs and starts activities.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onGetMessage(WechatLoginMessageWrap wrap) {
        // Only "loginsuccess" messages are handled. Any other message is ignored.
        if (wrap.message.equals("loginsuccess")) {
            if (TextUtils.isEmpty(wrap.code)) {
                showErrorDialog(0, "授权失败");
            } else {
                showLoadingDialog("登录中...");
                addDisposable(Api2.wechatlogin(wrap.code).subscribe(new Consumer<Result<WechatLoginBean>>() {
                    @Override
                    public void accept(Result<WechatLoginBean> wechatLoginBeanResult) throws Exception {
                        dismissLoadingDialog();
                        // Code 12000 sends the user to bind a phone with the returned unionid and
                        // openid. Code 13 opens the enterprise page for the returned uid. Code 1
                        // completes login. Any other code shows the server's info text.
                        if (wechatLoginBeanResult.getCode() == 12000) {//未绑定手机号
                            WechatLoginBean wechatLoginBean = wechatLoginBeanResult.getData();
                            BindPhoneActivity.show(PhoneLoginActivity.this, wechatLoginBean.getUnionid(), wechatLoginBean.getOpenid(), imei);
                        } else if (wechatLoginBeanResult.getCode() == 13) {
                            ChatWebviewActivity.show(PhoneLoginActivity.this, "https://web.example/public/login/enterprise?uid=" + wechatLoginBeanResult.getData().getUid(), true, 1);
                        } else if (wechatLoginBeanResult.getCode() == 1) {
                            showSuccess(new Action() {
                                @Override
                                public void call() {
                                    // Clears the stack, saves the session with empty account and
                                    // password because none were entered, then opens the main
                                    // screen.
                                    ActivityManager.getAppInstance().finishAllActivity();
                                    Account.saveToken(PhoneLoginActivity.this, wechatLoginBeanResult.getData().getToken(), "", "", imei, wechatLoginBeanResult.getData().getPasscode(), wechatLoginBeanResult.getData().getBase_image());
                                    MainActivity.show(PhoneLoginActivity.this, 0);
                                }
                            }, "登录成功");
                        } else {
                            showErrorDialog(0, wechatLoginBeanResult.getInfo());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showErrorDialog(0, ExceptionHandle.handleException(throwable));
                    }
                }));
            }
        }
    }

    @OnClick({R.id.login_forget_tv, R.id.login_tv, R.id.login_regis_tv, R.id.pass_watch_icon})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_regis_tv:
                ChatWebviewActivity.show(this, "https://web.example/public/login/register", true);
                break;
            case R.id.login_forget_tv:
                ChatWebviewActivity.show(this, "https://web.example/public/login/forget_password", true);
                break;
            case R.id.login_tv:
                requestAuthInfo(new AuthRequestResult() {
                    @Override
                    void complention() {
                        // Checks run in order: empty phone, then phone format, then empty
                        // password. The first failure shows a toast and stops before any request
                        // is made.
                        if (TextUtils.isEmpty(loginEtPhone.getText())) {
                            MyApplication.showToastNew("请输入手机号");
                            return;
                        }
                        if (!RegexUtils.isMobileSimple(loginEtPhone.getText())) {
                            MyApplication.showToastNew("请输入正确手机号");
                            return;
                        }
                        if (TextUtils.isEmpty(loginEtPassword.getText())) {
                            MyApplication.showToastNew("请输入密码");
                            return;
                        }
                        showLoadingDialog("登录中...");
                        // The device id sent here is the one saved in initWidget, not the imei
                        // field.
                        addDisposable(Api2.login(loginEtPhone.getText().toString(), loginEtPassword.getText().toString(), Account.api_device_id).subscribe(new Consumer<Result<LoginBean>>() {
                            @Override
                            public void accept(Result<LoginBean> listResult) throws Exception {
                                dismissLoadingDialog();
                                // Code 13 is checked before anything else, so an enterprise
                                // account never reaches the first-login flag or the success check.
                                if (listResult.getCode() == 13) {
                                    ChatWebviewActivity.show(PhoneLoginActivity.this, "https://web.example/public/login/enterprise?uid=" + listResult.getData().getUid(), true, 1);
                                } else {
                                    // Any response other than code 13 sets the first flag,
                                    // including failed logins.
                                    if (!Account.first) {
                                        Account.setFirst(PhoneLoginActivity.this, true);
                                    }
                                    // Success is decided by the exact info text, not by the result
                                    // code.
                                    if (listResult.getInfo().equals("登陆成功")) {
                                        showSuccess(new Action() {
                                            @Override
                                            public void call() {
                                                ActivityManager.getAppInstance().finishAllActivity();
                                                // Unlike the WeChat path, this saves the typed phone
                                                // and password with the token.
                                                Account.saveToken(PhoneLoginActivity.this, listResult.getData().getToken(), loginEtPhone.getText().toString(), loginEtPassword.getText().toString(), imei, listResult.getData().getPasscode(), listResult.getData().getBase_image());
                                                MainActivity.show(PhoneLoginActivity.this, 0);
                                            }
                                        }, "登录成功");
                                    } else {
                                        showErrorDialog(0, listResult.getInfo());
                                    }
                                }

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                showErrorDialog(0, ExceptionHandle.handleException(throwable));
                            }
                        }));
                    }
                });
                break;
            case R.id.pass_watch_icon:
                // Each tap swaps between the two input types and the matching eye icon.
                if (loginEtPassword.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_URI)) {
                    loginEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // Moves the cursor back to the end after the input type change.
                    loginEtPassword.setSelection(loginEtPassword.getText().length());
                    passWatchIcon.setBackgroundResource(R.mipmap.pass_unwatch_icon);
                } else {
                    loginEtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_URI);
                    loginEtPassword.setSelection(loginEtPassword.getText().length());
                    passWatchIcon.setBackgroundResource(R.mipmap.pass_watch_icon);
                }
                break;
        }
    }
}
