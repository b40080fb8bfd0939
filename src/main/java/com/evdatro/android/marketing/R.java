package com.evdatro.android.marketing;

public final class R {
    public static final class drawable {
        public static final int default_banner_img = com.evdatro.android.marketing.view.R.drawable.default_banner_img;
    }

    public static final class id {
        public static final int dialog_close = com.evdatro.android.marketing.view.R.id.dialog_close;
        public static final int iv_title = com.evdatro.android.marketing.view.R.id.iv_title;
        public static final int tv_title = com.evdatro.android.marketing.view.R.id.tv_title;
    }
}
