/*
 * Wraps one Baidu LocationClient built on the application context and given the default option at
 * construction. Callers store a listener with initListener, register it, start the client, and
 * later stop it and unregister. registerListener and unregisterListener do nothing if no listener
 * was stored. logLocation is a static helper that writes a location's fields to the debug log.
 */
package com.peltarel.house.bdmap;

import android.app.Activity;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Drives one LocationClient for one LocationDataListener. The client starts with the default
 * option (coordinates and address); coordinateClientOption asks for coordinates only.
 */
public class LocationHelper {
    private static final String TAG = "LocationHelper";

    private LocationClient client;
    private LocationDataListener listener;

    public LocationHelper(Activity activity) {
        // Uses the application context so the client does not keep a reference to the activity.
        client = new LocationClient(activity.getApplicationContext());
        client.setLocOption(getDefClientOption());
    }

    /**
     * Only stores the listener; it gets no locations until registerListener is called.
     */
    public void initListener(LocationDataListener listener) {
        this.listener = listener;
    }

    public void registerListener() {
        // Registering before initListener is a no-op, not an error.
        if (listener != null) client.registerLocationListener(listener);
    }

    public void unregisterListener() {
        if (listener != null) client.unRegisterLocationListener(listener);
    }

    public void setClientOption(LocationClientOption option) {
        // A null option leaves the current option in place.
        if (option != null) client.setLocOption(option);
    }

    /**
     * Returns a new option on each call; it takes effect only when passed to setClientOption,
     * which the constructor does once.
     */
    public LocationClientOption getDefClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setCoorType(Utils.CoorType_BD09LL);
        option.setIsNeedAddress(true);
        return option;
    }

    /**
     * Like the default option, this one is not applied until it is passed to setClientOption.
     */
    public LocationClientOption coordinateClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setCoorType(Utils.CoorType_BD09LL);
        option.setIsNeedAddress(false);
        return option;
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }

    public static void logLocation(BDLocation location) {
        // A null location is logged as such instead of causing an exception.
        if (location == null) {
            Log.d(TAG, "location: null");
            return;
        }
        Log.d(TAG, "locType: " + location.getLocType()
                + ", latitude: " + location.getLatitude()
                + ", longitude: " + location.getLongitude()
                + ", province: " + location.getProvince()
                + ", city: " + location.getCity()
                + ", district: " + location.getDistrict()
                + ", street: " + location.getStreet()
                + ", addr: " + location.getAddrStr());
    }
}
