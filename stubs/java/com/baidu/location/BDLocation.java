// Stand-in for the Baidu location SDK (not served; a location service that is not rebuilt): one fix of the
// device, with the city and places the device's geocoder gives for it when they were asked for.
package com.baidu.location;

import java.util.List;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final float direction;
    private final String city;
    private final List<Poi> poiList;

    BDLocation(double latitude, double longitude, float radius, float direction, String city, List<Poi> poiList) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.direction = direction;
        this.city = city;
        this.poiList = poiList;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    public String getCity() {
        return city;
    }

    /** The area code is not known to the device. */
    public String getAdCode() {
        return null;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
