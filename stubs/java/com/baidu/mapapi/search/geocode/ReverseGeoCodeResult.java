// Stand-in for the Baidu map SDK (not served; a map service that is not rebuilt): the address of a point and the places there.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    final String address;
    final List<PoiInfo> poiList;
    final LatLng location;

    ReverseGeoCodeResult(String address, List<PoiInfo> poiList, LatLng location) {
        this.address = address;
        this.poiList = poiList;
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    public LatLng getLocation() {
        return location;
    }
}
