package com.evdatro.android.module.paylater;

public final class R {
    public static final class id {
        public static final int checkbox = com.evdatro.android.module.paylater.view.R.id.checkbox;
        public static final int image = com.evdatro.android.module.paylater.view.R.id.image;
        public static final int title = com.evdatro.android.module.paylater.view.R.id.title;
    }
}
