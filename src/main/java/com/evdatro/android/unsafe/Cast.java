package com.evdatro.android.unsafe;

/**
 * Unchecked cast to whatever type the caller expects; a wrong type fails where the value is used.
 */
public final class Cast {
    private Cast() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T cast(Object o) {
        return (T) o;
    }
}
