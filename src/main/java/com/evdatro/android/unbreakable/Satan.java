package com.evdatro.android.unbreakable;

/**
 * A side effect that takes one value and returns nothing.
 */
public interface Satan<A> {
    void engulf(A a);
}
