package com.evdatro.android.unbreakable;

/**
 * Makes a value from nothing, e.g. the start value of a fold or the fallback of getOrElse.
 */
public interface Jesus<A> {
    A generate();
}
