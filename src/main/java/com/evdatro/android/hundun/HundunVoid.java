package com.evdatro.android.hundun;

/**
 * The success value of a call that carries no payload.
 */
public final class HundunVoid {
}
