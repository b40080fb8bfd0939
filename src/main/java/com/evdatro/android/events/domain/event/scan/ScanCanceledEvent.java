/*
 * Field-less marker event; toString returns just the simple class name.
 */
package com.evdatro.android.events.domain.event.scan;

public final class ScanCanceledEvent {
    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }
}
