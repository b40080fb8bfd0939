package com.evdatro.android.liveness;

public final class R {}
