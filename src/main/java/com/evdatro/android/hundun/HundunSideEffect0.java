package com.evdatro.android.hundun;

/**
 * A computation without argument; HundunResult.tryCatch turns what it throws into a left.
 */
public interface HundunSideEffect0<R> {
    R act() throws Throwable;
}
