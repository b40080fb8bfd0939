package com.evdatro.android.payment.profile.api;

public final class R {
    public static final class id {
        public static final int title = com.evdatro.android.module.profile.view.R.id.title;
    }
}
