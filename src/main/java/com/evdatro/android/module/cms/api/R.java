package com.evdatro.android.module.cms.api;

public final class R {
    public static final class id {
        public static final int icon = com.evdatro.android.module.cms.view.R.id.icon;
        public static final int title = com.evdatro.android.module.cms.view.R.id.title;
    }

    public static final class color {
        public static final int widget_white = com.evdatro.android.module.cms.view.R.color.widget_white;
    }
}
