/*
 * Two-argument function with which Option.map2 and Result.map2 combine values.
 */
package com.evdatro.android.unbreakable;

public interface Function2<A, B, C> {
    C apply(A a, B b);
}
