package com.evdatro.android.payment.splitbill.api;

public final class R {
    public static final class id {
        public static final int icon = com.evdatro.android.splitbill.view.R.id.icon;
        public static final int time = com.evdatro.android.splitbill.view.R.id.time;
        public static final int title = com.evdatro.android.splitbill.view.R.id.title;
    }
}
