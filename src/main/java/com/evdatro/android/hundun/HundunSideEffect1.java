package com.evdatro.android.hundun;

/**
 * An action on one value; callers catch what it throws.
 */
public interface HundunSideEffect1<T> {
    void act(T t) throws Throwable;
}
