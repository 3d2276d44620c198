/*
 * Stand-in for the app's IM server (not available here): one websocket port for the connection
 * of com.torvinor.im.IMService (path /im) and for the websocket chat of JWebSocketClientService
 * (path /ws). Users and groups come from standin.ApiServer. State lives in memory.
 *
 * /im frames (JSON text): the client signs in with {"cmd":"auth","token","sync_key"} and gets
 * {"cmd":"auth","status":0|1,"uid"}, then every logged message for it whose id is above sync_key.
 * {"cmd":"peer"|"group","seq","receiver","timestamp","content"} is logged with a new id, acked to
 * the sender ({"cmd":"ack","seq","error":0}) and delivered to the receiver, or every member of the
 * group, and to the sender's other connections; offline users get it on their next sign-in.
 * {"cmd":"read","gid","uuid"} is fanned out to the group as {"cmd":"read","id","gid","uuid","uid",
 * "timestamp"}. System messages of ApiServer (its systemSink) are queued for a user until they are
 * delivered as {"cmd":"system","content"}.
 *
 * /ws?token=... frames: {"method":"sendMessage"|"sendGroup",...,"mid"} and {"method":"withdraw",
 * "record"} in; {"method":"pushMessage","data"} out to the members of mid, preceded for the other
 * members by {"method":"pushReadMessage","data":{"mid","uuid","type":"other"}} (the sender has read
 * the chat). A "user" chat's mid is the peer's public id, so each side gets it under the other's id.
 */
package standin.im;

import org.java_websocket.WebSocket;
import org.java_websocket.WebSocketImpl;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import standin.ApiServer;

public class ImServer extends WebSocketServer {

    private static class Entry {
        final long id;
        final Set<Long> recipients;
        final String frame;

        Entry(long id, Set<Long> recipients, String frame) {
            this.id = id;
            this.recipients = recipients;
            this.frame = frame;
        }
    }

    private final ApiServer api;
    private final List<Entry> log = new ArrayList<>();
    private final Map<WebSocket, Long> users = new HashMap<>();
    private final Map<Long, List<String>> systemQueue = new HashMap<>();
    private final Map<Long, JSONObject> records = new HashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private final Object lock = new Object();
    private final ScheduledExecutorService pushes = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "standin-im-push");
        thread.setDaemon(true);
        return thread;
    });
    private long nextId = 1;
    private ScheduledFuture<?> writes;

    private ImServer(InetSocketAddress address, ApiServer api) {
        super(address);
        this.api = api;
        api.systemSink = this::pushSystem;
        setReuseAddr(true);
    }

    /**
     * Starts a server on address ("ws://host:port") and returns once it listens.
     */
    public static ImServer start(ApiServer api, String address) throws InterruptedException {
        URI uri = URI.create(address);
        ImServer server = new ImServer(new InetSocketAddress(uri.getHost(), uri.getPort()), api);
        server.start();
        server.started.await();
        return server;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String path = handshake.getResourceDescriptor();
        conn.setAttachment(path);
        if (path.startsWith("/ws")) {
            String query = URI.create(path).getQuery();
            Long uid = query == null || !query.startsWith("token=") ? null : uidForToken(query.substring(6));
            if (uid == null) {
                conn.close();
                return;
            }
            synchronized (lock) {
                users.put(conn, uid);
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        synchronized (lock) {
            users.remove(conn);
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        synchronized (lock) {
            try {
                JSONObject json = new JSONObject(message);
                if (((String) conn.getAttachment()).startsWith("/ws")) {
                    onWsFrame(conn, json);
                } else {
                    onImFrame(conn, json);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void onStart() {
        // WebSocketServer's selector can set a connection back to read-only just after another thread
        // queued a frame for it (doWrite racing onWriteDemand), and the frame then waits for the next
        // one: queued frames are demanded again every 20 ms.
        writes = pushes.scheduleWithFixedDelay(() -> {
            for (WebSocket conn : getConnections()) {
                if (!((WebSocketImpl) conn).outQueue.isEmpty()) {
                    onWriteDemand(conn);
                }
            }
        }, 20, 20, TimeUnit.MILLISECONDS);
        started.countDown();
    }

    @Override
    public void stop(int timeout, String closeMessage) throws InterruptedException {
        super.stop(timeout, closeMessage);
        writes.cancel(false);
    }

    /**
     * Sends an ImSystem JSON to the user now, or at its next sign-in.
     */
    public void pushSystem(long uid, String imSystemJson) {
        // ApiServer calls this holding its own lock: take ours on another thread.
        pushes.execute(() -> {
            synchronized (lock) {
                systemQueue.computeIfAbsent(uid, k -> new ArrayList<>()).add(imSystemJson);
                try {
                    flushSystem(uid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private Long uidForToken(String token) {
        return api.uidForToken(token);
    }

    private Set<Long> members(long gid) {
        return new LinkedHashSet<>(api.groupMembers(gid));
    }

    private void flushSystem(long uid) throws JSONException {
        List<String> queue = systemQueue.get(uid);
        if (queue == null) {
            return;
        }
        for (WebSocket conn : imConnections(uid)) {
            for (String content : queue) {
                conn.send(new JSONObject().put("cmd", "system").put("content", content).toString());
            }
            queue.clear();
        }
    }

    private List<WebSocket> imConnections(long uid) {
        List<WebSocket> list = new ArrayList<>();
        for (Map.Entry<WebSocket, Long> e : users.entrySet()) {
            if (e.getValue() == uid && !((String) e.getKey().getAttachment()).startsWith("/ws")) {
                list.add(e.getKey());
            }
        }
        return list;
    }

    private void onImFrame(WebSocket conn, JSONObject json) throws JSONException {
        String cmd = json.getString("cmd");
        if (cmd.equals("auth")) {
            Long uid = uidForToken(json.optString("token"));
            if (uid == null) {
                conn.send(new JSONObject().put("cmd", "auth").put("status", 1).toString());
                conn.close();
                return;
            }
            users.put(conn, uid);
            conn.send(new JSONObject().put("cmd", "auth").put("status", 0).put("uid", uid).toString());
            long syncKey = json.optLong("sync_key");
            for (Entry entry : log) {
                if (entry.id > syncKey && entry.recipients.contains(uid)) {
                    conn.send(entry.frame);
                }
            }
            flushSystem(uid);
            return;
        }
        Long uid = users.get(conn);
        if (uid == null) {
            conn.close();
            return;
        }
        JSONObject out = new JSONObject().put("cmd", cmd).put("id", nextId);
        Set<Long> recipients;
        if (cmd.equals("read")) {
            long gid = json.getLong("gid");
            recipients = members(gid);
            out.put("gid", gid).put("uuid", json.getString("uuid")).put("uid", uid)
                    .put("timestamp", System.currentTimeMillis() / 1000);
        } else {
            long receiver = json.getLong("receiver");
            if (cmd.equals("group")) {
                recipients = members(receiver);
            } else {
                recipients = new LinkedHashSet<>();
                recipients.add(receiver);
            }
            recipients.add(uid);
            out.put("sender", uid).put("receiver", receiver).put("timestamp", json.getLong("timestamp"))
                    .put("content", json.getString("content"));
            conn.send(new JSONObject().put("cmd", "ack").put("seq", json.getInt("seq")).put("error", 0).toString());
        }
        Entry entry = new Entry(nextId++, recipients, out.toString());
        log.add(entry);
        for (Map.Entry<WebSocket, Long> e : users.entrySet()) {
            WebSocket c = e.getKey();
            if (c != conn && recipients.contains(e.getValue()) && !((String) c.getAttachment()).startsWith("/ws")) {
                c.send(entry.frame);
            }
        }
    }

    /**
     * The websocket chat: a conversation (mid) is a group of ApiServer, or for "user" chats the
     * peer's public id (what /api/im/getMid gives and a peer Conversation's cid is).
     */
    private void onWsFrame(WebSocket conn, JSONObject json) throws JSONException {
        long uid = users.get(conn);
        String method = json.getString("method");
        JSONObject record;
        long mid;
        if (method.equals("withdraw")) {
            record = records.get(json.getLong("record"));
            if (record == null || record.getInt("uid") != uid) {
                return;
            }
            record.put("status", -1);
            mid = record.getLong("mid");
        } else {
            mid = json.getLong("mid");
            record = new JSONObject()
                    .put("id", nextId++)
                    .put("mid", mid)
                    .put("uid", uid)
                    .put("type", json.optString("type"))
                    .put("c_type", json.optString("c_type"))
                    .put("file_name", json.optString("file_name"))
                    .put("content", json.optString("content"))
                    .put("is_deleted", 0)
                    .put("is_read", 0)
                    .put("status", 1)
                    .put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            JSONObject reply = records.get(json.optLong("reply_id"));
            if (reply != null) {
                record.put("reply", reply);
            }
            records.put(record.getLong("id"), record);
            api.recordMessage(record.getLong("id"), uid, record.getString("c_type"), record.getString("content"),
                    record.getString("file_name"));
        }
        boolean peer = record.getString("type").equals("user");
        Set<Long> recipients = peer ? new LinkedHashSet<>(List.of(mid)) : members(mid);
        recipients.add(uid);
        JSONObject data = new JSONObject()
                .put("from_id", record.getLong("uid"))
                .put("get_last_message", record)
                .put("user_data", new JSONObject(api.userData(record.getLong("uid"))));
        for (Map.Entry<WebSocket, Long> e : users.entrySet()) {
            if (recipients.contains(e.getValue()) && ((String) e.getKey().getAttachment()).startsWith("/ws")) {
                long chat = peer && e.getValue() != record.getLong("uid") ? record.getLong("uid") : mid;
                String frame = new JSONObject().put("method", "pushMessage").put("data", data.put("id", chat)).toString();
                // A member who writes into the chat has read it: the others' messages count as read.
                String read = new JSONObject().put("method", "pushReadMessage").put("data", new JSONObject()
                        .put("mid", chat).put("uuid", String.valueOf(record.getLong("id"))).put("type", "other")).toString();
                if (e.getValue() != uid && !method.equals("withdraw")) {
                    e.getKey().send(read);
                }
                e.getKey().send(frame);
            }
        }
    }
}
