/*
 * Stand-in for the Xiaomi app store's install-referrer listener, an optional library that the
 * AppsFlyer SDK names and that Maven Central does not serve. Nothing here connects to that store,
 * so AppsFlyer finds no Xiaomi referrer, as on a phone without the store.
 */
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
