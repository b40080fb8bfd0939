/*
 * Immutable holder for a single status string returned from a toggle call.
 */
package com.evdatro.android.hundun.cpc;

public class ToggleResult {
    public final String status;

    public ToggleResult(String status) {
        this.status = status;
    }
}
