package com.ixlador.web.cq2.jobs;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.MainActivity;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.Servers;
import com.ixlador.web.cq2.activitys.SplashActivity;
import com.ixlador.web.cq2.activitys.login.WechatLoginActivity;
import com.torvinor.im.IMService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import boby.com.common.ActivityManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and sign-in (S1-S7) from SplashActivity against the stand-in servers and the stand-in WeChat app. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    private Servers servers;

    @Before
    public void startServers() throws Exception {
        servers = Servers.start();
        ActivityManager.getAppInstance().finishAllActivity();
        Account.isHasDialog = false;
        shadowOf(app.getPackageManager()).installPackage(com.tencent.mm.plugin.base.stub.WXEntryActivity.packageInfo());
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
    }

    @After
    public void stopServers() throws Exception {
        for (ActivityController<? extends Activity> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        IMService.getInstance().stop();
        servers.stop();
    }

    @Test
    public void wechatSignInReachesMainScreen() throws Exception {
        Account.setFirst(app, true);
        Account.setVersion(app, "3.0.4");
        Activity login = launch();
        assertTrue(login instanceof WechatLoginActivity);
        login.findViewById(R.id.wechat_login).performClick();
        idle(0);
        assertTrue(dialogText().contains("请阅读并同意服务政策及隐私协议再进行登录"));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        login.findViewById(R.id.read_word).performClick();
        idle(500);
        login.findViewById(R.id.wechat_login).performClick();
        Activity wechat = next(login);
        System.out.println("WX " + wechat);
        Activity entry = next(wechat);
        System.out.println("ENTRY " + entry + " " + entry.isFinishing());
        Intent main = Servers.awaitStart(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(Account.isLogin());
    }

    private Activity launch() throws Exception {
        Activity splash = open(new Intent(app, SplashActivity.class));
        idle(2100);
        return next(splash);
    }

    private Activity next(Activity from) throws Exception {
        return open(Servers.awaitStart(from));
    }

    private Activity open(Intent intent) throws Exception {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        opened.add(c);
        c.setup();
        idle(0);
        return c.get();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        StringBuilder sb = new StringBuilder();
        if (d != null && d.isShowing()) texts(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }
}
