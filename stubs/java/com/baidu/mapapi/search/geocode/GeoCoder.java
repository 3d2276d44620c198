// Stand-in for the Baidu map SDK (not served; a map service that is not rebuilt): reverse
// geocoding through Android's own Geocoder; the result reaches the listener on the main thread.
// Where the device knows no address, the point itself is the one place found.
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        List<Address> addresses = new ArrayList<>();
        try {
            List<Address> found = new Geocoder(SDKInitializer.getContext())
                    .getFromLocation(option.location.latitude, option.location.longitude, 10);
            if (found != null) {
                addresses.addAll(found);
            }
        } catch (IOException e) {
            // no geocoder answer: the point alone is reported
        }
        List<PoiInfo> pois = new ArrayList<>();
        for (Address address : addresses) {
            pois.add(PoiInfo.from(address, option.location));
        }
        if (pois.isEmpty()) {
            pois.add(PoiInfo.at(option.location));
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(pois.get(0).getAddress(), pois, option.location);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetReverseGeoCodeResult(result);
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
