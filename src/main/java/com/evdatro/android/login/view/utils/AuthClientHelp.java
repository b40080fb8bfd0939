/*
 * Fixed table of third-party sign-in providers, each entry holding two text keys plus a small and
 * a large icon resource, with a lookup by partner mark. getAuthClientInfoByPartnerMark scans the
 * table in order and returns the first entry whose partnerMark matches, or null when none does.
 */
package com.evdatro.android.login.view.utils;

import com.evdatro.android.login.view.R;
import com.evdatro.android.login.view.entity.AuthClientInfo;

public class AuthClientHelp {
    public static final String google = "google";
    public static final String twitter = "twitter";
    public static final String hms = "hms";
    public static final String faceBook = "faceBook";
    public static final String uaepass = "uaepass";

    public static final AuthClientInfo[] authClientInfos = new AuthClientInfo[]{
            new AuthClientInfo(google, google, R.drawable.google_icon_30, R.drawable.google_64),
            new AuthClientInfo(twitter, twitter, R.drawable.twitter_icon_30, R.drawable.twitter_64),
            new AuthClientInfo(hms, hms, R.drawable.huawei_icon_30, R.drawable.huawei_64),
            new AuthClientInfo(faceBook, faceBook, R.drawable.facebook_icon_30, R.drawable.facebook_64),
            new AuthClientInfo("totok", "totok", R.drawable.totok_logo_64, R.drawable.totok_logo_64),
            new AuthClientInfo("uaepass", "uaepass", R.drawable.totok_logo_64, R.drawable.totok_logo_64)
    };

    public static AuthClientInfo getAuthClientInfoByPartnerMark(String partnerMark) {
        for (AuthClientInfo authClientInfo : authClientInfos) {
            // The comparison ignores case, so "Google" or "GOOGLE" finds the google entry. A null
            // argument matches nothing, because equalsIgnoreCase returns false for null.
            if (authClientInfo.partnerMark.equalsIgnoreCase(partnerMark)) return authClientInfo;
        }
        return null;
    }

}
