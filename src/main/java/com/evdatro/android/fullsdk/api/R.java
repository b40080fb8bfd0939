package com.evdatro.android.fullsdk.api;

public final class R {
}
