package com.evdatro.android.hundun;

/**
 * A function of one argument, used by map and flatMap.
 */
public interface HundunFun1<A, B> {
    B apply(A a);
}
