package com.evdatro.android.fullsdk.deeplink.deeplink;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.evdatro.android.fullsdk.deeplink.DeepLink;

public class HttpCashDeskDeepLink extends DeepLink {
    protected HttpCashDeskDeepLink(Uri uri) {
        super(uri);
    }

    public static DeepLink openCashDeskByHttp(Uri uri) {
        Uri.Builder builder = new Uri.Builder()
                .scheme("pbqr")
                .authority("payby")
                .path("/open-iap-cashdesk")
                .appendQueryParameter("ft", uri.getQueryParameter("ft"))
                .appendQueryParameter("iapAppId", uri.getQueryParameter("iapAppId"))
                .appendQueryParameter("iapPartnerId", uri.getQueryParameter("iapPartnerId"))
                .appendQueryParameter("iapSign", uri.getQueryParameter("iapSign"))
                .appendQueryParameter("iapDeviceId", uri.getQueryParameter("iapDeviceId"));
        if (!TextUtils.isEmpty(uri.getQueryParameter("returnUrl"))) {
            builder.appendQueryParameter("returnUrl", uri.getQueryParameter("returnUrl"));
        }
        if (!TextUtils.isEmpty(uri.getQueryParameter("pkg"))) {
            builder.appendQueryParameter("pkg", uri.getQueryParameter("pkg"));
        }
        Log.e("DeepLinkParser", "open cashdesk http: " + builder.build().getPath());
        return new HttpCashDeskDeepLink(builder.build());
    }

    public static boolean isThisDeepLink(Uri uri) {
        // Path and host are compared case-insensitively and any scheme is accepted; a null path or
        // host simply fails the test.
        return "/open-iap-cashdesk".equalsIgnoreCase(uri.getPath()) && "app.evdatro.com".equalsIgnoreCase(uri.getHost());
    }
}
