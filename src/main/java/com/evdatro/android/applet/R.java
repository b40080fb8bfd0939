package com.evdatro.android.applet;

public final class R {
}
