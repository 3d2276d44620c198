/*
 * Links a phone number to the identifiers passed in the launching intent (unionid, openid, imei).
 * The code button checks the number, asks the server to send a verification code, keeps the verify
 * key from the reply and starts a 60-second countdown on itself. The bind button sends the phone
 * number, the identifiers, that key and the typed code, then branches on the reply's result code.
 * The countdown timer is state shared by runTimer and cancel(), and onDestroy also calls cancel().
 * The text and focus listeners only restyle the inputs and the bind button.
 */
package com.ixlador.web.cq2.activitys.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import boby.com.common.ActivityManager;
import boby.com.common.handler.runable.Action;
import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.TranslucentUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ScreenUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.MainActivity;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.web.ChatWebviewActivity;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.model.WechatLoginBean;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;
import com.ixlador.web.cq2.pop.TokenExpirePop;

import io.reactivex.functions.Consumer;

public class BindPhoneActivity extends ToolbarActivity {

    @BindView(R.id.bind_phone_btn)
    TextView bind_phone_btn;//  绑定手机号按钮
    @BindView(R.id.code_btn_et)
    TextView code_btn;// 获取验证码
    @BindView(R.id.code_et)
    EditText code_et;// 输入验证码
    @BindView(R.id.phone_et)
    EditText phone_et;//输入手机号
    @BindView(R.id.code_rl)
    RelativeLayout code_rl;//验证码输入框
    @BindView(R.id.phone_rl)
    RelativeLayout phone_rl;//手机号输入框
    @BindView(R.id.top_bg)
    ImageView top_bg;
    @BindView(R.id.bottom_bg)
    ImageView bottom_bg;

    /**
     * Read from the intent in initWidget; unionid and openId go to the bind request, and imei is
     * used only when the token is saved after a successful bind.
     */
    private String unionid;
    private String openId;
    private String imei;
    /**
     * Set only by the send-code reply: it is null until a reply arrives, the returned key on
     * result code 1, and an empty string on any other code; the bind request sends whatever value
     * it holds.
     */
    private String verifykey;

    /**
     * The running countdown, or null when none is running; runTimer replaces it and cancel()
     * clears it.
     */
    private CountDownTimer timer;
    /**
     * 验证码倒计时时长
     */
    private int times = 1 * 60 * 1000;

    /**
     * The extra keys written here must match the ones initWidget reads back.
     */
    public static void show(Activity activity, String unionid, String openId, String imei) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra("unionid", unionid);
        intent.putExtra("openid", openId);
        intent.putExtra("imei", imei);
        activity.startActivity(intent);
    }


    @Override
    protected int initRansulcent() {
        TranslucentUtils.setWihiteTranslucentStatus(this);
        TranslucentUtils.setTranslucentColor(this, Color.parseColor("#ffffff"));
        return -100;
    }

    /**
     * No presenter is used; the network calls go directly through Api2 in the click handlers.
     */
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        unionid = getIntent().getStringExtra("unionid");
        openId = getIntent().getStringExtra("openid");
        imei = getIntent().getStringExtra("imei");


        // Stretches the top image to the full screen width at a 75:42 ratio, e.g. a width of 1080
        // gives (int)(1080 × 42 / 75) = (int)604.8 = 604.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) top_bg.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth();
        layoutParams.height = (int) (ScreenUtils.getScreenWidth() * 42d / 75d);
        top_bg.setLayoutParams(layoutParams);

        // The bottom image uses a 750:689 ratio: a width of 1080 gives (int)(1080 × 689 / 750) =
        // (int)992.16 = 992.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) bottom_bg.getLayoutParams();
        layoutParams1.width = ScreenUtils.getScreenWidth();
        layoutParams1.height = (int) (ScreenUtils.getScreenWidth() * 689d / 750d);
        bottom_bg.setLayoutParams(layoutParams1);


        bind_phone_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phone_et.getText().toString();
                String code = code_et.getText().toString();
                // Only the length is checked, so any 11 characters pass whether or not they are
                // digits; the code only has to be non-empty.
                if (phone.length() != 11){
                    showTipDialog("您输入的手机号格式不正确");
                    return;
                }
                if (TextUtils.isEmpty(code)){
                    showTipDialog("您输入验证码");
                    return;
                }
                // If no code was ever requested, verifykey is still null and is sent as it is.
                addDisposable(Api2.bindPhone(phone, unionid, openId, verifykey, code).subscribe(new Consumer<Result<WechatLoginBean>>() {
                    @Override
                    public void accept(Result<WechatLoginBean> wechatLoginBeanResult) throws Exception {

                        dismissLoadingDialog();
                        // This Integer shadows the typed code string declared above.
                        Integer code = wechatLoginBeanResult.getCode();
                        // Result code 13 opens a web page for the returned uid, 1 logs in, 10064
                        // warns that the number is already bound to another WeChat account, and
                        // any other code shows the server's info text.
                        if (code == 13){
                            //进入账号申请页面
                            String url = "https://web.app.example/public/login/enterprise?uid=" + wechatLoginBeanResult.getData().getUid();
                            ChatWebviewActivity.show(BindPhoneActivity.this, url, true, 1);
                        }else if (code == 1){
                            // After the success notice, this saves the returned token, passcode
                            // and base image together with the intent's imei, starts MainActivity
                            // with 0, and only then calls finishAllActivity.
                            showSuccess(new Action() {
                                @Override
                                public void call() {
                                    Account.saveToken(BindPhoneActivity.this,wechatLoginBeanResult.getData().getToken(),"", "",imei, wechatLoginBeanResult.getData().getPasscode(),wechatLoginBeanResult.getData().getBase_image());
                                    MainActivity.show(BindPhoneActivity.this, 0);
                                    ActivityManager.getAppInstance().finishAllActivity();
                                }
                            },"登录成功");

                        }else if (code == 10064){
                            // Back presses and taps outside are both disabled, so only the confirm
                            // button closes this popup, and the popup is destroyed when it is
                            // dismissed.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TokenExpirePop tokenExpirePop = new TokenExpirePop(BindPhoneActivity.this, "提示", "该手机号已被其他微信号绑定，请更换另一个手机号", "我知道了");
                                    tokenExpirePop.setOnClickBottomListener( new TokenExpirePop.OnClickBottomListener() {
                                        @Override
                                        public void confirmClick() {
                                            //关闭
                                            if (tokenExpirePop != null){
                                                tokenExpirePop.dismiss();
                                            }
                                        }
                                    });
                                    new XPopup.Builder(BindPhoneActivity.this)
                                            .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                                            .isViewMode(true)
                                            .dismissOnTouchOutside(false) //是否点击空白区域关闭
                                            .dismissOnBackPressed(false)
                                            .asCustom(tokenExpirePop)
                                            .show();
                                }
                            });

                        }else {
                            showErrorDialog(0, wechatLoginBeanResult.getInfo());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request is turned into a message by ExceptionHandle and shown
                        // in the same error dialog as a server error.
                        String errorMsg = ExceptionHandle.handleException(throwable);
                        showErrorDialog(0, errorMsg);
                    }
                }));

            }
        });

        code_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phone_et.getText().toString();

                // A bad length shows a tip and returns before runTimer below.
                if (phone.length() != 11){
                    showTipDialog("您输入的手机号格式不正确");
                    return;
                }else {
                    // On result code 1 the returned key is kept for the bind request; any other
                    // code clears the key, shows the server text and calls cancel() to stop the
                    // countdown.
                    addDisposable(Api2.sendVerifyCode(phone).subscribe(new Consumer<Result<WechatLoginBean>>() {
                        @Override
                        public void accept(Result<WechatLoginBean> result) throws Exception {
                            if (result.getCode() == 1){
                                verifykey = result.getData().getVerifyKey();
                            }else {
                                verifykey = "";
                                showErrorDialog(0, result.getInfo());
                                cancel();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A request error leaves verifykey unchanged but still stops the
                            // countdown.
                            String errorMsg = ExceptionHandle.handleException(throwable);
                            showErrorDialog(0, errorMsg);
                            cancel();
                        }
                    }));
                }
                // The countdown starts right after subscribing, not after a successful reply,
                // which is why both failure branches above call cancel().
                runTimer();

            }
        });

        // Switches the border drawable of the surrounding layout between a selected style and a
        // plain style.
        code_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //输入框获取焦点处理，修改边框
                    code_rl.setBackgroundResource(R.drawable.bind_phone_edit_sel);
                } else {
                    //输入框取消焦点，修改边框
                    code_rl.setBackgroundResource(R.drawable.bind_phone_edit_round);

                }
            }
        });

        code_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Highlights the bind button only when both fields contain text. The phone watcher
                // below makes the same check, so the style is correct whichever field changes
                // last. This style does not gate the click handler, which does its own validation.
                if (editable.toString().length() > 0 && phone_et.getText().toString().length() > 0) {
                    bind_phone_btn.setBackgroundResource(R.drawable.wxlogin_btn_bg);
                } else {
                    bind_phone_btn.setBackgroundResource(R.drawable.the_rounded_background_button_unchoose);
                }
            }
        });

        // Same border switch as for the code field, applied to the phone field's layout.
        phone_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //输入框获取焦点处理，修改边框
                    phone_rl.setBackgroundResource(R.drawable.bind_phone_edit_sel);
                } else {
                    //输入框取消焦点，修改边框
                    phone_rl.setBackgroundResource(R.drawable.bind_phone_edit_round);

                }
            }
        });

        phone_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() > 0 && code_et.getText().toString().length() > 0) {
                    bind_phone_btn.setBackgroundResource(R.drawable.wxlogin_btn_bg);
                } else {
                    bind_phone_btn.setBackgroundResource(R.drawable.the_rounded_background_button_unchoose);
                }
            }
        });

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A transparent status bar combined with fitsSystemWindows(false) lets the layout draw
        // underneath the status bar.
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorTransparent) //状态栏颜色
                .fitsSystemWindows(false)
                .init();

        // Fills the @BindView fields through BindPhoneActivity_ViewBinding.
        ButterKnife.bind(this);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer here keeps its ticks from updating code_btn after the screen is gone.
        cancel();
    }

    /**
     * 启动倒计时
     */
    public void runTimer() {
        // From the first tick on, each tick keeps code_btn unclickable, so the send-code handler
        // cannot start a second timer while this one runs.
        timer = new CountDownTimer(times, 1000) {

            @Override
            public void onFinish() {
                //计时完毕时触发
                code_btn.setClickable(true);
                code_btn.setText("重新获取");
                code_btn.setTextColor(Color.parseColor("#397DEE"));
                // Inside this anonymous timer, cancel() resolves to CountDownTimer's own method,
                // not to the activity's cancel() below, so there is no recursion.
                cancel();

            }

            @Override
            public void onTick(long millisUntilFinished) {
                //计时过程显示
                code_btn.setClickable(false);
                // Shows the whole seconds left, e.g. 59500 ms remaining reads as "59s".
                code_btn.setText(millisUntilFinished / 1000 + "s");
                code_btn.setTextColor(Color.parseColor("#666666"));

            }
        }.start();
    }
    /**
     * 取消倒计时
     */
    public void cancel() {
        // Calls onFinish directly so the button becomes clickable again and shows the retry text,
        // then stops the timer and drops it; when no timer exists it does nothing.
        if (timer != null) {
            timer.onFinish();
            timer.cancel();
            timer = null;
        }
    }
}
