package com.evdatro.android.events.domain.event.sdk;

/**
 * The host logged the user out of the SDK.
 */
public final class SDKLogoutEvent {
    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
