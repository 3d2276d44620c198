/*
 * Runs the IM client against an ApiServer and an ImServer on free local ports, signing in as
 * several phone users in turn to play sender and receivers. signIn logs in over the HTTP API,
 * trades that token at the grant endpoint for an IM uid and token, opens the user's stores and
 * waits for the connection. waitFor polls while idling the main looper, so callbacks posted there
 * run. The tests check delivery to an offline user, group fan-out, no duplicates on reconnect, and
 * that the chat screens send text and files and show what arrives.
 */
package com.ixlador.web.cq2.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.Constants;
import com.ixlador.web.cq2.MyApplication;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.model.Conversation;
import com.ixlador.web.cq2.model.ConversationDB;
import com.ixlador.web.cq2.model.LoginBean;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.net.Api2;
import com.torvinor.bauhinia.db.GroupMessageDB;
import com.torvinor.bauhinia.db.IMessage;
import com.torvinor.bauhinia.db.MessageIterator;
import com.torvinor.bauhinia.db.PeerMessageDB;
import com.torvinor.bauhinia.db.message.Text;
import com.torvinor.im.IMService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import standin.ApiServer;
import standin.im.ImServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private ApiServer api;
    private ImServer im;

    @Before
    public void startServers() throws Exception {
        // Port 0 lets the server pick a free port, and both base URLs point at this one server.
        api = ApiServer.start(0);
        Constants.BASE_URL1 = Constants.BASE_URL2 = api.baseUrl();
        // The socket is opened on port 0 only to learn a free port number for the IM server, then
        // closed at once so ImServer can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            Constants.IM_SERVER = "ws://127.0.0.1:" + socket.getLocalPort();
        }
        im = ImServer.start(api, Constants.IM_SERVER);
        Account.api_device_id = "test-device";
    }

    @After
    public void stopServers() throws Exception {
        // The client is stopped before the servers, so it is not still connected while they shut
        // down.
        IMService.getInstance().stop();
        im.stop();
        api.stop();
    }

    /**
     * Signs in with the phone, opens that user's local store and connects with the token of
     * /auth/grant.
     */
    private void signIn(String phone) {
        // IMService is a single instance serving one user, so the previous connection is dropped
        // before switching accounts.
        IMService.getInstance().stop();
        Result<LoginBean> login = Api2.getInstance().login(phone, "123456", Account.api_device_id).blockingFirst();
        Account.token = login.getData().getToken();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"token\":\"" + Account.token + "\"}");
        LoginBean grant = Api2.getIMInstance().grant(body).blockingFirst().getData();
        // The grant's uid must be numeric; otherwise parseInt throws NumberFormatException.
        Account.publicId = Integer.parseInt(grant.getUid());
        Account.userId = phone;
        MyApplication.getInstance().openStores();
        // Server and token are set before start, so the connection uses this user's grant.
        IMService.getInstance().setServer(Constants.IM_SERVER);
        IMService.getInstance().setToken(grant.getToken());
        IMService.getInstance().start();
        waitFor(() -> IMService.getInstance().getConnectState() == IMService.ConnectState.STATE_CONNECTED);
    }

    private void waitFor(BooleanSupplier condition) {
        // Gives the condition 10 seconds of wall-clock time. Each pass idles the main looper and
        // then sleeps 20 ms, so server and socket threads can progress between checks.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait with an unchecked exception rather than being
                // swallowed.
                throw new IllegalStateException(e);
            }
        }
    }

    private IMessage send(long receiver, Text text, boolean group) {
        IMessage msg = new IMessage();
        msg.sender = Account.publicId;
        msg.receiver = receiver;
        // The timestamp is in whole seconds since the epoch, cast to int.
        msg.timestamp = (int) (System.currentTimeMillis() / 1000);
        msg.content = text;
        if (group) {
            IMService.getInstance().sendGroupMessage(msg);
        } else {
            IMService.getInstance().sendPeerMessage(msg);
        }
        // Returns only after the server acknowledged the message.
        waitFor(msg::isAck);
        return msg;
    }

    /**
     * Gives the text of the first message the iterator yields, or null when the iterator is empty.
     * The cast assumes Text content.
     */
    private static String newest(MessageIterator iterator) {
        IMessage msg = iterator.next();
        return msg == null ? null : ((Text) msg.content).text;
    }

    @Test
    public void peerMessageReachesTheReceiverAndGroupMessageEveryMember() {
        signIn("13800000002");
        // Sent while the receiver is not signed in; the next message goes to group 5002.
        send(100003, Text.newText("明天九点开会", "", "李娜", "", "", "王强", ""), false);
        send(5002, Text.newText("季度总结已上传", "", "李娜", "", "季度项目讨论组", "季度项目讨论组", ""), true);

        // 王强 was offline: the message waits for his sign-in and is kept in his store.
        signIn("13800000003");
        // The receiver files the message under the sender's uid, 100002, and it arrives only after
        // this user's sign-in.
        waitFor(() -> newest(PeerMessageDB.getInstance().searchMessageIteratorCid(100002, "")) != null);
        assertEquals("明天九点开会", newest(PeerMessageDB.getInstance().searchMessageIteratorCid(100002, "")));
        Conversation conversation = ConversationDB.getInstance().getConversation(100002, Conversation.CONVERSATION_PEER);
        assertEquals("李娜", conversation.getName());
        // One unread message on the peer conversation.
        assertEquals(1, conversation.getUnreadCount());
        // This user got no group message at all, so the group send did not reach non-members.
        assertNull(newest(GroupMessageDB.getInstance().searchGroupMessageIterator("")));

        // Each member signs in in turn and must find the group message under group id 5002.
        for (String member : new String[]{"13800000001", "13800000004"}) {
            signIn(member);
            waitFor(() -> newest(GroupMessageDB.getInstance().searchGroupMessageIteratorCid(5002, "")) != null);
            assertEquals("季度总结已上传", newest(GroupMessageDB.getInstance().searchGroupMessageIteratorCid(5002, "")));
        }

        // A restart of 王强's app finds the message in the store again, and replays add no copy.
        signIn("13800000003");
        // Half a second passes before counting, so any message replayed on reconnect has time to
        // be stored.
        long settle = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > settle);
        MessageIterator messages = PeerMessageDB.getInstance().searchMessageIteratorCid(100002, "");
        assertEquals("明天九点开会", ((Text) messages.next().content).text);
        // Exactly one message is stored: the replay added no second copy.
        assertNull(messages.next());
    }

    /**
     * Writes the text as UTF-8 into the app's cache directory and returns the absolute path; an
     * IOException is rethrown unchecked.
     */
    private static String writeFile(String name, String text) {
        try {
            java.io.File file = new java.io.File(MyApplication.getInstance().getCacheDir(), name);
            java.nio.file.Files.write(file.toPath(), text.getBytes("UTF-8"));
            return file.getAbsolutePath();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The key decides the kind of chat: peer_uid pairs with peer_name, and anything else with
     * group_name. setup runs the screen through create, start and resume.
     */
    private MessageActivity open(Class<? extends MessageActivity> screen, String key, long cid, String name) {
        Intent intent = new Intent(MyApplication.getInstance(), screen);
        intent.putExtra(key, cid);
        intent.putExtra(key.equals("peer_uid") ? "peer_name" : "group_name", name);
        intent.putExtra("current_uid", Account.publicId);
        intent.putExtra("receiverName", name);
        intent.putExtra("receiverPhoto", "");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private void type(MessageActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.message_et)).setText(text);
        chat.findViewById(R.id.message_send_tv).performClick();
        // Waits until the newest entry in mDatas is acknowledged, so the message reached the
        // server before the test goes on.
        waitFor(() -> chat.mDatas.get(chat.mDatas.size() - 1).isAck());
    }

    /**
     * measure(0, 0) uses UNSPECIFIED specs, and the 720x1280 layout creates holders for the rows
     * that fit. The last adapter position needs a holder, or row is null and this throws.
     */
    private static String lastShown(MessageActivity chat) {
        RecyclerView list = chat.findViewById(R.id.message_rv);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        return ((TextView) row.itemView.findViewById(R.id.item_chat_content_tv)).getText().toString();
    }

    @Test
    public void chatScreensSendAndShowMessages() {
        signIn("13800000002");
        MessageActivity peer = open(PeerMessageActivity.class, "peer_uid", 100003, "王强");
        type(peer, "下午有空吗");
        // A file picked on the upload screen goes to object storage and then into the chat.
        peer.findViewById(R.id.message_file_tv).performClick();
        Intent picked = new Intent();
        picked.putExtra("path", writeFile("周报.txt", "本周完成聊天功能"));
        picked.putExtra("name", "周报.txt");
        // The request just started is answered with RESULT_OK, so the screen receives the picked
        // file.
        shadowOf(peer).receiveResult(shadowOf(peer).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        // Two entries: the earlier text and the file message, which must also be acknowledged.
        waitFor(() -> peer.mDatas.size() == 2 && peer.mDatas.get(1).isAck());
        assertEquals("[文件]周报.txt", lastShown(peer));

        signIn("13800000003");
        waitFor(() -> ConversationDB.getInstance().getConversation(100002, Conversation.CONVERSATION_PEER) != null);
        MessageActivity received = open(PeerMessageActivity.class, "peer_uid", 100002, "李娜");
        assertEquals("下午有空吗", ((Text) received.mDatas.get(0).content).text);
        assertEquals("[文件]周报.txt", lastShown(received));
        // Opening the chat resets the conversation's unread count to 0.
        assertEquals(0, ConversationDB.getInstance().getConversation(100002, Conversation.CONVERSATION_PEER).getUnreadCount());
        // Sends into group 5001 as the user now signed in; the last member checks it below.
        type(open(GroupMessageActivity.class, "group_id", 5001, "技术部交流群"), "有空");

        signIn("13800000005");
        // Waits until the group conversation exists in this member's store before opening the
        // group screen.
        waitFor(() -> ConversationDB.getInstance().getConversation(5001, Conversation.CONVERSATION_GROUP) != null);
        assertEquals("有空", lastShown(open(GroupMessageActivity.class, "group_id", 5001, "技术部交流群")));
    }
}
