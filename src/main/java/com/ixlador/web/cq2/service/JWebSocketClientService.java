/*
 * Android Service that holds one websocket client. onCreate connects, and each close schedules a
 * new connect 3 s later on the main thread unless the service is destroyed. Each incoming frame is
 * saved on the socket thread, then broadcast, then posted to the main thread for the bound
 * listener. Callers bind to get the service, then set the detail type and listener and send
 * through sendMsg.
 */
package com.ixlador.web.cq2.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.Constants;
import com.ixlador.web.cq2.model.db.ImRecord;
import com.ixlador.web.cq2.model.db.User;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

import java.net.URI;

/**
 * Websocket of the older chat screen, at IM_SERVER/ws?token=. Every pushed record is saved
 * as an ImRecord, every frame is broadcast on "com.ixlador.web.cq2.content" (extra "message") and
 * handed to the listener while a chat screen is open (detail type 1).
 */
public class JWebSocketClientService extends Service {
    /**
     * Milliseconds to wait between a close and the next connect attempt.
     */
    private static final long RECONNECT_DELAY = 3000;

    private final JWebSocketClientBinder binder = new JWebSocketClientBinder();
    /**
     * Handler on the main looper. Socket callbacks arrive on the client's own thread, and posting
     * here moves listener calls and the destroyed check onto the main thread, where onDestroy also
     * runs.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WebSocketClient client;
    private OnClickBottomListener listener;
    /**
     * deliver() calls the listener only while this equals 1.
     */
    private int detailType;
    private int startId;
    /**
     * Set in onDestroy and read on the main thread before a reconnect is scheduled, which stops
     * reconnecting after the service ends.
     */
    private boolean destroyed;

    /**
     * One shared Runnable, so that removeCallbacks in onDestroy can cancel a pending reconnect.
     */
    private final Runnable reconnect = new Runnable() {
        @Override
        public void run() {
            connect();
        }
    };

    public class JWebSocketClientBinder extends Binder {
        public JWebSocketClientService getService() {
            return JWebSocketClientService.this;
        }
    }

    public interface OnClickBottomListener {
        void onPositive(String message);

        void onPushReadMessage(JSONObject json);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Connecting in onCreate means that binding alone, without startService, opens the socket.
        connect();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.startId = startId;
        // START_STICKY asks the system to recreate the service after it is killed. onCreate then
        // connects again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // The flag is set before close(), so the onClose that close() triggers posts a runnable
        // that finds destroyed true and schedules nothing.
        destroyed = true;
        handler.removeCallbacks(reconnect);
        client.close();
        super.onDestroy();
    }

    public int getStartId() {
        return startId;
    }

    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    public void setOnClickBottomListener(OnClickBottomListener listener) {
        this.listener = listener;
    }

    /**
     * Frames sent while the socket is not open, for example during the reconnect delay, are
     * dropped, not queued.
     */
    public void sendMsg(String json) {
        if (client.isOpen()) {
            client.send(json);
        }
    }

    private void connect() {
        // Each attempt creates a new client and replaces the field. Account.token is read at that
        // moment, so a reconnect uses the current token.
        client = new WebSocketClient(URI.create(Constants.IM_SERVER + "/ws?token=" + Account.token)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(final String message) {
                // save() runs synchronously on the socket thread, before the broadcast is sent and
                // before delivery is posted.
                save(message);
                Intent intent = new Intent("com.ixlador.web.cq2.content");
                intent.putExtra("message", message);
                sendBroadcast(intent);
                // The listener is called on the main thread, never on the socket thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(message);
                    }
                });
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                // The reconnect decision is posted so that destroyed is read on the same thread
                // that sets it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed) {
                            handler.postDelayed(reconnect, RECONNECT_DELAY);
                        }
                    }
                });
            }

            @Override
            public void onError(Exception ex) {
                // Errors are only printed. Reconnecting is driven by onClose alone.
                ex.printStackTrace();
            }
        };
        client.connect();
    }

    /**
     * Returns early unless detailType is 1 and a listener is set. A frame that is not valid JSON
     * throws in the JSONObject constructor, is caught and printed, and reaches no callback.
     */
    private void deliver(String message) {
        if (detailType != 1 || listener == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(message);
            // optString returns "" when "method" is missing, so equals never sees null. A frame
            // without "pushReadMessage", including "pushMessage", goes to onPositive as the raw
            // string.
            if (json.optString("method").equals("pushReadMessage")) {
                listener.onPushReadMessage(json);
            } else {
                listener.onPositive(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps a pushed record (and a recall, which re-sends it with status -1).
     */
    private void save(String message) {
        // Any missing required key makes a get* call throw. The exception is caught and printed,
        // so one bad frame ends only this save.
        try {
            JSONObject json = new JSONObject(message);
            // Only "pushMessage" frames are stored; every other method is ignored here.
            if (!json.optString("method").equals("pushMessage")) {
                return;
            }
            JSONObject data = json.getJSONObject("data");
            JSONObject userData = data.getJSONObject("user_data");
            // Missing user_data fields default to 0 or "" through optInt and optString.
            User user = new User();
            user.setUid(userData.optInt("uid"));
            user.setHeadimg(userData.optString("headimg"));
            user.setUsername(userData.optString("username"));
            user.setPublic_id(userData.optInt("public_id"));
            user.setUser_id(userData.optInt("user_id"));
            // The user is saved before get_last_message is read. If that object or data.id is
            // missing, the User row is still written but no ImRecord is.
            user.save();
            ImRecord record = toRecord(data.getJSONObject("get_last_message"));
            record.setUser(user);
            // from_id and the conversation id come from the outer data object, not from the
            // message itself.
            record.setFrom_id(data.optInt("from_id"));
            record.setImListId(data.getLong("id"));
            record.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each field with opt* getters, so a missing field gives 0 or "". A reply object is
     * converted by calling this method again, so a message quoting a message that quotes another
     * yields three chained records.
     */
    private ImRecord toRecord(JSONObject message) {
        ImRecord record = new ImRecord();
        record.setId(message.optLong("id"));
        record.setUid(message.optInt("uid"));
        record.setType(message.optString("type"));
        record.setC_type(message.optString("c_type"));
        record.setFile_name(message.optString("file_name"));
        record.setContent(message.optString("content"));
        record.setIs_deleted(message.optInt("is_deleted"));
        record.setIs_read(message.optInt("is_read"));
        record.setStatus(message.optInt("status"));
        record.setCreate_time(message.optString("create_time"));
        // optJSONObject returns null when "reply" is absent or not an object, and reply then stays
        // null.
        JSONObject reply = message.optJSONObject("reply");
        if (reply != null) {
            record.setReply(toRecord(reply));
        }
        return record;
    }
}
