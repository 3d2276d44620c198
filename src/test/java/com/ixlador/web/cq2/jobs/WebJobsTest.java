/*
 * Drives the app's web pages under Robolectric. Each test opens a ChatWebviewActivity, either
 * directly or through the main screen, and hands JSON messages to the bridge object the page calls
 * as "android". It then checks the outcome in one of two ways: as the last URL the WebView loaded,
 * since callbacks arrive as "javascript:fun(...)" loads, or as the next activity the page started.
 * Picker round trips follow a fixed order: post the request, take its intent with next, build the
 * picker activity from that intent, act in it, then feed its result back with result. The main
 * looper is idled after each step so posted UI work runs before anything is asserted.
 */
package com.ixlador.web.cq2.jobs;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.MainActivity;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.Servers;
import com.ixlador.web.cq2.activitys.EasyCaptureActivity;
import com.ixlador.web.cq2.activitys.MapShowActivity;
import com.ixlador.web.cq2.activitys.contacts.ColleaguesDetailsActivity;
import com.ixlador.web.cq2.activitys.contacts.CreateGroupActivity;
import com.ixlador.web.cq2.activitys.contacts.GroupShareActivity;
import com.ixlador.web.cq2.activitys.web.ChatWebviewActivity;
import com.ixlador.web.cq2.activitys.web.CommonWebviewActivity;
import com.ixlador.web.cq2.activitys.web.TencentWebviewActivity;
import com.ixlador.web.cq2.im.GroupMessageActivity;
import com.ixlador.web.cq2.wxapi.WXEntryActivity;
import com.ixlador.web.cq2.wxapi.WXPayEntryActivity;
import com.king.zxing.CameraScan;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.torvinor.bauhinia.activity.CameraActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web pages with the native bridge: the page's calls are made on the bridge object as the page makes them. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
    /**
     * Started fresh for every test and stopped afterwards; its api supplies the base URL the pages
     * expect and the group membership checked at the end of the scan test.
     */
    private Servers servers;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServers() throws Exception {
        servers = Servers.start();
    }

    @After
    public void stopServers() throws Exception {
        servers.stop();
    }

    @Test
    public void workbenchAppPageReachesEachBridgeHandler() throws Exception {
        // Signs in and shows the main screen; the second bottom tab is the workbench, and its
        // first row opens a page whose start intent awaitStart returns.
        MainActivity main = Servers.main("13800000002").get();
        ((android.view.ViewGroup) main.findViewById(R.id.oneBottomLayout)).getChildAt(1).performClick();
        idle();
        row(main, R.id.work_bench_rv, 0).performClick();
        Page page = new Page(Servers.awaitStart(main));
        // The workbench page URL is the API base plus a query carrying the current token, version,
        // device and passcode, which is why Account.token is read here.
        assertTrue(page.url().startsWith(servers.api.baseUrl() + "h5/approval?token=" + Account.token + "&versionCode=3.0.4&device=test-device&passcode="));

        page.post("set_title", "{title:'请假'}");
        assertEquals("请假", ((TextView) page.a.findViewById(R.id.title)).getText().toString());
        // header sets both the right-hand title and the function it calls, so clicking that title
        // must load "javascript:submit()".
        page.post("header", "{text:'提交',fun:'submit'}");
        TextView right = page.a.findViewById(R.id.header_right_title);
        assertEquals("提交", right.getText().toString());
        right.performClick();
        idle();
        assertEquals("javascript:submit()", page.url());
        // app_page_header_hide both hides the nav bar and calls fun back, so the test checks the
        // view and the loaded URL.
        page.post("app_page_header_hide", "{fun:'top'}");
        assertEquals(View.GONE, page.a.findViewById(R.id.nav_bar).getVisibility());
        assertTrue(page.url().startsWith("javascript:top("));
        page.post("version", "{fun:'ver'}");
        assertEquals("javascript:ver('3.0.4')", page.url());
        // updateToken replaces Account.token at once; the TencentWebviewActivity below picks up
        // "t2" from this call.
        page.post("updateToken", "{token:'t2',passcode:'p2'}");
        assertEquals("t2", Account.token);
        page.post("goUserInfo", "{uid:3}");
        assertEquals(3, page.next(ColleaguesDetailsActivity.class).getIntExtra("id", 0));
        // A URL outside the API base opens with hasToken true, while one under
        // servers.api.baseUrl() opens with it false.
        page.post("app_jump_page", "{url:'https://app.example/b'}");
        Intent away = page.next(ChatWebviewActivity.class);
        assertEquals("https://app.example/b", away.getStringExtra("httpurl"));
        assertTrue(away.getBooleanExtra("hasToken", false));
        page.post("app_jump_page", "{url:'" + servers.api.baseUrl() + "h5/leave'}");
        assertFalse(page.next(ChatWebviewActivity.class).getBooleanExtra("hasToken", false));
        page.post("go_call_tel", "{tel:'10086'}");
        assertEquals("tel:10086", shadowOf(page.a).getNextStartedActivity().getData().toString());
        // Both permissions are granted before photograph is posted, and the test expects
        // CameraActivity as the next start.
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        page.post("photograph", "{}");
        page.next(CameraActivity.class);
        // The value stored by schedule_add_complete comes back as the "data" extra of the result
        // that router back sets before finishing.
        page.post("schedule_add_complete", "{schedule_time:'2024-05-06'}");
        page.post("router", "{type:'back'}");
        assertEquals("2024-05-06", shadowOf(page.a).getResultIntent().getStringExtra("data"));
        assertTrue(page.a.isFinishing());

        // TencentWebviewActivity appends "?token=" with the token set by updateToken, whereas
        // CommonWebviewActivity loads its URL unchanged and shows the "title" extra.
        Activity tencent = Robolectric.buildActivity(TencentWebviewActivity.class, new Intent().putExtra("httpurl", "https://app.example/t")).setup().get();
        assertEquals("https://app.example/t?token=t2", shadowOf(system(tencent)).getLastLoadedUrl());
        Activity common = Robolectric.buildActivity(CommonWebviewActivity.class, new Intent()
                .putExtra("httpurl", "https://app.example/c").putExtra("title", "服务协议")).setup().get();
        assertEquals("https://app.example/c", shadowOf(system(common)).getLastLoadedUrl());
        assertEquals("服务协议", ((TextView) common.findViewById(R.id.title)).getText().toString());
    }

    /**
     * Fakes a GPS fix and a Wi-Fi connection, then checks the location callback, the place picker
     * and map navigation.
     */
    @Test
    public void pageGetsLocationWifiAndAPickedPlaceAndStartsNavigation() throws Exception {
        Servers.signIn("13800000002");
        // Permissions, high-accuracy mode and a last known GPS fix are all set, because the page's
        // gps call reads the last fix rather than waiting for updates.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        LocationManager lm = (LocationManager) app.getSystemService(LocationManager.class);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.68);
        here.setLongitude(115.86);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The shadowed connection info supplies the SSID, BSSID and IP that come back as wifiname,
        // macAddr and ip.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("office");
        shadowOf(wifi).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.0.9"));
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        Page page = new Page(new Intent().putExtra("httpurl", "https://app.example/clock"));

        // The gps answer is delivered asynchronously, so waitFor polls until the callback load
        // appears.
        page.post("api", "{fun:'gps'}");
        Servers.waitFor(() -> page.url().startsWith("javascript:gps("));
        // The SSID comes back wrapped in double quotes, which is why escaped quotes surround
        // "office" inside the JSON.
        assertTrue(page.url().contains("\"latitude\":28.68") && page.url().contains("\"ip\":\"192.168.0.9\"")
                && page.url().contains("\"macAddr\":\"aa:bb:cc:dd:ee:ff\"") && page.url().contains("\"wifiname\":\"\\\"office\\\"\""));

        // select_address starts MapShowActivity. Clicking its first row sets the result that is
        // fed back, and the returned point equals the faked fix, 28.68/115.86.
        page.post("select_address", "{fun:'addr'}");
        Intent pick = page.next(MapShowActivity.class);
        Activity map = Robolectric.buildActivity(MapShowActivity.class, pick).setup().get();
        row(map, R.id.map_rv, 0).performClick();
        page.result(pick, map);
        assertTrue(page.url().startsWith("javascript:addr({\"data\":{\"tip\":{") && page.url().contains("\"point\":{\"latitude\":28.68,\"longitude\":115.86}"));

        Throwable[] err = new Throwable[1];   // the page's call comes on the bridge thread, not the UI thread
        Thread bridge = new Thread(() -> {
            try {
                // The message is posted straight to the bridge object from a plain thread. Any
                // exception is caught so that the assertion below fails the test instead of the
                // thread dying unseen.
                page.js.postMessage("{type:'map_navigation',data:{latitude:28.6,longitude:115.8,title:'公司'}}");
            } catch (Throwable e) {
                err[0] = e;
            }
        });
        bridge.start();
        bridge.join();
        // Runs whatever UI work the bridge thread posted, including showing the map-app popup.
        idle();
        assertEquals(null, err[0]);
        // The popup's list must be measured and laid out before findViewHolderForAdapterPosition
        // returns a holder.
        RecyclerView apps = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.choose_map_rv);
        layout(apps);
        // With the first map app not installed, its row opens a market details link. After
        // installPackage, the same row starts a direction intent aimed at that package, with
        // destination "latlng:lat,lng|name:title".
        apps.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("market://details?id=com.baidu.BaiduMap", shadowOf(page.a).getNextStartedActivity().getData().toString());
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(app.getPackageManager()).installPackage(baidu);
        apps.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent nav = shadowOf(page.a).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", nav.getPackage());
        assertTrue(nav.getData().toString().startsWith("bdapp://map/direction?destination=latlng:28.6,115.8|name:公司"));
    }

    @Test
    public void scannedCodesGoToThePageOrAreActedOn() {
        MainActivity main = Servers.main("13800000004").get();
        Page page = new Page(new Intent().putExtra("httpurl", "https://app.example/scan"));
        // sweep starts EasyCaptureActivity, and the scanned text comes back as the string argument
        // of fun.
        page.post("sweep", "{fun:'scanned'}");
        page.result(page.next(EasyCaptureActivity.class), Activity.RESULT_OK, scan("ABC-123"));
        assertEquals("javascript:scanned('ABC-123')", page.url());
        page.post("sweep", "{fun:'scanned'}");
        // A single quote in the scan is escaped with a backslash, so "it's" cannot end the
        // JavaScript string early.
        page.result(page.next(EasyCaptureActivity.class), Activity.RESULT_OK, scan("it's"));
        assertEquals("javascript:scanned('it\\'s')", page.url());

        // This request exists only for receiveResult; main then handles each scan as a result of
        // its own capture request.
        Intent request = new Intent(main, EasyCaptureActivity.class);
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, scan("https://app.example/s?x=1"));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals("https://app.example/s?x=1", web.getStringExtra("httpurl"));
        // A plain URL scan opens a web page with is_parameter set to 1.
        assertEquals(1, web.getIntExtra("is_parameter", 0));
        // A JSON scan of type "1100" opens the enterprise login URL, built from the signed-in uid
        // and the scanned code.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, scan("{\"code\":\"CQQR7H3N5T\",\"type\":\"1100\"}"));
        assertEquals("https://web.example/public/login/enterprise?uid=4&code=CQQR7H3N5T", shadowOf(main).getNextStartedActivity().getStringExtra("httpurl"));
        // A join_group scan adds the signed-in user to group 5001 on the server and then opens
        // GroupMessageActivity for it; the add is confirmed through servers.api.groupMembers.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, scan("{\"name\":\"技术部交流群\",\"id\":5001,\"type\":\"join_group\"}"));
        Intent chat = Servers.awaitStart(main);
        assertEquals(GroupMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(5001, chat.getLongExtra("group_id", 0));
        assertTrue(servers.api.groupMembers(5001).contains(100004L));
    }

    @Test
    public void pageGetsAPickedColleague() {
        Servers.signIn("13800000002");
        Page page = new Page(new Intent().putExtra("httpurl", "https://app.example/form"));
        // radio mode with empty ids opens CreateGroupActivity as a picker.
        page.post("select_team_user", "{fun:'users',mode:'radio',ids:''}");
        Intent pick = page.next(CreateGroupActivity.class);
        Activity choose = Robolectric.buildActivity(CreateGroupActivity.class, pick).setup().get();
        row(choose, R.id.create_group_user_rv, 0).performClick();
        // Each click is followed by an idle so that any work it posted runs before the next row is
        // looked up.
        idle();
        row(choose, R.id.create_group_user_rv, 1).performClick();
        idle();
        choose.findViewById(R.id.update_tv).performClick();
        page.result(pick, choose);
        // The callback JSON carries "classs", the picked ids as a string, and the users array,
        // checked here by one username and one string that must be absent.
        assertTrue(page.url(), page.url().startsWith("javascript:users({\"classs\":null,\"ids\":\"1\",\"users\":[{"));
        assertTrue(page.url().contains("\"username\":\"张伟\"") && !page.url().contains("总经办"));
    }

    @Test
    public void photoFromThePageIsUploadedAndItsAddressHandedBack() throws Exception {
        Servers.signIn("13800000002");
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        Page page = new Page(new Intent().putExtra("httpurl", "https://app.example/avatar"));
        // uploader first shows a popup; its btn_remark button is the one that leads to
        // CameraActivity.
        page.post("uploader", "{fun:'photo'}");
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.btn_remark).performClick();
        Intent camera = page.next(CameraActivity.class);
        // A real 8x8 JPEG is written where the camera would leave its picture, so the upload has
        // bytes to send.
        File picture = new File(app.getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        page.result(camera, Activity.RESULT_OK, new Intent().putExtra("picture_path", picture.getAbsolutePath()));
        // The upload runs off the UI thread, so the test polls for the callback.
        Servers.waitFor(() -> page.url().startsWith("javascript:photo("));
        // Pulls the "image" value out of the callback JSON; fetching it from the API server shows
        // the upload stored a non-empty file.
        String url = page.url().replaceAll(".*\"image\":\"([^\"]+)\".*", "$1");
        assertTrue(url.startsWith(servers.api.baseUrl()));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pagePaysUnpaidAndSharesThroughWeChat() throws Exception {
        Servers.signIn("13800000002");
        // Installs the package info exposed by the WeChat SDK stub, so the app sees WeChat as
        // present.
        shadowOf(app.getPackageManager()).installPackage(com.tencent.mm.plugin.base.stub.WXEntryActivity.packageInfo());
        Page page = new Page(new Intent().putExtra("httpurl", "https://app.example/pay"));
        page.post("vPay", "{fun:'paid',appid:'wx5e1a7c3d9b2f4a60',partnerid:'1900000109',prepayid:'wx20240506',package:'Sign=WXPay',noncestr:'n1',timestamp:'1714960000',sign:'s1'}");
        // The pay request goes to the stub, and its answer is routed to WXPayEntryActivity. That
        // activity finishes and hands the page {"status":-2}.
        Intent payResult = weChat(page.a);
        assertEquals(WXPayEntryActivity.class.getName(), payResult.getComponent().getClassName());
        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, payResult).setup().get();
        idle();
        assertTrue(entry.isFinishing());
        assertEquals("javascript:paid({\"status\":-2})", page.url());
        // A page opened after the payment still gets a query appended to its URL.
        assertTrue(new Page(new Intent().putExtra("httpurl", "https://app.example/next")).url().startsWith("https://app.example/next?"));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String picture = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        // A data URL with share_type '2' becomes an image message sent to the timeline scene, read
        // back by rebuilding the Req from the intent extras.
        page.post("app_share", "{share_data:'data:image/png;base64," + picture + "',share_type:'2'}");
        Intent shared = shadowOf(page.a).getNextStartedActivity();
        SendMessageToWX.Req req = new SendMessageToWX.Req(shared.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertTrue(req.message.mediaObject instanceof WXImageObject);
        // Here url is bare base64 without the data: prefix; the request still becomes a
        // mini-program message carrying the path and title.
        page.post("shareMinApp", "{type:0,path:'pages/shop?id=3',url:'" + picture + "',title:'小店'}");
        req = new SendMessageToWX.Req(shadowOf(page.a).getNextStartedActivity().getExtras());
        assertTrue(((WXMiniProgramObject) req.message.mediaObject).path.startsWith("pages/shop"));
        assertEquals("小店", req.message.title);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void groupCodeScreenshotIsSharedToWeChatAndItsAnswerHandled() throws Exception {
        Servers.signIn("13800000002");
        shadowOf(app.getPackageManager()).installPackage(com.tencent.mm.plugin.base.stub.WXEntryActivity.packageInfo());
        // The activity is made visible and its decor view laid out at 720x1280 so the card has a
        // size when the share click captures it.
        Activity card = Robolectric.buildActivity(GroupShareActivity.class, new Intent()
                .putExtra("id", 5001L).putExtra("name", "技术部交流群")).setup().visible().get();
        View root = card.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        card.findViewById(R.id.gs_share_tv).performClick();
        // The share goes to WeChat, and the answer is delivered to WXEntryActivity, which finishes
        // once it has handled it.
        Intent answer = weChat(card);
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertTrue(entry.isFinishing());
    }

    /** WeChat (the stand-in) handles the request the activity sent it, and answers with this intent. */
    private static Intent weChat(Activity from) {
        // Consumes the activity's next started intent, so a test may call this only once per
        // request sent.
        Intent request = shadowOf(from).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        // Building the SDK stub from the request makes it start its reply, which is then read as
        // its next started activity.
        Activity weChat = Robolectric.buildActivity(com.tencent.mm.plugin.base.stub.WXEntryActivity.class, request).setup().get();
        return shadowOf(weChat).getNextStartedActivity();
    }

    private static Intent scan(String text) {
        // Scan results are read from the CameraScan.SCAN_RESULT extra, so this is the shape any
        // capture result takes.
        return new Intent().putExtra(CameraScan.SCAN_RESULT, text);
    }

    /** A ChatWebviewActivity and the bridge object its page calls as "android". */
    private static final class Page {
        final ChatWebviewActivity a;
        final android.webkit.WebView web;
        final ChatWebviewActivity.JSCallBack js;

        Page(Intent intent) {
            // setClass overrides any target, so callers pass an intent holding only extras.
            a = Robolectric.buildActivity(ChatWebviewActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), ChatWebviewActivity.class)).setup().get();
            web = system(a);
            // The shadow records every interface added to the WebView; "android" is the name the
            // page calls.
            js = (ChatWebviewActivity.JSCallBack) shadowOf(web).getJavascriptInterface("android");
        }

        void post(String type, String data) {
            try {
                // Wraps the call in the page's message shape, a JavaScript object literal with
                // unquoted keys. Checked exceptions become AssertionError, and the idle lets the
                // bridge's posted UI work finish.
                js.postMessage("{type:'" + type + "',data:" + data + "}");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            idle();
        }

        String url() {
            // String.valueOf yields "null" when nothing has loaded, so startsWith checks fail as
            // assertions instead of throwing.
            return String.valueOf(shadowOf(web).getLastLoadedUrl());
        }

        Intent next(Class<? extends Activity> type) {
            // Pops the next started intent, so each started activity can be taken only once, in
            // the order it was started.
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(type.getName(), next.getComponent().getClassName());
            return next;
        }

        void result(Intent request, Activity from) {
            // Copies the picker's result code and result intent, as set when it finished.
            result(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        }

        void result(Intent request, int code, Intent data) {
            shadowOf(a).receiveResult(request, code, data);
            idle();
        }
    }

    private static android.webkit.WebView system(Activity a) {
        View web = a.findViewById(R.id.mychatweb);
        // When mychatweb is a com.tencent.smtt WebView, getView gives the platform WebView whose
        // shadow records loads and interfaces; otherwise the view already is one.
        return (android.webkit.WebView) (web instanceof com.tencent.smtt.sdk.WebView ? ((com.tencent.smtt.sdk.WebView) web).getView() : web);
    }

    private static void idle() {
        // Runs every task queued on the main looper, so UI work posted by clicks, results or
        // bridge calls has finished before an assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layout(RecyclerView rv) {
        // Exact 720x2000 bounds make the RecyclerView bind the rows that fit, so view holders
        // exist for early positions.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 2000);
    }

    private static View row(Activity a, int id, int position) {
        RecyclerView[] rv = new RecyclerView[1];
        // The list fills from the server asynchronously, so this retries until the adapter has
        // more than position items and, after a layout, a holder exists. For example, position 1
        // needs at least 2 items.
        Servers.waitFor(() -> {
            rv[0] = a.findViewById(id);
            if (rv[0] == null || rv[0].getAdapter() == null || rv[0].getAdapter().getItemCount() <= position) return false;
            layout(rv[0]);
            return rv[0].findViewHolderForAdapterPosition(position) != null;
        });
        return rv[0].findViewHolderForAdapterPosition(position).itemView;
    }
}
