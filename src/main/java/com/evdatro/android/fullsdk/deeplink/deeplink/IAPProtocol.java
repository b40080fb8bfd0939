/*
 * Handles links whose path contains /open-iap-protocol by reading a nested protocol Uri from the
 * iapProtocol query parameter. The ft value is appended to it as token, and pkg is appended when
 * present. The handler passes the result to CapCtrl through startIAPProtocol.
 */
package com.evdatro.android.fullsdk.deeplink.deeplink;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.evdatro.android.fullsdk.deeplink.DeepLink;

public class IAPProtocol extends DeepLink {
    protected IAPProtocol(Uri uri) {
        super(uri);
    }

    public static DeepLink iapProtocol(Uri uri) {
        String protocol = uri.getQueryParameter("iapProtocol");
        String ft = uri.getQueryParameter("ft");
        String pkg = uri.getQueryParameter("pkg");
        Uri.Builder builder = Uri.parse(protocol).buildUpon();
        builder.appendQueryParameter("token", ft);
        if (!TextUtils.isEmpty(pkg)) {
            builder.appendQueryParameter("pkg", pkg);
        }
        Log.e("DeepLinkParser", "protocol: " + protocol);
        return new IAPProtocol(builder.build());
    }

    public static boolean isThisDeepLink(Uri uri) {
        // The null checks make this test safe for a null uri or path. The substring match accepts
        // any host and any scheme.
        return uri != null && uri.getPath() != null && uri.getPath().contains("/open-iap-protocol");
    }
}
