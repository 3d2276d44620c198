/*
 * Login screen that signs a user in either with phone and password or through WeChat
 * authorization, then saves the returned token and opens MainActivity. initWidget sizes the
 * header, wires the agreement checkbox and the WeChat button, and registers with EventBus. Both
 * login paths first go through requestAuthInfo, which asks for READ_PHONE_STATE, fills imei when
 * granted and then runs the given callback whether or not permission was granted. The WeChat
 * result arrives later as a WechatLoginMessageWrap event in onGetMessage, which trades the code
 * for a login through Api2.wechatlogin. The EventBus registration made in initWidget is undone in
 * onDestroy.
 */
package com.ixlador.web.cq2.activitys.login;

import android.Manifest;
import android.annotation.SuppressLint;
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
import com.ixlador.web.cq2.baseImpl.BaseActivity;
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

public class LoginActivity extends BaseActivity {
    @BindView(R.id.pass_watch_icon)
    ImageView passWatchIcon;
    @BindView(R.id.login_title)
    LinearLayout loginTitle;
    @BindView(R.id.login_et_phone)
    EditText loginEtPhone;
    @BindView(R.id.login_et_password)
    EditText loginEtPassword;
    @BindView(R.id.login_tv)
    TextView loginTv;
    @BindView(R.id.login_forget_tv)
    TextView loginForgetTv;
    @BindView(R.id.login_regis_tv)
    TextView loginRegisTv;
    @BindView(R.id.wechat_login)
    LinearLayout wechatLogin;
    @BindView(R.id.login_bottom_rl)
    RelativeLayout loginBottomRl;
    @BindView(R.id.login_cb)
    ImageView login_cb;
    private IWXAPI mWXApi;
    /**
     * Whether the service/privacy agreement is ticked; it starts false, so password login is
     * refused until the user taps login_cb at least once.
     */
    private boolean chooseType;
    /**
     * Device identifier passed to saveToken and BindPhoneActivity; only requestAuthInfo's granted
     * branch assigns it, so after a denial it keeps its earlier value, which is null on a fresh
     * activity.
     */
    private String imei;

    public static void show(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }


    /**
     * FLAG_ACTIVITY_SINGLE_TOP reuses an existing LoginActivity when it is already at the top of
     * the task instead of stacking a second one.
     */
    public static void showTask(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int initRansulcent() {
        TranslucentUtils.setWihiteTranslucentStatus(this);
        return -100;
    }


    @Override
    protected void initWidget() {
        super.initWidget();
        // The client must be created and registered here, before the WeChat button handler calls
        // isWXAppInstalled and sendReq on it.
        mWXApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        mWXApi.registerApp("YOUR_WECHAT_APP_ID");
        loginEtPhone.setText(Account.account);
        // Password login sends Account.api_device_id, so this must run before the login button can
        // be used.
        Account.saveApiDeviceId(this, DeviceIdUtil.getDeviceId(this));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loginTitle.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth();
        // Header height is 65% of screen width, e.g. 1080 px wide gives 702 px high.
        params.height = (int) (ScreenUtils.getScreenWidth() * 0.65);
        loginTitle.setLayoutParams(params);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) loginBottomRl.getLayoutParams();
        // The bottom panel starts 110 px above the header's bottom edge so the two overlap; with a
        // 702 px header the top margin is 592 px.
        params1.topMargin = params.height - 110;
        loginBottomRl.setLayoutParams(params1);

        // Toggles chooseType and swaps both the checkbox icon and the login button background so
        // the button looks enabled only while the agreement is ticked.
        login_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseType) {
                    chooseType = false;
                    login_cb.setBackgroundResource(R.mipmap.circle_unchoose_icon);
                    loginTv.setBackgroundResource(R.drawable.the_rounded_background_button_unchoose);
                } else {
                    chooseType = true;
                    login_cb.setBackgroundResource(R.mipmap.circle_choose_icon);
                    loginTv.setBackgroundResource(R.drawable.the_rounded_background_button);
                }
            }
        });
        wechatLogin.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View v) {
                // The permission step runs first so imei is filled in before onGetMessage forwards
                // it to binding or token storage.
                requestAuthInfo(new AuthRequestResult() {
                    @Override
                    void complention() {
                        // Without the WeChat app no auth request is sent; a tip dialog asks the
                        // user to install the client first.
                        if (mWXApi.isWXAppInstalled()) {
                            SendAuth.Req req = new SendAuth.Req();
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
        // Needed for onGetMessage to receive the WeChat result; paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Requests READ_PHONE_STATE and calls result.complention() in both the granted and the denied
     * callback, so refusing the permission never blocks login; only the granted path refreshes
     * imei.
     */
    private void requestAuthInfo(AuthRequestResult result) {
        XXPermissions.with(this)
                .permission(Manifest.permission.READ_PHONE_STATE)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        // Android 10 (Q) and later restrict hardware identifiers, so the Android
                        // ID is used there and the device ID below that level.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            imei = SystemUtil.getAndroidID(LoginActivity.this);
                        } else {
                            imei = SystemUtil.getDeviceId(LoginActivity.this);
                        }
                        result.complention();
                        L.e("ssssssssssssss" + imei);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        result.complention();
                    }
                });
    }

    /**
     * One-method callback run after the permission outcome; it is an inner class, so
     * implementations can read the activity's views and fields directly.
     */
    abstract class AuthRequestResult {
        abstract void complention();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the @OnClick handler through
        // LoginActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EventBus from delivering WechatLoginMessageWrap events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onGetMessage(WechatLoginMessageWrap wrap) {
        if (wrap.message.equals("loginsuccess")) {
            // An empty authorization code ends here with an "authorization failed" dialog and no
            // network call.
            if (TextUtils.isEmpty(wrap.code)) {
                showErrorDialog(0, "授权失败");
            } else {
                showLoadingDialog("登录中...");
                addDisposable(Api2.wechatlogin(wrap.code).subscribe(new Consumer<Result<WechatLoginBean>>() {
                    @Override
                    public void accept(final Result<WechatLoginBean> listResult) throws Exception {
                        dismissLoadingDialog();
                        // Routing by response code: 12000 means the WeChat account is not bound,
                        // so BindPhoneActivity gets the unionid, openid and imei; 13 means login
                        // worked but enterprise details must be set in a web page for that uid; 1
                        // is full success; any other code shows the server's info text.
                        Integer code = listResult.getCode();
                        if (code == 12000) {
                            //去绑定
                            WechatLoginBean bean = listResult.getData();
                            BindPhoneActivity.show(LoginActivity.this, bean.getUnionid(), bean.getOpenid(), imei);
                        } else if (code == 13) {
                            //成功，但是去设置企业信息
                            ChatWebviewActivity.show(LoginActivity.this, "https://web.portal.example/public/login/enterprise?uid=" + listResult.getData().getUid(), true, 1);
                        } else if (code == 1) {

                            showSuccess(new Action() {
                                @Override
                                public void call() {
                                    // The phone and password arguments are empty strings because
                                    // WeChat login has neither.
                                    Account.saveToken(LoginActivity.this, listResult.getData().getToken(), "", "", imei,
                                            listResult.getData().getPasscode(), listResult.getData().getBase_image());
                                    MainActivity.show(LoginActivity.this, 0);
                                    // Finishing removes the login screen so Back from MainActivity
                                    // does not return here.
                                    finish();
                                }
                            }, "登录成功");
                        } else {
                            showErrorDialog(0, listResult.getInfo());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // ExceptionHandle turns network or parsing errors into a user-facing
                        // message.
                        showErrorDialog(0, ExceptionHandle.handleException(throwable));
                    }
                }));
            }
        }
    }

    /**
     * Single handler for six view ids, wired through LoginActivity_ViewBinding.
     */
    @OnClick({R.id.login_tv, R.id.pass_watch_icon, R.id.login_private, R.id.login_regis_tv, R.id.login_forget_tv, R.id.login_service})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_forget_tv:
                //忘记密码
                ChatWebviewActivity.show(this, "https://web.portal.example/public/login/forget_password", true);
                break;
            case R.id.login_tv:
                // Password login also waits for the permission outcome so imei is set before
                // saveToken.
                requestAuthInfo(new AuthRequestResult() {
                    @Override
                    void complention() {
                        // Checks run in order: empty phone, phone format, empty password, unticked
                        // agreement; the first failure shows a message and no request is sent.
                        if (TextUtils.isEmpty(loginEtPhone.getText())) {
                            MyApplication.showToastNew("请输入手机号");
                        } else if (!RegexUtils.isMobileSimple(loginEtPhone.getText())) {
                            MyApplication.showToastNew("请输入正确手机号");
                        } else if (TextUtils.isEmpty(loginEtPassword.getText())) {
                            MyApplication.showToastNew("请输入密码");
                        } else if (!chooseType) {
                            showTipLongDialog("请阅读并同意服务政策及隐私协议再进行登录");
                        } else {
                            showLoadingDialog("登录中...");
                            // The device id comes from Account, stored in initWidget, not from
                            // imei.
                            addDisposable(Api2.login(
                                    loginEtPhone.getText().toString(),
                                    loginEtPassword.getText().toString(),
                                    Account.api_device_id).subscribe(new Consumer<Result<LoginBean>>() {
                                @Override
                                public void accept(final Result<LoginBean> listResult) throws Exception {
                                    dismissLoadingDialog();
                                    //13跳设置企业界面
                                    if (listResult.getCode() == 13) {
                                        ChatWebviewActivity.show(LoginActivity.this, "https://web.portal.example/public/login/enterprise?uid=" + listResult.getData().getUid(), true, 1);
                                    } else {
                                        // The first flag is set on every response other than code
                                        // 13, including failed logins.
                                        if (!Account.first) {
                                            Account.setFirst(LoginActivity.this, true);
                                        }

                                        // Success is decided by the info text equal to "登陆成功"
                                        // rather than by the code; any other text is shown as an
                                        // error.
                                        if (listResult.getInfo().equals("登陆成功")) {
                                            showSuccess(new Action() {
                                                @Override
                                                public void call() {
                                                    // Unlike the WeChat path, this saves the typed phone
                                                    // and password along with the token.
                                                    Account.saveToken(LoginActivity.this, listResult.getData().getToken(), loginEtPhone.getText().toString(),
                                                            loginEtPassword.getText().toString(), imei, listResult.getData().getPasscode(), listResult.getData().getBase_image());
                                                    MainActivity.show(LoginActivity.this, 0);
                                                    finish();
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
                    }
                });
                break;
            case R.id.pass_watch_icon:
                // Switches between masked and visible password; each branch moves the cursor back
                // to the end, because changing the input type can move it.
                if (loginEtPassword.getInputType() == (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                    loginEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    loginEtPassword.setSelection(loginEtPassword.getText().length());
                    passWatchIcon.setBackgroundResource(R.mipmap.pass_unwatch_icon);
                } else {
                    loginEtPassword.setInputType((InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD));
                    loginEtPassword.setSelection(loginEtPassword.getText().length());
                    passWatchIcon.setBackgroundResource(R.mipmap.pass_watch_icon);

                }
                break;
            case R.id.login_regis_tv:
                //注册
                ChatWebviewActivity.show(this, "https://web.portal.example/public/login/register", true);
                break;
            case R.id.login_private:
                //隐私
                ChatWebviewActivity.show(this, "http://articles.portal.example/privacy_policy_page.php", true);
                break;
            case R.id.login_service:
                //服务
                ChatWebviewActivity.show(this, "http://articles.portal.example/service_agreement_page.php", true);
                break;
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is used; the activity calls Api2 directly.
        return null;
    }

}
