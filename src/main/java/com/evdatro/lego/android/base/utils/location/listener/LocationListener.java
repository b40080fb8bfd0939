package com.evdatro.lego.android.base.utils.location.listener;

import android.location.Location;
import android.os.Bundle;

/**
 * Everything a LocationManager reports.
 */
public interface LocationListener {
    /**
     * The step the request is at (see LocationManager's PROCESS_ constants).
     */
    void onProcessTypeChanged(int processType);

    void onLocationChanged(Location location);

    /**
     * The request gave up (see LocationManager's FAIL_ constants).
     */
    void onLocationFailed(int type);

    void onPermissionGranted(boolean alreadyHadPermission);

    void onStatusChanged(String provider, int status, Bundle extras);

    void onProviderEnabled(String provider);

    void onProviderDisabled(String provider);
}
