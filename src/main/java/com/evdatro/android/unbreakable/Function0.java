package com.evdatro.android.unbreakable;

/**
 * A computation without argument that may throw; Result.trying runs it.
 */
public interface Function0<R> {
    R apply() throws Throwable;
}
