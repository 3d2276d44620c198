/*
 * Represents image message contents whose raw JSON puts url, width, height and optional metadata
 * under "image2" beside a top-level "uuid", with the main values mirrored in fields. The public
 * newImage methods generate a uuid (a random UUID plus 0 to 98) and delegate to the full
 * constructor. The copy constructor swaps only the url in an existing message's raw, and another
 * constructor reuses raw from any MessageContent unchanged.
 */
package com.torvinor.bauhinia.db.message;

import com.google.gson.JsonObject;

import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Image extends MessageContent {
    public String url;
    public int   width;
    public int   height;
    /**
     * Defaults to "" so it is non-null for images built by the constructors that do not set it.
     */
    public String fileName = "";

    /**
     * Parses the raw inherited through super(image) and replaces image2.url. On a JSONException
     * the trace is printed and raw keeps the old url, while the url field already holds the new
     * one.
     */
    public Image(Image image,String url) {
        super(image);

        this.width = image.width;
        this.height = image.height;
        this.fileName = image.fileName;
        this.url = url;
        try {
            JSONObject json =new JSONObject(raw);
            json.getJSONObject("image2").put("url", url);
            raw = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Image(String url, int  width, int height, String uuid) {
        JsonObject json = new JsonObject();
        JsonObject json2 = new JsonObject();
        json2.addProperty("url", url);
        json2.addProperty("width", width);
        json2.addProperty("height", height);
        json.add("image2", json2);
        json.addProperty("uuid", uuid);
        this.raw = json.toString();

        this.url = url;
        this.width = width;
        this.height = height;
        this.uuid = uuid;
    }

    /**
     * Copies the other content's raw verbatim, so the JSON may describe different values from the
     * url, width, height and uuid fields set here.
     */
    public Image(String url, int  width, int height, String uuid, MessageContent image) {
        this.raw = image.raw;
        this.url = url;
        this.width = width;
        this.height = height;
        this.uuid = uuid;
    }

    /**
     * Unlike File, replyMessage is added even when empty, so every key always appears. Of the
     * extra details only fileName and senderName are kept as fields, and the receiver name goes
     * under "recevierName".
     */
    public Image(String url, int  width, int height, String uuid, String fileName,String senderPhoto,String senderName,String replyMessage,String groupName,String receiverName,String receiverPhoto) {
        JsonObject json = new JsonObject();
        JsonObject json2 = new JsonObject();
        json2.addProperty("url", url);
        json2.addProperty("width", width);
        json2.addProperty("height", height);
        json2.addProperty("filename", fileName);
        json2.addProperty("senderPhoto", senderPhoto);
        json2.addProperty("senderName", senderName);
        json2.addProperty("replyMessage", replyMessage);
        json2.addProperty("groupName", groupName);
        json2.addProperty("recevierName", receiverName);
        json2.addProperty("receiverPhoto", receiverPhoto);
        json.add("image2", json2);
        json.addProperty("uuid", uuid);
        this.raw = json.toString();

        this.url = url;
        this.width = width;
        this.height = height;
        this.uuid = uuid;
        this.fileName = fileName;
        this.senderName = senderName;
    }

    @Override
    public MessageType getType() {
        return MessageType.MESSAGE_IMAGE;
    }

    private static Image newImage(String url, int  width, int height, String uuid , String fileName,String senderPhoto,String senderName,String replyMessage,String groupName,String receiverName,String receiverPhoto) {
        return new Image(url, width, height, uuid,fileName,senderPhoto,senderName,replyMessage,groupName,receiverName,receiverPhoto);
    }

    /**
     * Passes "" for every metadata argument, so raw still contains filename, senderPhoto and the
     * other metadata keys as empty strings.
     */
    public static Image newImage(String url, int   width, int   height) {
        String uuid = UUID.randomUUID().toString();
        Random rand = new Random();
        uuid = uuid + rand.nextInt(99);
        return Image.newImage(url, width, height, uuid,"","","","","","","");
    }

    public static Image newImage(String url, int   width, int   height, String fileName,String senderPhoto,String senderName,String replyMessage,String groupName,String receiverName,String receiverPhoto) {
        String uuid = UUID.randomUUID().toString();
        Random rand = new Random();
        uuid = uuid + rand.nextInt(99);
        return Image.newImage(url, width, height, uuid, fileName,senderPhoto,senderName,replyMessage,groupName,receiverName,receiverPhoto);
    }

    /**
     * A static factory with the class's own name that forwards to the raw-reusing constructor.
     */
    public static Image Image(String url, int width, int height, String uuid, MessageContent image) {
        return new Image(url, width, height, uuid,image);
    }


}
