/*
 * Builds group notice message contents: the notice text, id and the sender, receiver and group
 * details are written into raw JSON under "notice" with a uuid the caller supplies, and the main
 * values are copied to fields. getBriefNoticeText gives a preview limited to 80 code points.
 */
package com.torvinor.bauhinia.db.message;

import android.util.Log;

import com.google.gson.JsonObject;

public class Notice extends MessageContent {
    public String  noticeText;
    private String briefNoticeText;
    public  int noticeId;

    /**
     * The uuid comes from the caller rather than being generated here. groupName and senderPhoto
     * go only into the JSON, not into fields.
     */
    public Notice(String noticeText,int noticeId,String senderName,String senderPhoto,String groupName,String uuid,String recevierName,String receiverPhoto){
        JsonObject json = new JsonObject();
        JsonObject json2 = new JsonObject();
        json2.addProperty("noticeText",noticeText);
        json2.addProperty("noticeId",noticeId);
        json2.addProperty("senderName",senderName);
        json2.addProperty("senderPhoto",senderPhoto);
        json2.addProperty("groupName",groupName);
        json2.addProperty("recevierName",recevierName);
        json2.addProperty("receiverPhoto",receiverPhoto);
        json.add("notice",json2);
        json.addProperty("uuid",uuid);
        this.raw = json.toString();

        this.uuid = uuid;
        this.receiverPhoto = receiverPhoto;
        this.recevierName = recevierName;
        this.noticeId = noticeId;
        this.noticeText = noticeText;
        this.senderName = senderName;
    }
    public String getBriefNoticeText() {
        // Logs the length in UTF-16 chars, which is larger than the code point count when the text
        // has surrogate pairs.
        Log.e("tag", "getBriefNoticeText: "+noticeText.length());
        // Truncate by code points so surrogate pairs are not split
        int count =  noticeText.codePointCount(0, noticeText.length());
        // For example, 100 code points return the first 80 plus "...", 83 in all, while exactly 80
        // returns the text unchanged.
        if(count > 80) {
            return  noticeText.substring(noticeText.offsetByCodePoints(0,0),
                    noticeText.offsetByCodePoints(0,80)) + "...";
        } else {
            return  noticeText;
        }
    }

    @Override
    public MessageType getType() {
        return MessageType.MESSAGE_NOTICE;
    }

    public static Notice newNotice(String  noticeText,int noticeId,String senderName,String senderPhoto,String groupName,String uuid,String recevierName,String receiverPhoto){
        return new Notice(noticeText,noticeId,senderName,senderPhoto,groupName,uuid,recevierName,receiverPhoto);

    }
}
