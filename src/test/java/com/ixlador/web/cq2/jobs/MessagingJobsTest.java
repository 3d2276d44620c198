package com.ixlador.web.cq2.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.Constants;
import com.ixlador.web.cq2.MainActivity;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.Servers;
import com.ixlador.web.cq2.activitys.message.MessageDetailsActivity;
import com.ixlador.web.cq2.activitys.store.ProductDetailActivity;
import com.ixlador.web.cq2.activitys.store.RamUpdateActivity;
import com.ixlador.web.cq2.activitys.web.ChatWebviewActivity;
import com.ixlador.web.cq2.fragments.contact.ChatRecordListFragment;
import com.ixlador.web.cq2.fragments.document.DocumentListFragment;
import com.ixlador.web.cq2.fragments.group.GroupListFragment;
import com.ixlador.web.cq2.fragments.main.ContactFragment;
import com.ixlador.web.cq2.fragments.main.ConversationFragment;
import com.ixlador.web.cq2.im.GroupMessageActivity;
import com.ixlador.web.cq2.im.PeerMessageActivity;
import com.ixlador.web.cq2.model.Conversation;
import com.ixlador.web.cq2.model.ConversationDB;
import com.ixlador.web.cq2.model.ImSystem;
import com.ixlador.web.cq2.model.db.ImRecord;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.model.db.ImRecord_Table;
import com.ixlador.web.cq2.service.JWebSocketClientService;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.torvinor.bauhinia.db.IMessage;
import com.torvinor.bauhinia.db.MessageIterator;
import com.torvinor.bauhinia.db.PeerMessageDB;
import com.torvinor.bauhinia.db.message.File;
import com.torvinor.bauhinia.db.message.Image;
import com.torvinor.bauhinia.db.message.Text;
import com.torvinor.im.IMService;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Messaging jobs M1-M7 (issue 11), each run from the screen a user starts it on, against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagingJobsTest {
    private Servers servers;
    private final List<JWebSocketClientService> sockets = new ArrayList<>();
    private final List<WebSocketClient> peers = new ArrayList<>();

    @Before
    public void startServers() throws Exception {
        servers = Servers.start();
    }

    @After
    public void stopServers() throws Exception {
        for (JWebSocketClientService socket : sockets) {
            socket.onDestroy();
        }
        for (WebSocketClient peer : peers) {
            peer.closeBlocking();
        }
        IMService.getInstance().stop();
        servers.stop();
    }

    // ------------------------------------------------------------------ helpers

    /** Signs in with the phone and opens the main screen, which loads the profile and connects to IM. */
    private static MainActivity signIn(String phone) {
        Servers.signIn(phone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Servers.waitFor(() -> Account.publicId == 100000 + Integer.parseInt(phone.substring(10))
                && IMService.getInstance().getConnectState() == IMService.ConnectState.STATE_CONNECTED);
        return main;
    }

    /** Builds the activity an intent names, as the system does when it is started. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        idle();
        activity.findViewById(id).performClick();
        idle();
    }

    /** The row view at the position, once the list holds it. */
    private static View row(RecyclerView list, int position) {
        Servers.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static java.io.File write(java.io.File dir, String name, byte[] bytes) throws Exception {
        dir.mkdirs();
        java.io.File file = new java.io.File(dir, name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static byte[] download(String url) throws Exception {
        try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().bytes();
        }
    }

    /** The activity this one started for a result (also taken off the list of started activities). */
    private static ShadowActivity.IntentForResult forResult(Activity activity) {
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Picks the local file on the phone tab of the upload screen the chat opened, uploads it and returns to the chat. */
    private static void pickLocalFile(Activity chat, java.io.File file) {
        ShadowActivity.IntentForResult started = forResult(chat);
        Activity upload = open(started.intent);
        click(upload, R.id.file_upload_phone_tv);
        RecyclerView files = upload.findViewById(R.id.file_upload_rv_two);
        int position = -1;
        for (int i = 0; position < 0; i++) {
            row(files, i);
            TextView name = row(files, i).findViewById(R.id.item_file_upload_name_tv);
            if (name != null && name.getText().toString().equals(file.getName())) position = i;
        }
        row(files, position).findViewById(R.id.item_file_upload_choose_iv).performClick();
        click(upload, R.id.file_upload_tv);
        Servers.waitFor(upload::isFinishing);
        shadowOf(chat).receiveResult(started.intent, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
    }


    /** The websocket service of one device, created as the system does on startService, signed in with the current token. */
    private JWebSocketClientService socket() {
        JWebSocketClientService socket = Robolectric.buildService(JWebSocketClientService.class).create().get();
        sockets.add(socket);
        Servers.waitFor(() -> servers.im.getConnections().stream().filter(c -> c.<String>getAttachment().startsWith("/ws")).count() == sockets.size() + peers.size());
        return socket;
    }

    /** Another phone in a websocket chat, signed in with the token: keeps the records pushed to it. */
    private WebSocketClient peer(String token, List<JSONObject> got) throws Exception {
        WebSocketClient client = new WebSocketClient(URI.create("ws://" + Constants.IM_SERVER + "/ws?token=" + token)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
                try {
                    JSONObject json = new JSONObject(message);
                    if (json.getString("method").equals("pushMessage")) {
                        got.add(json.getJSONObject("data").getJSONObject("get_last_message"));
                    }
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        assertTrue(client.connectBlocking());
        peers.add(client);
        return client;
    }

    /** Taps the contacts tab's group list and the first group of the tab ("create" or "join"); returns the started chat's intent. */
    private static Intent openGroupFromList(MainActivity main, int tab) {
        ((ViewGroup) main.findViewById(R.id.oneBottomLayout)).getChildAt(2).performClick();
        click(main, R.id.contact_group_rl);
        FragmentActivity groups = open(Servers.awaitStart(main));
        ((androidx.viewpager.widget.ViewPager) groups.findViewById(R.id.view_pager_group)).setCurrentItem(tab);
        idle();
        GroupListFragment list = null;
        for (Fragment f : groups.getSupportFragmentManager().getFragments()) {
            if (f instanceof GroupListFragment && f.getArguments().getString("type").equals(tab == 0 ? "create" : "join")) list = (GroupListFragment) f;
        }
        row(list.getView().findViewById(R.id.group_list_rv), 0).performClick();
        return Servers.awaitStart(groups);
    }

    /** The row of the first item of this view type (a search section, say). */
    private static View rowOfType(RecyclerView list, int viewType) {
        for (int i = 0; ; i++) {
            View row = row(list, i);
            if (list.getAdapter().getItemViewType(i) == viewType) return row;
        }
    }

    /** Long-presses a view of row i of the websocket chat and returns the menu it shows. */
    private static android.app.Dialog press(MessageDetailsActivity chat, int i, int id) {
        idle();
        row(chat.findViewById(R.id.message_detail_rv), i).findViewById(id).performLongClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void choose(android.app.Dialog menu, int id) {
        assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
        menu.findViewById(id).performClick();
        idle();
    }

    /** The websocket chat the card's app tile opens, bound to a new websocket service of the signed-in user. */
    private MessageDetailsActivity openWsChat(Intent intent) {
        JWebSocketClientService socket = socket();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, JWebSocketClientService.class), socket.onBind(intent));
        MessageDetailsActivity chat = open(intent);
        idle();
        return chat;
    }

    /** The card of the first frequent contact on the contacts tab. */
    private static Activity firstContactCard(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.oneBottomLayout)).getChildAt(2).performClick();
        RecyclerView often = fragment(main, ContactFragment.class).getView().findViewById(R.id.contact_rv1);
        row(often, 0).performClick();
        return open(Servers.awaitStart(main));
    }

    private static String name(Activity card) {
        return ((TextView) card.findViewById(R.id.colleagues_detail_name_tv)).getText().toString();
    }

    /** Text of a view in row i of the websocket chat. */
    private static String text(MessageDetailsActivity chat, int i, int id) {
        TextView view = row(chat.findViewById(R.id.message_detail_rv), i).findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** The texts of this view in the rows that have it (records sent in one second come in any order). */
    private static List<String> shown(MessageDetailsActivity chat, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows(chat, R.id.message_detail_rv); i++) {
            TextView view = row(chat.findViewById(R.id.message_detail_rv), i).findViewById(id);
            if (view != null && view.getVisibility() == View.VISIBLE) texts.add(view.getText().toString());
        }
        return texts;
    }

    private static int rows(Activity chat, int listId) {
        return ((RecyclerView) chat.findViewById(listId)).getAdapter().getItemCount();
    }

    // ------------------------------------------------------------------ M1

    @Test
    public void m1ChatFromColleagueCardReachesThePeer() throws Exception {
        MainActivity main = signIn("13800000002");
        Activity card = firstContactCard(main);
        Servers.waitFor(() -> "王强".equals(name(card)));
        click(card, R.id.colleagues_detail_message_ll);
        PeerMessageActivity chat = open(Servers.awaitStart(card));

        ((EditText) chat.findViewById(R.id.message_et)).setText("周报发你了");
        click(chat, R.id.message_send_tv);
        click(chat, R.id.message_picture_tv);
        java.io.File png = write(chat.getCacheDir(), "架构.png", new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        ShadowActivity.IntentForResult album = forResult(chat);
        shadowOf(chat).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Servers.waitFor(() -> sent(chat, 2));
        click(chat, R.id.message_file_tv);
        pickLocalFile(chat, write(Environment.getExternalStorageDirectory(), "周报.txt", "本周进度".getBytes(StandardCharsets.UTF_8)));
        Servers.waitFor(() -> sent(chat, 3));

        signIn("13800000003");
        List<IMessage> got = new ArrayList<>();
        Servers.waitFor(() -> {
            got.clear();
            MessageIterator it = PeerMessageDB.getInstance().searchMessageIteratorCid(100002, "");
            for (IMessage m; (m = it.next()) != null; ) got.add(0, m);
            return got.size() == 3;
        });
        assertEquals("周报发你了", ((Text) got.get(0).content).text);
        assertTrue(new String(download(((Image) got.get(1).content).url), StandardCharsets.ISO_8859_1).startsWith("\u0089PNG"));
        File file = (File) got.get(2).content;
        assertEquals("周报.txt", file.filename);
        assertEquals("本周进度", new String(download(file.url), StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ M2

    @Test
    public void m2GroupChatFromGroupListAndSearchReachesEveryMember() {
        MainActivity main = signIn("13800000001");
        GroupMessageActivity chat = open(openGroupFromList(main, 0));
        assertEquals("季度项目讨论组", ((TextView) chat.findViewById(R.id.titleText)).getText().toString());
        ((EditText) chat.findViewById(R.id.message_et)).setText("周五前交材料");
        click(chat, R.id.message_send_tv);
        Servers.waitFor(() -> sent(chat, 1));

        // 李娜 finds the group through the global search; 赵敏 opens it from her conversation list.
        MainActivity lina = signIn("13800000002");
        click(lina, R.id.main_tool_search_iv);
        Activity search = open(Servers.awaitStart(lina));
        ((EditText) search.findViewById(R.id.main_search_et)).setText("季度");
        rowOfType(search.findViewById(R.id.main_search_rv), 4).performClick();
        Activity linaChat = open(Servers.awaitStart(search));
        Servers.waitFor(() -> rows(linaChat, R.id.message_rv) == 1);
        assertEquals("周五前交材料", chatText(linaChat, 0));

        MainActivity zhaomin = signIn("13800000004");
        RecyclerView conversations = fragment(zhaomin, ConversationFragment.class).getView().findViewById(R.id.conversation_rv);
        Servers.waitFor(() -> {
            fragment(zhaomin, ConversationFragment.class).refresh();
            return conversations.getAdapter().getItemCount() == 1;
        });
        row(conversations, 0).performClick();
        Activity zhaominChat = open(Servers.awaitStart(zhaomin));
        assertEquals("周五前交材料", chatText(zhaominChat, 0));
    }

    private static String chatText(Activity chat, int i) {
        return ((TextView) row(chat.findViewById(R.id.message_rv), i).findViewById(R.id.item_chat_content_tv)).getText().toString();
    }

    // ------------------------------------------------------------------ M3

    @Test
    public void m3WebsocketChatSendsReceivesAndKeepsHistory() throws Exception {
        // 李娜's phone has the chat open: the pushMessage records it receives.
        List<JSONObject> linaGot = new ArrayList<>();
        WebSocketClient lina = peer(Servers.signIn("13800000002"), linaGot);

        MainActivity main = signIn("13800000001");
        Activity card = firstContactCard(main);
        Servers.waitFor(() -> "李娜".equals(name(card)));
        row(card.findViewById(R.id.colleagues_detail_rv), 0).performClick();
        Intent opened = Servers.awaitStart(card);
        MessageDetailsActivity chat = openWsChat(opened);
        assertEquals(100002, opened.getLongExtra("id", 0));

        ((EditText) chat.findViewById(R.id.message_detail_et)).setText("你好");
        click(chat, R.id.message_detail_bq_iv);
        row(chat.findViewById(R.id.message_detail_bq_rv), 0).performClick();
        String emoji = ((EditText) chat.findViewById(R.id.message_detail_et)).getText().toString();
        assertTrue(emoji.startsWith("你好:"));
        click(chat, R.id.send_message_tv);
        Servers.waitFor(() -> rows(chat, R.id.message_detail_rv) == 1);

        click(chat, R.id.message_detail_other_iv);
        click(chat, R.id.message_detail_picture_ll);
        java.io.File png = write(chat.getCacheDir(), "白板.png", new byte[]{(byte) 0x89, 'P', 'N', 'G', 4, 5});
        ShadowActivity.IntentForResult album = forResult(chat);
        shadowOf(chat).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Servers.waitFor(() -> rows(chat, R.id.message_detail_rv) == 2);

        click(chat, R.id.message_detail_dir_ll);
        pickLocalFile(chat, write(Environment.getExternalStorageDirectory(), "会议纪要.txt", "下周上线".getBytes(StandardCharsets.UTF_8)));
        Servers.waitFor(() -> rows(chat, R.id.message_detail_rv) == 3);

        click(chat, R.id.message_detail_yun_dir_ll);
        ShadowActivity.IntentForResult cloud = forResult(chat);
        FragmentActivity chooser = open(cloud.intent);
        ((androidx.viewpager.widget.ViewPager) chooser.findViewById(R.id.view_pager_choose_cloud_file)).setCurrentItem(1);
        Fragment company = null;
        for (Fragment f : chooser.getSupportFragmentManager().getFragments()) {
            if (f instanceof DocumentListFragment && f.getArguments().getInt("type") == 1) company = f;
        }
        RecyclerView docs = company.getView().findViewById(R.id.document_list_rv);
        int pick = -1;
        for (int i = 0; pick < 0; i++) {
            if (((TextView) row(docs, i).findViewById(R.id.item_document_list_name_tv)).getText().toString().equals("市场推广方案.txt")) pick = i;
        }
        row(docs, pick).findViewById(R.id.item_document_list_choose_iv).performClick();
        click(chooser, R.id.update_tv);
        shadowOf(chat).receiveResult(cloud.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        Servers.waitFor(() -> rows(chat, R.id.message_detail_rv) == 4);

        // 李娜 got all four; her answer comes back to 张伟's screen with her read receipt.
        Servers.waitFor(() -> linaGot.size() == 4);
        assertEquals(emoji, linaGot.get(0).getString("content"));
        assertEquals("image", linaGot.get(1).getString("c_type"));
        assertTrue(new String(download(linaGot.get(1).getString("content")), StandardCharsets.ISO_8859_1).startsWith("\u0089PNG"));
        assertEquals("会议纪要.txt", linaGot.get(2).getString("file_name"));
        assertEquals("下周上线", new String(download(linaGot.get(2).getString("content")), StandardCharsets.UTF_8));
        assertEquals("市场推广方案.txt", linaGot.get(3).getString("file_name"));
        assertTrue(download(linaGot.get(3).getString("content")).length > 0);
        assertEquals("22未读", text(chat, 0, R.id.message_chat_my_content_type_tv));
        lina.send("{\"method\":\"sendMessage\",\"type\":\"user\",\"c_type\":\"content\",\"content\":\"收到\",\"mid\":100001}");
        Servers.waitFor(() -> rows(chat, R.id.message_detail_rv) == 5);
        assertEquals("收到", text(chat, 4, R.id.message_chat_other_content_tv));
        assertEquals("11已读", text(chat, 0, R.id.message_chat_my_content_type_tv));

        // The history comes back from the ImRecord table when the chat is opened again.
        chat.finish();
        MessageDetailsActivity again = openWsChat(opened);
        Servers.waitFor(() -> rows(again, R.id.message_detail_rv) == 5);
        assertEquals(List.of("收到"), shown(again, R.id.message_chat_other_content_tv));
        assertTrue(shown(again, R.id.message_chat_my_content_file_name_tv).contains("会议纪要.txt"));
        assertEquals(5, SQLite.select().from(ImRecord.class).queryList().size());
    }

    // ------------------------------------------------------------------ M4

    @Test
    public void m4MessageActionsReplyRecallDeleteCopyCollectForwardOpen() throws Exception {
        List<JSONObject> linaGot = new ArrayList<>();
        WebSocketClient lina = peer(Servers.signIn("13800000002"), linaGot);
        MainActivity main = signIn("13800000001");
        openGroupFromList(main, 0);
        Activity card = firstContactCard(main);
        Servers.waitFor(() -> "李娜".equals(name(card)));
        row(card.findViewById(R.id.colleagues_detail_rv), 0).performClick();
        MessageDetailsActivity chat = openWsChat(Servers.awaitStart(card));
        ((EditText) chat.findViewById(R.id.message_detail_et)).setText("季度报告初稿");
        click(chat, R.id.send_message_tv);
        String plan = Constants.BASE_URL1 + "img/plan.png";
        lina.send("{\"method\":\"sendMessage\",\"type\":\"user\",\"c_type\":\"content\",\"content\":\"请查收\",\"mid\":100001}");
        Servers.waitFor(() -> rows(chat, R.id.message_detail_rv) == 2);
        lina.send("{\"method\":\"sendMessage\",\"type\":\"user\",\"c_type\":\"file\",\"content\":\"" + plan + "\",\"file_name\":\"方案.png\",\"mid\":100001}");
        Servers.waitFor(() -> rows(chat, R.id.message_detail_rv) == 3);

        choose(press(chat, 1, R.id.message_chat_other_chatview), R.id.chat_long_click_other_copy_ll);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("请查收", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        choose(press(chat, 1, R.id.message_chat_other_chatview), R.id.chat_long_click_other_reply_ll);
        assertEquals("回复 李娜:请查收", ((TextView) chat.findViewById(R.id.md_reply_tv)).getText().toString());
        ((EditText) chat.findViewById(R.id.message_detail_et)).setText("好的");
        click(chat, R.id.send_message_tv);
        Servers.waitFor(() -> linaGot.size() == 4);
        assertEquals("请查收", linaGot.get(3).getJSONObject("reply").getString("content"));
        Servers.waitFor(() -> rows(chat, R.id.message_detail_rv) == 4);
        assertEquals("李娜:请查收", text(chat, 3, R.id.message_chat_my_content_reoly_tv));

        choose(press(chat, 0, R.id.message_chat_my_chatview), R.id.chat_long_click_collect_ll);
        Servers.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        choose(press(chat, 0, R.id.message_chat_my_chatview), R.id.chat_long_click_turn_ll);
        ShadowActivity.IntentForResult turn = forResult(chat);
        Activity chooser = open(turn.intent);
        row(chooser.findViewById(R.id.choose_chat_user_rv), 0).performClick();
        click(chooser, R.id.update_tv);
        shadowOf(chat).receiveResult(turn.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        Servers.waitFor(() -> linaGot.size() == 5);
        assertEquals("group", linaGot.get(4).getString("type"));
        assertEquals("季度报告初稿", linaGot.get(4).getString("content"));

        choose(press(chat, 3, R.id.message_chat_my_chatview), R.id.chat_long_click_recall_ll);
        Servers.waitFor(() -> "你撤回了一条消息".equals(text(chat, 3, R.id.item_message_chat_system_info_message)));
        Servers.waitFor(() -> linaGot.size() == 6 && linaGot.get(5).optInt("status") == -1);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(chat.findViewById(R.id.message_detail_rv), 2).findViewById(R.id.message_chat_other_content_file_ll).performClick();
        java.io.File saved = new java.io.File(Constants.file_path + "方案.png");
        Servers.waitFor(saved::exists);
        long planSize = download(plan).length;
        Servers.waitFor(() -> saved.length() == planSize);

        choose(press(chat, 1, R.id.message_chat_other_chatview), R.id.chat_long_click_other_delete_ll);
        Servers.waitFor(() -> rows(chat, R.id.message_detail_rv) == 3);
        assertEquals(3, SQLite.select().from(ImRecord.class).where(ImRecord_Table.imList_id.eq(100002L)).queryList().size());
    }

    // ------------------------------------------------------------------ M5

    @Test
    public void m5ChatSettingsMutePinViewPeerCreateGroup() {
        MainActivity main = signIn("13800000001");
        GroupMessageActivity group = open(openGroupFromList(main, 0));
        ((EditText) group.findViewById(R.id.message_et)).setText("开会");
        click(group, R.id.message_send_tv);
        Servers.waitFor(() -> sent(group, 1));
        Activity card = firstContactCard(main);
        Servers.waitFor(() -> "李娜".equals(name(card)));
        click(card, R.id.colleagues_detail_message_ll);
        PeerMessageActivity chat = open(Servers.awaitStart(card));
        click(chat, R.id.message_setting_tv);
        Activity settings = open(forResult(chat).intent);
        assertEquals("李娜", ((TextView) settings.findViewById(R.id.chat_setting_name_tv)).getText().toString());

        settings.findViewById(R.id.chat_setting_all_remind_switch).performClick();
        Servers.waitFor(() -> ConversationDB.getInstance().getConversation(100002, Conversation.CONVERSATION_PEER).is_remind == 1);

        // Pinned, 李娜 moves above the group with the newer message in the conversation list.
        RecyclerView conversations = fragment(main, ConversationFragment.class).getView().findViewById(R.id.conversation_rv);
        assertEquals("季度项目讨论组", ((TextView) row(conversations, 0).findViewById(R.id.name)).getText().toString());
        settings.findViewById(R.id.chat_setting_all_top_switch).performClick();
        idle();
        assertEquals("李娜", ((TextView) row(conversations, 0).findViewById(R.id.name)).getText().toString());

        click(settings, R.id.chat_setting_user_message_fl);
        Activity peerCard = open(Servers.awaitStart(settings));
        Servers.waitFor(() -> "李娜".equals(name(peerCard)));

        click(settings, R.id.chat_setting_user_create_fl);
        Activity create = open(Servers.awaitStart(settings));
        RecyclerView chosen = create.findViewById(R.id.create_group_choose_rv);
        Servers.waitFor(() -> chosen.getAdapter().getItemCount() == 1);
        click(create, R.id.update_tv);
        Servers.waitFor(create::isFinishing);

        // The ws chat's settings icon opens the same settings as a "peer" chat.
        row(card.findViewById(R.id.colleagues_detail_rv), 0).performClick();
        MessageDetailsActivity ws = openWsChat(Servers.awaitStart(card));
        click(ws, R.id.mamessage_detail_iv);
        Activity wsSettings = open(forResult(ws).intent);
        assertEquals("李娜", ((TextView) wsSettings.findViewById(R.id.chat_setting_name_tv)).getText().toString());
        assertFalse(((CompoundButton) wsSettings.findViewById(R.id.chat_setting_all_remind_switch)).isChecked());
    }

    // ------------------------------------------------------------------ M6

    @Test
    public void m6SearchChatRecordsOfOneChatListsEveryHitAndOpensIt() throws Exception {
        MainActivity main = signIn("13800000001");
        Activity card = firstContactCard(main);
        Servers.waitFor(() -> "李娜".equals(name(card)));
        click(card, R.id.colleagues_detail_message_ll);
        PeerMessageActivity chat = open(Servers.awaitStart(card));
        ((EditText) chat.findViewById(R.id.message_et)).setText("预算表初稿");
        click(chat, R.id.message_send_tv);
        click(chat, R.id.message_file_tv);
        pickLocalFile(chat, write(Environment.getExternalStorageDirectory(), "预算.txt", "合计".getBytes(StandardCharsets.UTF_8)));
        ((EditText) chat.findViewById(R.id.message_et)).setText("预算表定稿");
        click(chat, R.id.message_send_tv);
        Servers.waitFor(() -> sent(chat, 3));

        click(chat, R.id.message_setting_tv);
        Activity settings = open(forResult(chat).intent);
        click(settings, R.id.chat_setting_user_chat_recode_fl);
        FragmentActivity search = open(Servers.awaitStart(settings));
        ((EditText) search.findViewById(R.id.search_group)).setText("预算");
        RecyclerView texts = null;
        RecyclerView files = null;
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatRecordListFragment) {
                RecyclerView list = f.getView().findViewById(R.id.chat_record_list_rv);
                if (f.getArguments().getString("type").equals("text")) texts = list; else files = list;
            }
        }
        RecyclerView textHits = texts;
        RecyclerView fileHits = files;
        Servers.waitFor(() -> data(textHits).size() == 2 && data(fileHits).size() == 1);
        assertEquals("预算.txt", ((TextView) row(fileHits, 0).findViewById(R.id.item_message_name_tv)).getText().toString());
        assertEquals("预算表初稿", ((TextView) row(textHits, 0).findViewById(R.id.item_message_tv)).getText().toString());

        row(textHits, 0).performClick();
        Activity hit = open(Servers.awaitStart(search));
        View first = row(hit.findViewById(R.id.message_rv), 0).findViewById(R.id.item_chat_ll);
        assertEquals(Color.parseColor("#fff4c2"), ((ColorDrawable) first.getBackground()).getColor());
    }

    // ------------------------------------------------------------------ M7

    @Test
    public void m7SystemNotificationsFromListLiveAndTheirPages() {
        // 李娜 asks the admin 张伟 for more storage while he is offline, later for a product.
        String lina = Servers.signIn("13800000002");
        assertEquals(1, (int) Api2.getInstance().sendMessageToAdmin("ram", "", "空间不够").blockingFirst().getCode());
        MainActivity main = signIn("13800000001");
        String zhangwei = Account.token;
        RecyclerView conversations = fragment(main, ConversationFragment.class).getView().findViewById(R.id.conversation_rv);
        Servers.waitFor(() -> {
            fragment(main, ConversationFragment.class).refresh();
            return conversations.getAdapter().getItemCount() == 1;
        });
        assertEquals("通知", ((TextView) row(conversations, 0).findViewById(R.id.name)).getText().toString());
        assertEquals("1", ((TextView) row(conversations, 0).findViewById(R.id.unReadCount)).getText().toString());
        row(conversations, 0).performClick();
        Activity notices = open(Servers.awaitStart(main));
        RecyclerView list = notices.findViewById(R.id.system_message_rv);
        assertEquals(1, data(list).size());
        assertEquals("云文档扩容申请", ((TextView) row(list, 0).findViewById(R.id.message_chat_system_name_tv)).getText().toString());

        Account.token = lina;
        Api2.getInstance().sendMessageToAdmin("product", "1", "请开通").blockingFirst();
        Account.token = zhangwei;
        Servers.waitFor(() -> data(list).size() == 2);
        assertEquals("产品开通申请：智能审批", ((TextView) row(list, 1).findViewById(R.id.message_chat_system_name_tv)).getText().toString());

        idle();
        row(list, 0).findViewById(R.id.message_chat_system_button_text_fl).performClick();
        assertEquals(RamUpdateActivity.class.getName(), Servers.awaitStart(notices).getComponent().getClassName());
        idle();
        row(list, 1).findViewById(R.id.message_chat_system_button_text_fl).performClick();
        Intent product = Servers.awaitStart(notices);
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(1, product.getIntExtra("id", 0));
    }

    // ------------------------------------------------------------------ rules the jobs rest on

    /** Websocket chat: recall only within two minutes; a push of another chat is kept, not shown; a message is collected once. */
    @Test
    public void wsChatRecallWindowOtherChatPushAndSecondCollect() throws Exception {
        WebSocketClient lina = peer(Servers.signIn("13800000002"), new ArrayList<>());
        MainActivity main = signIn("13800000001");
        ImRecord old = new ImRecord();
        old.setId(9001);
        old.setUid(100001);
        old.setType("user");
        old.setC_type("content");
        old.setContent("三分钟前");
        old.setStatus(1);
        old.setCreate_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 180_000)));
        old.setImListId(100002);
        old.save();
        Activity card = firstContactCard(main);
        Servers.waitFor(() -> "李娜".equals(name(card)));
        row(card.findViewById(R.id.colleagues_detail_rv), 0).performClick();
        MessageDetailsActivity chat = openWsChat(Servers.awaitStart(card));
        Servers.waitFor(() -> rows(chat, R.id.message_detail_rv) == 1);
        android.app.Dialog menu = press(chat, 0, R.id.message_chat_my_chatview);
        assertEquals(View.GONE, menu.findViewById(R.id.chat_long_click_recall_ll).getVisibility());
        menu.dismiss();

        ((EditText) chat.findViewById(R.id.message_detail_et)).setText("新消息");
        click(chat, R.id.send_message_tv);
        Servers.waitFor(() -> rows(chat, R.id.message_detail_rv) == 2);
        choose(press(chat, 1, R.id.message_chat_my_chatview), R.id.chat_long_click_collect_ll);
        Servers.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        choose(press(chat, 1, R.id.message_chat_my_chatview), R.id.chat_long_click_collect_ll);
        Servers.waitFor(() -> shows(ShadowDialog.getLatestDialog(), "已收藏过该消息"));

        lina.send("{\"method\":\"sendGroup\",\"type\":\"group\",\"c_type\":\"content\",\"content\":\"群里说\",\"mid\":5001}");
        Servers.waitFor(() -> SQLite.select().from(ImRecord.class).where(ImRecord_Table.imList_id.eq(5001L)).queryList().size() == 1);
        idle();
        assertEquals(2, rows(chat, R.id.message_detail_rv));
    }

    private static boolean shows(android.app.Dialog dialog, String text) {
        return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** System notices: an approval update replaces the row with its number, one of another company is not shown, a tap opens its page. */
    @Test
    public void systemNoticesApprovalUpdateReplacesOtherCompanyDropped() {
        MainActivity main = signIn("13800000001");
        servers.im.pushSystem(100001, approval(1, "N7", "待审批"));
        RecyclerView conversations = fragment(main, ConversationFragment.class).getView().findViewById(R.id.conversation_rv);
        Servers.waitFor(() -> {
            fragment(main, ConversationFragment.class).refresh();
            return conversations.getAdapter().getItemCount() == 1;
        });
        assertEquals("审批", ((TextView) row(conversations, 0).findViewById(R.id.name)).getText().toString());
        row(conversations, 0).performClick();
        Activity approvals = open(Servers.awaitStart(main));
        RecyclerView list = approvals.findViewById(R.id.system_message_rv);
        assertEquals(1, data(list).size());

        servers.im.pushSystem(100001, approval(2, "N8", "别家公司"));
        servers.im.pushSystem(100001, approval(1, "N7", "已通过"));
        Servers.waitFor(() -> ((ImSystem) data(list).get(0)).getText().getContent().getDescribe().equals("已通过"));
        assertEquals(1, data(list).size());
        idle();
        row(list, 0).findViewById(R.id.message_chat_system_button_text_fl).performClick();
        Intent page = Servers.awaitStart(approvals);
        assertEquals(ChatWebviewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getExtras().toString().contains("h5/approval/7"));
    }

    /** An approval notice of the company for 张伟, as the server sends it. */
    private static String approval(int company, String number, String describe) {
        return "{\"receiver\":100001,\"text\":{\"company_id\":" + company + ",\"uid\":2,\"name\":\"李娜\",\"headimg\":\"\","
                + "\"send_time\":" + System.currentTimeMillis() / 1000 + ",\"sub_type\":\"approval\",\"content\":{\"message_no\":\"" + number + "\","
                + "\"name\":\"请假申请\",\"image\":\"\",\"icon\":\"\",\"describe\":\"" + describe + "\",\"status\":1"
                + ",\"link\":\"" + Constants.BASE_URL1 + "h5/approval/7\",\"button_text\":\"查看\",\"parameter\":{\"type\":\"\",\"id\":\"\"},\"content\":[]}}}";
    }

    /** The rows of a list without its empty view. */
    private static List<?> data(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** True once the chat shows n messages and none of them is still being sent. */
    private static boolean sent(Activity chat, int n) {
        RecyclerView list = chat.findViewById(R.id.message_rv);
        if (list.getAdapter().getItemCount() != n) return false;
        for (int i = 0; i < n; i++) {
            String state = ((TextView) row(list, i).findViewById(R.id.item_chat_state_tv)).getText().toString();
            if (state.equals("发送中") || state.equals("发送失败")) return false;
        }
        return true;
    }
}
