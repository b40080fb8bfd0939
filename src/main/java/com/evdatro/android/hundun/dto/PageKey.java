/*
 * Wraps a page key string that cannot be null: create rejects null with a NullPointerException
 * whose message names the field.
 */
package com.evdatro.android.hundun.dto;

import java.util.Objects;

public final class PageKey {
    private PageKey(String value) {
        this.value = value;
    }

    public final String value;

    public static PageKey create(String value) {
        Objects.requireNonNull(value, "PageKey.value should not be null");
        return new PageKey(value);
    }
}
