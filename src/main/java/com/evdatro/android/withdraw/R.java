package com.evdatro.android.withdraw;

public final class R {
    public static final class id {
        public static final int title = com.evdatro.android.withdraw.view.R.id.title;
        public static final int widget_common_message = com.evdatro.android.withdraw.view.R.id.widget_common_message;
    }
}
