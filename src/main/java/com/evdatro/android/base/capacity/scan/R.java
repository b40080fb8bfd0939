package com.evdatro.android.base.capacity.scan;

public final class R {

    private R() { }
}
