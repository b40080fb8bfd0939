/*
 * Classifies a Uri into one DeepLink subclass by trying each type's match test in a fixed order;
 * the first match wins. Matched cash desk links are rewritten to pbqr Uris by their factory
 * methods. A link that matches nothing falls back to OnlyCapCtrl with the original Uri.
 */
package com.evdatro.android.fullsdk.deeplink;

import android.net.Uri;
import android.util.Log;

import com.evdatro.android.fullsdk.deeplink.deeplink.BotiomOpenCashDesk;
import com.evdatro.android.fullsdk.deeplink.deeplink.HttpCashDeskDeepLink;
import com.evdatro.android.fullsdk.deeplink.deeplink.IAPProtocol;
import com.evdatro.android.fullsdk.deeplink.deeplink.OnlyCapCtrl;
import com.evdatro.android.fullsdk.deeplink.deeplink.OpenH5;
import com.evdatro.android.fullsdk.deeplink.deeplink.PayByDeepLink;
import com.evdatro.android.fullsdk.deeplink.deeplink.PaybyOpenCashDesk;
import com.evdatro.android.fullsdk.deeplink.deeplink.SplitBillDeepLink;
import com.evdatro.android.fullsdk.deeplink.deeplink.TTKOpenCashDesk;
import com.evdatro.android.fullsdk.deeplink.deeplink.TTKOpenPaybyDeepLink;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Result;

final class DeepLinkParser {
    static Result<ModelError, DeepLink> parseUri(Uri uri) {
        Log.e("LIB_FULLSDK", "url: " + uri.getPath());
        if (HttpCashDeskDeepLink.isThisDeepLink(uri)) {
            // A failure while rebuilding the link becomes a Left ModelError, which the handler
            // shows as a Toast.
            try {
                return Result.liftRight(HttpCashDeskDeepLink.openCashDeskByHttp(uri));
            } catch (Exception e) {
                Log.e("LIB_FULLSDK", e.getMessage());
                return Result.liftLeft(ModelError.fromLocalException(e));
            }
        } else if (IAPProtocol.isThisDeepLink(uri)) {
            return Result.liftRight(IAPProtocol.iapProtocol(uri));
        } else if (TTKOpenCashDesk.isThisDeepLink(uri)) {
            return Result.liftRight(TTKOpenCashDesk.openTTKCashDesk(uri));
        } else if (PaybyOpenCashDesk.isThisDeepLink(uri)) {
            return Result.liftRight(PaybyOpenCashDesk.paybyOpenCashDesk(uri));
        } else if (BotiomOpenCashDesk.isThisDeepLink(uri)) {
            try {
                return Result.liftRight(BotiomOpenCashDesk.botiomOpenCashDesk(uri));
            } catch (Exception e) {
                Log.e("LIB_FULSDK", "pay: " + e.getMessage());
                return Result.liftLeft(ModelError.fromLocalException(e));
            }
        } else if (OpenH5.isThisDeepLink(uri)) {
            try {
                return Result.liftRight(OpenH5.OpenH5Page(uri));
            } catch (Exception e) {
                // The exception is printed and control leaves the if chain, so the original uri
                // falls through to the OnlyCapCtrl fallback at the end.
                e.printStackTrace();
            }
        } else if (TTKOpenPaybyDeepLink.isThisDeepLink(uri)) {
            try {
                return Result.liftRight(TTKOpenPaybyDeepLink.OpenPayby(uri));
            } catch (Exception e) {
                // Same fall-through as the OpenH5 branch: a failure yields OnlyCapCtrl with the
                // original uri.
                e.printStackTrace();
            }
        } else if (SplitBillDeepLink.isThisDeepLink(uri)) {
            return Result.lift(SplitBillDeepLink.startSplitBillToPay(uri));
        } else if (PayByDeepLink.isPayByLaunchDeepLink(uri)) {
            return Result.lift(PayByDeepLink.openPayByLaunchDeepLink(uri));
        }
        // Catch-all: any uri not claimed above is passed on unchanged, to be handed to CapCtrl.
        return Result.liftRight(OnlyCapCtrl.capCtrl(uri));
    }
}
