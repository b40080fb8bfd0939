/*
 * Chooses a location provider and feeds fixes to a caller-supplied listener. getBestLocation first
 * removes that listener, then prefers GPS over network among the enabled providers. It hands over
 * the last known fix at once and registers for continuous updates. Two string checks judge a
 * coordinate by how many digits follow its decimal point.
 */
package com.evdatro.android.webview.view.business.loc;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.List;

public class LocManager {
    private static final String TAG = "LocManager";

    /**
     * Created eagerly when the class loads, so getInstance needs no null check.
     */
    private static LocManager manager = new LocManager();

    public static LocManager getInstance() {
        return manager;
    }

    public void getBestLocation(LocationManager locationManager, LocationListener locationListener) {
        // Removing the listener first keeps repeated calls from leaving it registered with more
        // than one provider.
        disableLocationUpdate(locationManager, locationListener);
        List<String> providerlist = locationManager.getProviders(true);
        // When neither GPS nor network is enabled, nothing is requested and the listener never
        // fires.
        if (providerlist.contains(LocationManager.GPS_PROVIDER)) {
            getLocation(locationManager, LocationManager.GPS_PROVIDER, locationListener);
        } else if (providerlist.contains(LocationManager.NETWORK_PROVIDER)) {
            getLocation(locationManager, LocationManager.NETWORK_PROVIDER, locationListener);
        }
    }

    public boolean isWifiValid(String locationValue) {
        // Counts the characters after the first dot; "25.204849" gives "204849", length 6, so
        // true. A value with no dot makes location[1] throw ArrayIndexOutOfBoundsException.
        String location[] = locationValue.split("\\.");
        if (location[1].length() >= 6) {
            return true;
        } else
            return false;
    }

    public boolean isGPSValid(String locationValue) {
        String location[] = locationValue.split("\\.");
        // Same split with a limit of 12 digits; "25.204849" has only 6 and returns false.
        if (location[1].length() >= 12) {
            return true;
        } else
            return false;
    }

    private void getLocation(LocationManager locationManager, String provider, LocationListener locationListener) {
        // The cached fix is delivered at once, so the caller can get a value before the first live
        // update.
        Location location = locationManager.getLastKnownLocation(provider);
        if (location != null) {
            locationListener.onLocationChanged(location);
        }
        // A minimum time of 0 and a minimum distance of 0 request every update the provider
        // produces.
        locationManager.requestLocationUpdates(provider, 0, 0, locationListener);
    }

    public void disableLocationUpdate(LocationManager locationManager, LocationListener locationListener) {
        // If either argument is null this does nothing.
        if (null != locationListener && null != locationManager) {
            locationManager.removeUpdates(locationListener);
        }
    }
}
