/*
 * Keeps one websocket session to the IM server and turns its frames into stored messages,
 * conversation updates and observer callbacks. start() opens a Connection, and its onOpen sends
 * the auth frame. Incoming frames and closes are posted to the main-thread handler, where
 * handleFrame dispatches them. Each outgoing message gets a seq from one counter and waits in
 * peerMessages or groupMessages until an ack, an error ack or a close settles it. A close while
 * not stopped retries after RECONNECT_DELAY and re-authenticates with the highest sync key seen so
 * far; stop() clears that key.
 */
package com.torvinor.im;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.ixlador.web.cq2.model.Conversation;
import com.ixlador.web.cq2.model.ConversationDB;
import com.ixlador.web.cq2.model.ImSystem;
import com.ixlador.web.cq2.model.ImSystemDb;
import com.torvinor.bauhinia.db.GroupMessageDB;
import com.torvinor.bauhinia.db.IMessage;
import com.torvinor.bauhinia.db.PeerMessageDB;
import com.torvinor.bauhinia.db.message.Audio;
import com.torvinor.bauhinia.db.message.File;
import com.torvinor.bauhinia.db.message.Image;
import com.torvinor.bauhinia.db.message.Location;
import com.torvinor.bauhinia.db.message.MessageContent;
import com.torvinor.bauhinia.db.message.Notice;
import com.torvinor.bauhinia.db.message.Text;
import com.torvinor.bauhinia.db.message.Video;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The IM connection: JSON frames over a websocket to server/im, server being Constants.IM_SERVER
 * with its scheme. Start it with the token of the IM server's /auth/grant:
 * setServer(Constants.IM_SERVER), setToken(token), start().
 * <p>
 * Out: {"cmd":"auth","token","sync_key"}, {"cmd":"peer"|"group","seq","sender","receiver",
 * "timestamp","content"}, {"cmd":"read","gid","uuid"}.
 * In: {"cmd":"auth","status","uid"}, {"cmd":"ack","seq","error"}, {"cmd":"peer"|"group","id",
 * "sender","receiver","timestamp","content"}, {"cmd":"system","content"},
 * {"cmd":"read","id","gid","uuid","uid","timestamp"}. "id" is the sync key the server replays after.
 * <p>
 * Every message sent or received is kept in PeerMessageDB / GroupMessageDB and its conversation
 * in ConversationDB (detail, time, unread); system messages go to ImSystemDb. Observers are
 * called on the main thread afterwards.
 */
public class IMService {

    /**
     * STATE_UNCONNECTED is the state before start and after stop. STATE_CONNECTFAIL is set when a
     * connection closes while not stopped, including after a rejected auth. Only STATE_CONNECTED
     * allows sending.
     */
    public enum ConnectState {
        STATE_UNCONNECTED,
        STATE_CONNECTING,
        STATE_CONNECTED,
        STATE_CONNECTFAIL
    }

    /**
     * Milliseconds between a dropped connection and the next connect attempt.
     */
    private static final long RECONNECT_DELAY = 3000;

    private static IMService instance = new IMService();

    public static IMService getInstance() {
        return instance;
    }

    /**
     * The websocket callbacks post here, so handleFrame, onClosed and the observer calls they make
     * run on the main thread in arrival order.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<IMServiceObserver> observers = new ArrayList<>();
    private final List<SystemMessageObserver> systemObservers = new ArrayList<>();
    private final List<PeerMessageObserver> peerObservers = new ArrayList<>();
    private final List<GroupMessageObserver> groupObservers = new ArrayList<>();
    /**
     * Sent frames waiting for an ack, keyed by seq. Both maps draw seqs from the one counter, so a
     * seq is in at most one of them.
     */
    private final Map<Integer, IMessage> peerMessages = new HashMap<>();
    private final Map<Integer, IMessage> groupMessages = new HashMap<>();

    private String server;
    /**
     * Read by Connection.onOpen, which is not posted to the handler, hence volatile.
     */
    private volatile String token;
    /**
     * Set from the auth reply and compared with each message's sender to tell this user's own
     * messages apart; it stays 0 until the first successful auth.
     */
    private long uid;
    /**
     * The highest "id" seen on a message frame. It is sent in the next auth so the server replays
     * only what came after it.
     */
    private volatile long syncKey;
    /**
     * The last seq used. It is pre-incremented, so the first frame gets 1 and send() can use 0 to
     * mean not sent; stop() does not reset it.
     */
    private int seq;
    /**
     * Starts true, so a close before start() ends in STATE_UNCONNECTED without a retry.
     */
    private boolean stopped = true;
    /**
     * The live Connection, or null. Callbacks from any other instance are ignored by comparing
     * against this field.
     */
    private Connection connection;
    private ConnectState connectState = ConnectState.STATE_UNCONNECTED;

    /**
     * One shared Runnable, so start() and stop() can cancel a retry that is already posted.
     */
    private final Runnable reconnect = new Runnable() {
        @Override
        public void run() {
            connect();
        }
    };

    private IMService() {
    }

    /**
     * Address of the IM server with its scheme, as in Constants.IM_SERVER.
     */
    public void setServer(String server) {
        this.server = server;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public ConnectState getConnectState() {
        return connectState;
    }

    /**
     * setServer and setToken must come first, because connect() reads server and onOpen reads
     * token. A call while a connection exists only cancels a pending retry; it opens no second
     * socket.
     */
    public void start() {
        stopped = false;
        handler.removeCallbacks(reconnect);
        if (connection == null) {
            connect();
        }
    }

    /**
     * Nulling connection before its close callback arrives makes the posted onClosed a no-op.
     * Pending sends are failed, and the next session authenticates with sync_key 0.
     */
    public void stop() {
        stopped = true;
        handler.removeCallbacks(reconnect);
        if (connection != null) {
            connection.close();
            connection = null;
        }
        failPending();
        syncKey = 0;
        setConnectState(ConnectState.STATE_UNCONNECTED);
    }

    public void addObserver(IMServiceObserver observer) {
        observers.add(observer);
    }

    public void removeObserver(IMServiceObserver observer) {
        observers.remove(observer);
    }

    public void addSystemObserver(SystemMessageObserver observer) {
        systemObservers.add(observer);
    }

    public void removeSystemObserver(SystemMessageObserver observer) {
        systemObservers.remove(observer);
    }

    public void addPeerObserver(PeerMessageObserver observer) {
        peerObservers.add(observer);
    }

    public void removePeerObserver(PeerMessageObserver observer) {
        peerObservers.remove(observer);
    }

    public void addGroupObserver(GroupMessageObserver observer) {
        groupObservers.add(observer);
    }

    public void removeGroupObserver(GroupMessageObserver observer) {
        groupObservers.remove(observer);
    }

    /**
     * Stores msg (sender, receiver, timestamp and content set by the caller) and sends it; the
     * ack or failure comes to the peer observers.
     */
    public void sendPeerMessage(IMessage msg) {
        // The message is stored and its conversation updated before sending, so it is kept even
        // when the send fails; failPeer then marks it as failed.
        PeerMessageDB.getInstance().insertMessage(msg, msg.receiver);
        updateConversation(msg.receiver, Conversation.CONVERSATION_PEER, msg, false);
        // s is 0 when there is no connection or building or sending the frame threw.
        int s = send("peer", msg);
        if (s == 0) {
            failPeer(msg);
        } else {
            // Kept until an ack frame with this seq arrives or the connection closes.
            peerMessages.put(s, msg);
        }
    }

    /**
     * As sendPeerMessage, with the group id as receiver.
     */
    public void sendGroupMessage(IMessage msg) {
        GroupMessageDB.getInstance().insertMessage(msg, msg.receiver);
        updateConversation(msg.receiver, Conversation.CONVERSATION_GROUP, msg, false);
        int s = send("group", msg);
        if (s == 0) {
            failGroup(msg);
        } else {
            groupMessages.put(s, msg);
        }
    }

    /**
     * Tells the group that this user has read the message with this uuid.
     */
    public void sendGroupMessageRead(long gid, String uuid) {
        // Read receipts are not queued: without a connection this call does nothing.
        if (connectState != ConnectState.STATE_CONNECTED) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("cmd", "read");
            json.put("gid", gid);
            json.put("uuid", uuid);
            connection.send(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the frame's seq, or 0 when it could not be sent.
     */
    private int send(String cmd, IMessage msg) {
        // Returning here consumes no seq.
        if (connectState != ConnectState.STATE_CONNECTED) {
            return 0;
        }
        try {
            // The seq is taken before the JSON is built, so a frame that throws still uses up its
            // number. For example, two successful sends get 1 and 2.
            int s = ++seq;
            JSONObject json = new JSONObject();
            json.put("cmd", cmd);
            json.put("seq", s);
            json.put("sender", msg.sender);
            json.put("receiver", msg.receiver);
            json.put("timestamp", msg.timestamp);
            json.put("content", msg.content.raw);
            connection.send(json.toString());
            return s;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private void connect() {
        setConnectState(ConnectState.STATE_CONNECTING);
        connection = new Connection(URI.create(server + "/im"));
        connection.connect();
    }

    /**
     * Observers see only real transitions. Looping over a copy lets an observer add or remove
     * observers inside its callback.
     */
    private void setConnectState(ConnectState state) {
        if (connectState == state) {
            return;
        }
        connectState = state;
        for (IMServiceObserver observer : new ArrayList<>(observers)) {
            observer.onConnectState(state);
        }
    }

    /**
     * The failure flag is set on the same object that callers and observers hold, as well as in
     * the database by msgLocalID.
     */
    private void failPeer(IMessage msg) {
        PeerMessageDB.getInstance().markMessageFailure(msg.msgLocalID);
        msg.flags |= IMessage.MESSAGE_FLAG_FAILURE;
        for (PeerMessageObserver observer : new ArrayList<>(peerObservers)) {
            observer.onPeerMessageFailure(msg);
        }
    }

    private void failGroup(IMessage msg) {
        GroupMessageDB.getInstance().markMessageFailure(msg.msgLocalID);
        msg.flags |= IMessage.MESSAGE_FLAG_FAILURE;
        for (GroupMessageObserver observer : new ArrayList<>(groupObservers)) {
            observer.onGroupMessageFailure(msg);
        }
    }

    /**
     * Acks are matched only through these maps, so once they are cleared a late ack for a failed
     * seq finds nothing and changes nothing.
     */
    private void failPending() {
        for (IMessage msg : peerMessages.values()) {
            failPeer(msg);
        }
        peerMessages.clear();
        for (IMessage msg : groupMessages.values()) {
            failGroup(msg);
        }
        groupMessages.clear();
    }

    /**
     * A close from a replaced Connection is ignored. After stop() the state is UNCONNECTED with no
     * retry. Otherwise it is CONNECTFAIL, and only a close with retry true schedules a reconnect;
     * a rejected auth stays in CONNECTFAIL until start() is called again.
     */
    private void onClosed(Connection closed, boolean retry) {
        if (connection != closed) {
            return;
        }
        connection = null;
        failPending();
        if (stopped) {
            setConnectState(ConnectState.STATE_UNCONNECTED);
            return;
        }
        setConnectState(ConnectState.STATE_CONNECTFAIL);
        if (retry) {
            handler.postDelayed(reconnect, RECONNECT_DELAY);
        }
    }

    private void handleFrame(Connection from, String frame) throws Exception {
        // Frames posted by a Connection that has since been replaced are dropped.
        if (connection != from) {
            return;
        }
        JSONObject json = new JSONObject(frame);
        String cmd = json.getString("cmd");
        if (cmd.equals("auth")) {
            // onClosed runs first and clears connection, so the close that from.close() triggers
            // later is ignored and no retry is posted.
            if (json.getInt("status") != 0) {
                onClosed(from, false);
                from.close();
                return;
            }
            uid = json.getLong("uid");
            // Sends are allowed from this reply on, not from the moment the socket opens.
            setConnectState(ConnectState.STATE_CONNECTED);
            return;
        }
        // Auth and ack frames return before the sync key update, so only message, system and read
        // frames move it.
        if (cmd.equals("ack")) {
            if (json.optInt("error") != 0) {
                onAckError(json.getInt("seq"));
            } else {
                onAck(json.getInt("seq"));
            }
            return;
        }
        // Taking the max keeps the key from moving backwards, and a frame without "id" gives
        // optLong 0 and leaves it unchanged: ids 12 then 9 leave 12.
        syncKey = Math.max(syncKey, json.optLong("id"));
        if (cmd.equals("peer")) {
            onPeerMessage(json);
        } else if (cmd.equals("group")) {
            onGroupMessage(json);
        } else if (cmd.equals("system")) {
            onSystemMessage(json.getString("content"));
        } else if (cmd.equals("read")) {
            // The reader is recorded against the message uuid; no observer is called for read
            // frames.
            GroupMessageDB.getInstance().addMessageReader(json.getString("uuid"), json.getLong("uid"), json.getLong("timestamp"));
        }
    }

    /**
     * The peer map is searched first, then the group map. A seq that is already settled, for
     * example by a close, matches nothing and is ignored.
     */
    private void onAckError(int s) {
        IMessage msg = peerMessages.remove(s);
        if (msg != null) {
            failPeer(msg);
            return;
        }
        msg = groupMessages.remove(s);
        if (msg != null) {
            failGroup(msg);
        }
    }

    /**
     * Same lookup as onAckError: the message is marked acknowledged in its database and in its
     * flags, then its observers are notified.
     */
    private void onAck(int s) {
        IMessage msg = peerMessages.remove(s);
        if (msg != null) {
            PeerMessageDB.getInstance().acknowledgeMessage(msg.msgLocalID);
            msg.flags |= IMessage.MESSAGE_FLAG_ACK;
            for (PeerMessageObserver observer : new ArrayList<>(peerObservers)) {
                observer.onPeerMessageACK(msg);
            }
            return;
        }
        msg = groupMessages.remove(s);
        if (msg != null) {
            GroupMessageDB.getInstance().acknowledgeMessage(msg.msgLocalID);
            msg.flags |= IMessage.MESSAGE_FLAG_ACK;
            for (GroupMessageObserver observer : new ArrayList<>(groupObservers)) {
                observer.onGroupMessageACK(msg);
            }
        }
    }

    /**
     * A missing field throws out of handleFrame; Connection.onMessage catches and prints it, and
     * the frame is dropped. This user's own messages come back already flagged as acknowledged.
     */
    private IMessage toMessage(JSONObject json) throws Exception {
        IMessage msg = new IMessage();
        msg.sender = json.getLong("sender");
        msg.receiver = json.getLong("receiver");
        msg.timestamp = json.getInt("timestamp");
        msg.content = MessageContent.fromRaw(json.getString("content"));
        if (msg.sender == uid) {
            msg.flags = IMessage.MESSAGE_FLAG_ACK;
        }
        return msg;
    }

    /**
     * peer is the other party. With uid 7, sender 7 and receiver 9 give peer 9 and leave the
     * unread count as it is; sender 9 and receiver 7 give peer 9 and add one unread. When
     * insertMessage returns false, the conversation and observers are left untouched.
     */
    private void onPeerMessage(JSONObject json) throws Exception {
        IMessage msg = toMessage(json);
        boolean incoming = msg.sender != uid;
        long peer = incoming ? msg.sender : msg.receiver;
        if (!PeerMessageDB.getInstance().insertMessage(msg, peer)) {
            return;
        }
        updateConversation(peer, Conversation.CONVERSATION_PEER, msg, incoming);
        for (PeerMessageObserver observer : new ArrayList<>(peerObservers)) {
            observer.onPeerMessage(msg);
        }
    }

    private void onGroupMessage(JSONObject json) throws Exception {
        IMessage msg = toMessage(json);
        // A group conversation is keyed by the group id in receiver; only other users' messages
        // count as unread.
        if (!GroupMessageDB.getInstance().insertMessage(msg, msg.receiver)) {
            return;
        }
        updateConversation(msg.receiver, Conversation.CONVERSATION_GROUP, msg, msg.sender != uid);
        for (GroupMessageObserver observer : new ArrayList<>(groupObservers)) {
            observer.onGroupMessage(msg);
        }
    }

    /**
     * The parsed ImSystem is stored with its content serialized back to JSON. The sub_type picks,
     * by index, conversation type CONVERSATION_SYSTEM_APPROVAL plus 0 to 3 with cid 0: approval,
     * notice, report, wait. That conversation gets the content's name, the send time and one more
     * unread. An unknown sub_type touches no conversation, but observers still receive the raw
     * content string.
     */
    private void onSystemMessage(String content) {
        Gson gson = new Gson();
        ImSystem system = gson.fromJson(content, ImSystem.class);
        ImSystemDb.getInstance().addConversation(system, gson.toJson(system.getText().getContent()));
        String[] subTypes = {"approval", "notice", "report", "wait"};
        String[] names = {"审批", "通知", "汇报", "待办"};
        for (int i = 0; i < subTypes.length; i++) {
            if (subTypes[i].equals(system.getText().getSub_type())) {
                Conversation conv = getOrAddConversation(0, Conversation.CONVERSATION_SYSTEM_APPROVAL + i, names[i], null);
                ConversationDB.getInstance().updateConversationMessage(conv.rowid, system.getText().getContent().getName(),
                        system.getText().getSend_time(), conv.getUnreadCount() + 1);
            }
        }
        for (SystemMessageObserver observer : new ArrayList<>(systemObservers)) {
            observer.onSystemMessage(content);
        }
    }

    /**
     * name and photo are used only when the conversation is created. After adding, the
     * conversation is read back so the caller gets the stored row, whose rowid it passes to
     * updateConversationMessage.
     */
    private Conversation getOrAddConversation(long cid, int type, String name, String photo) {
        Conversation conv = ConversationDB.getInstance().getConversation(cid, type);
        if (conv == null) {
            conv = new Conversation();
            conv.cid = cid;
            conv.type = type;
            conv.setName(name);
            conv.headimg = photo;
            ConversationDB.getInstance().addConversation(conv);
            conv = ConversationDB.getInstance().getConversation(cid, type);
        }
        return conv;
    }

    /**
     * A new peer conversation takes the other party's name and photo from the content; a new
     * group conversation its group name and photo (the content's receiver photo).
     */
    private void updateConversation(long cid, int type, IMessage msg, boolean incoming) {
        MessageContent content = msg.content;
        String name;
        String photo;
        if (type == Conversation.CONVERSATION_GROUP) {
            name = content.getGroupName();
            photo = content.getReceiverPhoto();
        } else if (incoming) {
            name = content.getSenderName();
            photo = content.getSenderPhoto();
        } else {
            name = content.getRecevierName();
            photo = content.getReceiverPhoto();
        }
        Conversation conv = getOrAddConversation(cid, type, name, photo);
        // Only incoming messages raise the unread count; a message this user sent keeps the count
        // as it is.
        ConversationDB.getInstance().updateConversationMessage(conv.rowid, describe(content), msg.timestamp,
                incoming ? conv.getUnreadCount() + 1 : conv.getUnreadCount());
    }

    /**
     * The conversation detail shown for a message.
     */
    public static String describe(MessageContent content) {
        if (content instanceof Text) {
            return ((Text) content).text;
        } else if (content instanceof Image) {
            return "[图片]";
        } else if (content instanceof Audio) {
            return "[语音]";
        } else if (content instanceof Video) {
            return "[视频]";
        } else if (content instanceof File) {
            return "[文件]" + ((File) content).filename;
        } else if (content instanceof Location) {
            return "[位置]";
        } else if (content instanceof Notice) {
            return "[群公告]" + ((Notice) content).noticeText;
        }
        return "";
    }

    /**
     * An inner class, so its callbacks reach the service's state. Each callback passes
     * Connection.this so the service can tell whether the connection is still current.
     */
    private class Connection extends WebSocketClient {

        Connection(URI uri) {
            super(uri);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            // The first frame on every connection is auth with the current token and sync key; no
            // message can be sent before the auth reply.
            try {
                JSONObject json = new JSONObject();
                json.put("cmd", "auth");
                json.put("token", token);
                json.put("sync_key", syncKey);
                send(json.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onMessage(final String message) {
            // Parsing is posted to the main handler, so frames are handled one at a time in
            // arrival order.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        handleFrame(Connection.this, message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A socket close always asks for a retry; onClosed still drops it if the
                    // service is stopped or this connection has been replaced.
                    onClosed(Connection.this, true);
                }
            });
        }

        @Override
        public void onError(Exception ex) {
            // Only logs; state changes and reconnects follow from onClose.
            ex.printStackTrace();
        }
    }
}
