/*
 * Creates location message contents: latitude, longitude and an optional address go into raw JSON
 * under "location" with a top-level "uuid", and the same values are kept in fields.
 */
package com.torvinor.bauhinia.db.message;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.Random;
import java.util.UUID;

public class Location extends MessageContent {
    public float latitude;
    public float longitude;
    public String address;

    public Location() {
        super();
    }
    @Override
    public MessageType getType() {
        return MessageType.MESSAGE_LOCATION;
    }

    public static Location newLocation(float latitude, float longitude) {
        // Passes "" for the address, so the resulting JSON has no "address" key.
        return newLocation(latitude, longitude, "");
    }
    public static Location newLocation(float latitude, float longitude, String address) {
        Location location = new Location();
        String uuid = UUID.randomUUID().toString();
        Random rand = new Random();
        // The uuid is a random UUID followed by a number from 0 to 98.
        uuid = uuid + rand.nextInt(99);
        JsonObject json = new JsonObject();
        JsonObject json2 = new JsonObject();
        json2.addProperty("latitude", latitude);
        json2.addProperty("longitude", longitude);
        // A null or empty address is left out of the JSON, though the address field still stores
        // it as passed.
        if (!TextUtils.isEmpty(address)) {
            json2.addProperty("address", address);
        }
        json.add("location", json2);
        json.addProperty("uuid", uuid);
        location.raw = json.toString();

        location.longitude = longitude;
        location.latitude =  latitude;
        location.address = address;
        location.uuid = uuid;
        return location;
    }
}
