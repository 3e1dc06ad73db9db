// Stand-in for the location SDK's LocationClient: takes the device's last known fix from Android's
// LocationManager (GPS, then network) and, when the option asks for an address, the province and
// city from Android's Geocoder. Coordinates are passed on as the device gives them (no coordinate
// system conversion). Without a fix it reports TypeServerError. Results reach the listeners on the
// main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private static volatile Geocoder testGeocoder;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable locateTask = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = locate();
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * For tests only: the Geocoder every client asks instead of a new one (Robolectric keeps a
     * Geocoder's results per instance); null restores a new Geocoder per fix.
     */
    public static void setTestGeocoder(Geocoder geocoder) {
        testGeocoder = geocoder;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }
    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(locateTask);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(locateTask);
    }
    private BDLocation locate() {
        BDLocation result = new BDLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        if (manager != null && option.isOpenGps()) {
            fix = lastKnown(manager, LocationManager.GPS_PROVIDER);
        }
        boolean gps = fix != null;
        if (manager != null && fix == null) {
            fix = lastKnown(manager, LocationManager.NETWORK_PROVIDER);
        }
        if (fix == null) {
            result.setLocType(BDLocation.TypeServerError);
            return result;
        }
        result.setLocType(gps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        result.setLatitude(fix.getLatitude());
        result.setLongitude(fix.getLongitude());
        result.setSpeed(fix.getSpeed() * 3.6f);
        if (fix.hasAltitude()) {
            result.setAltitude(fix.getAltitude());
        }
        Bundle extras = fix.getExtras();
        if (extras != null) {
            result.setSatelliteNumber(extras.getInt("satellites"));
        }
        if (option.isNeedAddress() && Geocoder.isPresent()) {
            try {
                Geocoder geocoder = testGeocoder != null ? testGeocoder : new Geocoder(context, Locale.getDefault());
                List<Address> addresses = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    result.setProvince(addresses.get(0).getAdminArea());
                    result.setCity(addresses.get(0).getLocality());
                }
            } catch (IOException | IllegalArgumentException e) {
                // No address: province and city stay null.
            }
        }
        return result;
    }

    private static Location lastKnown(LocationManager manager, String provider) {
        try {
            return manager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
