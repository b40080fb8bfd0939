package com.evdatro.android.nfcpay;

public final class R {
    public R() {
    }

    public static final class color {
        public static final int colorPrimary;
        public static final int colorPrimaryDark;
        public static final int colorAccent;

        public color() {
        }

        static {
            colorPrimary = com.evdatro.android.nfcpay.view.R.color.colorPrimary;
            colorPrimaryDark = com.evdatro.android.nfcpay.view.R.color.colorPrimaryDark;
            colorAccent = com.evdatro.android.nfcpay.view.R.color.colorAccent;
        }
    }

    public static final class id {
        public static final int password_error_tips;
        public static final int parent;
        public static final int grid_password;
        public static final int image;

        public id() {
        }

        static {
            password_error_tips = com.evdatro.android.nfcpay.view.R.id.password_error_tips;
            parent = com.evdatro.android.nfcpay.view.R.id.parent;
            grid_password = com.evdatro.android.nfcpay.view.R.id.grid_password;
            image = com.evdatro.android.nfcpay.view.R.id.image;
        }
    }
}
