package com.ixlador.web.cq2.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.MainActivity;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.Servers;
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

import java.time.Duration;

import static com.ixlador.web.cq2.jobs.SettingsJobsTest.dump;
import static com.ixlador.web.cq2.jobs.SettingsJobsTest.open;
import static com.ixlador.web.cq2.jobs.SettingsJobsTest.row;
import static org.robolectric.Shadows.shadowOf;

/** Issue 15, Q1: global search across apps, groups, chat messages and files, with its filters and history. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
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
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        Servers.waitFor(() -> IMService.getInstance().getConnectState() == IMService.ConnectState.STATE_CONNECTED);
        return main;
    }

    private static void send(long receiver, String text, boolean group) {
        IMessage msg = new IMessage();
        msg.sender = Account.publicId;
        msg.receiver = receiver;
        msg.timestamp = (int) (System.currentTimeMillis() / 1000);
        msg.content = Text.newText(text, "", Account.userName, "", group ? "季度项目讨论组" : "", "", "");
        if (group) IMService.getInstance().sendGroupMessage(msg);
        else IMService.getInstance().sendPeerMessage(msg);
        Servers.waitFor(msg::isAck);
    }

    /** Types into the box and lets the search's 2 s pause pass. */
    private static void type(Activity search, String text) {
        ((EditText) search.findViewById(R.id.main_search_et)).setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    @Test
    public void probe() {
        ActivityController<MainActivity> wang = main("13800000003");
        send(100002, "季度报告明天交", false);
        send(5002, "季度总结已上传", true);
        wang.pause().stop().destroy();

        MainActivity main = main("13800000002").get();
        Servers.waitFor(() -> com.ixlador.web.cq2.model.ConversationDB.getInstance().getConversation(100003, 1) != null);
        Activity search = open(main, main.findViewById(R.id.main_tool_search_iv));
        type(search, "季度");
        RecyclerView list = search.findViewById(R.id.main_search_rv);
        row(list, "季度项目讨论组");
        System.out.println("ALL " + dump(list));
        System.out.println("HIST " + search.findViewById(R.id.main_search_history_ll).getVisibility() + dump(search.findViewById(R.id.main_search_history_rv)));
        row(list, "季度项目讨论组").performClick();
        System.out.println("GROUPHIT " + shadowOf(search).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        row(list, "季度报告明天交").performClick();
        Intent hit = shadowOf(search).getNextStartedActivity();
        System.out.println("CHATHIT " + hit + " " + hit.getExtras());
        type(search, "审批");
        row(list, "发起和处理").performClick();
        hit = shadowOf(search).getNextStartedActivity();
        System.out.println("APPHIT " + dump(list) + hit + " " + hit.getExtras());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        type(search, "产品架构");
        row(list, "产品架构图").performClick();
        hit = shadowOf(search).getNextStartedActivity();
        System.out.println("IMGHIT " + dump(list) + hit + " " + hit.getExtras());
        type(search, "员工手册");
        row(list, "员工手册").performClick();
        for (int i = 0; i < 30; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); try { Thread.sleep(50); } catch (Exception e) { } }
        System.out.println("FILEHIT " + dump(list) + new java.io.File(com.ixlador.web.cq2.Constants.file_path + "员工手册.txt").exists());
        type(search, "");
        System.out.println("EMPTY all=" + search.findViewById(R.id.main_search_all_ll).getVisibility() + " hist=" + search.findViewById(R.id.main_search_history_ll).getVisibility() + dump(search.findViewById(R.id.main_search_history_rv)));
        search.findViewById(R.id.main_search_delete_iv).performClick();
        Servers.waitFor(() -> search.findViewById(R.id.main_search_history_ll).getVisibility() != 0);
        System.out.println("CLEARED");
    }
    @Test
    public void probeFilters() {
        ActivityController<MainActivity> wang = main("13800000003");
        send(100002, "季度报告明天交", false);
        send(5002, "季度总结已上传", true);
        wang.pause().stop().destroy();
        ActivityController<MainActivity> zhao = main("13800000004");
        send(5002, "季度预算请查收", true);
        zhao.pause().stop().destroy();

        MainActivity main = main("13800000002").get();
        Servers.waitFor(() -> com.ixlador.web.cq2.model.ConversationDB.getInstance().getConversation(100003, 1) != null);
        Activity search = open(main, main.findViewById(R.id.main_tool_search_iv));
        shadowOf(Looper.getMainLooper()).idle();
        search.findViewById(R.id.main_search_chat_ll_click).performClick();
        type(search, "季度");
        RecyclerView list = search.findViewById(R.id.main_search_rv);
        row(list, "季度报告");
        System.out.println("CHAT " + dump(list) + " tabs " + dump(search.findViewById(R.id.main_search_chat_tab_rv)) + search.findViewById(R.id.main_search_chat_ll).isShown());
        search.findViewById(R.id.choose_type_iv).performClick();
        android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        System.out.println("POP " + pop.isShowing());
        pop.getContentView().findViewById(R.id.search_chat_begin_time_fl).performClick();
        Intent rangeIntent = shadowOf(search).getNextStartedActivityForResult().intent;
        Activity range = Robolectric.buildActivity(com.ixlador.web.cq2.activitys.search.RangeActivity.class, rangeIntent).setup().get();
        range.findViewById(R.id.range_start_tv).performClick();
        android.app.DatePickerDialog d = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.updateDate(2024, 0, 1);
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        range.findViewById(R.id.range_end_tv).performClick();
        d = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.updateDate(2024, 11, 31);
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("RANGETV " + dump(range.getWindow().getDecorView()) + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        range.findViewById(R.id.range_confirm_tv).performClick();
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        System.out.println("RANGE " + shadowOf(range).getResultCode() + " " + shadowOf(range).getResultIntent().getExtras());
        shadowOf(search).receiveResult(rangeIntent, shadowOf(range).getResultCode(), shadowOf(range).getResultIntent());
        System.out.println("DRAWER " + dump(pop.getContentView()));
        pop.getContentView().findViewById(R.id.search_chat_pop_yes_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("RANGED " + dump(list));
        search.findViewById(R.id.choose_type_iv).performClick();
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.search_chat_pop_cancel_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(search, "季度");
        System.out.println("RESET " + dump(list));
        search.findViewById(R.id.choose_type_iv).performClick();
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.search_chat_pop_name_fl).performClick();
        Intent pick = shadowOf(search).getNextStartedActivityForResult().intent;
        System.out.println("PICK " + pick + pick.getExtras());
        shadowOf(search).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("uid", 100004).putExtra("name", "赵敏"));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("SENDER " + dump(list));
        pop.getContentView().findViewById(R.id.search_chat_pop_fl).performClick();
        pick = shadowOf(search).getNextStartedActivityForResult().intent;
        System.out.println("PICK2 " + pick + pick.getExtras());
        shadowOf(search).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("id", 100003L).putExtra("name", "王强").putExtra("type", 1));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("CONV " + dump(list) + dump(pop.getContentView()));
    }
    @Test
    public void probeFiles() {
        MainActivity main = main("13800000002").get();
        Activity search = open(main, main.findViewById(R.id.main_tool_search_iv));
        shadowOf(Looper.getMainLooper()).idle();
        search.findViewById(R.id.main_search_file_ll_click).performClick();
        RecyclerView list = search.findViewById(R.id.main_search_rv);
        RecyclerView tabs = search.findViewById(R.id.main_search_file_tab_rv);
        row(list, "员工手册");
        System.out.println("FILES " + dump(list) + " tabs " + dump(tabs));
        row(tabs, "私人盘").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row(list, "学习资料");
        System.out.println("PRIVATE " + dump(list));
        row(tabs, "全部").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(search, "");
        search.findViewById(R.id.choose_type_file).performClick();
        Servers.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView types = pop.getContentView().findViewById(R.id.search_file_pop_rv);
        row(types, "文档").performClick();
        pop.getContentView().findViewById(R.id.search_file_pop_name_fl).performClick();
        Intent pick = shadowOf(search).getNextStartedActivityForResult().intent;
        shadowOf(search).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("uid", 100004).putExtra("name", "赵敏"));
        pop.getContentView().findViewById(R.id.search_file_pop_yes_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row(list, "市场推广");
        System.out.println("FILTERED " + dump(list));
    }
    @Test
    public void probeMore() {
        MainActivity main = main("13800000002").get();
        Activity search = open(main, main.findViewById(R.id.main_tool_search_iv));
        type(search, "与");
        RecyclerView list = search.findViewById(R.id.main_search_rv);
        row(list, "请假");
        System.out.println("ALL " + dump(list));
        Activity more = open(search, row(list, "查看更多"));
        RecyclerView moreList = more.findViewById(R.id.search_list_rv);
        row(moreList, "请假");
        System.out.println("MORE " + dump(more.getWindow().getDecorView()));
    }
}
