/*
 * Models file message contents that travel as raw JSON under a "file" object plus a top-level
 * "uuid", with the values mirrored in public fields, and that can be passed between Android
 * components as a Parcelable. Fresh files get a random uuid and newly built JSON. The copy
 * constructors take an existing File and rewrite chosen keys inside its raw. The raw-data
 * constructor adopts stored JSON as given, and parcelling carries url, filename, size, ossurl, raw
 * and uuid.
 */
package com.torvinor.bauhinia.db.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class File extends MessageContent implements Parcelable {
    public String url;
    public String filename;
    public int  size;
    public String ossurl;

    /**
     * Besides the file keys, this puts sender, receiver and group details into the JSON, but of
     * those only senderName is also kept as a field. replyMessage is left out when null or empty,
     * and every other argument is added even when empty. The receiver name goes under the key
     * "recevierName".
     */
    public File(String url, String filename, int size,String ossurl,String senderPhoto,String senderName,String replyMessage,String groupName,String receiverName,String receiverPhoto) {
        String uuid = UUID.randomUUID().toString();
        Random rand = new Random();
        uuid = uuid + rand.nextInt(99);
        JsonObject json = new JsonObject();
        JsonObject json2 = new JsonObject();
        json2.addProperty("url", url);
        json2.addProperty("size", size);
        json2.addProperty("filename", filename);
        json2.addProperty("ossurl", ossurl);
        json2.addProperty("senderPhoto", senderPhoto);
        json2.addProperty("senderName", senderName);
        json2.addProperty("recevierName", receiverName);
        json2.addProperty("receiverPhoto", receiverPhoto);
        // TextUtils.isEmpty is true for both null and "", so either one omits the key.
        if (!TextUtils.isEmpty(replyMessage)) {
            json2.addProperty("replyMessage", replyMessage);
        }
        json2.addProperty("groupName", groupName);
        json.add("file", json2);
        json.addProperty("uuid", uuid);
        this.raw = json.toString();

        this.url = url;
        this.filename = filename;
        this.ossurl = ossurl;
        this.size = size;
        this.uuid = uuid;

        this.senderName = senderName;

    }
    /**
     * Builds the minimal JSON with only url, size and filename, and ossurl stays null.
     */
    public File(String url, String filename, int  size) {
        String uuid = UUID.randomUUID().toString();
        Random rand = new Random();
        uuid = uuid + rand.nextInt(99);
        JsonObject json = new JsonObject();
        JsonObject json2 = new JsonObject();
        json2.addProperty("url", url);
        json2.addProperty("size", size);
        json2.addProperty("filename", filename);
        json.add("file", json2);
        json.addProperty("uuid", uuid);
        this.raw = json.toString();

        this.url = url;
        this.filename = filename;
        this.size = size;
        this.uuid = uuid;
    }

    /**
     * Keeps filename and size from f, then parses the raw inherited through super(f) and
     * overwrites url, ossurl and replyMessage inside "file". On a JSONException the trace is
     * printed and raw is left as copied, while the fields already hold the new values.
     */
    public File(File f, String url, String ossurl,String replyMessage) {
        super(f);

        this.filename = f.filename;
        this.size = f.size;
        this.url = url;
        this.ossurl = ossurl;

        try {
            JSONObject json = new JSONObject(raw);
            json.getJSONObject("file").put("url", url);
            json.getJSONObject("file").put("ossurl", ossurl);
            json.getJSONObject("file").put("replyMessage", replyMessage);
            raw = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adopts rawData and uuid as given without parsing them, so the caller must keep them
     * consistent with the other arguments.
     */
    public File(String url, String filename, int  size, String ossurl  , String rawData, String uuid) {
        this.filename = filename;
        this.size = size;
        this.url = url;
        this.ossurl = ossurl;
        this.raw = rawData;
        this.uuid = uuid;
    }

    /**
     * Works like the four-argument copy but changes only url, carrying ossurl over from f.
     */
    public File(File f,String url) {
        super(f);

        this.filename = f.filename;
        this.size = f.size;
        this.url = url;
        this.ossurl = f.ossurl;

        try {
            JSONObject json = new JSONObject(raw);
            json.getJSONObject("file").put("url", url);
            raw = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these six values are written. Other fields inherited through MessageContent are not
        // restored by the Parcel constructor.
        dest.writeString(url);
        dest.writeString(filename);
        dest.writeInt(size);
        dest.writeString(ossurl);
        dest.writeString(raw);
        dest.writeString(uuid);
    }

    /**
     * Must read in exactly the order writeToParcel writes: url, filename, size, ossurl, raw, uuid.
     */
    protected File(Parcel in) {
        url = in.readString();
        filename = in.readString();
        size = in.readInt();
        ossurl = in.readString();
        raw = in.readString();
        uuid = in.readString();

    }

    /**
     * Parcelable requires this; createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<File> CREATOR = new Creator<File>() {
        @Override
        public File createFromParcel(Parcel in) {
            return new File(in);
        }

        @Override
        public File[] newArray(int size) {
            return new File[size];
        }
    };

    @Override
    public MessageType getType() {
        return MessageType.MESSAGE_FILE;
    }

    public static File newFile(String url, String filename, int size, String ossurl, String senderPhoto, String senderName, String replyMessage, String groupName, String receiverName, String receiverPhoto) {
        return new File(url, filename, size, ossurl, senderPhoto, senderName, replyMessage, groupName, receiverName, receiverPhoto);
    }

    /**
     * Rebuilds from existing raw JSON and uuid instead of generating a new uuid or building new
     * JSON.
     */
    public static File newFile(String url, String filename, int  size, String ossurl   , String rawData, String uuid) {
        return new File(url, filename, size, ossurl  , rawData, uuid);
    }


    public static File newFile(String url, String filename, int size) {
        return new File(url,filename,size);
    }

}
