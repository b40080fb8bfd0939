package com.evdatro.android.paycode;

public final class R {
    public static final class id {
        public static final int bottom =com.evdatro.android.paycode.view.R.id.bottom;
        public static final int center =com.evdatro.android.paycode.view.R.id.center;
        public static final int checkbox =com.evdatro.android.paycode.view.R.id.checkbox;
        public static final int key =com.evdatro.android.paycode.view.R.id.key;
        public static final int layout_feedback =com.evdatro.android.paycode.view.R.id.layout_feedback;
        public static final int left =com.evdatro.android.paycode.view.R.id.left;
        public static final int none =com.evdatro.android.paycode.view.R.id.none;
        public static final int parent =com.evdatro.android.paycode.view.R.id.parent;
        public static final int recycler =com.evdatro.android.paycode.view.R.id.recycler;
        public static final int right =com.evdatro.android.paycode.view.R.id.right;
        public static final int title =com.evdatro.android.paycode.view.R.id.title;
        public static final int top =com.evdatro.android.paycode.view.R.id.top;
        public static final int tv_copy =com.evdatro.android.paycode.view.R.id.tv_copy;
        public static final int value =com.evdatro.android.paycode.view.R.id.value;
    }
}
