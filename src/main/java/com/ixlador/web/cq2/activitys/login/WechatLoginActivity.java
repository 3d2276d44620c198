/*
 * Runs the login screen, where sign-in is blocked until the user ticks the agreement checkbox; it
 * then starts WeChat authorization and finishes the login when a WechatLoginMessageWrap event
 * arrives. Ticking toggles chooseType and swaps the checkbox and button backgrounds. The login
 * button then asks for the phone-state permission, fills imei, and sends a SendAuth request
 * through mWXApi, which initWidget creates. onGetMessage reads the stored WeChat code, calls
 * Api2.wechatlogin, and routes by result code to phone binding, an enterprise web page, the main
 * screen or an error dialog. EventBus registration in initWidget is paired with unregistration in
 * onDestroy.
 */
package com.ixlador.web.cq2.activitys.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import boby.com.common.ActivityManager;
import boby.com.common.handler.runable.Action;
import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.L;
import boby.com.common.utils.SystemUtil;

import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.MainActivity;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.web.ChatWebviewActivity;
import com.ixlador.web.cq2.activitys.web.CommonWebviewActivity;
import com.ixlador.web.cq2.baseImpl.BaseActivity;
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

public class WechatLoginActivity extends BaseActivity {
    /**
     * Agreement flag, false when the screen opens, so both the WeChat and phone login paths show a
     * tip until it is set; login_cb and read_word both toggle it with identical code.
     */
    private boolean chooseType = false;
    private ImageView login_cb;
    private RelativeLayout loginTv;
    /**
     * Static, so the instance is shared across screens; it is reassigned every time initWidget
     * runs and is read in the login click callback.
     */
    public static IWXAPI mWXApi;
    /**
     * Set only when the phone-state permission is granted; if it is denied it stays null and is
     * passed as null to BindPhoneActivity and Account.saveToken.
     */
    private String imei;

    public static void show(Context context) {
        context.startActivity(new Intent(context, WechatLoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.colorTransparent).fitsSystemWindows(false).init();
        RelativeLayout top_bg = findViewById(R.id.top_bg);
        ImageView bottom_bg = findViewById(R.id.bottom_bg);
        login_cb = findViewById(R.id.login_cb);
        loginTv = findViewById(R.id.wechat_login);

        ViewGroup.LayoutParams layoutParams = top_bg.getLayoutParams();
        // Each half gets half the screen height by integer division, so a 1920-pixel screen gives
        // 960 and a 1921-pixel screen also gives 960.
        layoutParams.height = ScreenUtils.getScreenHeight() / 2;
        top_bg.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams1 = bottom_bg.getLayoutParams();
        layoutParams1.height = ScreenUtils.getScreenHeight() / 2;
        bottom_bg.setLayoutParams(layoutParams1);

        login_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any change here must match the read_word case in onClick, or the two controls
                // will show different states.
                if (chooseType) {
                    chooseType = false;
                    login_cb.setBackgroundResource(R.mipmap.circle_unchoose_icon);
                    loginTv.setBackgroundResource(R.drawable.the_rounded_background_button_unchoose);
                } else {
                    chooseType = true;
                    login_cb.setBackgroundResource(R.mipmap.circle_choose_icon);
                    loginTv.setBackgroundResource(R.drawable.wxlogin_btn_bg);
                }
            }
        });

        loginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!chooseType) {
                    showTipLongDialog("请阅读并同意服务政策及隐私协议再进行登录");
                    return;
                }
                // The permission request always runs before authorization, and complention is
                // called on both grant and denial, so denial does not block login.
                requestAuthInfo(new AuthRequestResult() {
                    @Override
                    void complention() {
                        // Without this check, sendReq would have no WeChat client to open, so the
                        // user gets an install prompt instead.
                        if (mWXApi.isWXAppInstalled()) {
                            SendAuth.Req req = new SendAuth.Req();
                            // snsapi_userinfo asks for the user's profile, and the state value is
                            // returned unchanged with the authorization response.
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
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_wechat_login;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // The app id passed here and to registerApp must be the same, and checkSignature is true.
        mWXApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        mWXApi.registerApp("YOUR_WECHAT_APP_ID");
        // Without this registration onGetMessage never fires; the onDestroy unregistration keeps
        // the activity from receiving events after it is gone.
        EventBus.getDefault().register(this);
    }

    /**
     * One-method callback that requestAuthInfo invokes once the permission request is resolved.
     */
    abstract class AuthRequestResult {
        abstract void complention();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With sticky false, a message posted before registration is not delivered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onGetMessage(WechatLoginMessageWrap wrap) {
        // Only "loginsuccess" is acted on, and only while this is the top page (PhoneLoginActivity
        // above it handles its own sign-in).
        if (wrap.message.equals("loginsuccess") && ActivityManager.getAppInstance().currentActivity() == this) {
            String wxLoginCode = Account.getWXLoginCode(this);
            // An empty or missing stored code means WeChat authorization produced nothing, so the
            // flow ends with an error dialog and no network call.
            if (TextUtils.isEmpty(wxLoginCode)) {
                showErrorDialog(0, "授权失败");
                return;
            }
            showLoadingDialog("登录中...");
            addDisposable(Api2.wechatlogin(wxLoginCode)
                    .subscribe(new Consumer<Result<WechatLoginBean>>() {
                        @Override
                        public void accept(Result<WechatLoginBean> wechatLoginBeanResult) throws Exception {
                            dismissLoadingDialog();
                            Integer code = wechatLoginBeanResult.getCode();
                            // Code 12000 sends the user to phone binding, 13 opens the enterprise
                            // login page, and 1 completes the login; for example, 12000 passes
                            // unionid, openid and imei to BindPhoneActivity.
                            if (code == 12000) {
                                WechatLoginBean data = wechatLoginBeanResult.getData();
                                BindPhoneActivity.show(WechatLoginActivity.this, data.getUnionid(), data.getOpenid(), imei);
                            } else if (code == 13) {
                                // The returned uid is appended as a query parameter.
                                ChatWebviewActivity.show(WechatLoginActivity.this, "https://web.app.example/public/login/enterprise?uid=" + wechatLoginBeanResult.getData().getUid(), true, 1);
                            } else if (code == 1) {
                                showSuccess(new Action() {
                                    @Override
                                    public void call() {
                                        // Every open activity is finished first, and only then are
                                        // the token, passcode and base image saved with imei and
                                        // MainActivity opened; the two empty strings fill the
                                        // middle saveToken parameters.
                                        ActivityManager.getAppInstance().finishAllActivity();
                                        Account.saveToken(WechatLoginActivity.this, wechatLoginBeanResult.getData().getToken(), "", "", imei,wechatLoginBeanResult.getData().getPasscode(),wechatLoginBeanResult.getData().getBase_image());
                                        MainActivity.show(WechatLoginActivity.this, 0);
                                    }
                                }, "登录成功");
                            } else {
                                // Any other code shows the server's info text.
                                showErrorDialog(0, wechatLoginBeanResult.getInfo());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Transport or parsing failures are turned into a readable message by
                            // ExceptionHandle.
                            showErrorDialog(0, ExceptionHandle.handleException(throwable));
                        }
                    }));
        }
    }


    /**
     * The generated WechatLoginActivity_ViewBinding wires these five ids to this method.
     */
    @OnClick({R.id.read_word, R.id.login_regis_tv, R.id.login_private, R.id.login_service, R.id.phone_login})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.read_word:
                if (chooseType) {
                    chooseType = false;
                    login_cb.setBackgroundResource(R.mipmap.circle_unchoose_icon);
                    loginTv.setBackgroundResource(R.drawable.the_rounded_background_button_unchoose);
                } else {
                    chooseType = true;
                    login_cb.setBackgroundResource(R.mipmap.circle_choose_icon);
                    loginTv.setBackgroundResource(R.drawable.wxlogin_btn_bg);
                }
                break;
            case R.id.login_regis_tv:
                ChatWebviewActivity.show(this, "https://web.app.example/public/login/register", true);
                break;
            case R.id.login_private:
                CommonWebviewActivity.show(this, "http://articles.app.example/privacy_policy_page.php", "隐私政策");
                break;
            case R.id.login_service:
                CommonWebviewActivity.show(this, "http://articles.app.example/service_agreement_page.php", "服务协议");
                break;
            // Phone login is gated on the same agreement flag as WeChat login.
            case R.id.phone_login:
                if (!chooseType) {
                    showTipLongDialog("请阅读并同意服务政策及隐私协议再进行登录");
                    return;
                }
                PhoneLoginActivity.show(this);
                break;
        }
    }

    // Reads a device identifier if permitted, then continues the login either way.
    private void requestAuthInfo(AuthRequestResult result) {
        XXPermissions.with(this)
                .permission(Manifest.permission.READ_PHONE_STATE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // From Android 10 (API 29) the Android ID is used, and below that the
                        // telephony device id.
                        if (Build.VERSION.SDK_INT >= 29) {
                            imei = SystemUtil.getAndroidID(WechatLoginActivity.this);
                        } else {
                            imei = SystemUtil.getDeviceId(WechatLoginActivity.this);
                        }

                        // imei is assigned before complention runs, so the authorization step sees
                        // the fresh value.
                        result.complention();
                        L.e("ssssssssssssss" + imei);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // On denial imei is left as it was, which is null on the first attempt.
                        result.complention();
                    }
                });
    }
}
