package com.evdatro.android.events.domain.event.capctrl;

/**
 * A push message arrived; views that show messages reload.
 */
public final class PushMessageEvent {
    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
