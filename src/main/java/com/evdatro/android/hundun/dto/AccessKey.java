/*
 * Immutable string wrapper; callers build it through with, which stores the value as given without
 * checking it.
 */
package com.evdatro.android.hundun.dto;

public final class AccessKey {
    public final String value;

    protected AccessKey(String value) {
        this.value = value;
    }

    public static AccessKey with(String value) {
        return new AccessKey(value);
    }
}
