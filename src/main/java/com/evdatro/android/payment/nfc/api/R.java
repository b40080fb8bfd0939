package com.evdatro.android.payment.nfc.api;

public final class R {
    public static final class id {
        public static final int parent = com.evdatro.android.nfcpay.view.R.id.parent;
    }
}
