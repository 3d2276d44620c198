package com.torvinor.im;

import android.os.Looper;

import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.Constants;
import com.ixlador.web.cq2.MyApplication;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
public class IMServiceTest {
    private ApiServer api;
    private ImServer im;

    @Before
    public void startServers() throws Exception {
        api = ApiServer.start(0);
        Constants.BASE_URL1 = Constants.BASE_URL2 = api.baseUrl();
        try (ServerSocket socket = new ServerSocket(0)) {
            Constants.IM_SERVER = "127.0.0.1:" + socket.getLocalPort();
        }
        im = ImServer.start(api, Constants.IM_SERVER);
        Account.api_device_id = "test-device";
    }

    @After
    public void stopServers() throws Exception {
        IMService.getInstance().stop();
        im.stop();
        api.stop();
    }

    /**
     * Signs in with the phone, opens that user's local store and connects with the token of
     * /auth/grant.
     */
    private void signIn(String phone) {
        IMService.getInstance().stop();
        Result<LoginBean> login = Api2.getInstance().login(phone, "123456", Account.api_device_id).blockingFirst();
        Account.token = login.getData().getToken();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"token\":\"" + Account.token + "\"}");
        LoginBean grant = Api2.getIMInstance().grant(body).blockingFirst().getData();
        Account.publicId = Integer.parseInt(grant.getUid());
        Account.userId = phone;
        MyApplication.getInstance().openStores();
        IMService.getInstance().setServer(Constants.IM_SERVER);
        IMService.getInstance().setToken(grant.getToken());
        IMService.getInstance().start();
        waitFor(() -> IMService.getInstance().getConnectState() == IMService.ConnectState.STATE_CONNECTED);
    }

    private void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private IMessage send(long receiver, Text text, boolean group) {
        IMessage msg = new IMessage();
        msg.sender = Account.publicId;
        msg.receiver = receiver;
        msg.timestamp = (int) (System.currentTimeMillis() / 1000);
        msg.content = text;
        if (group) {
            IMService.getInstance().sendGroupMessage(msg);
        } else {
            IMService.getInstance().sendPeerMessage(msg);
        }
        waitFor(msg::isAck);
        return msg;
    }

    private static String newest(MessageIterator iterator) {
        IMessage msg = iterator.next();
        return msg == null ? null : ((Text) msg.content).text;
    }

    @Test
    public void peerMessageReachesTheReceiverAndGroupMessageEveryMember() {
        signIn("13800000002");
        send(100003, Text.newText("明天九点开会", "", "李娜", "", "", "王强", ""), false);
        send(5002, Text.newText("季度总结已上传", "", "李娜", "", "季度项目讨论组", "季度项目讨论组", ""), true);

        // 王强 was offline: the message waits for his sign-in and is kept in his store.
        signIn("13800000003");
        waitFor(() -> newest(PeerMessageDB.getInstance().searchMessageIteratorCid(100002, "")) != null);
        assertEquals("明天九点开会", newest(PeerMessageDB.getInstance().searchMessageIteratorCid(100002, "")));
        Conversation conversation = ConversationDB.getInstance().getConversation(100002, Conversation.CONVERSATION_PEER);
        assertEquals("李娜", conversation.getName());
        assertEquals(1, conversation.getUnreadCount());
        assertNull(newest(GroupMessageDB.getInstance().searchGroupMessageIterator("")));

        for (String member : new String[]{"13800000001", "13800000004"}) {
            signIn(member);
            waitFor(() -> newest(GroupMessageDB.getInstance().searchGroupMessageIteratorCid(5002, "")) != null);
            assertEquals("季度总结已上传", newest(GroupMessageDB.getInstance().searchGroupMessageIteratorCid(5002, "")));
        }

        // A restart of 王强's app finds the message in the store again, and replays add no copy.
        signIn("13800000003");
        long settle = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > settle);
        MessageIterator messages = PeerMessageDB.getInstance().searchMessageIteratorCid(100002, "");
        assertEquals("明天九点开会", ((Text) messages.next().content).text);
        assertNull(messages.next());
    }
}
