package com.evdatro.android.module.map;

public final class R {
}
