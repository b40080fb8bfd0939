package com.evdatro.android.events.domain.event.capctrl;

/**
 * Asks to start a mini app: type 0 for an inner one, 1 for a CMS one; appletRouter is its
 * miniapp:// address.
 */
public final class AppletEvent implements OutDataEvent {
    public final int type;
    public final String appletRouter;

    public AppletEvent(int type, String appletRouter) {
        this.type = type;
        this.appletRouter = appletRouter;
    }

    @Override
    public String toString() {
        return "AppletEvent{type=" + type + ", appletRouter=" + appletRouter + "}";
    }
}
