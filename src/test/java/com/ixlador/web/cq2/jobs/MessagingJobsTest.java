/*
 * End-to-end Robolectric tests that drive the chat screens against servers started fresh for each
 * test, then check what other accounts received. Two chat paths are covered. The IM chat lists
 * messages in message_rv and is checked through the receiver's PeerMessageDB. The websocket chat
 * (MessageDetailsActivity) binds to a JWebSocketClientService built per opening, and its peers are
 * raw WebSocketClient objects that collect pushed records. The servers instance and the sockets
 * and peers lists are shared state, and @After releases them. The helpers below start activities
 * from recorded intents, deliver activity results, force RecyclerView layout so rows exist, and
 * poll with waitFor until asynchronous network work shows up.
 */
package com.ixlador.web.cq2.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.Constants;
import com.ixlador.web.cq2.MainActivity;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.Servers;
import com.ixlador.web.cq2.activitys.contacts.CreateGroupActivity;
import com.ixlador.web.cq2.activitys.message.MessageDetailsActivity;
import com.ixlador.web.cq2.activitys.store.ProductDetailActivity;
import com.ixlador.web.cq2.activitys.store.RamUpdateActivity;
import com.ixlador.web.cq2.activitys.web.ChatWebviewActivity;
import com.ixlador.web.cq2.fragments.contact.ChatRecordListFragment;
import com.ixlador.web.cq2.fragments.document.DocumentListFragment;
import com.ixlador.web.cq2.fragments.group.GroupListFragment;
import com.ixlador.web.cq2.fragments.main.ContactFragment;
import com.ixlador.web.cq2.fragments.main.ConversationFragment;
import com.ixlador.web.cq2.model.ColleaguesListBean;
import com.ixlador.web.cq2.model.Conversation;
import com.ixlador.web.cq2.model.ConversationDB;
import com.ixlador.web.cq2.model.ImSystem;
import com.ixlador.web.cq2.model.db.ImRecord;
import com.ixlador.web.cq2.model.db.ImRecord_Table;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.service.JWebSocketClientService;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.torvinor.bauhinia.db.IMessage;
import com.torvinor.bauhinia.db.MessageIterator;
import com.torvinor.bauhinia.db.PeerMessageDB;
import com.torvinor.bauhinia.db.message.File;
import com.torvinor.bauhinia.db.message.Image;
import com.torvinor.bauhinia.db.message.Text;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.ixlador.web.cq2.Servers.awaitStart;
import static com.ixlador.web.cq2.Servers.waitFor;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messaging jobs from the screens a user starts them on; another user's websocket phone is a plain client. */
@RunWith(RobolectricTestRunner.class)
public class MessagingJobsTest {
    /**
     * View ids of the sent and received bubble in a websocket chat row; press long-clicks one of
     * them, so the row index and the side must match.
     */
    private static final int MINE = R.id.message_chat_my_chatview, THEIRS = R.id.message_chat_other_chatview;
    /**
     * A few bytes used as the picked picture; the picture tests download the uploaded copy and
     * compare it byte for byte with this array.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 1, 2};
    private Servers servers;
    private final List<JWebSocketClientService> sockets = new ArrayList<>();
    private final List<WebSocketClient> peers = new ArrayList<>();

    @Before
    public void startServers() throws Exception {
        // Every test gets new servers, so no test sees another test's messages or records.
        servers = Servers.start();
    }

    @After
    public void stopServers() throws Exception {
        // Clients are shut down first, while the servers they are connected to are still running.
        sockets.forEach(JWebSocketClientService::onDestroy);
        for (WebSocketClient peer : peers) peer.closeBlocking();
        servers.stop();
    }

    @Test
    public void chatFromColleagueCardReachesThePeer() throws Exception {
        // Opens the colleague card from a signed-in main screen and waits until it shows this
        // name.
        Activity card = card(Servers.main("13800000002").get(), "王强");
        click(card, R.id.colleagues_detail_message_ll);
        // awaitStart returns the intent the card started; open builds that chat activity.
        Activity chat = open(awaitStart(card));
        type(chat, R.id.message_et, "周报", R.id.message_send_tv);
        click(chat, R.id.message_picture_tv);
        pickPicture(chat);
        click(chat, R.id.message_file_tv);
        pickLocalFile(chat, "周报.txt", "进度");
        // Text, picture and file are sent in order, so the chat must show three rows and none may
        // still be sending.
        waitFor(() -> sent(chat, 3));

        // Starts the main screen as the receiving account so its side of the message store can be
        // read below.
        Servers.main("13800000003").get();
        List<IMessage> got = new ArrayList<>();
        // Polls the receiver's store; the list is cleared on each try so a partial read is not
        // counted twice.
        waitFor(() -> {
            got.clear();
            MessageIterator it = PeerMessageDB.getInstance().searchMessageIteratorCid(100002, "");
            // The iterator returns null at the end; inserting at index 0 reverses its order, so
            // the text sent first lands at index 0 as the asserts expect.
            for (IMessage m; (m = it.next()) != null; ) got.add(0, m);
            return got.size() == 3;
        });
        assertEquals("周报", ((Text) got.get(0).content).text);
        // The image message holds a URL, and the bytes downloaded from it must equal the picked
        // PNG.
        assertArrayEquals(PNG, download(((Image) got.get(1).content).url));
        File file = (File) got.get(2).content;
        assertEquals("周报.txt", file.filename);
        assertEquals("进度", new String(download(file.url), UTF_8));
    }

    @Test
    public void groupChatFromGroupListAndSearchReachesEveryMember() {
        // The first group in the "create" list is opened; its chat is the IM chat with message_rv.
        Activity chat = open(groupFromList(Servers.main("13800000001").get()));
        type(chat, R.id.message_et, "交材料", R.id.message_send_tv);
        waitFor(() -> sent(chat, 1));

        MainActivity lina = Servers.main("13800000002").get();
        click(lina, R.id.main_tool_search_iv);
        // The search button starts a search activity, and the query below is set on its input.
        Activity search = open(awaitStart(lina));
        ((EditText) search.findViewById(R.id.main_search_et)).setText("季度");
        RecyclerView hits = search.findViewById(R.id.main_search_rv);
        // There is no upper bound: each pass goes through row, which waits for position i to
        // exist, so the loop ends at the first row of view type 4 or when that wait gives up.
        for (int i = 0; ; i++) {
            View row = row(hits, i);
            if (hits.getAdapter().getItemViewType(i) == 4) {
                row.performClick();
                break;
            }
        }
        Activity linaChat = open(awaitStart(search));
        // The chat opened from the search hit shows the group's message as its first row.
        assertEquals("交材料", text(row(linaChat, R.id.message_rv, 0), R.id.item_chat_content_tv));

        MainActivity zhaomin = Servers.main("13800000004").get();
        // A third member's list must hold exactly one conversation, and its first row opens the
        // group chat.
        RecyclerView conversations = conversations(zhaomin, 1);
        row(conversations, 0).performClick();
        assertEquals("交材料", text(row(open(awaitStart(zhaomin)), R.id.message_rv, 0), R.id.item_chat_content_tv));
    }

    @Test
    public void websocketChatSendsReceivesAndKeepsHistory() throws Exception {
        // Filled in arrival order by the peer's onMessage, so index k is the k-th record pushed to
        // the other account.
        List<JSONObject> linaGot = new ArrayList<>();
        // The peer connects before the chat is opened, so it is counted in openWsChat's connection
        // wait.
        WebSocketClient lina = peer(Servers.signIn("13800000002"), linaGot);
        MessageDetailsActivity chat = wsChatWithLina(Servers.main("13800000001").get());

        click(chat, R.id.message_detail_bq_iv);
        // Tapping the first emoji puts its code into the input; it is read back before sending so
        // the pushed content can be compared.
        row(chat, R.id.message_detail_bq_rv, 0).performClick();
        String emoji = text(chat, R.id.message_detail_et);
        click(chat, R.id.send_message_tv);
        click(chat, R.id.message_detail_other_iv);
        click(chat, R.id.message_detail_picture_ll);
        pickPicture(chat);
        // Each upload is awaited before the next picker opens, which keeps the pushed records in
        // the order the asserts index.
        waitFor(() -> rows(chat) == 2);
        click(chat, R.id.message_detail_dir_ll);
        pickLocalFile(chat, "纪要.txt", "上线");
        waitFor(() -> rows(chat) == 3);
        click(chat, R.id.message_detail_yun_dir_ll);
        // The cloud-file button starts a chooser for a result; forResult takes that intent so the
        // result can be handed back later.
        IntentForResult cloud = forResult(chat);
        FragmentActivity chooser = open(cloud.intent);
        ((ViewPager) chooser.findViewById(R.id.view_pager_choose_cloud_file)).setCurrentItem(1);
        RecyclerView docs = fragment(chooser, f -> f instanceof DocumentListFragment && f.getArguments().getInt("type") == 1)
                .getView().findViewById(R.id.document_list_rv);
        row(docs, find(docs, R.id.item_document_list_name_tv, "市场推广方案.txt")).findViewById(R.id.item_document_list_choose_iv).performClick();
        click(chooser, R.id.update_tv);
        // The chooser's result goes back to the chat, which then sends the chosen cloud file.
        back(chat, cloud, chooser);

        // Four records: emoji, picture, local file and cloud file, in that order. Four rows in the
        // chat.
        waitFor(() -> linaGot.size() == 4 && rows(chat) == 4);
        // The emoji code has the form :word: and the peer receives exactly that code as text.
        assertTrue(emoji.matches(":\\w+:") && emoji.equals(linaGot.get(0).getString("content")));
        assertArrayEquals(PNG, download(linaGot.get(1).getString("content")));
        // File name and downloaded content are joined in one string, so a single assert checks
        // both.
        assertEquals("纪要.txt上线", linaGot.get(2).getString("file_name") + new String(download(linaGot.get(2).getString("content")), UTF_8));
        assertEquals("市场推广方案.txt", linaGot.get(3).getString("file_name"));
        // Before the peer answers, the first sent row carries the unread label.
        assertEquals("22未读", text(wsRow(chat, 0), R.id.message_chat_my_content_type_tv));
        // ws builds a message addressed to user 100001, the account that is signed in to this
        // chat.
        lina.send(ws("content", "收到", ""));
        waitFor(() -> rows(chat) == 5);
        assertEquals("收到", text(wsRow(chat, 4), R.id.message_chat_other_content_tv));
        // The peer's reply changes the first row's label to the read form.
        assertEquals("11已读", text(wsRow(chat, 0), R.id.message_chat_my_content_type_tv));

        // Opened again, the chat shows its history from the ImRecord table.
        MessageDetailsActivity again = openWsChat(chat.getIntent());
        // The new activity gets a new service from openWsChat and must rebuild all five rows.
        waitFor(() -> rows(again) == 5);
    }

    @Test
    public void messageActionsReplyRecallDeleteCopyCollectForwardOpen() throws Exception {
        List<JSONObject> linaGot = new ArrayList<>();
        WebSocketClient lina = peer(Servers.signIn("13800000002"), linaGot);
        MainActivity main = Servers.main("13800000001").get();
        groupFromList(main);
        // Three minutes in the past, beyond the two-minute recall limit checked below.
        String before = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 180_000));
        // Saved as row 0 of chat 100002 with the old timestamp, so its menu later hides recall.
        // The rows become: 0 old, 1 初稿, 2 查收, 3 file, 4 the reply.
        new Gson().fromJson("{id:9001,uid:100001,type:user,c_type:content,content:旧,create_time:'" + before + "',imList:{id:100002}}", ImRecord.class).save();
        MessageDetailsActivity chat = wsChatWithLina(main);
        type(chat, R.id.message_detail_et, "初稿", R.id.send_message_tv);
        waitFor(() -> rows(chat) == 2);
        lina.send(ws("content", "查收", ""));
        waitFor(() -> rows(chat) == 3);
        // The file URL is on the test server, so the download later can be compared by size.
        String plan = Constants.BASE_URL1 + "img/plan.png";
        lina.send(ws("file", plan, "图.png"));
        waitFor(() -> rows(chat) == 4);

        // Row 2 is the peer's text. Copy puts it on the clipboard, and the assert reads it from
        // there.
        choose(press(chat, 2, THEIRS), R.id.chat_long_click_other_copy_ll);
        assertEquals("查收", ((ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        // Reply puts a quote banner above the input; the next send carries it as the "reply"
        // object.
        choose(press(chat, 2, THEIRS), R.id.chat_long_click_other_reply_ll);
        assertEquals("回复 李娜:查收", text(chat, R.id.md_reply_tv));
        type(chat, R.id.message_detail_et, "好的", R.id.send_message_tv);
        // Index 3 is the reply, and its quoted content is the copied text.
        waitFor(() -> linaGot.size() == 4 && rows(chat) == 5);
        assertEquals("查收", linaGot.get(3).getJSONObject("reply").getString("content"));
        assertEquals("李娜:查收", text(wsRow(chat, 4), R.id.message_chat_my_content_reoly_tv));

        // Collected once; recalled within two minutes only.
        choose(press(chat, 1, MINE), R.id.chat_long_click_collect_ll);
        // Collecting a message the first time shows a success toast.
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        choose(press(chat, 1, MINE), R.id.chat_long_click_collect_ll);
        // Collecting the same row again shows a dialog instead; the check walks its view tree for
        // the text.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已收藏过该消息"));
        // Row 0 is three minutes old, so its menu hides recall. The menu is dismissed by hand
        // because choose is not used.
        Dialog menu = press(chat, 0, MINE);
        assertEquals(View.GONE, menu.findViewById(R.id.chat_long_click_recall_ll).getVisibility());
        menu.dismiss();
        // Row 4 is the reply sent seconds ago, so recall is offered. The row turns into a system
        // line, and the peer gets a record with status -1.
        choose(press(chat, 4, MINE), R.id.chat_long_click_recall_ll);
        waitFor(() -> "你撤回了一条消息".equals(text(wsRow(chat, 4), R.id.item_message_chat_system_info_message)));
        waitFor(() -> linaGot.size() == 5 && linaGot.get(4).optInt("status") == -1);

        // Forwarded to the group: the group's push is kept for its own chat, not shown in this one.
        choose(press(chat, 1, MINE), R.id.chat_long_click_turn_ll);
        IntentForResult turn = forResult(chat);
        Activity chooser = open(turn.intent);
        row(chooser, R.id.choose_chat_user_rv, 0).performClick();
        click(chooser, R.id.update_tv);
        back(chat, turn, chooser);
        // The peer sees the forwarded message, and the forward is stored under chat 5002.
        waitFor(() -> linaGot.size() == 6 && stored(5002) == 1);
        assertEquals("group", linaGot.get(5).getString("type"));
        assertEquals("初稿", linaGot.get(5).getString("content"));
        // Pending UI work is run first, so the row count shows whether the group's push was added
        // here.
        idle();
        assertEquals(5, rows(chat));
        // 新建群聊 from the chooser with five chats picked: their tiles show, four colleagues fill
        // the nine places, a fifth is refused, and the nine come back without the "更多" tile.
        List<Conversation> picked = new ArrayList<>();
        // Five group conversations with cid 5101 to 5105 stand for the chats already picked.
        for (int i = 0; i < 5; i++) {
            Conversation group = new Conversation();
            group.cid = 5101 + i;
            group.type = 2;
            picked.add(group);
        }
        CreateGroupActivity.show(chooser, 8, 10039, picked);
        Activity create = open(shadowOf(chooser).getNextStartedActivity());
        // Only waits until the fifth picked tile exists, i.e. position 4.
        row(create, R.id.create_group_choose_rv, 4);
        // Five user rows are tapped; only four fit next to the five picked chats, so the last tap
        // brings up the limit dialog.
        for (int user : new int[]{1, 3, 5, 7, 8}) {
            row(create, R.id.create_group_user_index_rv, user).performClick();
        }
        waitFor(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "最多选择9个联系人和群组"));
        click(create, R.id.update_tv);
        // The result list is read from the activity's result intent after confirming: 5 chats plus
        // 4 users, 9 in all.
        List<ColleaguesListBean> chosen = shadowOf(create).getResultIntent().getParcelableArrayListExtra("users");
        assertEquals(9, chosen.size());
        assertTrue(chosen.stream().noneMatch(c -> "更多".equals(c.getName())));

        // Write access is granted so tapping the file row can save it to Constants.file_path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        wsRow(chat, 3).findViewById(R.id.message_chat_other_content_file_ll).performClick();
        java.io.File saved = new java.io.File(Constants.file_path + "图.png");
        long size = download(plan).length;
        // The saved file is polled until its length equals the server copy's size.
        waitFor(() -> saved.length() == size);

        // Deleting row 2 (the peer's 查收) leaves 4 rows, and the database for chat 100002 also
        // holds 4.
        choose(press(chat, 2, THEIRS), R.id.chat_long_click_other_delete_ll);
        waitFor(() -> rows(chat) == 4);
        assertEquals(4, stored(100002));

        // Typed, then a forward started and cancelled: send sends the typed text, not the forwarded row's.
        ((EditText) chat.findViewById(R.id.message_detail_et)).setText("改期");
        choose(press(chat, 1, MINE), R.id.chat_long_click_turn_ll);
        // The forward chooser is answered with RESULT_CANCELED and no data, so nothing is
        // forwarded.
        shadowOf(chat).receiveResult(forResult(chat).intent, Activity.RESULT_CANCELED, null);
        click(chat, R.id.send_message_tv);
        waitFor(() -> linaGot.size() == 7);
        assertEquals("改期", linaGot.get(6).getString("content"));
    }

    @Test
    public void chatSettingsMutePinViewPeerCreateGroup() {
        MainActivity main = Servers.main("13800000001").get();
        // The group gets a message first, so before pinning it is the newest conversation and sits
        // on top.
        Activity group = open(groupFromList(main));
        type(group, R.id.message_et, "开会", R.id.message_send_tv);
        waitFor(() -> sent(group, 1));
        Activity card = card(main, "李娜");
        click(card, R.id.colleagues_detail_message_ll);
        Activity chat = open(awaitStart(card));
        click(chat, R.id.message_setting_tv);
        // Settings is started for a result, so forResult takes it off the started lists.
        Activity settings = open(forResult(chat).intent);
        settings.findViewById(R.id.chat_setting_all_remind_switch).performClick();
        // The remind switch writes is_remind = 1 on the conversation with peer 100002; the wait
        // reads it back from ConversationDB.
        waitFor(() -> ConversationDB.getInstance().getConversation(100002, Conversation.CONVERSATION_PEER).is_remind == 1);
        // Pinned, 李娜 moves above the group with the newer message.
        RecyclerView conversations = conversations(main, 2);
        // Two conversations: the group with the newer message is first until the peer chat is
        // pinned.
        assertEquals("季度项目讨论组", text(row(conversations, 0), R.id.name));
        settings.findViewById(R.id.chat_setting_all_top_switch).performClick();
        // The pin takes effect through posted work, so the looper is run before reading row 0.
        idle();
        assertEquals("李娜", text(row(conversations, 0), R.id.name));

        click(settings, R.id.chat_setting_user_message_fl);
        Activity peer = open(awaitStart(settings));
        // Settings can open the peer's card; the wait is for its name to load.
        waitFor(() -> "李娜".equals(text(peer, R.id.colleagues_detail_name_tv)));
        click(settings, R.id.chat_setting_user_create_fl);
        Activity create = open(awaitStart(settings));
        // The create-group screen starts with one chosen entry, and confirming finishes it.
        waitFor(() -> rows(create, R.id.create_group_choose_rv) == 1);
        click(create, R.id.update_tv);
        waitFor(create::isFinishing);

        // The websocket chat's settings are the "peer" settings of the same conversation.
        row(card, R.id.colleagues_detail_rv, 0).performClick();
        // The card's first list row starts the websocket chat, opened with a new bound service.
        MessageDetailsActivity ws = openWsChat(awaitStart(card));
        click(ws, R.id.mamessage_detail_iv);
        Activity wsSettings = open(forResult(ws).intent);
        assertEquals("李娜", text(wsSettings, R.id.chat_setting_name_tv));
        // The websocket settings show the peer's name, and the remind switch is off.
        assertFalse(((CompoundButton) wsSettings.findViewById(R.id.chat_setting_all_remind_switch)).isChecked());
    }

    @Test
    public void searchChatRecordsOfOneChatListsEveryHitAndOpensIt() throws Exception {
        Activity card = card(Servers.main("13800000001").get(), "李娜");
        click(card, R.id.colleagues_detail_message_ll);
        Activity chat = open(awaitStart(card));
        // Text, file and text are sent, so the search should find two text hits and one file hit
        // for the same word.
        type(chat, R.id.message_et, "预算表初稿", R.id.message_send_tv);
        click(chat, R.id.message_file_tv);
        pickLocalFile(chat, "预算.txt", "合计");
        type(chat, R.id.message_et, "预算表定稿", R.id.message_send_tv);
        waitFor(() -> sent(chat, 3));

        click(chat, R.id.message_setting_tv);
        Activity settings = open(forResult(chat).intent);
        click(settings, R.id.chat_setting_user_chat_recode_fl);
        FragmentActivity search = open(awaitStart(settings));
        ((EditText) search.findViewById(R.id.search_group)).setText("预算");
        // The search activity has one ChatRecordListFragment per "type" argument; text and file
        // hits come from different lists.
        RecyclerView texts = records(search, "text");
        RecyclerView files = records(search, "file");
        waitFor(() -> data(texts).size() == 2 && data(files).size() == 1);
        assertEquals("预算.txt", text(row(files, 0), R.id.item_message_name_tv));
        // Row 0 of the text hits is the first text sent.
        assertEquals("预算表初稿", text(row(texts, 0), R.id.item_message_tv));

        row(texts, 0).performClick();
        View first = row(open(awaitStart(search)), R.id.message_rv, 0).findViewById(R.id.item_chat_ll);
        // Opening a hit starts the chat with the matching row's background set to this color.
        assertEquals(Color.parseColor("#fff4c2"), ((ColorDrawable) first.getBackground()).getColor());
    }

    @Test
    public void systemNotificationsFromListLiveAndTheirPages() {
        // 李娜 asks the admin 张伟 for more storage while he is offline, later for a product.
        String lina = Servers.signIn("13800000002");
        // signIn sets the session for the other account; the admin request is accepted when the
        // response code is 1.
        assertEquals(1, (int) Api2.getInstance().sendMessageToAdmin("ram", "", "扩容").blockingFirst().getCode());
        MainActivity main = Servers.main("13800000001").get();
        // The admin's token is kept so the session can be switched away and back.
        String zhangwei = Account.token;
        RecyclerView conversations = conversations(main, 1);
        assertEquals("通知", text(row(conversations, 0), R.id.name));
        // One unread notice waits in the single "通知" conversation.
        assertEquals("1", text(row(conversations, 0), R.id.unReadCount));
        row(conversations, 0).performClick();
        Activity notices = open(awaitStart(main));
        RecyclerView list = notices.findViewById(R.id.system_message_rv);
        assertEquals(1, data(list).size());
        assertEquals("云文档扩容申请", text(row(list, 0), R.id.message_chat_system_name_tv));

        // The token is switched to send a second request as the other account, then restored.
        Account.token = lina;
        Api2.getInstance().sendMessageToAdmin("product", "1", "开通").blockingFirst();
        Account.token = zhangwei;
        // The open notice list receives the second request without being reopened.
        waitFor(() -> data(list).size() == 2);
        assertEquals("产品开通申请：智能审批", text(row(list, 1), R.id.message_chat_system_name_tv));

        // Each notice row's button starts a different page; the product page receives the id sent
        // as "1".
        assertEquals(RamUpdateActivity.class.getName(), tapButton(list, 0).getComponent().getClassName());
        Intent product = tapButton(list, 1);
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(1, product.getIntExtra("id", 0));

        // Approvals: an update replaces the row of its number, another company's is not shown, a tap opens the page.
        servers.im.pushSystem(100001, approval(1, "N7", "待批"));
        RecyclerView two = conversations(main, 2);
        row(two, find(two, R.id.name, "审批")).performClick();
        Activity approvals = open(awaitStart(main));
        RecyclerView rows = approvals.findViewById(R.id.system_message_rv);
        assertEquals(1, data(rows).size());
        // A push from company 2 is not listed, and a second push with number N7 replaces the row
        // instead of adding one.
        servers.im.pushSystem(100001, approval(2, "N8", "别家"));
        servers.im.pushSystem(100001, approval(1, "N7", "通过"));
        waitFor(() -> ((ImSystem) data(rows).get(0)).getText().getContent().getDescribe().equals("通过"));
        assertEquals(1, data(rows).size());
        // The row's link is passed to the web view, so the extras must contain its path.
        Intent page = tapButton(rows, 0);
        assertEquals(ChatWebviewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getExtras().toString().contains("h5/approval/7"));
    }

    /** Builds the activity an intent names, as the system does when it is started. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity this one started for a result (also taken off the list of started activities). */
    private static IntentForResult forResult(Activity activity) {
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * Hands the callee's setResult code and data to the caller's onActivityResult, as finishing
     * would; the callee must already have set them.
     */
    private static void back(Activity caller, IntentForResult started, Activity callee) {
        shadowOf(caller).receiveResult(started.intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /**
     * Runs every task queued on the main looper, such as posted UI updates and network callbacks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        // Pending work runs before the click so views are current, and again after it so the
        // click's posted effects are visible.
        idle();
        activity.findViewById(id).performClick();
        idle();
    }

    private static void type(Activity activity, int input, String text, int send) {
        ((EditText) activity.findViewById(input)).setText(text);
        click(activity, send);
    }

    /**
     * Searches from an activity or a view root, and returns null when no view has this id.
     */
    private static String text(Object root, int id) {
        TextView view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        // Waits until the adapter holds position + 1 items; for position 4 that means at least 5.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // The list gets an exact 1280-pixel square, since nothing in the test host lays it out.
        int size = View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY);
        // Layout is done twice so the second pass binds the rows after the scroll; only laid-out
        // positions have a view holder.
        for (int pass = 0; pass < 2; pass++) {
            list.measure(size, size);
            list.layout(0, 0, 1280, 1280);
            list.scrollToPosition(position);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View row(Activity activity, int list, int position) {
        return row((RecyclerView) activity.findViewById(list), position);
    }

    private static int rows(Activity activity, int list) {
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    private static View wsRow(MessageDetailsActivity chat, int i) {
        return row(chat, R.id.message_detail_rv, i);
    }

    private static int rows(MessageDetailsActivity chat) {
        return rows(chat, R.id.message_detail_rv);
    }

    /**
     * Reads the adapter's backing list, which can hold items not yet laid out as rows.
     */
    private static List<?> data(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    private static int find(RecyclerView list, int id, String name) {
        // Unbounded like the search loop: row waits for each index, so the loop ends at the first
        // row whose text matches or when that wait gives up.
        for (int i = 0; ; i++) {
            if (name.equals(text(row(list, i), id))) return i;
        }
    }

    private static Fragment fragment(FragmentActivity activity, Predicate<Fragment> which) {
        // Idling first commits pending fragment transactions; get throws when no fragment matches.
        idle();
        return activity.getSupportFragmentManager().getFragments().stream().filter(which).findFirst().get();
    }

    private static RecyclerView conversations(MainActivity main, int n) {
        ConversationFragment fragment = (ConversationFragment) fragment(main, f -> f instanceof ConversationFragment);
        RecyclerView list = fragment.getView().findViewById(R.id.conversation_rv);
        // The fragment is refreshed on every poll, so new conversations show up without any
        // navigation.
        waitFor(() -> {
            fragment.refresh();
            return list.getAdapter().getItemCount() == n;
        });
        return list;
    }

    private static RecyclerView records(FragmentActivity search, String type) {
        return fragment(search, f -> f instanceof ChatRecordListFragment && f.getArguments().getString("type").equals(type))
                .getView().findViewById(R.id.chat_record_list_rv);
    }

    /** True once the IM chat shows n messages and none of them is still being sent. */
    private static boolean sent(Activity chat, int n) {
        if (rows(chat, R.id.message_rv) != n) return false;
        for (int i = 0; i < n; i++) {
            String state = text(row(chat, R.id.message_rv, i), R.id.item_chat_state_tv);
            // A state label beginning with 发送 counts as still in flight.
            if (state.startsWith("发送")) return false;
        }
        return true;
    }

    private static Activity card(MainActivity main, String name) {
        ((ViewGroup) main.findViewById(R.id.oneBottomLayout)).getChildAt(2).performClick();
        // The first contact row is always opened, and name is only awaited, so it must be that
        // row's colleague.
        row(fragment(main, f -> f instanceof ContactFragment).getView().findViewById(R.id.contact_rv1), 0).performClick();
        Activity card = open(awaitStart(main));
        waitFor(() -> name.equals(text(card, R.id.colleagues_detail_name_tv)));
        return card;
    }

    private static Intent groupFromList(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.oneBottomLayout)).getChildAt(2).performClick();
        click(main, R.id.contact_group_rl);
        FragmentActivity groups = open(awaitStart(main));
        // Only the fragment whose "type" argument is "create" is used, and its first group is
        // opened.
        Fragment created = fragment(groups, f -> f instanceof GroupListFragment && f.getArguments().getString("type").equals("create"));
        row(created.getView().findViewById(R.id.group_list_rv), 0).performClick();
        return awaitStart(groups);
    }

    private static void pickPicture(Activity chat) throws Exception {
        java.io.File png = new java.io.File(chat.getCacheDir(), "白板.png");
        // The bytes go to the cache directory and the pending picker is answered with that file's
        // URI.
        Files.write(png.toPath(), PNG);
        shadowOf(chat).receiveResult(forResult(chat).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    private static void pickLocalFile(Activity chat, String name, String content) throws Exception {
        // The file is written to external storage, where the upload screen's phone tab lists it by
        // name.
        Files.write(new java.io.File(Environment.getExternalStorageDirectory(), name).toPath(), content.getBytes(UTF_8));
        IntentForResult started = forResult(chat);
        Activity upload = open(started.intent);
        click(upload, R.id.file_upload_phone_tv);
        RecyclerView files = upload.findViewById(R.id.file_upload_rv_two);
        row(files, find(files, R.id.item_file_upload_name_tv, name)).findViewById(R.id.item_file_upload_choose_iv).performClick();
        click(upload, R.id.file_upload_tv);
        // The upload screen is awaited until it finishes; only then is its result handed back.
        waitFor(upload::isFinishing);
        back(chat, started, upload);
    }

    private static byte[] download(String url) throws Exception {
        // try-with-resources closes the response after the body is read.
        try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().bytes();
        }
    }

    private MessageDetailsActivity wsChatWithLina(MainActivity main) {
        Activity card = card(main, "李娜");
        row(card, R.id.colleagues_detail_rv, 0).performClick();
        return openWsChat(awaitStart(card));
    }

    private MessageDetailsActivity openWsChat(Intent intent) {
        // The service is created before the activity, so its connection can be awaited before the
        // chat binds to it.
        JWebSocketClientService socket = Robolectric.buildService(JWebSocketClientService.class).create().get();
        sockets.add(socket);
        // Counts the server connections on a /ws path until they equal services plus peers; with
        // one peer the first chat waits for 2 and a reopened chat for 3.
        waitFor(() -> servers.im.getConnections().stream().filter(c -> c.<String>getAttachment().startsWith("/ws")).count() == sockets.size() + peers.size());
        // bindService from the chat now gets this service's binder, so the chat talks through the
        // socket created above.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), JWebSocketClientService.class), socket.onBind(intent));
        MessageDetailsActivity chat = open(intent);
        idle();
        return chat;
    }

    /** Another user's phone in the websocket chat: keeps the records pushed to it. */
    private WebSocketClient peer(String token, List<JSONObject> got) throws Exception {
        WebSocketClient client = new WebSocketClient(URI.create(Constants.IM_SERVER + "/ws?token=" + token)) {
            @Override
            public void onOpen(ServerHandshake handshake) { }

            @Override
            public void onMessage(String message) {
                try {
                    JSONObject json = new JSONObject(message);
                    // Only pushMessage frames are kept, as their get_last_message record; any
                    // parse failure is rethrown.
                    if (json.getString("method").equals("pushMessage")) got.add(json.getJSONObject("data").getJSONObject("get_last_message"));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) { }

            @Override
            public void onError(Exception ex) { }
        };
        // connectBlocking returns whether the handshake succeeded, and the test stops here if it
        // did not.
        assertTrue(client.connectBlocking());
        peers.add(client);
        return client;
    }

    /** 李娜's message to 张伟 (public id 100001) in their websocket chat. */
    private static String ws(String cType, String content, String fileName) throws Exception {
        // mid is 100001, so every message built here goes to that account's chat.
        return new JSONObject().put("method", "sendMessage").put("type", "user").put("c_type", cType).put("content", content)
                .put("file_name", fileName).put("mid", 100001).toString();
    }

    private static int stored(long chat) {
        // Counts saved ImRecord rows whose imList id equals the chat id.
        return SQLite.select().from(ImRecord.class).where(ImRecord_Table.imList_id.eq(chat)).queryList().size();
    }

    private static Dialog press(MessageDetailsActivity chat, int i, int id) {
        idle();
        // Long-clicking a bubble shows the message menu, taken as the latest dialog.
        wsRow(chat, i).findViewById(id).performLongClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void choose(Dialog menu, int id) {
        // A hidden option fails here, so each chosen action must be offered for that row.
        assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
        menu.findViewById(id).performClick();
        idle();
    }

    private static boolean shows(View view, String text) {
        // Depth-first search for a TextView with exactly this text.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static Intent tapButton(RecyclerView list, int i) {
        idle();
        row(list, i).findViewById(R.id.message_chat_system_button_text_fl).performClick();
        // The list's context is its activity, whose started intent is returned.
        return awaitStart((Activity) list.getContext());
    }

    private static String approval(int company, String number, String describe) {
        // send_time is in seconds, and link points to the approval page the web view must receive;
        // company, number and describe vary per push.
        return "{\"receiver\":100001,\"text\":{\"company_id\":" + company + ",\"send_time\":"
                + System.currentTimeMillis() / 1000 + ",\"sub_type\":\"approval\",\"content\":{\"message_no\":\"" + number
                + "\",\"name\":\"请假\",\"describe\":\"" + describe + "\",\"status\":1,\"link\":\"" + Constants.BASE_URL1
                + "h5/approval/7\",\"button_text\":\"查看\",\"content\":[]}}}";
    }
}
