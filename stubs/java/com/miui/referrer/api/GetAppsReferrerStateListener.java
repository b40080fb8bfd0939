package com.miui.referrer.api;

/**
 * Stand-in for the Xiaomi GetApps install-referrer library, which AppsFlyer (ADTrackerImpl) uses
 * when the device has it: only the listener type AppsFlyer's referrer class implements, so that
 * class loads on the JVM. The client stays absent, so AppsFlyer finds no GetApps store and skips it.
 */
public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
