// Stand-in for the Baidu location SDK (not served; a location service that is not rebuilt): start() reports
// one fix to the registered listeners on the main thread: the newest last known location of the
// enabled providers (Android's LocationManager), or else the first update they send. Without
// location permission or an enabled provider nothing is reported. City and places come from
// Android's Geocoder; where it knows none, the point itself, named by its coordinates, is the
// one place.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context mContext;
    private final LocationManager mManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();

    private final LocationListener mUpdates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mManager.removeUpdates(this);
            deliver(location);
        }
    };

    public LocationClient(Context context) {
        mContext = context.getApplicationContext();
        mManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        mListeners.add(listener);
    }

    public void start() {
        stop();
        try {
            List<String> providers = new ArrayList<>(mManager.getProviders(true));
            if (!mOption.openGps) {
                providers.remove(LocationManager.GPS_PROVIDER);
            }
            Location best = null;
            for (String provider : providers) {
                Location last = mManager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
            if (best != null) {
                deliver(best);
            } else {
                for (String provider : providers) {
                    mManager.requestLocationUpdates(provider, 0, 0, mUpdates, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            // no location permission: no fix
        }
    }

    public void stop() {
        mManager.removeUpdates(mUpdates);
        mHandler.removeCallbacksAndMessages(null);
    }

    private void deliver(Location location) {
        String city = null;
        List<Poi> pois = null;
        if (mOption.needAddress || mOption.needPoiList) {
            List<Address> addresses = new ArrayList<>();
            try {
                List<Address> found = new Geocoder(mContext).getFromLocation(location.getLatitude(), location.getLongitude(), 10);
                if (found != null) {
                    addresses.addAll(found);
                }
            } catch (IOException e) {
                // no geocoder answer: no address
            }
            if (!addresses.isEmpty()) {
                city = addresses.get(0).getLocality();
            }
            if (mOption.needPoiList) {
                pois = new ArrayList<>();
                for (Address address : addresses) {
                    String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
                    pois.add(new Poi(address.getFeatureName() != null ? address.getFeatureName() : line, "", line));
                }
                if (pois.isEmpty()) {
                    String point = String.format(Locale.US, "%.6f, %.6f", location.getLatitude(), location.getLongitude());
                    pois.add(new Poi(point, "", point));
                }
            }
        }
        final BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude(),
                location.getAccuracy(), location.getBearing(), city, pois);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BDAbstractLocationListener listener : new ArrayList<>(mListeners)) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }
}
