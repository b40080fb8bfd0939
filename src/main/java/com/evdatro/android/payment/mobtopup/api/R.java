package com.evdatro.android.payment.mobtopup.api;

public final class R {
    public static final class id {
        public static final int text = com.evdatro.android.mobtopup.view.R.id.text;
    }
}
