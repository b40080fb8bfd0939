package com.evdatro.android.payment.paylater.api;

public final class R {
    public static final class id {
        public static final int title = com.evdatro.android.module.paylater.view.R.id.title;
    }
}
