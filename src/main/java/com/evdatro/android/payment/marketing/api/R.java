package com.evdatro.android.payment.marketing.api;

public final class R {
}
