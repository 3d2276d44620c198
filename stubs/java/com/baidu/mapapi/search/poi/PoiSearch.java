// Stand-in for the Baidu map SDK (not served; a map service that is not rebuilt): place search by
// keyword through Android's own Geocoder, keeping the places within the radius; the result
// reaches the listener on the main thread.
package com.baidu.mapapi.search.poi;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private static final int PAGE_SIZE = 10;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener mListener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        List<PoiInfo> pois = new ArrayList<>();
        try {
            List<Address> found = new Geocoder(SDKInitializer.getContext())
                    .getFromLocationName(option.keyword, (option.pageNum + 1) * PAGE_SIZE);
            if (found != null) {
                for (Address address : found.subList(Math.min(found.size(), option.pageNum * PAGE_SIZE), found.size())) {
                    PoiInfo poi = PoiInfo.from(address, option.location);
                    if (poi.getDistance() <= option.radius) {
                        pois.add(poi);
                    }
                }
            }
        } catch (IOException e) {
            // no geocoder answer: nothing found
        }
        final PoiResult result = new PoiResult(pois);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}
