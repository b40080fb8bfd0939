package com.evdatro.android.events.domain.event;

/**
 * The user logged out from the wallet; all screens close and the login opens.
 */
public final class PayByLogoutEvent {
    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
