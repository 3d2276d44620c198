// Stand-in for the Baidu map SDK (not served; a map service that is not rebuilt): a place found
// by a search, made from an address the device's geocoder gives, or, when it gives none, the
// bare point named by its coordinates.
package com.baidu.mapapi.search.core;

import android.location.Address;
import android.location.Location;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

public class PoiInfo {
    private String name;
    private String address;
    private LatLng location;
    private int distance;

    public static PoiInfo from(Address address, LatLng origin) {
        PoiInfo info = new PoiInfo();
        info.address = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
        info.name = address.getFeatureName() != null ? address.getFeatureName() : info.address;
        info.location = address.hasLatitude() && address.hasLongitude()
                ? new LatLng(address.getLatitude(), address.getLongitude()) : origin;
        float[] meters = new float[1];
        Location.distanceBetween(origin.latitude, origin.longitude, info.location.latitude, info.location.longitude, meters);
        info.distance = Math.round(meters[0]);
        return info;
    }

    public static PoiInfo at(LatLng point) {
        PoiInfo info = new PoiInfo();
        info.name = String.format(Locale.US, "%.6f, %.6f", point.latitude, point.longitude);
        info.address = info.name;
        info.location = point;
        return info;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }

    public int getDistance() {
        return distance;
    }

    public String getDirection() {
        return null;
    }

    public String getTag() {
        return null;
    }

    public String getUid() {
        return null;
    }
}
