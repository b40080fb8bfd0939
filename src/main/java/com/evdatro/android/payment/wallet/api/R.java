package com.evdatro.android.payment.wallet.api;

public final class R {
    public static final class id {
        // view
        public static final int dialog_close = com.evdatro.android.payment.wallet.view.R.id.dialog_close;
        public static final int title = com.evdatro.android.payment.wallet.view.R.id.title;
        public static final int image = com.evdatro.android.payment.wallet.view.R.id.image;
        public static final int tv_title = com.evdatro.android.payment.wallet.view.R.id.tv_title;
        public static final int recycler = com.evdatro.android.payment.wallet.view.R.id.recycler;
        public static final int iv_title = com.evdatro.android.payment.wallet.view.R.id.iv_title;
    }

    public static final class drawable {
        public static final int gp_icon_big = com.evdatro.android.payment.wallet.view.R.drawable.gp_icon_big;
    }
}
