/*
 * Stand-in for Tencent location. It locates with the device's own location service (the last
 * known GPS or network position) and names the city with the device's geocoder, then reports at
 * the requested interval until removed. requestLocationUpdates answers 0 when started, 1 without a
 * key, and 2 without location permission or service.
 */
package com.tencent.map.geolocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class TencentLocationManager {
    private static TencentLocationManager sInstance;

    private final Context context;
    private final Geocoder geocoder;
    private String key;
    private int coordinateType;
    private Handler handler;
    private Runnable updates;

    private TencentLocationManager(Context context) {
        this.context = context.getApplicationContext();
        this.geocoder = new Geocoder(this.context);
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TencentLocationManager(context);
        }
        return sInstance;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setCoordinateType(int coordinateType) {
        // Stored but never used: positions stay the device's WGS84 ones, where the real manager
        // converts them to the chosen type, GCJ-02 by default.
        this.coordinateType = coordinateType;
    }

    public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener, Looper looper) {
        if (key == null || key.isEmpty()) {
            // The real manager answers 2 for a wrong key; here 1 marks a missing one.
            return 1;
        }
        final LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locations == null || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return 2;
        }
        removeUpdates(listener);
        handler = new Handler(looper);
        updates = new Runnable() {
            @Override
            public void run() {
                locate(locations, listener);
                handler.postDelayed(this, request.interval);
            }
        };
        handler.post(updates);
        return 0;
    }

    @SuppressWarnings("MissingPermission")
    private void locate(LocationManager locations, TencentLocationListener listener) {
        Location last = locations.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last == null) {
            last = locations.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (last == null) {
            listener.onLocationChanged(null, TencentLocation.ERROR_NETWORK, "no position yet");
            return;
        }
        String city = null;
        try {
            List<Address> addresses = geocoder.getFromLocation(last.getLatitude(), last.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                city = addresses.get(0).getLocality();
            }
        } catch (Exception e) {
            listener.onLocationChanged(null, TencentLocation.ERROR_NETWORK, String.valueOf(e));
            return;
        }
        listener.onLocationChanged(new TencentLocation(last.getLatitude(), last.getLongitude(), city), TencentLocation.ERROR_OK, "OK");
    }

    /**
     * Ignores its listener and stops the one running stream, unlike the real manager, which drops
     * just that listener.
     */
    public void removeUpdates(TencentLocationListener listener) {
        if (handler != null && updates != null) {
            handler.removeCallbacks(updates);
        }
        updates = null;
    }
}
