/*
 * Creates peer-to-peer session messages: the channel and device ids are written into raw JSON
 * under "p2p_session" with a generated uuid and are also kept in fields.
 */
package com.torvinor.bauhinia.db.message;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.Random;
import java.util.UUID;

public class P2PSession extends MessageContent {
    @SerializedName("device_id")
    public String deviceID;
    @SerializedName("channel_id")
    public String channelID;

    public P2PSession() {
        super();
    }
    @Override
    public MessageType getType() {
        return MessageType.MESSAGE_P2P_SESSION;
    }

    public static P2PSession newP2PSession(String channelID, String deviceID) {
        P2PSession session = new P2PSession();
        String uuid = UUID.randomUUID().toString();
        Random rand = new Random();
        // A random UUID with a number from 0 to 98 appended.
        uuid = uuid + rand.nextInt(99);
        JsonObject json = new JsonObject();
        JsonObject json2 = new JsonObject();
        json2.addProperty("device_id", deviceID);
        json2.addProperty("channel_id", channelID);
        json.add("p2p_session", json2);
        json.addProperty("uuid", uuid);
        session.raw = json.toString();
        session.uuid = uuid;

        session.deviceID = deviceID;
        session.channelID = channelID;
        return session;
    }
}
