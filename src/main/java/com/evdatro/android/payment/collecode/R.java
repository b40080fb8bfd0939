package com.evdatro.android.payment.collecode;

public final class R {
}
