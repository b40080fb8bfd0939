package com.evdatro.android.authorize;

public final class R {
}
