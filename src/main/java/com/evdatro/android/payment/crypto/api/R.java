package com.evdatro.android.payment.crypto.api;

public final class R {

    public static final class drawable {
        public static final int btc = com.evdatro.android.crypto.view.R.drawable.btc;
    }

    public static final class id {
        public static final int icon = com.evdatro.android.crypto.view.R.id.icon;
        public static final int time = com.evdatro.android.crypto.view.R.id.time;
    }
}
