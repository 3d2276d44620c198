/*
 * A process-wide instance wraps one Baidu LocationClient built on the application context, asking
 * for GPS, bd09ll coordinates, an address and nearby places. Callers set the listener and then
 * call startClient; the first non-null fix stops the client and goes to the listener, whose
 * JSONException is logged instead of thrown. The listener field is shared, so a later setListener
 * replaces an earlier caller's.
 */
package com.ixlador.web.cq2.helper;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import org.json.JSONException;

import boby.com.common.utils.L;

/**
 * One location fix with address and nearby places, handed to the listener; the client stops
 * after the first fix.
 */
public class LocationHelper {
    private static LocationHelper instance;
    private final LocationClient locationClient;
    private onGetLoc listener;

    private LocationHelper(Context context) {
        locationClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // Asks for a fix every 1000 ms, but the client is stopped on the first one, so each
        // startClient yields one delivered fix.
        option.setScanSpan(1000);
        option.setIsNeedLocationPoiList(true);
        option.setNeedNewVersionRgc(true);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null location is ignored and the client keeps running until a real fix
                // arrives.
                if (location == null) {
                    return;
                }
                locationClient.stop();
                if (listener != null) {
                    try {
                        listener.handleLocData(location);
                    } catch (JSONException e) {
                        L.e("handleLocData: " + e.getMessage());
                    }
                }
            }
        });
    }

    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    // The application context keeps the instance from holding an activity; the
                    // first caller's context serves for the rest of the process.
                    instance = new LocationHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void setListener(onGetLoc listener) {
        this.listener = listener;
    }

    public void startClient() {
        locationClient.start();
    }

    public interface onGetLoc {
        void handleLocData(BDLocation location) throws JSONException;
    }
}
