package com.evdatro.android.rskidf;

public final class R {
}
