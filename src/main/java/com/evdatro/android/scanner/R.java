package com.evdatro.android.scanner;

public final class R {
}
