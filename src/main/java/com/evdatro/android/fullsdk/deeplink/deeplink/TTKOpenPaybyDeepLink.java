package com.evdatro.android.fullsdk.deeplink.deeplink;

import android.net.Uri;
import android.util.Log;

import com.evdatro.android.fullsdk.deeplink.DeepLink;

public class TTKOpenPaybyDeepLink extends DeepLink {
    protected TTKOpenPaybyDeepLink(Uri uri) {
        super(uri);
    }

    public static DeepLink OpenPayby(Uri uri) {
        String h5Link = uri.getQueryParameter("url");
        Log.e("PayBy_DeepLink", "ttk open payby: " + h5Link);
        // An OpenH5 is returned, so the handler's TTKOpenPaybyDeepLink branch is not taken for
        // these links.
        return new OpenH5(Uri.parse(h5Link));
    }

    public static boolean isThisDeepLink(Uri uri) {
        // Scheme and host are compared case-insensitively, and any path matches.
        return "ttk".equalsIgnoreCase(uri.getScheme())
                && ("open_payby_webview".equalsIgnoreCase(uri.getHost()));
    }
}
