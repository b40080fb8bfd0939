package com.evdatro.android.payment.webview;

public final class R {
    public static final class id {
        public static final int gone = com.evdatro.android.webview.view.R.id.gone;
        public static final int invisible = com.evdatro.android.webview.view.R.id.invisible;
    }
}
