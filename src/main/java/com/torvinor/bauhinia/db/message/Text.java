/*
 * Plain text message content. newText builds the JSON payload with the text, the sender and
 * receiver display values and a fresh uuid, and also sets the matching fields. Callers therefore
 * get back an object whose getters answer without parsing raw.
 */
package com.torvinor.bauhinia.db.message;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.Random;
import java.util.UUID;

public class Text extends MessageContent {
    public String text;

    @Override
    public MessageType getType() {
        return MessageType.MESSAGE_TEXT;
    }

    /**
     * raw keeps the text under "text" and the names beside it at the top level; an empty
     * replyMessage is left out.
     */
    public static Text newText(String text, String senderPhoto, String senderName, String replyMessage,
                               String groupName, String receiverName, String receiverPhoto) {
        // A random UUID followed by a random 0–98 in decimal, so the suffix can be one or two
        // digits long.
        String uuid = UUID.randomUUID().toString() + new Random().nextInt(99);
        JsonObject json = new JsonObject();
        json.addProperty("text", text);
        json.addProperty("senderPhoto", senderPhoto);
        json.addProperty("senderName", senderName);
        if (!TextUtils.isEmpty(replyMessage)) {
            // Sent only when non-empty, so getReplyMessage on such a message returns "".
            json.addProperty("replyMessage", replyMessage);
        }
        json.addProperty("groupName", groupName);
        // The key is spelled "recevierName", matching what MessageContent's getter reads.
        json.addProperty("recevierName", receiverName);
        json.addProperty("receiverPhoto", receiverPhoto);
        json.addProperty("uuid", uuid);
        Text t = new Text();
        // raw is built here and not read back through fromRaw, so the text and names are also set
        // as fields directly.
        t.raw = json.toString();
        t.text = text;
        t.uuid = uuid;
        t.senderName = senderName;
        t.recevierName = receiverName;
        t.receiverPhoto = receiverPhoto;
        return t;
    }
}
