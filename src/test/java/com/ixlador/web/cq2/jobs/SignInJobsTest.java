/*
 * Robolectric tests that drive the app's start and sign-in flows by launching real activities.
 * Each test opens SplashActivity or MainActivity through open, then follows each started intent
 * with next, which waits for the intent through Servers.awaitStart and builds that activity.
 * Main-looper time moves only through idle, so splash delays and posted timers run only when a
 * test asks for them. Every controller that open builds is kept in opened so stopServers can tear
 * it down. startServers resets the static state that tests share, and dialogText and confirmPop
 * read and dismiss the dialogs on screen.
 */
package com.ixlador.web.cq2.jobs;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.MainActivity;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.Servers;
import com.ixlador.web.cq2.activitys.SplashActivity;
import com.ixlador.web.cq2.activitys.login.BindPhoneActivity;
import com.ixlador.web.cq2.activitys.login.GuideActivity;
import com.ixlador.web.cq2.activitys.login.PhoneLoginActivity;
import com.ixlador.web.cq2.activitys.login.WechatLoginActivity;
import com.ixlador.web.cq2.activitys.web.ChatWebviewActivity;
import com.ixlador.web.cq2.activitys.web.CommonWebviewActivity;
import com.ixlador.web.cq2.helper.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import boby.com.common.ActivityManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start and sign-in from SplashActivity, against the stand-in servers and the stand-in WeChat app
 * (com.tencent.mm.plugin.base.stub.WXEntryActivity, installed on the test device).
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {
    /**
     * The prompt the sign-in screens show in a dialog when a sign-in button is tapped before the
     * read box is ticked; tests check that dialogText contains it.
     */
    private static final String TIP = "请阅读并同意服务政策及隐私协议再进行登录";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller that open has built, in build order; stopServers tears them all down, and
     * privacyConsentOnFirstLaunch takes the last one to drive the splash's lifecycle by hand.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    private Servers servers;

    @Before
    public void startServers() throws Exception {
        servers = Servers.start();
        // Clearing the app's activity stack and resetting Account.isHasDialog keeps static state
        // left by an earlier test in the same JVM from changing this one.
        ActivityManager.getAppInstance().finishAllActivity();
        Account.isHasDialog = false;
        // The code that the installed WeChat entry activity hands back; tests that need a
        // different WeChat user overwrite it before tapping the WeChat button.
        com.tencent.mm.plugin.base.stub.WXEntryActivity.code = "wx_zhangwei";
        // Installing this package info makes the WeChat app appear installed to the app's package
        // manager.
        shadowOf(app.getPackageManager()).installPackage(com.tencent.mm.plugin.base.stub.WXEntryActivity.packageInfo());
        // Granted up front, so any check of this permission during launch sees it held.
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
    }

    @After
    public void stopServers() throws Exception {
        // Activities go through pause, stop and destroy before the servers are stopped below.
        for (ActivityController<? extends Activity> c : opened) {
            c.pause().stop().destroy();
        }
        servers.stop();
    }

    // decline closes and asks again next launch; the links open the agreement and the policy; agree goes on.
    @Test
    public void privacyConsentOnFirstLaunch() throws Exception {
        Activity splash = open(new Intent(app, SplashActivity.class));
        // The first launch shows the consent dialog. Cancelling it finishes the splash and leaves
        // Account.first false, which is why the second launch below shows the dialog again.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(Account.first);

        splash = open(new Intent(app, SplashActivity.class));
        // The controller of this second splash, kept so the test can pause and restart it after
        // agreeing.
        ActivityController<? extends Activity> splashC = opened.get(opened.size() - 1);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        TextView text = consent.findViewById(R.id.tv_1);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // The consent text carries four clickable spans; only the first two are tapped here, and
        // each opens a CommonWebviewActivity on its own page.
        assertEquals(4, links.length);
        links[0].onClick(text);
        assertWebPage(next(splash), "service_agreement_page.php");
        links[1].onClick(text);
        assertWebPage(next(splash), "privacy_policy_page.php");

        // Timeline: agree, 1 s passes, then the splash is paused and stopped and 2.1 s pass, then
        // it is restarted and another 2.1 s pass. The guide must still be started, so agreeing is
        // not lost when the user leaves inside that window.
        consent.findViewById(R.id.tv_agree).performClick();
        idle(1000);
        splashC.pause().stop();   // the user leaves within 2 s of agreeing and comes back
        idle(2100);
        splashC.restart().resume();
        idle(2100);
        assertTrue(Account.first);
        Activity guide = next(splash);
        assertTrue(guide instanceof GuideActivity);
        // Cancel on the guide leads to the sign-in screen, whose two links open the same two pages
        // as the consent spans.
        guide.findViewById(R.id.cancel_btn).performClick();
        Activity login = next(guide);
        login.findViewById(R.id.login_service).performClick();
        assertWebPage(next(login), "service_agreement_page.php");
        idle(100);
        login.findViewById(R.id.login_private).performClick();
        assertWebPage(next(login), "privacy_policy_page.php");
    }

    // the guide once per app version; its last page goes to the sign-in screen.
    @Test
    public void guideOncePerVersion() throws Exception {
        // The first-launch flag is set and the stored version 3.0.3 is older than the app's, so
        // launch shows the guide and saves 3.0.4 as the current version.
        Account.setFirst(app, true);
        Account.setVersion(app, "3.0.3");
        Activity guide = launch();
        assertTrue(guide instanceof GuideActivity);
        assertEquals("3.0.4", Account.version);
        ((ViewPager) guide.findViewById(R.id.view_pager_guide)).setCurrentItem(2, false);
        // The pager jumps to index 2 without animation, and idle lets that page's views settle.
        // find looks for the jump button that is shown, because other pages may hold views with
        // the same id.
        idle(0);
        find(guide.getWindow().getDecorView(), v -> v.getId() == R.id.jump_btn && v.isShown()).performClick();
        assertTrue(next(guide) instanceof WechatLoginActivity);
        assertTrue(guide.isFinishing());

        // The stored version now matches the app's, so a second launch skips the guide and opens
        // the WeChat sign-in screen.
        assertTrue(launch() instanceof WechatLoginActivity);
    }

    // WeChat sign-in through the stand-in WeChat app and WXEntryActivity to the main screen.
    @Test
    public void wechatSignInReachesMainScreen() throws Exception {
        Activity login = signInScreen();
        // The box is not ticked yet, so this tap only shows the prompt dialog.
        login.findViewById(R.id.wechat_login).performClick();
        idle(0);
        assertTrue(dialogText().contains(TIP));
        login.findViewById(R.id.read_word).performClick();
        idle(0);
        login.findViewById(R.id.wechat_login).performClick();
        // There are two hops. The sign-in screen starts the WeChat app's entry activity, which
        // answers by starting the app's own wxapi.WXEntryActivity; that activity finishes itself
        // after saving the code.
        Activity entry = next(next(login));
        assertTrue(entry instanceof com.ixlador.web.cq2.wxapi.WXEntryActivity);
        assertTrue(entry.isFinishing());
        assertEquals("wx_zhangwei", Account.getWXLoginCode(app));

        // After the WeChat code reaches the server, the sign-in screen's next start is
        // MainActivity.
        Intent main = Servers.awaitStart(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The server maps the token now held in Account.token to user 100001.
        assertEquals(100001L, (long) servers.api.uidForToken(Account.token));
    }

    // WeChat sign-in branches: a user without a company goes to the enterprise page; from PhoneLoginActivity only it signs in.
    @Test
    public void wechatSignInBranches() throws Exception {
        // This code belongs to a user the server sends to the enterprise page with uid=6 in
        // ChatWebviewActivity, and the user stays signed out.
        com.tencent.mm.plugin.base.stub.WXEntryActivity.code = "wx_liuyang";
        Activity login = signInScreen();
        login.findViewById(R.id.read_word).performClick();
        idle(0);
        login.findViewById(R.id.wechat_login).performClick();
        next(next(login));
        Intent web = Servers.awaitStart(login);
        assertEquals(ChatWebviewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("httpurl").endsWith("/public/login/enterprise?uid=6"));
        assertFalse(Account.isLogin());

        // A second code, this time sent from PhoneLoginActivity's WeChat button. One second of
        // looper time passes before the tap.
        com.tencent.mm.plugin.base.stub.WXEntryActivity.code = "wx_lina";
        idle(1000);
        login.findViewById(R.id.phone_login).performClick();
        Activity phone = next(login);
        phone.findViewById(R.id.wechat_login).performClick();
        next(next(phone));
        assertEquals(MainActivity.class.getName(), Servers.awaitStart(phone).getComponent().getClassName());
        // Two more seconds pass and nothing else has been started, so this sign-in starts
        // MainActivity only once.
        idle(2000);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(100002L, (long) servers.api.uidForToken(Account.token));
    }

    // a new WeChat user binds a phone with an SMS code; a number bound to another WeChat is refused (10064).
    @Test
    public void bindPhoneAfterFirstWechatSignIn() throws Exception {
        // This code's user leads, after the WeChat hop, to BindPhoneActivity.
        com.tencent.mm.plugin.base.stub.WXEntryActivity.code = "wx_newfriend";
        Activity login = signInScreen();
        login.findViewById(R.id.read_word).performClick();
        idle(0);
        login.findViewById(R.id.wechat_login).performClick();
        next(next(login));
        Activity bind = next(login);
        assertTrue(bind instanceof BindPhoneActivity);

        TextView codeBtn = bind.findViewById(R.id.code_btn_et);
        ((EditText) bind.findViewById(R.id.phone_et)).setText("1380000000");
        codeBtn.performClick();
        idle(0);
        assertTrue(dialogText().contains("您输入的手机号格式不正确"));
        assertEquals("获取验证码", codeBtn.getText().toString());
        ((EditText) bind.findViewById(R.id.phone_et)).setText("23800000001");
        codeBtn.performClick();
        Servers.waitFor(() -> dialogText().contains("请输入正确的手机号"));
        assertEquals("重新获取", codeBtn.getText().toString());
        assertTrue(codeBtn.isClickable());

        // This number is already bound to another WeChat user, so binding fails with a pop that is
        // confirmed to close it.
        sendCode(bind, "13800000001");
        bind.findViewById(R.id.bind_phone_btn).performClick();
        Servers.waitFor(() -> dialogText().contains("该手机号已被其他微信号绑定"));
        confirmPop();

        // 61 s of looper time pass, so any timer started by the earlier sends has run before the
        // next send.
        idle(61000);
        sendCode(bind, "13800000003");
        bind.findViewById(R.id.bind_phone_btn).performClick();
        assertEquals(MainActivity.class.getName(), Servers.awaitStart(bind).getComponent().getClassName());
        // The successful bind signs in user 100003 and opens the main screen.
        assertEquals(100003L, (long) servers.api.uidForToken(Account.token));
    }

    // phone and password sign-in; the screen refuses an empty field, the server's message shows on a wrong password.
    @Test
    public void phoneSignIn() throws Exception {
        Activity login = signInScreen();
        // Nothing is ticked, so the tap shows the prompt dialog and starts no activity.
        login.findViewById(R.id.phone_login).performClick();
        idle(0);
        assertTrue(dialogText().contains(TIP));
        assertNull(shadowOf(app).getNextStartedActivity());
        login.findViewById(R.id.read_word).performClick();
        idle(0);
        login.findViewById(R.id.phone_login).performClick();
        Activity phone = next(login);
        assertTrue(phone instanceof PhoneLoginActivity);

        ((EditText) phone.findViewById(R.id.login_et_phone)).setText("13800000002");
        // The password field is empty, so the screen shows a toast and does not sign in.
        phone.findViewById(R.id.login_tv).performClick();
        idle(0);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        ((EditText) phone.findViewById(R.id.login_et_password)).setText("654321");
        phone.findViewById(R.id.login_tv).performClick();
        // With a wrong password the server's message is shown in a dialog and Account stays signed
        // out.
        Servers.waitFor(() -> dialogText().contains("账号或密码错误"));
        assertFalse(Account.isLogin());

        idle(1500);
        ((EditText) phone.findViewById(R.id.login_et_password)).setText("123456");
        phone.findViewById(R.id.login_tv).performClick();
        assertEquals(MainActivity.class.getName(), Servers.awaitStart(phone).getComponent().getClassName());
        // The right password signs in user 100002.
        assertEquals(100002L, (long) servers.api.uidForToken(Account.token));
    }

    // register, forgotten password and (result 13) company setup open in ChatWebviewActivity.
    @Test
    public void webPagesOpenInChatWebview() throws Exception {
        Activity login = signInScreen();
        login.findViewById(R.id.login_regis_tv).performClick();
        assertTrue(next(login) instanceof ChatWebviewActivity);
        // lastIntentUrl holds the httpurl extra of the intent that next just followed.
        assertTrue(lastIntentUrl.endsWith("/public/login/register"));
        idle(100);
        login.findViewById(R.id.read_word).performClick();
        idle(0);
        login.findViewById(R.id.phone_login).performClick();
        Activity phone = next(login);
        phone.findViewById(R.id.login_forget_tv).performClick();
        assertTrue(next(phone) instanceof ChatWebviewActivity);
        assertTrue(lastIntentUrl.endsWith("/public/login/forget_password"));

        idle(100);
        ((EditText) phone.findViewById(R.id.login_et_phone)).setText("13800000006");
        ((EditText) phone.findViewById(R.id.login_et_password)).setText("123456");
        phone.findViewById(R.id.login_tv).performClick();
        Activity web = next(phone);
        assertTrue(web instanceof ChatWebviewActivity);
        WebView view = (WebView) find(web.getWindow().getDecorView(), v -> v instanceof WebView);
        assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("/public/login/enterprise?uid=6&versionCode=3.0.4"));
        assertFalse(Account.isLogin());
    }

    // signed in on another phone (10001): the pop's confirm logs out to the sign-in screen.
    @Test
    public void signInElsewhereLogsOut() throws Exception {
        // Sign-in waits until PreferenceUtils reports that no token refresh is busy.
        Servers.waitFor(() -> !PreferenceUtils.isTokenRefreshBusy());
        // Signing in against the server directly and marking the current version seen makes launch
        // open MainActivity.
        Servers.signIn("13800000002");
        Account.setFirst(app, true);
        Account.setVersion(app, "3.0.4");
        Activity main = launch();
        assertTrue(main instanceof MainActivity);
        // The main screen shows the user's name once its data has loaded from the server.
        Servers.waitFor(() -> "李娜".equals(((TextView) main.findViewById(R.id.main_username_tv)).getText().toString()));

        // A second sign-in to the same number with a different imei. After it, the request made by
        // tapping the third bottom tab gets the other-device answer, and that answer sets
        // Account.isOtherLogin.
        otherPhoneSignsIn("13800000002");
        ((ViewGroup) main.findViewById(R.id.oneBottomLayout)).getChildAt(2).performClick();
        Servers.waitFor(() -> dialogText().contains("您的账号已在其他设备登录"));
        assertTrue(Account.isOtherLogin);
        // Confirming the pop signs the user out, finishes the main screen and starts the WeChat
        // sign-in screen.
        confirmPop();
        assertFalse(Account.isLogin());
        assertTrue(main.isFinishing());
        assertTrue(next(main) instanceof WechatLoginActivity);
    }

    // Token rules: an expired token (-2) is refreshed and the request retried, with no pop; an invalid one (10002) pops.
    @Test
    public void expiredTokenRefreshedInvalidTokenPops() throws Exception {
        // The servers are restarted with the cq2.tokenTtl property set while they start, so tokens
        // expire after one second. Clearing the property in finally keeps it from reaching later
        // server starts.
        servers.stop();
        System.setProperty("cq2.tokenTtl", "1");
        try {
            servers = Servers.start();
        } finally {
            System.clearProperty("cq2.tokenTtl");
        }
        Servers.waitFor(() -> !PreferenceUtils.isTokenRefreshBusy());
        String token = Servers.signIn("13800000002");
        // Sleeping 1.1 s lets the new token outlive its one-second lifetime before MainActivity
        // makes its first request.
        Thread.sleep(1100);
        MainActivity main = (MainActivity) open(new Intent(app, MainActivity.class).putExtra("type", 0));
        Servers.waitFor(() -> "李娜".equals(((TextView) main.findViewById(R.id.main_username_tv)).getText().toString()));
        // The name still loads and Account.token has changed, so the expired token was refreshed
        // and the request retried without a sign-in-again dialog.
        assertNotEquals(token, Account.token);
        assertFalse(dialogText().contains("重新登录"));

        Servers.waitFor(() -> !PreferenceUtils.isTokenRefreshBusy());
        // The server does not know this token, so the next request is answered as invalid. The
        // expiry pop shows and Account.isOtherLogin stays false.
        Account.token = "unknown";
        ((ViewGroup) main.findViewById(R.id.oneBottomLayout)).getChildAt(2).performClick();
        Servers.waitFor(() -> dialogText().contains("您的登录信息已过期,请重新登录."));
        assertFalse(Account.isOtherLogin);
    }

    /**
     * The httpurl extra of the intent last followed by next, or null when that intent has none.
     */
    private String lastIntentUrl;

    /**
     * Setting the first-launch flag and the current version makes launch skip both consent and
     * guide, so it lands on WechatLoginActivity.
     */
    private Activity signInScreen() throws Exception {
        Account.setFirst(app, true);
        Account.setVersion(app, "3.0.4");
        Activity login = launch();
        assertTrue(login instanceof WechatLoginActivity);
        return login;
    }

    /**
     * The splash is given 2.1 s of looper time before the activity it starts is followed.
     */
    private Activity launch() throws Exception {
        Activity splash = open(new Intent(app, SplashActivity.class));
        idle(2100);
        return next(splash);
    }

    /**
     * Follows the intent that the activity from has started, records its httpurl extra, and builds
     * and sets up the activity it names.
     */
    private Activity next(Activity from) throws Exception {
        Intent intent = Servers.awaitStart(from);
        lastIntentUrl = intent.getStringExtra("httpurl");
        return open(intent);
    }

    /**
     * The class comes from the intent's component name, so the intent must name a component. The
     * controller joins opened before setup, and idle(0) then runs the tasks posted during
     * creation.
     */
    private Activity open(Intent intent) throws Exception {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        opened.add(c);
        c.setup();
        idle(0);
        return c.get();
    }

    /**
     * Sends a code for phone, polls until the server has recorded an SMS code for that number,
     * lets 500 ms pass, and types the recorded code into the code field.
     */
    private void sendCode(Activity bind, String phone) {
        ((EditText) bind.findViewById(R.id.phone_et)).setText(phone);
        bind.findViewById(R.id.code_btn_et).performClick();
        Servers.waitFor(() -> servers.api.smsCode(phone) != null);
        idle(500);
        ((EditText) bind.findViewById(R.id.code_et)).setText(servers.api.smsCode(phone));
    }

    /**
     * Posts a form-encoded password sign-in for phone to the server's login endpoint with a
     * different imei, as another device would, and requires HTTP 200.
     */
    private void otherPhoneSignsIn(String phone) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(servers.api.baseUrl() + "api/crm/index/login").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("username=" + phone + "&password=123456&imei=other-phone").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    /**
     * Requires that page is a CommonWebviewActivity whose first WebView last loaded a URL ending
     * in url.
     */
    private static void assertWebPage(Activity page, String url) {
        assertTrue(page instanceof CommonWebviewActivity);
        WebView view = (WebView) find(page.getWindow().getDecorView(), v -> v instanceof WebView);
        assertTrue(shadowOf(view).getLastLoadedUrl().endsWith(url));
    }

    /**
     * Advances the paused main looper by ms, running each task due by then; idle(0) runs only the
     * tasks already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Depth-first, pre-order search from v itself, returning the first view that p accepts, or
     * null. A predicate that always returns false turns it into a visit of every view.
     */
    private static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), p);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The text of the dialogs on screen. */
    private static String dialogText() {
        // Each TextView in each showing dialog adds its text and a newline. When no dialog is
        // showing, the result is empty and every contains check fails.
        StringBuilder sb = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) find(d.getWindow().getDecorView(), v -> {
                if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
                return false;
            });
        }
        return sb.toString();
    }

    /** Taps the confirm button of the TokenExpirePop on screen. */
    private static void confirmPop() {
        // The pop is the first showing dialog that holds the confirm view. The test fails if no
        // such dialog shows, or if the dialog is still showing after the tap.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.token_expire_pop_yes_tv) != null) {
                d.findViewById(R.id.token_expire_pop_yes_tv).performClick();
                idle(0);
                assertFalse(d.isShowing());
                return;
            }
        }
        throw new AssertionError("no TokenExpirePop");
    }
}
