/*
 * Fallback DeepLink that wraps an unmatched Uri as-is. It extends OpenH5, so the handler
 * dispatches it through the OpenH5 branch to CapCtrl.
 */
package com.evdatro.android.fullsdk.deeplink.deeplink;

import android.net.Uri;

import com.evdatro.android.fullsdk.deeplink.DeepLink;

public class OnlyCapCtrl extends OpenH5 {
    protected OnlyCapCtrl(Uri uri) {
        super(uri);
    }

    public static DeepLink capCtrl(Uri uri) {
        return new OnlyCapCtrl(uri);
    }
}
