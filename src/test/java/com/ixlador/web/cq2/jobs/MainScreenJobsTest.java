package com.ixlador.web.cq2.jobs;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.Constants;
import com.ixlador.web.cq2.MainActivity;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.Servers;
import com.ixlador.web.cq2.activitys.contacts.CreateGroupActivity;
import com.ixlador.web.cq2.activitys.message.SystemMessageActivity;
import com.ixlador.web.cq2.activitys.search.MainSearchActivity;
import com.ixlador.web.cq2.activitys.setting.AccountActivity;
import com.ixlador.web.cq2.activitys.setting.CollectionActivity;
import com.ixlador.web.cq2.activitys.setting.IdentityActivity;
import com.ixlador.web.cq2.activitys.store.StoreActivity;
import com.ixlador.web.cq2.activitys.web.ChatWebviewActivity;
import com.ixlador.web.cq2.im.PeerMessageActivity;
import com.ixlador.web.cq2.net.Api2;
import com.torvinor.bauhinia.db.IMessage;
import com.torvinor.bauhinia.db.message.Text;
import com.torvinor.im.IMService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: the main screen (T1), the workbench (T2, T3) and the calendar (K1, K2) against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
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

    private static ActivityController<MainActivity> main(String phone) {
        Servers.signIn(phone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", 0);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        Servers.waitFor(() -> IMService.getInstance().getConnectState() == IMService.ConnectState.STATE_CONNECTED);
        return controller;
    }

    private static String click(MainActivity activity, View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        return Servers.awaitStart(activity).getComponent().getClassName();
    }

    /** The list row (or grid tile) of the RecyclerView under root that shows text, once it does. */
    private static View row(View root, String text) {
        View[] hit = new View[1];
        Servers.waitFor(() -> (hit[0] = find(root, text)) != null);
        View view = hit[0];
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View hit = find(((ViewGroup) view).getChildAt(i), text);
            if (hit != null) return hit;
        }
        return null;
    }

    private static String badge(View tile) {
        return tile.findViewById(R.id.unread_ll).getVisibility() == View.VISIBLE ? ((TextView) tile.findViewById(R.id.unread_tv)).getText().toString() : "";
    }

    private static String page(MainActivity activity, View tile) {
        shadowOf(Looper.getMainLooper()).idle();
        tile.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChatWebviewActivity.class.getName(), started.intent.getComponent().getClassName());
        return started.requestCode + " " + started.intent.getStringExtra("title") + " " + started.intent.getStringExtra("httpurl").replace(Constants.BASE_URL1, "");
    }

    private static void tab(MainActivity activity, int index) {
        ((ViewGroup) activity.findViewById(R.id.oneBottomLayout)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void toolbarDrawerAndConversationListOpenTheirScreens() {
        // 李娜 writes to 张伟 and asks the admin for more storage while he is offline.
        ActivityController<MainActivity> lina = main("13800000002");
        IMessage msg = new IMessage();
        msg.sender = Account.publicId;
        msg.receiver = 100001;
        msg.timestamp = (int) (System.currentTimeMillis() / 1000);
        msg.content = Text.newText("方案已发你邮箱", "", "李娜", "", "", "张伟", "");
        IMService.getInstance().sendPeerMessage(msg);
        Servers.waitFor(msg::isAck);
        assertTrue(Api2.getInstance().sendMessageToAdmin("ram", "", "云盘空间不够用").blockingFirst().isSuccssed());
        lina.pause().stop().destroy();

        MainActivity activity = main("13800000001").get();
        RecyclerView conversations = activity.findViewById(R.id.conversation_rv);
        assertEquals(PeerMessageActivity.class.getName(), click(activity, row(conversations, "李娜")));
        assertEquals(SystemMessageActivity.class.getName(), click(activity, row(conversations, "通知")));

        assertEquals(MainSearchActivity.class.getName(), click(activity, activity.findViewById(R.id.main_tool_search_iv)));
        assertEquals(StoreActivity.class.getName(), click(activity, activity.findViewById(R.id.main_tool_app_iv)));
        assertEquals(AccountActivity.class.getName(), click(activity, activity.findViewById(R.id.main_tool_setting_iv)));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.main_tool_add_iv).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals(CreateGroupActivity.class.getName(), click(activity, pop.getContentView().findViewById(R.id.item_home_add_creat_ll)));

        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.main_tool_photo_iv).performClick();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The slide runs on draw (computeScroll), which the test host does not do by itself.
        Servers.waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        assertEquals(IdentityActivity.class.getName(), click(activity, activity.findViewById(R.id.rl_right)));
        assertEquals(CollectionActivity.class.getName(), click(activity, row(activity.findViewById(R.id.main_draw_rv), "我的收藏")));
    }

    @Test
    public void workbenchShowsAppsByCategoryWithBadgesAndOpensThem() {
        MainActivity activity = main("13800000001").get();
        tab(activity, 1);
        View all = activity.findViewById(R.id.work_bench_rv_new);
        View mine = activity.findViewById(R.id.work_bench_rv);
        View category = activity.findViewById(R.id.work_bench_rv_two);
        for (int i = 0; i < 40; i++) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); try { Thread.sleep(50);} catch (Exception e) {}}
        RecyclerView tabsRv = activity.findViewById(R.id.work_bench_tab_rv);
        System.out.println("DBG " + tabsRv.getAdapter().getItemCount() + " " + tabsRv.getChildCount() + " " + tabsRv.getWidth() + "x" + tabsRv.getHeight() + " " + ((RecyclerView) all).getAdapter().getItemCount() + " " + ((RecyclerView) all).getChildCount() + " " + ((RecyclerView) mine).getAdapter().getItemCount()+ " " + ((RecyclerView) mine).getChildCount() + " latestDialog=" + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        row(activity.findViewById(R.id.work_bench_tab_rv), "财务");
        assertEquals("2", badge(row(all, "审批")));
        assertEquals("", badge(row(all, "日报")));
        assertEquals("2", badge(row(mine, "审批")));
        assertEquals(4, ((RecyclerView) mine).getAdapter().getItemCount());
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) ((ViewGroup) activity.findViewById(R.id.banner_view)).getChildAt(0)).getAdapter().getCount());
        assertEquals("10020 审批 h5/approval", page(activity, row(mine, "审批")));
        assertEquals("10020 报销 h5/expense", page(activity, row(all, "报销")));

        row(activity.findViewById(R.id.work_bench_tab_rv), "人事").performClick();
        assertEquals("10020 请假 h5/leave", page(activity, row(category, "请假")));
        assertEquals(View.GONE, all.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        row(activity.findViewById(R.id.work_bench_tab_rv), "办公").performClick();
        assertEquals("2", badge(row(category, "审批")));
        assertEquals(4, ((RecyclerView) mine).getAdapter().getItemCount());
    }
}
