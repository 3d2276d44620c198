/*
 * Holds a video chat message and builds its JSON text in `raw`, with a nested "video" object of
 * media and sender details beside a top-level "uuid". The public `newVideo` factory makes a fresh
 * uuid and passes everything to the full constructor. The other factory wraps existing content and
 * reuses its `raw` as is. The copy constructor swaps the URL, thumbnail and reply text inside an
 * existing message's JSON while keeping its other properties.
 */
package com.torvinor.bauhinia.db.message;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Video extends MessageContent {

    public String url;
    public String thumbnail;
    public int width;
    public int height;
    public int duration;
    public String ossurl;

    public Video(String url, String thumbnail, int width, int height, int duration, String uuid,
                 String ossurl,String senderPhoto, String senderName,String replyMessage,String groupName, String receiverName, String receiverPhoto) {
        JsonObject values = new JsonObject();
        JsonObject video = new JsonObject();
        video.addProperty("url", url);
        video.addProperty("thumbnail", thumbnail);
        video.addProperty("width", width);
        video.addProperty("height", height);
        video.addProperty("duration", duration);
        video.addProperty("ossurl", ossurl);
        video.addProperty("senderPhoto", senderPhoto);
        video.addProperty("senderName", senderName);
        video.addProperty("recevierName", receiverName);
        video.addProperty("receiverPhoto", receiverPhoto);
        // `TextUtils.isEmpty` is true for null and for "", so either one leaves the "replyMessage"
        // key out of the JSON entirely.
        if(!TextUtils.isEmpty(replyMessage)){
            video.addProperty("replyMessage", replyMessage);
        }
        video.addProperty("groupName", groupName);
        values.add("video", video);
        values.addProperty("uuid", uuid);
        this.raw = values.toString();

        this.url = url;
        this.thumbnail = thumbnail;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.uuid = uuid;
        this.ossurl = ossurl;
        this.senderName = senderName;
    }

    /**
     * No new JSON is built here: `raw` is taken straight from `c`, so the fields set below can
     * differ from what that JSON holds.
     */
    public Video(String url, int width, int height, int duration, String url1, MessageContent c, String uuid) {
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.url = url;
        this.thumbnail = url1;
        this.raw = c.raw;
        this.uuid = uuid;
    }



    @Override
    public MessageType getType() {
        return MessageType.MESSAGE_VIDEO;
    }

    private static Video newVideo(String url, String thumbnail, int width, int height, int duration, String uuid,String ossurl, String senderPhoto, String senderName,String replyMessage,String groupName,String receiverName, String receiverPhoto) {
        return new Video(url, thumbnail, width, height, duration, uuid, ossurl, senderPhoto, senderName,replyMessage,groupName,receiverName,receiverPhoto);
    }
    public static Video newVideo(String url, String thumbnail, int width, int height, int duration, String ossurl, String senderPhoto,
                                 String senderName,String replyMessage, String groupName,String receiverName, String receiverPhoto) {

        // The id is a random UUID string with an integer from 0 to 98 appended. For example, a
        // UUID ending "…9f" with a draw of 42 gives "…9f42".
        return newVideo(url, thumbnail, width, height, duration, UUID.randomUUID().toString()+ new Random().nextInt(99), ossurl,senderPhoto,senderName,replyMessage,groupName,receiverName,receiverPhoto);
    }

    public static Video newVideo(String url, int width, int height, int duration, String snapShot, MessageContent messageContent, String uuid) {
        return new Video(url, width, height, duration, snapShot, messageContent, uuid);
    }

    public Video(Video video, String videoUrl, String videoSnapShot, String replyMessage) {
        super(video);
        width = video.width;
        height = video.height;
        duration = video.duration;
        ossurl = video.ossurl;
        url = videoUrl;
        thumbnail = videoSnapShot;
        // If `raw` does not parse, or has no "video" object, the exception is printed and `raw`
        // stays as copied. The fields above are still updated either way.
        try {
            JSONObject json = new JSONObject(raw);
            json.getJSONObject("video").put("url", videoUrl);
            json.getJSONObject("video").put("thumbnail", videoSnapShot);
            // In org.json, putting a null value removes the key, so a null `replyMessage` drops
            // any earlier reply from the copy.
            json.getJSONObject("video").put("replyMessage", replyMessage);
            raw = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
