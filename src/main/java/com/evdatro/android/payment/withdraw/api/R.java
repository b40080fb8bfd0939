package com.evdatro.android.payment.withdraw.api;

public final class R {
    public static final class id {
        public static final int title = com.evdatro.android.withdraw.view.R.id.title;
    }
}
