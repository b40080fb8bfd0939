package com.evdatro.lego.android.base.utils.location.listener;

import android.location.Location;

/**
 * The two outcomes LocationUtils hands on: a location, or the failure type.
 */
public interface LocationCallback {
    void onLocationChanged(Location location);

    void onLocationFailed(int type);
}
