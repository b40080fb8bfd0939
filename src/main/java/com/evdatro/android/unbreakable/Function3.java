/*
 * Three-argument function with which Option.map3 and Result.map3 combine values.
 */
package com.evdatro.android.unbreakable;

public interface Function3<A, B, C, D> {
    D apply(A a, B b, C c);
}
