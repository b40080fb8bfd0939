/*
 * Five-argument function with which Option.map5 combines five present values.
 */
package com.evdatro.android.unbreakable;

public interface Function5<A, B, C, D, E, F> {
    F apply(A a, B b, C c, D d, E e);
}
