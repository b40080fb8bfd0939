package com.evdatro.android.payment.paycode.api;

public final class R {
    public static final class id {
        public static final int bottom = com.evdatro.android.paycode.view.R.id.bottom;
        public static final int left = com.evdatro.android.paycode.view.R.id.left;
        public static final int none = com.evdatro.android.paycode.view.R.id.none;
        public static final int parent = com.evdatro.android.paycode.view.R.id.parent;
        public static final int right = com.evdatro.android.paycode.view.R.id.right;
        public static final int title = com.evdatro.android.paycode.view.R.id.title;
        public static final int top = com.evdatro.android.paycode.view.R.id.top;
    }
}
