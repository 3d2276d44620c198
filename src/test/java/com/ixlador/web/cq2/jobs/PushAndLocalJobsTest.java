/*
 * Robolectric tests that drive the app against test servers started before each test and stopped
 * after it. They cover the push alias per phone brand, notification taps and push alerts, per-user
 * local storage across a restart of the application object, and the offline banner. Each test
 * builds the next screen from the intent the previous screen started, so the asserted order of
 * screens is the route under test. The common ActivityManager is emptied in setup so every test
 * begins with no open screens.
 */
package com.ixlador.web.cq2.jobs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import boby.com.common.ActivityManager;

import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.MainActivity;
import com.ixlador.web.cq2.MyApplication;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.Servers;
import com.ixlador.web.cq2.activitys.PushAlertActivity;
import com.ixlador.web.cq2.activitys.SplashActivity;
import com.ixlador.web.cq2.activitys.push.OpenClickActivity;
import com.ixlador.web.cq2.activitys.web.ChatWebviewActivity;
import com.ixlador.web.cq2.broad.NetStatusCallBack;
import com.ixlador.web.cq2.model.FileLateBean;
import com.ixlador.web.cq2.model.FileLateDB;
import com.ixlador.web.cq2.model.MessageDatabaseHelper;
import com.ixlador.web.cq2.model.db.User;
import com.ixlador.web.cq2.push.PushUtil;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push registration and opening, per-user local data and the network banner. */
@RunWith(RobolectricTestRunner.class)
public class PushAndLocalJobsTest {
    private Servers servers;

    @Before
    public void startServers() throws Exception {
        servers = Servers.start();
        // Finishing every tracked activity keeps screens from an earlier test out of this one's
        // activity stack.
        ActivityManager.getAppInstance().finishAllActivity();
    }

    @After
    public void stopServers() throws Exception {
        servers.stop();
    }

    @Test
    public void mainScreenRegistersPushByBrand() {
        // The alias stored in the "jpush" preferences is expected to equal the phone number the
        // main screen was opened with.
        MainActivity main = Servers.main("13800000002").get();
        SharedPreferences jpush = main.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        assertEquals("13800000002", jpush.getString("alias", null));

        // Clearing first means the later checks prove initPush wrote the alias again, rather than
        // finding the old value.
        PushUtil.clearAlias(main);
        assertNull(jpush.getString("alias", null));
        ShadowBuild.setBrand("vivo");
        PushUtil.initPush(main);
        assertEquals("13800000002", jpush.getString("alias", null));
        // With the brand set to "HUAWEI", setAlias is checked through the push_on flag in the
        // "hms" preferences, not through the jpush alias.
        ShadowBuild.setBrand("HUAWEI");
        PushUtil.setAlias(main);
        assertTrue(main.getSharedPreferences("hms", Context.MODE_PRIVATE).getBoolean("push_on", false));
    }

    @Test
    public void notificationTapReportsAValidPayloadAndOpensMain() {
        SharedPreferences jpush = RuntimeEnvironment.getApplication().getSharedPreferences("jpush", Context.MODE_PRIVATE);
        // Three taps in order: a valid JSON payload, no extra at all, and malformed JSON. Each tap
        // must still open MainActivity with type 1 and finish itself. The report is msg_id and
        // rom_type joined by a slash, so 7301 and 1 give "7301/1". Because the valid tap comes
        // first, the value must survive the two bad ones.
        for (Intent tap : new Intent[]{new Intent().putExtra("JMessageExtra", "{\"msg_id\":\"7301\",\"rom_type\":1,\"n_title\":\"审批\",\"n_content\":\"请假\"}"),
                new Intent(), new Intent().putExtra("JMessageExtra", "{broken")}) {
            Activity open = Robolectric.buildActivity(OpenClickActivity.class, tap).setup().get();
            Intent next = shadowOf(open).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(1, next.getIntExtra("type", 0));
            assertTrue(open.isFinishing());
            // Only the valid payload is reported; the later taps leave its report as it was.
            assertEquals("7301/1", jpush.getString("opened", null));
        }
    }

    @Test
    public void pushToAPageOrAnotherCompanyGoesThroughSplashToMain() {
        // The user is signed in and the first-launch flag and version are set before the alert
        // opens, because the test expects the alert to go through SplashActivity.
        Servers.signIn("13800000002");
        Account.setFirst(RuntimeEnvironment.getApplication(), true);
        Account.setVersion(RuntimeEnvironment.getApplication(), "3.0.4");
        // The alert carries a company name, a relative page url, a full httpurl and an "a" value
        // of 1.
        Activity alert = Robolectric.buildActivity(PushAlertActivity.class, new Intent()
                .putExtra("name", "长勤科技有限公司").putExtra("url", "/pages/notice?id=9")
                .putExtra("httpurl", "https://app.example/notice?id=9").putExtra("a", 1)).setup().get();
        Intent splash = shadowOf(alert).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        Activity s = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        // This runs up to 3 seconds of posted main-looper work, after which the splash is expected
        // to have started the main screen.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent toMain = shadowOf(s).getNextStartedActivity();
        // The alert's "a" value of 1 reaches the main screen as "appid".
        assertEquals(1, toMain.getIntExtra("appid", 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // The main screen replays the push by starting PushAlertActivity again. The wait makes
        // sure Account.im_appid already equals 1 before that replay is opened.
        Intent again = shadowOf(main).getNextStartedActivity();
        assertEquals(PushAlertActivity.class.getName(), again.getComponent().getClassName());
        Servers.waitFor(() -> Account.im_appid == 1);

        // Now the alert's company matches im_appid, so it goes straight to the web page with the
        // full httpurl and is_parameter 1.
        alert = Robolectric.buildActivity(PushAlertActivity.class, again).setup().get();
        Intent page = shadowOf(alert).getNextStartedActivity();
        assertEquals(ChatWebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://app.example/notice?id=9", page.getStringExtra("httpurl"));
        assertEquals(1, page.getIntExtra("is_parameter", 0));

        alert = Robolectric.buildActivity(PushAlertActivity.class, new Intent(again).putExtra("a", 7)).setup().get();
        assertTrue(((TextView) alert.findViewById(R.id.title)).getText().toString().contains("长勤科技有限公司"));
        alert.findViewById(R.id.confirm_tv).performClick();
        page = shadowOf(alert).getNextStartedActivity();
        assertEquals("https://web.example/pages/notice?id=9", page.getStringExtra("httpurl"));
    }

    @Test
    public void localDataIsPerUserAndKeptAcrossARestart() {
        // This signs in as the user whose Account.userId is later checked to be "2".
        Servers.main("13800000002").get();
        FileLateBean file = new FileLateBean();
        file.setWeb_url("http://files/report.pdf");
        file.setName("report.pdf");
        assertTrue(FileLateDB.getInstance().addConversation(file));
        User user = new User();
        user.setUid(3);
        user.setUsername("王强");
        user.insertUser(user);

        MyApplication app = MyApplication.getInstance();
        Account.setFirst(app, true);
        // Closing the message database and DBFlow, dropping FileLateDB's handle and clearing
        // userId makes onCreate reopen everything, as it would after a process restart.
        MessageDatabaseHelper.getInstance().close();
        FlowManager.close();
        FileLateDB.getInstance().setDb(null);
        Account.userId = null;
        app.onCreate();
        // After onCreate the user id is restored and both the file record and user 3 are read back
        // from the reopened stores.
        assertEquals("2", Account.userId);
        assertNotNull(FileLateDB.getInstance().getConversation("http://files/report.pdf"));
        assertEquals("王强", user.checkUser(3).getUsername());

        // After switching to user "3" and calling setupSDK, that user's stores are open and
        // neither row is found, which shows the data is kept per user.
        Account.userId = "3";
        app.setupSDK();
        assertNull(FileLateDB.getInstance().getConversation("http://files/report.pdf"));
        assertNull(user.checkUser(3));
    }

    @Test
    public void bannerShowsWhileOffline() {
        MainActivity main = Servers.main("13800000002").get();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The callback is taken from those the shadow ConnectivityManager has registered, and it
        // must be the app's NetStatusCallBack.
        ConnectivityManager.NetworkCallback callback = shadowOf(cm).getNetworkCallbacks().iterator().next();
        assertTrue(callback instanceof NetStatusCallBack);
        View banner = main.findViewById(R.id.network_fl);
        callback.onLost(cm.getActiveNetwork());
        // The main looper is idled after each callback so any work the callback posted runs before
        // the banner's visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        callback.onAvailable(cm.getActiveNetwork());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
    }
}
