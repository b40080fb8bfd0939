/*
 * Holds static state shared between the scanner screen and its callers: init registers, once, two
 * permanent event-bus listeners, one caching the latest scan result event and one clearing it when
 * a scan is canceled. Callers read the cached event as an Option and may clear it themselves; the
 * cached value stays until one of those clears runs, even across scans.
 */
package com.evdatro.android.scanner.view;

import android.content.Context;
import android.util.Log;

import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.events.domain.event.scan.CallbackScanResultEvent;
import com.evdatro.android.events.domain.event.scan.ScanCanceledEvent;
import com.evdatro.android.unbreakable.Option;

public final class ScanBridge {
    private static Context context;
    private static CallbackScanResultEvent currentEvent;

    public static void init(Context ctx) {
        // The null context is the once-only guard, so repeated init calls register no duplicate
        // listeners; a null ctx fails on getApplicationContext.
        if (ScanBridge.context == null) {
            ScanBridge.context = ctx.getApplicationContext();
            EVBus.getInstance().watchForever(CallbackScanResultEvent.class).trigger(e -> {
                log("cache CallbackScanResultEvent: " + e);
                currentEvent = e;
            });
            EVBus.getInstance().watchForever(ScanCanceledEvent.class).trigger(__ -> {
                log("scanner canceled.");
                clearCurrentScanResultEvent();
            });
        }
    }

    public static Option<CallbackScanResultEvent> currentScanResultEvent() {
        log("CallbackScanResultEvent: " + currentEvent);
        return Option.lift(currentEvent);
    }

    public static void clearCurrentScanResultEvent() {
        log("clear CurrentScanResultEvent: " + currentEvent);
        currentEvent = null;
    }

    public static void log(String msg) {
        Log.d("LIB_SCANBRIDGE", msg);
    }
}
