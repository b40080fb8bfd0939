package com.evdatro.android.kyc;

public final class R {
    public static final class id {
        /**
         * 对话框的关闭按钮
         */
        public static final int dialog_close = com.evdatro.android.kyc.view.R.id.dialog_close;
        public static final int image = com.evdatro.android.kyc.view.R.id.image;
        public static final int iv_close = com.evdatro.android.kyc.view.R.id.iv_close;
        public static final int iv_title = com.evdatro.android.kyc.view.R.id.iv_title;
        public static final int text2 = com.evdatro.android.kyc.view.R.id.text2;
    }
}
