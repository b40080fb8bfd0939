/*
 * Wraps any payby-scheme link not claimed earlier in the parser. The handler handles it only by
 * launching the app's login entry point.
 */
package com.evdatro.android.fullsdk.deeplink.deeplink;

import android.net.Uri;

import com.evdatro.android.fullsdk.deeplink.DeepLink;

/**
 * PayBy自定义宿主路径跳转
 */
public class PayByDeepLink extends DeepLink {
    protected PayByDeepLink(Uri uri) {
        super(uri);
    }

    public static DeepLink openPayByLaunchDeepLink(Uri uri) {
        return new PayByDeepLink(uri);
    }

    public static boolean isPayByLaunchDeepLink(Uri uri) {
        // Any host or path matches, so this must stay after the more specific payby tests in the
        // parser.
        return "payby".equals(uri.getScheme());
    }

}
