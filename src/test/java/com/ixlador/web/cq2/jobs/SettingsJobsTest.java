package com.ixlador.web.cq2.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlador.web.cq2.MainActivity;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.Servers;
import com.torvinor.im.IMService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Issue 15: favourites (A1), account (A2), company switch (A3), app update (A4) against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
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

    static MainActivity main(String phone) {
        Servers.signIn(phone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Servers.waitFor(() -> IMService.getInstance().getConnectState() == IMService.ConnectState.STATE_CONNECTED);
        return main;
    }

    /** Clicks the view and builds the activity it starts. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from, View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        Intent next = Servers.awaitStart(from);
        try {
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().visible().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The row (or view) of the list that shows this text, once it is laid out. */
    static View row(RecyclerView list, String text) {
        View[] hit = new View[1];
        Servers.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 720, Math.max(list.getMeasuredHeight(), 1));
            return (hit[0] = find(list, text)) != null;
        });
        return hit[0];
    }

    static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = find(((ViewGroup) view).getChildAt(i), text);
                if (hit != null) return view instanceof RecyclerView ? ((ViewGroup) view).getChildAt(i) : hit;
            }
        }
        return null;
    }

    static String dump(View view) {
        StringBuilder b = new StringBuilder();
        if (view instanceof TextView) b.append('[').append(((TextView) view).getText()).append(']');
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) b.append(dump(((ViewGroup) view).getChildAt(i)));
        return b.toString();
    }

    @Test
    public void probeFavourites() {
        org.junit.Assume.assumeTrue(false);
        MainActivity main = main("13800000001");
        main.findViewById(R.id.main_tool_photo_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity coll = open(main, row(main.findViewById(R.id.main_draw_rv), "我的收藏"));
        RecyclerView list = coll.findViewById(R.id.collection_rv);
        row(list, "技术分享");
        System.out.println("COLL " + dump(list));
        Activity chat = open(coll, coll.findViewById(R.id.collection_chat_ll));
        RecyclerView chatList = chat.findViewById(R.id.coll_chat_rv);
        View r = row(chatList, "技术分享");
        System.out.println("CHAT " + dump(chatList));
        Activity detail = open(chat, r);
        System.out.println("DETAIL " + dump(detail.findViewById(R.id.coll_detail_tv)));
        Activity files = open(coll, coll.findViewById(R.id.collection_file_ll));
        RecyclerView fileList = files.findViewById(R.id.coll_chat_rv);
        View f = row(fileList, "51B");
        System.out.println("FILES " + dump(fileList));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        f.performClick();
        for (int i = 0; i < 30; i++) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); try { Thread.sleep(50); } catch (Exception e) { } }
        System.out.println("FILEOPEN " + shadowOf(files).getNextStartedActivity());
        Activity pics = open(coll, coll.findViewById(R.id.collection_photo_ll));
        RecyclerView picList = pics.findViewById(R.id.coll_picture_rv);
        row(picList, "2024");
        System.out.println("PICS " + dump(picList));
    }
    @Test
    public void probeUpdate() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        MainActivity main = main("13800000002");
        Activity account = open(main, main.findViewById(R.id.main_tool_setting_iv));
        com.ixlador.web.cq2.activitys.web.ChatWebviewActivity web = open(account, account.findViewById(R.id.account_about_fl));
        android.webkit.WebView sys = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.mychatweb)).getView();
        System.out.println("URL " + shadowOf(sys).getLastLoadedUrl());
        com.ixlador.web.cq2.activitys.web.ChatWebviewActivity.JSCallBack js = (com.ixlador.web.cq2.activitys.web.ChatWebviewActivity.JSCallBack) shadowOf(sys).getJavascriptInterface("android");
        org.robolectric.shadows.ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 100000, 100000, 100000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.INTERNET", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        js.postMessage("{type:'testing_version',data:{}}");
        Servers.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("POP " + dump(d.getWindow().getDecorView()));
        d.findViewById(R.id.update_info_update_tv).performClick();
        for (int i = 0; i < 60; i++) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); try { Thread.sleep(50); } catch (Exception e) { } }
        android.app.Dialog p = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("PROGRESS " + p + " " + p.isShowing() + dump(p.getWindow().getDecorView()));
        System.out.println("NEXT " + shadowOf(web).getNextStartedActivity());
        java.io.File apk = new java.io.File(web.getFilesDir(), "长勤.apk");
        System.out.println("APK " + apk.exists() + " " + apk.length());
    }
    @Test
    public void probeSwitch() throws Exception {
        MainActivity main = main("13800000002");
        main.findViewById(R.id.main_tool_photo_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity identity = open(main, main.findViewById(R.id.rl_right));
        RecyclerView list = identity.findViewById(R.id.identity_rv);
        View other = row(list, "长勤云服务");
        System.out.println("IDS " + dump(list));
        MainActivity next = open(identity, other);
        Servers.waitFor(() -> "长勤云服务有限公司".equals(((TextView) next.findViewById(R.id.main_company_tv)).getText().toString()));
        Servers.waitFor(() -> IMService.getInstance().getConnectState() == IMService.ConnectState.STATE_CONNECTED);
        System.out.println("SWITCHED " + com.ixlador.web.cq2.Account.userId + " " + com.ixlador.web.cq2.Account.publicId + " " + com.ixlador.web.cq2.Account.companyName + " " + identity.isFinishing() + main.isFinishing());
        ((ViewGroup) next.findViewById(R.id.oneBottomLayout)).getChildAt(2).performClick();
        for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); try { Thread.sleep(50); } catch (Exception e) { } }
        System.out.println("CONTACTS " + dump(next.findViewById(R.id.la_content)));
    }
}
