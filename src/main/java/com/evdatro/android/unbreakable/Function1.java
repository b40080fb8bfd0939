/*
 * One-argument function applied by map and flatMap of Option and Result.
 */
package com.evdatro.android.unbreakable;

public interface Function1<A, B> {
    B apply(A a);
}
