package com.evdatro.android.monitor.manager;

import com.evdatro.android.monitor.domain.Monitor;
import com.evdatro.android.monitor.domain.value.AppEvent;
import com.evdatro.android.monitor.domain.value.EventName;
import com.evdatro.android.monitor.domain.value.EventParams;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.unbreakable.Result;

import java.net.URL;

/**
 * Reports failures of the app's own machinery to Monitor.
 */
public final class MonitorCoreManager {
    private MonitorCoreManager() {
    }

    /**
     * Reports a failed backend call with its URL and error. Like CountlyManager.logEvent it gives
     * no outcome: before Monitor.init, or if logging fails, nothing is reported.
     */
    public static void netLog(URL url, CGSNetworkError error) {
        Result.trying(() -> Monitor.logEvent(AppEvent.builder()
                .eventName(EventName.with("net_error"))
                .eventParams(EventParams.empty()
                        .put("url", String.valueOf(url))
                        .put("error", String.valueOf(error)))
                .build()));
    }
}
