package com.evdatro.android.fullsdk.deeplink.deeplink;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.evdatro.android.fullsdk.deeplink.DeepLink;

public class BotiomOpenCashDesk extends DeepLink {
    protected BotiomOpenCashDesk(Uri uri) {
        super(uri);
    }

    public static DeepLink botiomOpenCashDesk(Uri uri) {
        Uri.Builder builder = new Uri.Builder()
                .scheme("pbqr")
                .authority("botim-pay")
                .path(uri.getPath())
                .appendQueryParameter("ft", uri.getQueryParameter("ft"))
                .appendQueryParameter("iapAppId", uri.getQueryParameter("iapAppId"))
                .appendQueryParameter("iapPartnerId", uri.getQueryParameter("iapPartnerId"))
                .appendQueryParameter("iapSign", uri.getQueryParameter("iapSign"))
                .appendQueryParameter("iapDeviceId", uri.getQueryParameter("iapDeviceId"));
        // returnUrl and pkg are added only when non-empty, so an empty value in the source does
        // not appear in the result.
        if (!TextUtils.isEmpty(uri.getQueryParameter("returnUrl"))) {
            builder.appendQueryParameter("returnUrl", uri.getQueryParameter("returnUrl"));
        }
        if (!TextUtils.isEmpty(uri.getQueryParameter("pkg"))) {
            builder.appendQueryParameter("pkg", uri.getQueryParameter("pkg"));
        }
        Log.e("PayBy_DeepLink", "parsed uri: " + builder.build().getPath());
        return new BotiomOpenCashDesk(builder.build());
    }

    public static boolean isThisDeepLink(Uri uri) {
        // Exact, case-sensitive match on host and path; the scheme is not checked.
        return "botim.me".equals(uri.getHost())
                && "/botim/payby/open-iap-cashdesk".equals(uri.getPath());
    }
}
