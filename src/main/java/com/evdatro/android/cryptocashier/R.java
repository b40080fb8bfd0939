package com.evdatro.android.cryptocashier;

public final class R {

}
