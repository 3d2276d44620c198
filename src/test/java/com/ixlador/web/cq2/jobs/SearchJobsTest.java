/*
 * Robolectric tests for the global search screen opened from the main toolbar's search icon.
 * searchAsLina can seed chats: it signs in two other users, sends their messages through
 * IMService, waits for each acknowledgement, then opens the main screen as 13800000002 and the
 * search. The fields main, search and results are set by openSearch and shared by the helpers
 * type, hit, drawer and pick, so openSearch must run before any of them. The helpers type and wait
 * out the input pause, click result rows, open filter drawers shown as popup windows, and feed
 * picker results back. Row lookup, text flattening and opening screens use SettingsJobsTest's
 * static helpers.
 */
package com.ixlador.web.cq2.jobs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.Constants;
import com.ixlador.web.cq2.MainActivity;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.Servers;
import com.ixlador.web.cq2.activitys.contacts.CreateGroupActivity;
import com.ixlador.web.cq2.activitys.search.ChooseChatActivity;
import com.ixlador.web.cq2.activitys.search.MainSearchListActivity;
import com.ixlador.web.cq2.activitys.search.RangeActivity;
import com.ixlador.web.cq2.activitys.setting.ImageShowActivity;
import com.ixlador.web.cq2.activitys.web.ChatWebviewActivity;
import com.ixlador.web.cq2.im.GroupMessageActivity;
import com.ixlador.web.cq2.im.PeerMessageActivity;
import com.ixlador.web.cq2.model.ConversationDB;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import static com.ixlador.web.cq2.jobs.SettingsJobsTest.find;
import static com.ixlador.web.cq2.jobs.SettingsJobsTest.open;
import static com.ixlador.web.cq2.jobs.SettingsJobsTest.row;
import static com.ixlador.web.cq2.jobs.SettingsJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Global search across apps, groups, chat messages and files, with its filters and history. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    private Servers servers;
    private MainActivity main;
    private Activity search;
    private RecyclerView results;

    @Before
    public void startServers() throws Exception {
        servers = Servers.start();
    }

    @After
    public void stopServers() throws Exception {
        servers.stop();
    }

    /**
     * The sender is the signed-in account's publicId and the timestamp is in whole seconds. The
     * group name is passed only for group messages. Waiting for isAck lets the caller tear down
     * the sender only after the server has acknowledged the message.
     */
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

    /** 王强 writes to 李娜 and to the project group, 赵敏 to the group; then 李娜 opens the search. */
    private void searchAsLina(boolean chats) {
        // When chats is false the empty array skips seeding, so only the main screen and search
        // are opened.
        for (String phone : chats ? new String[]{"13800000003", "13800000004"} : new String[0]) {
            ActivityController<MainActivity> sender = Servers.main(phone);
            // Only 13800000003 sends a peer message, to 100002. Both users post to group 5002,
            // each with their own text, giving three searchable messages.
            if (phone.endsWith("3")) send(100002, "季度报告明天交", false);
            send(5002, phone.endsWith("3") ? "季度总结已上传" : "季度预算请查收", true);
            // The sender's activity and IMService are stopped before the next user signs in, so
            // only one account is connected at a time.
            sender.pause().stop().destroy();
            IMService.getInstance().stop();
        }
        main = Servers.main("13800000002").get();
        // The search only starts once group 5002 (type 2) is in the local ConversationDB, so the
        // group messages can be found.
        if (chats) Servers.waitFor(() -> ConversationDB.getInstance().getConversation(5002, 2) != null);
        openSearch();
    }

    private void openSearch() {
        search = open(main, main.findViewById(R.id.main_tool_search_iv));
        results = search.findViewById(R.id.main_search_rv);
    }

    /** Types into the box and lets the search's 2 s pause pass. */
    private void type(String text) {
        ((EditText) search.findViewById(R.id.main_search_et)).setText(text);
        // 2100 ms is just past the 2 s pause, so the delayed search runs before this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    private String hit(String text) {
        View row = row(results, text);
        // The looper is idled between finding and clicking so work queued while the row was laid
        // out has run.
        shadowOf(Looper.getMainLooper()).idle();
        row.performClick();
        return Servers.awaitStart(search).getComponent().getClassName();
    }

    private PopupWindow drawer(int button) {
        search.findViewById(button).performClick();
        // The popup can appear only after posted work runs, so the helper polls for it before
        // returning the latest one.
        Servers.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the view, which opens a picker, and hands its result back. */
    private void pick(View view, Class<?> picker, Intent result) {
        view.performClick();
        // The picker must be started for a result. Its RESULT_OK intent is then delivered back,
        // and the looper is idled so the search reacts to it.
        Intent started = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(picker.getName(), started.getComponent().getClassName());
        shadowOf(search).receiveResult(started, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The month is zero-based, as DatePickerDialog uses it: (2024, 0, 1) is 1 January and (2024,
     * 11, 31) is 31 December, matching the "[2024-01-01][2024-12-31]" check.
     */
    private void date(Activity range, int field, int year, int month, int day) {
        range.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void allSearchFindsAndOpensEveryKindAndKeepsHistory() {
        // Storage permissions are granted so tapping the text file can save it under
        // Constants.file_path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        searchAsLina(true);
        type("季度");
        row(results, "季度预算请查收");
        // The regex removes bracketed runs made only of digits, colons, spaces and hyphens, such
        // as times and dates, so the section order can be compared without depending on when
        // messages were sent. "[3人]" stays because it contains a non-digit character.
        assertEquals("[群组][季度项目讨论组][3人][聊天记录][王强][季度报告明天交][季度项目讨论组][季度总结已上传][季度项目讨论组][季度预算请查收][查看更多]",
                texts(results).replaceAll("\\[[0-9: -]*\\]", ""));
        // A group row opens GroupMessageActivity and a chat-record row opens PeerMessageActivity.
        assertEquals(GroupMessageActivity.class.getName(), hit("3人"));
        assertEquals(PeerMessageActivity.class.getName(), hit("季度报告明天交"));

        type("审批");
        // An app hit opens the web view, an image file opens ImageShowActivity, and a text file is
        // downloaded to Constants.file_path.
        assertEquals(ChatWebviewActivity.class.getName(), hit("发起和处理各类审批"));
        type("产品架构");
        assertEquals(ImageShowActivity.class.getName(), hit("产品架构图.png"));
        type("员工手册");
        row(results, "员工手册.txt").performClick();
        Servers.waitFor(() -> new File(Constants.file_path + "员工手册.txt").exists());

        type("");
        // With an empty box, the all-results area and the history come back. The history lists the
        // terms newest first: they were typed as 季度, 审批, 产品架构, 员工手册 and are listed in reverse.
        assertEquals(View.VISIBLE, search.findViewById(R.id.main_search_all_ll).getVisibility());
        assertEquals("[员工手册][产品架构][审批][季度]", texts(search.findViewById(R.id.main_search_history_rv)));
        search.findViewById(R.id.main_search_delete_iv).performClick();
        Servers.waitFor(() -> search.findViewById(R.id.main_search_history_ll).getVisibility() == View.GONE);
        // Deleting the history is checked on screen and on the server, whose search record list
        // must be empty.
        assertTrue(((Map<?, ?>) Api2.getInstance().getSearchRecord().blockingFirst().getData()).get("list").toString().equals("[]"));
    }

    // Chat tab: the date range from RangeActivity, reset, then sender and conversation filters.
    @Test
    public void chatFiltersNarrowTheLocalHits() {
        searchAsLina(true);
        // The chat tab keeps only message hits, which are the three seeded messages.
        search.findViewById(R.id.main_search_chat_ll_click).performClick();
        type("季度");
        row(results, "季度预算请查收");
        assertEquals(3, results.getAdapter().getItemCount());

        PopupWindow pop = drawer(R.id.choose_type_iv);
        pop.getContentView().findViewById(R.id.search_chat_begin_time_fl).performClick();
        // The begin-time row starts RangeActivity for a result. The test builds that activity
        // itself and passes its result code and intent back to the search.
        Intent started = shadowOf(search).getNextStartedActivityForResult().intent;
        Activity range = Robolectric.buildActivity(RangeActivity.class, started).setup().get();
        date(range, R.id.range_start_tv, 2024, 0, 1);
        date(range, R.id.range_end_tv, 2024, 11, 31);
        range.findViewById(R.id.range_confirm_tv).performClick();
        shadowOf(search).receiveResult(started, shadowOf(range).getResultCode(), shadowOf(range).getResultIntent());
        assertTrue(texts(pop.getContentView()).contains("[2024-01-01][2024-12-31]"));
        pop.getContentView().findViewById(R.id.search_chat_pop_yes_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After confirming the 2024 range, no message is expected to match.
        assertEquals(null, find(results, "季度"));

        // Cancelling the drawer clears the date range, so typing again brings the hits back.
        drawer(R.id.choose_type_iv).getContentView().findViewById(R.id.search_chat_pop_cancel_tv).performClick();
        type("季度");
        pop = drawer(R.id.choose_type_iv);
        // Filtering by sender 100004 (赵敏) leaves only her group message. Adding the group
        // conversation 5002 of type 2 keeps it. Switching the conversation to the type-1 chat
        // 100003 leaves nothing, since her message was sent in the group.
        pick(pop.getContentView().findViewById(R.id.search_chat_pop_name_fl), CreateGroupActivity.class, new Intent().putExtra("uid", 100004).putExtra("name", "赵敏"));
        assertEquals("[季度项目讨论组][季度预算请查收]", texts(results).replaceAll("\\[[0-9: -]*\\]", ""));
        pick(pop.getContentView().findViewById(R.id.search_chat_pop_fl), ChooseChatActivity.class, new Intent().putExtra("id", 5002L).putExtra("name", "季度项目讨论组").putExtra("type", 2));
        assertEquals("[季度项目讨论组][季度预算请查收]", texts(results).replaceAll("\\[[0-9: -]*\\]", ""));
        pick(pop.getContentView().findViewById(R.id.search_chat_pop_fl), ChooseChatActivity.class, new Intent().putExtra("id", 100003L).putExtra("name", "王强").putExtra("type", 1));
        assertEquals(null, find(results, "季度"));
    }

    // File tab: drive tabs, then type and uploader from the drawer; a full section offers "查看更多".
    @Test
    public void fileFiltersAndMoreList() {
        // No chats are seeded, so only the server's files are searched.
        searchAsLina(false);
        search.findViewById(R.id.main_search_file_ll_click).performClick();
        RecyclerView tabs = search.findViewById(R.id.main_search_file_tab_rv);
        row(results, "市场推广方案.txt");
        // The "全部" tab lists five files. The "私人盘" tab narrows this to one, "学习资料".
        assertEquals(5, results.getAdapter().getItemCount());
        row(tabs, "私人盘").performClick();
        Servers.waitFor(() -> results.getAdapter().getItemCount() == 1 && find(results, "学习资料") != null);
        row(tabs, "全部").performClick();
        row(results, "员工手册.txt");

        PopupWindow pop = drawer(R.id.choose_type_file);
        // Choosing the "文档" type and uploader 赵敏, then confirming, leaves one file.
        row(pop.getContentView().findViewById(R.id.search_file_pop_rv), "文档").performClick();
        pick(pop.getContentView().findViewById(R.id.search_file_pop_name_fl), CreateGroupActivity.class, new Intent().putExtra("uid", 100004).putExtra("name", "赵敏"));
        pop.getContentView().findViewById(R.id.search_file_pop_yes_tv).performClick();
        Servers.waitFor(() -> results.getAdapter().getItemCount() == 1 && find(results, "市场推广方案.txt") != null);

        // The search text button closes the screen, so a new search is opened before the next
        // query.
        search.findViewById(R.id.main_search_tv).performClick();
        assertTrue(search.isFinishing());
        openSearch();
        type("与");
        // "查看更多" under a section opens MainSearchListActivity, which is expected to hold three
        // rows, one of them "公告".
        MainSearchListActivity more = open(search, row(results, "查看更多"));
        row(more.findViewById(R.id.search_list_rv), "公告");
        assertEquals(3, ((RecyclerView) more.findViewById(R.id.search_list_rv)).getAdapter().getItemCount());
    }
}
