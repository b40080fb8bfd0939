package com.evdatro.android.guard;

public final class R {
    public static final class string {
        public static final int pxr_common_second_resend = com.evdatro.android.guard.view.R.string.pxr_common_second_resend;
    }

    public static final class id {
        public static final int grid_password = com.evdatro.android.guard.view.R.id.grid_password;
        public static final int password_error_tips = com.evdatro.android.guard.view.R.id.password_error_tips;
        public static final int password_forget = com.evdatro.android.guard.view.R.id.password_forget;
        public static final int pxr_sdk_verify_container = com.evdatro.android.guard.view.R.id.pxr_sdk_verify_container;
        public static final int pxr_sdk_verify_title = com.evdatro.android.guard.view.R.id.pxr_sdk_verify_title;
    }
}
