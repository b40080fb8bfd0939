/*
 * Static fan-out point for tracking. Each implementation registered with add receives every
 * page-creation and event call, in registration order. The list is created on the first add, so
 * calls made before any registration do nothing.
 */
package com.evdatro.android.module.advertise;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ADTracker {
    private static List<ADTrackerInterface> adTrackerInterfaceList;

    public static void add(ADTrackerInterface adImpl) {
        if (adTrackerInterfaceList == null) {
            adTrackerInterfaceList = new ArrayList<>();
        }
        // Duplicates are not filtered, so adding the same tracker twice makes it receive each call
        // twice.
        adTrackerInterfaceList.add(adImpl);
    }

    public static void onPageCreate(Context context, String className) {
        if (adTrackerInterfaceList != null) {
            for (ADTrackerInterface adTrackerInterface : adTrackerInterfaceList) {
                adTrackerInterface.onPageCreate(context, className);
            }
        }
    }

    public static void onEvent(String eventKey, Map<String, Object> params) {
        if (adTrackerInterfaceList != null) {
            for (ADTrackerInterface adTrackerInterface : adTrackerInterfaceList) {
                adTrackerInterface.onEvent(eventKey, params);
            }
        }
    }


    /**
     * onlyOne is passed through unchanged, so each tracker applies its own once-only handling.
     */
    public static void onEvent(String eventKey, Map<String, Object> params, boolean onlyOne) {
        if (adTrackerInterfaceList != null) {
            for (ADTrackerInterface adTrackerInterface : adTrackerInterfaceList) {
                adTrackerInterface.onEvent(eventKey, params, onlyOne);
            }
        }
    }
}
