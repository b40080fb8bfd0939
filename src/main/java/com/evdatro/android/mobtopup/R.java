package com.evdatro.android.mobtopup;

public final class R {
    public static final class id {
        public static final int image = com.evdatro.android.mobtopup.view.R.id.image;
        public static final int text = com.evdatro.android.mobtopup.view.R.id.text;
    }
}
