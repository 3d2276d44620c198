package com.ixlador.web.cq2.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.MainActivity;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.Servers;
import com.ixlador.web.cq2.activitys.web.ChatWebviewActivity;
import com.torvinor.im.IMService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
    private Servers servers;

    @Before
    public void startServers() throws Exception {
        servers = Servers.start();
    }

    @After
    public void stopServers() throws Exception {
        IMService.getInstance().stop();
        servers.stop();
    }

    @Test
    public void probe() throws Exception {
        Servers.signIn("13800000002");
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ChatWebviewActivity.class).putExtra("httpurl", "https://app.example/page");
        ChatWebviewActivity a = Robolectric.buildActivity(ChatWebviewActivity.class, intent).setup().visible().get();
        android.webkit.WebView sys = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) a.findViewById(R.id.mychatweb)).getView();
        ChatWebviewActivity.JSCallBack js = (ChatWebviewActivity.JSCallBack) shadowOf(sys).getJavascriptInterface("android");
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        android.provider.Settings.Secure.putInt(app.getContentResolver(), android.provider.Settings.Secure.LOCATION_MODE, 3);
        android.location.LocationManager lm = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled("gps", true);
        android.location.Location loc = new android.location.Location("gps");
        loc.setLatitude(28.68); loc.setLongitude(115.86); loc.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation("gps", loc);
        android.net.wifi.WifiManager wm = (android.net.wifi.WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo wi = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(wi).setSSID("office"); shadowOf(wi).setBSSID("aa:bb:cc:dd:ee:ff"); shadowOf(wi).setInetAddress(java.net.InetAddress.getByName("192.168.0.1"));
        shadowOf(wm).setConnectionInfo(wi);
        String[] msgs = {
            "{type:'api',data:{fun:'gps'}}",
            "{type:'select_address',data:{fun:'addr'}}",
            "{type:'sweep',data:{fun:'scan'}}",
            "{type:'uploader',data:{fun:'photo'}}",
            "{type:'map_navigation',data:{latitude:28.6,longitude:115.8,title:'公司'}}",
        };
        for (String m : msgs) {
            try {
                js.postMessage(m);
                Thread.sleep(300);
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Throwable t) {
                System.out.println("FAIL " + m + " " + t);
                t.printStackTrace(System.out);
            }
            Intent n = shadowOf(a).getNextStartedActivity();
            System.out.println("MSG " + m + " -> url=" + shadowOf(sys).getLastLoadedUrl() + " started=" + (n == null ? null : n + " " + n.getExtras()));
            if (n != null && n.getComponent() != null && n.getComponent().getClassName().endsWith("MapShowActivity")) {
                Activity map = Robolectric.buildActivity(com.ixlador.web.cq2.activitys.MapShowActivity.class, n).setup().visible().get();
                RecyclerView rv = waitForList(map, R.id.map_rv, 1);
                rv.findViewHolderForAdapterPosition(0).itemView.performClick();
                System.out.println("MAPRESULT " + shadowOf(map).getResultCode() + " " + shadowOf(map).getResultIntent().getExtras());
                shadowOf(a).receiveResult(n, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("AFTER url=" + shadowOf(sys).getLastLoadedUrl());
            }
            if (n != null && n.getComponent() != null && n.getComponent().getClassName().endsWith("EasyCaptureActivity")) {
                shadowOf(a).receiveResult(n, Activity.RESULT_OK, new Intent().putExtra(com.king.zxing.CameraScan.SCAN_RESULT, "https://app.example/s"));
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("AFTER url=" + shadowOf(sys).getLastLoadedUrl());
            }
            android.widget.PopupWindow pw = shadowOf(app).getLatestPopupWindow();
            System.out.println("POP " + pw + " " + (pw == null ? "" : pw.isShowing()));
        }
    }

    private static RecyclerView waitForList(Activity a, int id, int rows) {
        RecyclerView[] rv = new RecyclerView[1];
        Servers.waitFor(() -> {
            rv[0] = a.findViewById(id);
            if (rv[0] == null || rv[0].getAdapter() == null || rv[0].getAdapter().getItemCount() < rows) return false;
            rv[0].measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            rv[0].layout(0, 0, 720, 2000);
            return rv[0].findViewHolderForAdapterPosition(rows - 1) != null;
        });
        return rv[0];
    }
}
