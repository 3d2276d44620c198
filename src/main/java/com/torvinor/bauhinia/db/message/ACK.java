/*
 * Builds acknowledgement notifications that carry an integer error code, both in a field and in
 * raw JSON shaped as {"ack":{"error":code}}.
 */
package com.torvinor.bauhinia.db.message;

import com.google.gson.JsonObject;

public class ACK extends Notification{
    public int error;

    @Override
    public MessageType getType() {
        return MessageType.MESSAGE_ACK;
    }

    /**
     * The field and the JSON get the same value; for error 0, raw is {"ack":{"error":0}}.
     */
    public static ACK newACK(int error) {
        ACK ack = new ACK();
        JsonObject json = new JsonObject();
        JsonObject obj = new JsonObject();
        obj.addProperty("error", error);
        json.add("ack", obj);
        ack.raw = json.toString();
        ack.error = error;
        return ack;
    }
}
