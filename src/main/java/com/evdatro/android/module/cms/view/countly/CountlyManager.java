/*
 * logEvent takes a PCSCountlyData record, but its empty body does nothing with it.
 */
package com.evdatro.android.module.cms.view.countly;

public class CountlyManager {
    public static void logEvent(PCSCountlyData pcsCountlyData) {
    }
}
