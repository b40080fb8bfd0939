/*
 * Wraps any link whose path is /split-bill. The link is kept unchanged and the handler passes it
 * to CapCtrl.
 */
package com.evdatro.android.fullsdk.deeplink.deeplink;

import android.net.Uri;

import com.evdatro.android.fullsdk.deeplink.DeepLink;

/**
 * PayBy AA支付一键跳转
 */
public class SplitBillDeepLink extends DeepLink {
    protected SplitBillDeepLink(Uri uri) {
        super(uri);
    }

    public static DeepLink startSplitBillToPay(Uri uri) {
        return new SplitBillDeepLink(uri);
    }

    public static boolean isThisDeepLink(Uri uri) {
        // Only the path is checked, case-insensitively, so a split-bill path under any scheme or
        // host matches.
        return "/split-bill".equalsIgnoreCase(uri.getPath());
    }
}
