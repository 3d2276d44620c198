/*
 * Base type for chat message payloads, stored as a JSON string in raw. fromRaw picks the concrete
 * type by the first known key in that JSON, fills its fields, copies the top-level uuid onto it,
 * and always keeps raw. The name, photo, reply and group getters prefer fields set in memory.
 * Otherwise they parse raw on each call, looking at the top level and then inside any nested
 * object.
 */
package com.torvinor.bauhinia.db.message;

import org.json.JSONObject;

import java.util.Iterator;

public abstract class MessageContent {

    public enum MessageType {
        MESSAGE_UNKNOWN,
        MESSAGE_TEXT,
        MESSAGE_AUDIO,
        MESSAGE_IMAGE,
        MESSAGE_LOCATION,
        MESSAGE_NOTICE,
        MESSAGE_FILE,
        MESSAGE_VIDEO,
        MESSAGE_P2P_SESSION,
        MESSAGE_ACK,
        MESSAGE_TIME_BASE
    }

    /**
     * The stored JSON; the getters read from it, and the store writes it to the content column.
     */
    public String raw;
    public String uuid;
    public String senderName;
    public String recevierName;
    public String receiverPhoto;

    public MessageContent() {
    }

    /**
     * Copies only the base fields; subclass fields are left at their defaults.
     */
    public MessageContent(MessageContent content) {
        raw = content.raw;
        uuid = content.uuid;
        senderName = content.senderName;
        recevierName = content.recevierName;
        receiverPhoto = content.receiverPhoto;
    }

    public abstract MessageType getType();

    public String getSenderName() {
        // A name set in memory wins; otherwise it is read from raw, and "" if it is absent.
        return senderName != null ? senderName : extra("senderName");
    }

    public String getSenderPhoto() {
        // No field backs the sender photo, so it always comes from raw.
        return extra("senderPhoto");
    }

    public String getRecevierName() {
        return recevierName != null ? recevierName : extra("recevierName");
    }

    public String getReceiverPhoto() {
        return receiverPhoto != null ? receiverPhoto : extra("receiverPhoto");
    }

    public String getReplyMessage() {
        return extra("replyMessage");
    }

    public String getGroupName() {
        return extra("groupName");
    }

    /**
     * Reads a value kept in raw, at the top level or inside the type's object.
     */
    protected String extra(String key) {
        // raw is parsed again on every call; a null or unparsable raw gives "".
        JSONObject json = rawJson();
        if (json == null) {
            return "";
        }
        // If the key is not at the top level, the first nested object holding it is used:
        // {"notice":{"groupName":"A"}} gives "A".
        if (!json.has(key)) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                JSONObject inner = json.optJSONObject(keys.next());
                if (inner != null && inner.has(key)) {
                    json = inner;
                    break;
                }
            }
        }
        // isNull is true both for a missing key and for a JSON null, and both give "".
        return json.isNull(key) ? "" : json.optString(key);
    }

    private JSONObject rawJson() {
        if (raw == null) {
            return null;
        }
        try {
            return new JSONObject(raw);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds the content from its stored form, dispatching on the type key.
     */
    public static MessageContent fromRaw(String raw) {
        MessageContent content = null;
        try {
            // A null or malformed raw throws here and ends as the unknown type.
            JSONObject json = new JSONObject(raw);
            String uuid = json.optString("uuid");
            // The first matching key wins, in this order, so JSON holding both "text" and "image"
            // becomes Text.
            if (json.has("text")) {
                Text text = new Text();
                text.text = json.optString("text");
                content = text;
            } else if (json.has("image2") || json.has("image")) {
                // "image2" is taken over "image" when both are present.
                JSONObject o = json.has("image2") ? json.getJSONObject("image2") : json.getJSONObject("image");
                Image image = new Image(o.optString("url"), o.optInt("width"), o.optInt("height"), uuid);
                image.fileName = o.optString("filename");
                content = image;
            } else if (json.has("audio")) {
                JSONObject o = json.getJSONObject("audio");
                content = new Audio(o.optString("url"), o.optLong("duration"), uuid);
            } else if (json.has("file")) {
                JSONObject o = json.getJSONObject("file");
                // File also gets the full raw string.
                content = File.newFile(o.optString("url"), o.optString("filename"), o.optInt("size"), o.optString("ossurl"), raw, uuid);
            } else if (json.has("video")) {
                JSONObject o = json.getJSONObject("video");
                // The video gets an empty Text and keeps its ossurl beside the constructor values.
                Video video = new Video(o.optString("url"), o.optInt("width"), o.optInt("height"), o.optInt("duration"), o.optString("thumbnail"), new Text(), uuid);
                video.ossurl = o.optString("ossurl");
                content = video;
            } else if (json.has("location")) {
                JSONObject o = json.getJSONObject("location");
                Location location = new Location();
                // Coordinates are narrowed from double to float; a missing value gives NaN.
                location.latitude = (float) o.optDouble("latitude");
                location.longitude = (float) o.optDouble("longitude");
                location.address = o.optString("address");
                content = location;
            } else if (json.has("notice")) {
                JSONObject o = json.getJSONObject("notice");
                // The notice's names and photos come from inside the "notice" object, not from the
                // top level.
                content = Notice.newNotice(o.optString("noticeText"), o.optInt("noticeId"), o.optString("senderName"),
                        o.optString("senderPhoto"), o.optString("groupName"), uuid, o.optString("recevierName"), o.optString("receiverPhoto"));
            } else if (json.has("p2p_session")) {
                JSONObject o = json.getJSONObject("p2p_session");
                P2PSession session = new P2PSession();
                session.deviceID = o.optString("device_id");
                session.channelID = o.optString("channel_id");
                content = session;
            } else if (json.has("ack")) {
                ACK ack = new ACK();
                ack.error = json.getJSONObject("ack").optInt("error");
                content = ack;
            }
            if (content != null) {
                // The top-level uuid overrides any uuid a constructor set.
                content.uuid = uuid;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (content == null) {
            // JSON with no known key, or JSON that failed to parse, becomes an unknown-type
            // content.
            content = new MessageContent() {
                @Override
                public MessageType getType() {
                    return MessageType.MESSAGE_UNKNOWN;
                }
            };
        }
        // raw is kept for every result, so extra() and storage still work on unknown content.
        content.raw = raw;
        return content;
    }
}
