/*
 * Keeps the most recent scan result event seen on the app-wide event bus, so later code can read
 * it whenever it needs it. init registers two permanent bus watchers. One stores each incoming
 * scan result in a single static slot, and the other empties that slot when a scan is canceled.
 * currentScanResultEvent and clearCurrentScanResultEvent read and reset that same slot.
 */
package com.evdatro.android.product.baseline.init.legacy;

import android.content.Context;
import android.util.Log;

import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.events.domain.event.scan.CallbackScanResultEvent;
import com.evdatro.android.events.domain.event.scan.ScanCanceledEvent;
import com.evdatro.android.unbreakable.Option;

public final class ScanBridge {

	private static Context context;
	/**
	 * Holds only the latest event, because each new CallbackScanResultEvent overwrites the
	 * previous one.
	 */
	private static CallbackScanResultEvent currentEvent;

	public static void init(Context context) {
		// The null check means only the first call stores the application context and registers
		// watchers. Later calls, even with a different context, do nothing, so the watchers are
		// never registered twice.
		if (ScanBridge.context == null) {
			ScanBridge.context = context.getApplicationContext();
			// cache last scan result event
			EVBus.getInstance().watchForever(CallbackScanResultEvent.class)
					.trigger(currentEvent -> {
						log("cache CallbackScanResultEvent: " + currentEvent);
						ScanBridge.currentEvent = currentEvent;
					});

			// clear event cause scan canceled
			EVBus.getInstance().watchForever(ScanCanceledEvent.class)
					.trigger(event -> {
							log("scanner canceled.");
							clearCurrentScanResultEvent();
					});
		}
	}

	/**
	 * Logs the cached event and then wraps it with Option.lift; nothing here clears or changes the
	 * slot.
	 */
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
