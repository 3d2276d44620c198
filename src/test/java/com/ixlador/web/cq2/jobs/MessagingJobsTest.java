package com.ixlador.web.cq2.jobs;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.Constants;
import com.ixlador.web.cq2.MainActivity;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.Servers;
import com.ixlador.web.cq2.activitys.message.MessageDetailsActivity;
import com.ixlador.web.cq2.fragments.document.DocumentListFragment;
import com.ixlador.web.cq2.fragments.main.ContactFragment;
import com.ixlador.web.cq2.im.PeerMessageActivity;
import com.ixlador.web.cq2.model.db.ImRecord;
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

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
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

    /** Picks the local file on the phone tab of the upload screen the chat opened, uploads it and returns to the chat. */
    private static void pickLocalFile(Activity chat, java.io.File file) {
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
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
        return ((TextView) row(chat.findViewById(R.id.message_detail_rv), i).findViewById(id)).getText().toString();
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
        ShadowActivity.IntentForResult album = shadowOf(chat).getNextStartedActivityForResult();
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

    // ------------------------------------------------------------------ M3

    @Test
    public void m3WebsocketChatSendsReceivesAndKeepsHistory() throws Exception {
        // 李娜's phone has the chat open: the pushMessage records it receives.
        List<JSONObject> linaGot = new ArrayList<>();
        System.err.println("T2 " + System.currentTimeMillis());
        WebSocketClient lina = peer(Servers.signIn("13800000002"), linaGot);
        System.err.println("T3 " + System.currentTimeMillis());

        MainActivity main = signIn("13800000001");
        System.err.println("T5 " + System.currentTimeMillis());
        Activity card = firstContactCard(main);
        System.err.println("T6 " + System.currentTimeMillis());
        Servers.waitFor(() -> "李娜".equals(name(card)));
        System.err.println("T7 " + System.currentTimeMillis());
        row(card.findViewById(R.id.colleagues_detail_rv), 0).performClick();
        System.err.println("T8 " + System.currentTimeMillis());
        Intent opened = Servers.awaitStart(card);
        System.err.println("T9 " + System.currentTimeMillis());
        MessageDetailsActivity chat = openWsChat(opened);
        System.err.println("T10 " + System.currentTimeMillis());
        assertEquals(100002, opened.getLongExtra("id", 0));
        System.err.println("T11 " + System.currentTimeMillis());

        ((EditText) chat.findViewById(R.id.message_detail_et)).setText("你好");
        System.err.println("T13 " + System.currentTimeMillis());
        click(chat, R.id.message_detail_bq_iv);
        System.err.println("T14 " + System.currentTimeMillis());
        row(chat.findViewById(R.id.message_detail_bq_rv), 0).performClick();
        System.err.println("T15 " + System.currentTimeMillis());
        String emoji = ((EditText) chat.findViewById(R.id.message_detail_et)).getText().toString();
        System.err.println("T16 " + System.currentTimeMillis());
        assertTrue(emoji.startsWith("你好:"));
        System.err.println("T17 " + System.currentTimeMillis());
        click(chat, R.id.send_message_tv);
        System.err.println("T18 " + System.currentTimeMillis());
        Servers.waitFor(() -> rows(chat, R.id.message_detail_rv) == 1);
        System.err.println("T19 " + System.currentTimeMillis());

        click(chat, R.id.message_detail_other_iv);
        System.err.println("T21 " + System.currentTimeMillis());
        click(chat, R.id.message_detail_picture_ll);
        System.err.println("T22 " + System.currentTimeMillis());
        java.io.File png = write(chat.getCacheDir(), "白板.png", new byte[]{(byte) 0x89, 'P', 'N', 'G', 4, 5});
        System.err.println("T23 " + System.currentTimeMillis());
        ShadowActivity.IntentForResult album = shadowOf(chat).getNextStartedActivityForResult();
        System.err.println("T24 " + System.currentTimeMillis());
        shadowOf(chat).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        System.err.println("T25 " + System.currentTimeMillis());
        Servers.waitFor(() -> rows(chat, R.id.message_detail_rv) == 2);
        System.err.println("T26 " + System.currentTimeMillis());

        click(chat, R.id.message_detail_dir_ll);
        System.err.println("T28 " + System.currentTimeMillis());
        pickLocalFile(chat, write(Environment.getExternalStorageDirectory(), "会议纪要.txt", "下周上线".getBytes(StandardCharsets.UTF_8)));
        System.err.println("T29 " + System.currentTimeMillis());
        Servers.waitFor(() -> rows(chat, R.id.message_detail_rv) == 3);
        System.err.println("T30 " + System.currentTimeMillis());

        click(chat, R.id.message_detail_yun_dir_ll);
        System.err.println("T32 " + System.currentTimeMillis());
        ShadowActivity.IntentForResult cloud = shadowOf(chat).getNextStartedActivityForResult();
        System.err.println("T33 " + System.currentTimeMillis());
        FragmentActivity chooser = open(cloud.intent);
        System.err.println("T34 " + System.currentTimeMillis());
        ((androidx.viewpager.widget.ViewPager) chooser.findViewById(R.id.view_pager_choose_cloud_file)).setCurrentItem(1);
        System.err.println("T35 " + System.currentTimeMillis());
        Fragment company = null;
        System.err.println("T36 " + System.currentTimeMillis());
        for (Fragment f : chooser.getSupportFragmentManager().getFragments()) {
            if (f instanceof DocumentListFragment && f.getArguments().getInt("type") == 1) company = f;
        }
        RecyclerView docs = company.getView().findViewById(R.id.document_list_rv);
        System.err.println("T40 " + System.currentTimeMillis());
        int pick = -1;
        System.err.println("T41 " + System.currentTimeMillis());
        for (int i = 0; pick < 0; i++) {
            if (((TextView) row(docs, i).findViewById(R.id.item_document_list_name_tv)).getText().toString().equals("市场推广方案.txt")) pick = i;
        }
        row(docs, pick).findViewById(R.id.item_document_list_choose_iv).performClick();
        System.err.println("T45 " + System.currentTimeMillis());
        click(chooser, R.id.update_tv);
        System.err.println("T46 " + System.currentTimeMillis());
        shadowOf(chat).receiveResult(cloud.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        System.err.println("T47 " + System.currentTimeMillis());
        Servers.waitFor(() -> rows(chat, R.id.message_detail_rv) == 4);
        System.err.println("T48 " + System.currentTimeMillis());

        // 李娜 got all four; her answer comes back to 张伟's screen with her read receipt.
        Servers.waitFor(() -> linaGot.size() == 4);
        System.err.println("T51 " + System.currentTimeMillis());
        assertEquals(emoji, linaGot.get(0).getString("content"));
        System.err.println("T52 " + System.currentTimeMillis());
        assertEquals("image", linaGot.get(1).getString("c_type"));
        System.err.println("T53 " + System.currentTimeMillis());
        assertTrue(new String(download(linaGot.get(1).getString("content")), StandardCharsets.ISO_8859_1).startsWith("\u0089PNG"));
        System.err.println("T54 " + System.currentTimeMillis());
        assertEquals("会议纪要.txt", linaGot.get(2).getString("file_name"));
        System.err.println("T55 " + System.currentTimeMillis());
        assertEquals("下周上线", new String(download(linaGot.get(2).getString("content")), StandardCharsets.UTF_8));
        System.err.println("T56 " + System.currentTimeMillis());
        assertEquals("市场推广方案.txt", linaGot.get(3).getString("file_name"));
        System.err.println("T57 " + System.currentTimeMillis());
        assertTrue(download(linaGot.get(3).getString("content")).length > 0);
        System.err.println("T58 " + System.currentTimeMillis());
        assertEquals("22未读", text(chat, 0, R.id.message_chat_my_content_type_tv));
        System.err.println("T59 " + System.currentTimeMillis());
        lina.send("{\"method\":\"sendMessage\",\"type\":\"user\",\"c_type\":\"content\",\"content\":\"收到\",\"mid\":100001}");
        System.err.println("T60 " + System.currentTimeMillis());
        Servers.waitFor(() -> rows(chat, R.id.message_detail_rv) == 5);
        System.err.println("T61 " + System.currentTimeMillis());
        assertEquals("收到", text(chat, 4, R.id.message_chat_other_content_tv));
        System.err.println("T62 " + System.currentTimeMillis());
        assertEquals("11已读", text(chat, 0, R.id.message_chat_my_content_type_tv));
        System.err.println("T63 " + System.currentTimeMillis());

        // The history comes back from the ImRecord table when the chat is opened again.
        chat.finish();
        System.err.println("T66 " + System.currentTimeMillis());
        MessageDetailsActivity again = openWsChat(opened);
        System.err.println("T67 " + System.currentTimeMillis());
        Servers.waitFor(() -> rows(again, R.id.message_detail_rv) == 5);
        System.err.println("T68 " + System.currentTimeMillis());
        assertEquals(List.of("收到"), shown(again, R.id.message_chat_other_content_tv));
        System.err.println("T69 " + System.currentTimeMillis());
        assertTrue(shown(again, R.id.message_chat_my_content_file_name_tv).contains("会议纪要.txt"));
        System.err.println("T70 " + System.currentTimeMillis());
        assertEquals(5, SQLite.select().from(ImRecord.class).queryList().size());
        System.err.println("T71 " + System.currentTimeMillis());
    }

    /** True once the chat shows n messages and none of them is still being sent. */
    private static boolean sent(Activity chat, int n) {
        RecyclerView list = chat.findViewById(R.id.message_rv);
        if (list.getAdapter().getItemCount() != n) return false;
        for (int i = 0; i < n; i++) {
            if (((TextView) row(list, i).findViewById(R.id.item_chat_state_tv)).getText().length() > 0) return false;
        }
        return true;
    }
}
