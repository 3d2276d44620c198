/*
 * Creates audio message contents whose raw JSON nests duration and url under "audio" beside a
 * top-level "uuid", and keeps the same values in fields. newAudio generates the uuid, and the copy
 * constructor reuses an existing message and swaps only its url.
 */
package com.torvinor.bauhinia.db.message;

import com.google.gson.JsonObject;

import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Audio extends MessageContent  {
    public long duration;
    public String url;

    /**
     * Fields and raw are filled from the same arguments, so they agree at construction.
     */
    Audio(String url, long duration, String uuid) {
        JsonObject json = new JsonObject();
        JsonObject json2 = new JsonObject();
        json2.addProperty("duration", duration);
        json2.addProperty("url", url);
        json.add("audio", json2);
        json.addProperty("uuid", uuid);
        this.raw = json.toString();

        this.duration = duration;
        this.url = url;
        this.uuid = uuid;
    }

    /**
     * Parses the raw that super(a) set and rewrites only audio.url. If parsing fails, the stack
     * trace is printed and raw stays as copied, while the url field already holds the new value.
     */
    public Audio(Audio a, String url) {
        super(a);
        duration = a.duration;
        this.url = url;
        try {
            JSONObject json = new JSONObject(raw);
            json.getJSONObject("audio").put("url", url);
            raw = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public MessageType getType() {
        return MessageType.MESSAGE_AUDIO;
    }


    private static Audio newAudio(String url, long duration,  String uuid) {
        return new Audio(url, duration, uuid);

    }

    /**
     * The id is a random UUID with 0 to 98 appended, giving 36 characters plus one or two digits.
     */
    public static Audio newAudio(String url, long duration) {
        String uuid = UUID.randomUUID().toString();
        Random rand = new Random();
        uuid = uuid + rand.nextInt(99);
        return Audio.newAudio(url, duration, uuid);
    }

}
