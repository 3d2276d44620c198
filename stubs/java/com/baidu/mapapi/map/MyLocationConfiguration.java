// Stand-in for the Baidu map SDK (not served; a map service that is not rebuilt): how the
// location dot is shown; the stand-in map draws no dot.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL
    }

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
    }
}
