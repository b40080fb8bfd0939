/*
 * Recognises IAP cash desk links whose scheme equals the shared decoded text and rewrites them
 * into a pbqr Uri. The new authority is that text plus -pay, and the original path is kept. The
 * same IAP query parameters as the other cash desk types are copied, and the handler opens the
 * result in CashDeskActivity.
 */
package com.evdatro.android.fullsdk.deeplink.deeplink;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.evdatro.android.fullsdk.deeplink.DeepLink;

public class TTKOpenCashDesk extends DeepLink {
    protected TTKOpenCashDesk(Uri uri) {
        super(uri);
    }

    public static boolean isThisDeepLink(Uri uri) {
        // The scheme is compared with the shared text, and host and path must match exactly, all
        // case-sensitive.
        return text.equals(uri.getScheme())
                && "payby".equals(uri.getHost())
                && "/open-iap-cashdesk".equals(uri.getPath());
    }

    public static DeepLink openTTKCashDesk(Uri uri) {
        // The authority is the shared text with -pay appended, matching the botim-pay pattern used
        // by BotiomOpenCashDesk.
        String ttk = text+"-pay";
        Uri.Builder builder = new Uri.Builder()
                .scheme("pbqr")
                .authority(ttk)
                .path(uri.getPath())
                .appendQueryParameter("ft", uri.getQueryParameter("ft"))
                .appendQueryParameter("iapAppId", uri.getQueryParameter("iapAppId"))
                .appendQueryParameter("iapPartnerId", uri.getQueryParameter("iapPartnerId"))
                .appendQueryParameter("iapSign", uri.getQueryParameter("iapSign"))
                .appendQueryParameter("iapDeviceId", uri.getQueryParameter("iapDeviceId"));
        // returnUrl and pkg are copied only when non-empty; the other five parameters are always
        // appended.
        if (!TextUtils.isEmpty(uri.getQueryParameter("returnUrl"))) {
            builder.appendQueryParameter("returnUrl", uri.getQueryParameter("returnUrl"));
        }
        if (!TextUtils.isEmpty(uri.getQueryParameter("pkg"))) {
            builder.appendQueryParameter("pkg", uri.getQueryParameter("pkg"));
        }
        Log.e("PayBy_DeepLink", "parsed uri: " + builder.build().getPath());
        return new TTKOpenCashDesk(builder.build());
    }
}
