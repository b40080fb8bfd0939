package com.evdatro.android.crypto;

public final class R {
    public static final class drawable {
        public static final int widget_gray_board_half_2_bg = com.evdatro.android.crypto.view.R.drawable.widget_gray_board_half_2_bg;
        public static final int widget_gray_board_half_24_bg = com.evdatro.android.crypto.view.R.drawable.widget_gray_board_half_24_bg;
    }
    public static final class id {
        public static final int icon = com.evdatro.android.crypto.view.R.id.icon;
        public static final int title_root = com.evdatro.android.crypto.view.R.id.title_root;
        public static final int key = com.evdatro.android.crypto.view.R.id.key;
        public static final int value = com.evdatro.android.crypto.view.R.id.value;
        public static final int tv_title = com.evdatro.android.crypto.view.R.id.tv_title;
        public static final int time = com.evdatro.android.crypto.view.R.id.time;

        public static final int imageBack = com.evdatro.android.crypto.view.R.id.imageBack;
        public static final int textTitle = com.evdatro.android.crypto.view.R.id.textTitle;
        public static final int tv_copy = com.evdatro.android.crypto.view.R.id.tv_copy;
        public static final int et_input = com.evdatro.android.crypto.view.R.id.et_input;

    }
}
