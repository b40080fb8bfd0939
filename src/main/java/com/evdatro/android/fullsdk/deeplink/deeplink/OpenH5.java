/*
 * Recognises links by URL prefix and opens the URL carried in their feature-code query parameter.
 * OnlyCapCtrl and TTKOpenPaybyDeepLink results are also OpenH5 instances, so all of them reach
 * CapCtrl the same way.
 */
package com.evdatro.android.fullsdk.deeplink.deeplink;

import android.net.Uri;
import android.util.Log;

import com.evdatro.android.fullsdk.deeplink.DeepLink;

public class OpenH5 extends DeepLink {
    /**
     * Built once from the shared decoded text, so it matches only http links on that host under
     * /payby.
     */
    static String urlTTK = "http://" + text + ".ai/payby";

    protected OpenH5(Uri uri) {
        super(uri);
    }

    public static DeepLink OpenH5Page(Uri uri) {
        // The target is the feature-code parameter, not the incoming link, so the wrapped Uri can
        // point somewhere else entirely.
        String H5Url = uri.getQueryParameter("feature-code");
        Log.e("PayBy_DeepLink", "H5Url: " + H5Url);
        return new OpenH5(Uri.parse(H5Url));
    }

    public static boolean isThisDeepLink(Uri uri) {
        String url = uri.toString();
        // Prefix matches are case-sensitive and compare the full uri string, query included.
        return url.startsWith(urlTTK) || url.startsWith("payby://app.evdatro.com/launch")
                || url.startsWith("https://app.evdatro.com/launch") || url.startsWith("https://botim.me/botim/payby");
    }
}
