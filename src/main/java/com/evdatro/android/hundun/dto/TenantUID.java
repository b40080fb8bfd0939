/*
 * Immutable wrapper for a tenant uid string; with is a static factory that does the same as the
 * constructor.
 */
package com.evdatro.android.hundun.dto;

public final class TenantUID {
    public final String value;

    public TenantUID(String value) {
        this.value = value;
    }

    public static TenantUID with(String value) {
        return new TenantUID(value);
    }
}
