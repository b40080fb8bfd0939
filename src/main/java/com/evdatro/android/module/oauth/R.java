package com.evdatro.android.module.oauth;

public final class R {
    public static final class string {
        public static final int app_name = com.evdatro.android.oauth.view.R.string.app_name;
        public static final int payby_twitter_consumer_key = com.evdatro.android.oauth.view.R.string.payby_twitter_consumer_key;
        public static final int payby_twitter_consumer_secret = com.evdatro.android.oauth.view.R.string.payby_twitter_consumer_secret;
    }

    public static final class id {
        public static final int title = com.evdatro.android.oauth.view.R.id.title;
    }
}
