/*
 * Passed to Network.init, which hands it over to the native code; onError takes a string.
 */
package com.evdatro.infr;

public interface NetworkCallback {
    void onError(String error);
}
