/*
 * Shows a splash screen that either waits two seconds and then routes the user onward, or first
 * shows a consent dialog that cannot be cancelled. initWidget picks between them from
 * Account.first. Agreeing in the dialog starts the same MyCountDownTimer, and its onFinish calls
 * skipToActivity, which saves consent, sets up the SDK and opens the guide, login or main screen
 * before finishing. The timer is the state shared across the lifecycle: onStop cancels it and
 * onRestart starts it again from the full two seconds. Declining closes the splash without routing
 * anywhere.
 */
package com.ixlador.web.cq2.activitys;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.TextView;

import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.TranslucentUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.MainActivity;
import com.ixlador.web.cq2.MyApplication;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.login.GuideActivity;
import com.ixlador.web.cq2.activitys.login.WechatLoginActivity;
import com.ixlador.web.cq2.activitys.web.CommonWebviewActivity;
import com.ixlador.web.cq2.baseImpl.BaseActivity;

import java.net.MalformedURLException;
import java.net.URL;

public class SplashActivity extends BaseActivity {

    /**
     * Stays null until the timer branch runs; onStop and onRestart check this null to tell whether
     * the wait has begun.
     */
    private MyCountDownTimer myCountDownTimer;
    /**
     * The consent dialog, created only when Account.first is false; both buttons cancel it before
     * doing anything else.
     */
    private Dialog dialog;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * Starts the splash with no extras, so skipToActivity reads appid as 0 and opens MainActivity
     * without a target app.
     */
    public static void show(Context context) {
        Intent in = new Intent(context, SplashActivity.class);
        context.startActivity(in);
    }

    /**
     * These extras are read only in skipToActivity, when the stored version matches and the user
     * is logged in; a positive appid then passes all four values on to MainActivity.
     */
    public static void show(Context context , String company ,String url,int appid,String httpurl) {
        Intent in = new Intent(context, SplashActivity.class);
        in.putExtra("company",company);
        in.putExtra("url",url);
        in.putExtra("appid",appid);
        in.putExtra("httpurl",httpurl);

        context.startActivity(in);
    }


    @Override
    protected int initRansulcent() {
        TranslucentUtils.setTranslucentStatus(this);
        return -100;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme and ImmersionBar settings are applied after super.onCreate, making the status
        // bar transparent and letting the layout draw beneath it.
        setTheme (R.style.SplashTheme);
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorTransparent)
                .fitsSystemWindows(false)
                .init();
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        // skipToActivity sets Account.first to true, so once a user has passed through routing,
        // later launches skip the dialog and only run the 2000 ms timer with its 1000 ms tick.
        if (Account.first) {
            myCountDownTimer = new MyCountDownTimer(2000, 1000);
            myCountDownTimer.start();
        }else {
            startDialog();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The timer restarts after consent, whether saved earlier or just given in the dialog.
        // While the dialog is up, first is false, the timer is null and nothing starts here.
        if (Account.first || myCountDownTimer != null) {
            if (myCountDownTimer != null) {
                myCountDownTimer.start();
            } else {
                myCountDownTimer = new MyCountDownTimer(2000, 1000);
                myCountDownTimer.start();
            }
        }

    }

    void skipToActivity(){
        // runOnUiThread runs the body at once when already on the main thread, which is where the
        // timer that calls this was created.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Consent is saved before routing so the next launch goes straight to the timer;
                // the SDK is set up only from this point on.
                Account.setFirst(SplashActivity.this,true);
                MyApplication.getInstance().setupSDK();
                // The version string acts as a marker for this release: any other value, null
                // included, shows GuideActivity once and stores "3.0.4", so the next pass through
                // the splash goes to login or main instead.
                if (Account.version != null &&Account.version.equals("3.0.4")){
                    if (!Account.isLogin()){
                        WechatLoginActivity.show(SplashActivity.this);
                    } else {
                        // appid defaults to 0 when the extra is absent, which picks the plain
                        // branch; for example, show(context) yields 0 and then
                        // MainActivity.show(this, 1).
                        int appid =  getIntent().getIntExtra("appid",0);
                        String url = getIntent().getStringExtra("url");
                        String httpurl = getIntent().getStringExtra("httpurl");
                        String company = getIntent().getStringExtra("company");
                        if (appid>0) {
                            MainActivity.show(SplashActivity.this, company,url, appid, httpurl, 1);
                        }else {
                            MainActivity.show(SplashActivity.this, 1);
                        }
                    }

                }else {
                    GuideActivity.show(SplashActivity.this);
                    Account.setVersion(SplashActivity.this,"3.0.4");
                }
                // Every branch ends by finishing the splash, so Back does not return to it.
                finish();
            }
        });

    }

    @Override
    protected void onStop() {
        // Cancelling here stops onFinish from routing while the splash is hidden, for example when
        // the user leaves during the two seconds; onRestart starts it again.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only onFinish does any work; the per-second ticks are ignored, so the wait is simply the
     * full 2000 ms.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            skipToActivity();
        }
    }


    private boolean isValid(String url) {
        try {
            new URL(url);
            return URLUtil.isValidUrl(url) && Patterns.WEB_URL.matcher(url).matches();
        } catch (MalformedURLException ignored) {
            return false;
        }
    }



    /**
     * The dialog is not cancelable by Back or by an outside touch, so only its two buttons close
     * it.
     */
    private void startDialog(){
        dialog = new AlertDialog.Builder(this).create();
        // The AlertDialog is shown before its window content is replaced, so the custom layout
        // overrides the content the dialog installs when it is created.
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if(window!=null){
            window.setContentView(R.layout.dialog_intimate);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.dialogstyle);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView tv_1 = window.findViewById(R.id.tv_1);
            TextView tv_cancel = window.findViewById(R.id.tv_cancel);
            TextView tv_agree = window.findViewById(R.id.tv_agree);
            // Declining cancels the dialog and finishes the splash without saving consent, so the
            // dialog appears again on the next launch.
            tv_cancel.setOnClickListener(v->{
                startFinish();
            });
            // Agreeing only starts the timer; consent itself is saved later, in skipToActivity.
            tv_agree.setOnClickListener(v->{
                enterApp();
            });
            //主要展示内容:
            String msg="欢迎您使用易办！\n感谢您的信赖与支持，我们非常重视您个人信息及隐私的保护，我们将通过《服务协议》和《隐私政策》帮助您了解我们为您提供的服务，以及如何收集、处理个人信息。\n" +
                    "1.在浏览使用时，我们会收集、使用设备标识信息用于唯一设备登录。\n" +
                    "2.由于部分功能存在预定政策，我们需要获取您的身份信息，包括但不限于姓名，手机号，身份证号码等。易办会对您的信息进行加密存储，保障您的信息安全。\n" +
                    "3.为实现本产品使用等功能，我们需根据您的授权开启相应功能，若您选择不接受本产提供的服务，您有权拒绝授权并不予使用本产品。\n" +
                    "4.未经您的授权，我们不会将您的个人信息共享给任意第三方，以保证您个人信息以及隐私的安全。\n" +
                    "5.您可查看完整版《服务协议》和《隐私政策》以便了解我们收集、使用、共享、存储信息情况以及对信息的保护措施。\n" +
                    "请充分阅读并理解上述协议，点击“同意并继续”按钮即表示您已同意上述协议及以上约定。";
            tv_1.setText(msg);
            SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append(msg);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(15, true);//true:表示dp。false：表示px
            // 《服务协议》 and 《隐私政策》 are each 6 characters long
            int privacyStart = msg.indexOf("《");
            // Each title gets a 15 dp size span plus a ClickableSpan over the same six characters.
            sb.setSpan(sizeSpan,privacyStart,privacyStart+6, 0);
            sb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    CommonWebviewActivity.show(SplashActivity.this, "http://article-page-v3.app-vendor.example/service_agreement_page.php", "服务协议");
                }
                @Override
                @SuppressLint("ResourceAsColor")
                public void updateDrawState(TextPaint ds) {
                    // linkColor is set before super because ClickableSpan.updateDrawState paints
                    // the text in ds.linkColor and underlines it.
                    ds.linkColor = Color.parseColor("#0433FF");
                    super.updateDrawState(ds);
                }

            },privacyStart,privacyStart+6, 0);
            // Each search starts one character past the previous bracket, so the four searches
            // find the titles in the order agreement, policy, agreement, policy, matching the
            // pages that their spans open.
            int privacyStart1 = msg.indexOf("《", privacyStart+1);
            AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(15, true);//true:表示dp。false：表示px
            sb.setSpan(sizeSpan1,privacyStart1,privacyStart1+6, 0);

            sb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    CommonWebviewActivity.show(SplashActivity.this, "http://article-page-v3.app-vendor.example/privacy_policy_page.php", "隐私政策");
                }
                @Override
                @SuppressLint("ResourceAsColor")
                public void updateDrawState(TextPaint ds) {
                    ds.linkColor = Color.parseColor("#0433FF");
                    super.updateDrawState(ds);
                }

            },privacyStart1,privacyStart1+6, 0);

            // This is the third bracket, the second mention of the service agreement in point 5 of
            // the message.
            int privacyStart2 = msg.indexOf("《", privacyStart1+1);
            AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(15, true);//true:表示dp。false：表示px
            sb.setSpan(sizeSpan2,privacyStart2,privacyStart2+6, 0);
            sb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    CommonWebviewActivity.show(SplashActivity.this, "http://article-page-v3.app-vendor.example/service_agreement_page.php", "服务协议");
                }
                @Override
                @SuppressLint("ResourceAsColor")
                public void updateDrawState(TextPaint ds) {
                    ds.linkColor = Color.parseColor("#0433FF");
                    super.updateDrawState(ds);
                }
            },privacyStart2,privacyStart2+6, 0);

            // This is the fourth bracket, the second mention of the privacy policy.
            int privacyStart3 = msg.indexOf("《", privacyStart2+1);
            AbsoluteSizeSpan sizeSpan3 = new AbsoluteSizeSpan(15, true);//true:表示dp。false：表示px
            sb.setSpan(sizeSpan3,privacyStart3,privacyStart3+6, 0);
            sb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    CommonWebviewActivity.show(SplashActivity.this, "http://article-page-v3.app-vendor.example/privacy_policy_page.php", "隐私政策");
                }
                @Override
                @SuppressLint("ResourceAsColor")
                public void updateDrawState(TextPaint ds) {
                    ds.linkColor = Color.parseColor("#0433FF");
                    super.updateDrawState(ds);
                }
            },privacyStart3,privacyStart3+6, 0);

            // LinkMovementMethod is what passes taps on the text to the ClickableSpans; without it
            // the titles would not open their pages.
            tv_1.setMovementMethod(LinkMovementMethod.getInstance());
            // Replaces the plain text set earlier with the styled, clickable copy.
            tv_1.setText(sb, TextView.BufferType.SPANNABLE);
        }
    }

    private void enterApp(){
        if (dialog != null) {
            dialog.cancel();
        }
        // A fresh timer is created here, and because it is now non-null, onRestart can resume it
        // after the user leaves and comes back.
        myCountDownTimer = new MyCountDownTimer(2000, 1000);
        myCountDownTimer.start();
    }
    private void startFinish(){
        if (dialog != null) {
            dialog.cancel();
        }
        // Only the splash is finished here; no routing happens and Account.first stays as it was.
        finish();
    }
}
