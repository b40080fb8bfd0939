package com.evdatro.android.payment.applet.api;

public final class R {
}
