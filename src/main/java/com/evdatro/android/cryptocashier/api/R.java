package com.evdatro.android.cryptocashier.api;

public final class R {

}
