package com.evdatro.android.payment.kyc.api;

public final class R {

    public static final class id {
        public static final int image = com.evdatro.android.kyc.view.R.id.image;
        public static final int text2 = com.evdatro.android.kyc.view.R.id.text2;
    }
}
