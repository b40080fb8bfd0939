/*
 * Drives LocationUtils through Robolectric's location shadows. The first test grants fine-location
 * permission to an activity, enables GPS, asks for one location and feeds in two fixes, and
 * expects only the first to be reported. The second builds a LocationManager from a plain Service
 * that has no permission, and its get() must report FAIL_PERMISSION_DENIED to the listener. Both
 * tests record each outcome as a string in the same list, which the callback fills.
 */
package com.evdatro.lego.android.base.utils.location;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;

import com.evdatro.lego.android.base.utils.location.listener.LocationCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * One location asked from a screen: with the permission, the first fix arrives and tracking stops;
 * without it and nobody to ask, the request fails at once.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationUtilsTest {

    /**
     * A bare Service gives a Context that is not an Activity, so there is no screen to ask for
     * permission from.
     */
    public static class PlainService extends android.app.Service {
        @Override
        public android.os.IBinder onBind(android.content.Intent intent) {
            return null;
        }
    }

    /**
     * Each callback call appends one entry, so the size counts every reported outcome and the
     * order matches the order of the calls.
     */
    private final List<String> outcomes = new ArrayList<>();

    private final LocationCallback callback = new LocationCallback() {
        @Override
        public void onLocationChanged(Location location) {
            // Uses Java's double-to-string conversion, so latitude 25.2048 and longitude 55.2708
            // give "25.2048,55.2708".
            outcomes.add(location.getLatitude() + "," + location.getLongitude());
        }

        @Override
        public void onLocationFailed(int type) {
            outcomes.add("failed " + type);
        }
    };

    /**
     * Builds a fix from the GPS provider at the given coordinates, stamped with the current
     * wall-clock time.
     */
    private static Location at(double lat, double lng) {
        Location location = new Location(android.location.LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void firstFixIsReportedOnceAndTrackingStops() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The permission is granted before the request, so the permission check passes with no
        // prompt.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager platform = (android.location.LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadow = Shadows.shadowOf(platform);
        // GPS is enabled to match the provider that the simulated fixes come from.
        shadow.setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);

        // The rationale text goes in as the third argument, and the last argument is left null.
        LocationUtils.getLocation(activity, callback, "Location is needed to find nearby stores", null);
        shadow.simulateLocation(at(25.2048, 55.2708));
        // Idling after each simulated fix runs any callback posted to the main looper before the
        // next fix is sent.
        ShadowLooper.idleMainLooper();
        shadow.simulateLocation(at(24.4539, 54.3773));
        ShadowLooper.idleMainLooper();

        // Two fixes were fed in but there is only one entry, because tracking stops after the
        // first fix and the second is never reported.
        assertEquals(1, outcomes.size());
        assertEquals("25.2048,55.2708", outcomes.get(0));
    }

    @Test
    public void withoutPermissionAndNoScreenTheRequestFails() {
        android.app.Service service = Robolectric.setupService(PlainService.class);
        // create takes the full LocationListener; only the two outcome methods pass through to the
        // shared callback, and the rest do nothing.
        LocationManager manager = LocationUtils.create(service, new com.evdatro.lego.android.base.utils.location.listener.LocationListener() {
            @Override
            public void onProcessTypeChanged(int processType) {
            }

            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationChanged(location);
            }

            @Override
            public void onLocationFailed(int type) {
                callback.onLocationFailed(type);
            }

            @Override
            public void onPermissionGranted(boolean alreadyHadPermission) {
            }

            @Override
            public void onStatusChanged(String provider, int status, android.os.Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        });
        // The assertion follows without idling the looper, so the permission failure must be
        // reported before get() returns.
        manager.get();
        assertEquals("failed " + LocationManager.FAIL_PERMISSION_DENIED, outcomes.get(0));
    }
}
