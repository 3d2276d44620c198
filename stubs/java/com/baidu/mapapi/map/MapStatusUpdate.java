// Stand-in for the Baidu map SDK (not served; a map service that is not rebuilt): a change of
// centre or zoom (null parts stay as they are).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    final LatLng target;
    final Float zoom;

    MapStatusUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
