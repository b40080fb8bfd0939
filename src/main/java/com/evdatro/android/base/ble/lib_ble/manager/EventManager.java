/*
 * Keeps one process-wide event bus in a static field and forwards NotifyMessage objects to the
 * listeners registered on it. Publishing reads the field once into a local and drops messages
 * while it is null; destroy shuts the bus down and clears it, and init builds a new one only in
 * that cleared state.
 */
package com.evdatro.android.base.ble.lib_ble.manager;

import com.evdatro.android.base.ble.lib_ble.BikeBle;
import com.evdatro.android.base.ble.lib_ble.bean.NotifyMessage;
import com.evdatro.android.base.ble.lib_ble.utils.LogUtils;
import com.evdatro.android.evbus.domain.service.EventBusService;
import com.evdatro.android.evbus.domain.value.EventListener;
import com.evdatro.android.evbus.domain.value.Subscription;
import com.evdatro.android.evbus.domain.value.SubscriptionID;

import java.util.UUID;

public class EventManager {
    private static EventBusService eventBusService = new EventBusService();

    public static synchronized void init() {
        if (eventBusService == null) {
            eventBusService = new EventBusService();
        }
    }

    /**
     * Each call registers a permanent listener under a new random ID; the field is used unchecked,
     * so calling this after destroy without init fails.
     */
    public static void subscribe(EventListener<NotifyMessage> eventListener) {
        eventBusService.subscribe(Subscription.<NotifyMessage>builder().forever().watchEvent(NotifyMessage.class).identify(new SubscriptionID(UUID.randomUUID().toString())).listen(eventListener).build());
    }

    public static void destroy() {
        EventBusService service = eventBusService;
        if (service != null) {
            service.shutdown();
            eventBusService = null;
        }
    }

    /**
     * Same publish path as servicePost; only the debug log prefix differs.
     */
    public static void recePost(NotifyMessage notifyMessage) {
        if (BikeBle.DEBUG) {
            LogUtils.log("recePost:" + notifyMessage);
        }
        EventBusService service = eventBusService;
        if (service != null) {
            service.publish(notifyMessage);
        }
    }

    public static void servicePost(NotifyMessage notifyMessage) {
        if (BikeBle.DEBUG) {
            LogUtils.log("servicePost:" + notifyMessage);
        }
        EventBusService service = eventBusService;
        if (service != null) {
            service.publish(notifyMessage);
        }
    }
}
