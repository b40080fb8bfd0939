/*
 * Forwards Emirates ID calls (camera scan, result handling, gallery setup, two-image gallery
 * decoding and cleanup) to the repository returned by blinkEmiratesIDRepo(), and returns its
 * Result unchanged.
 */
package com.evdatro.android.module.blink.domain.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.blink.BLinkManager;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

public interface BlinkEmiratesIDService extends SupportServiceComponent {

    default Result<ModelError, Nothing> openEmiratesIDFromCamera(Activity activity, int requestCode) {
        return this.blinkEmiratesIDRepo().openEmiratesIDFromCamera(activity, requestCode);
    }

    /**
     * Passes the context along with the activity-result values and reports through the passport
     * listener type, as the repository signature requires.
     */
    default Result<ModelError, Nothing> onEmiratesIDActivityResult(Context context,
                                                                     int requestCode,
                                                                     int resultCode,
                                                                     Intent data,
                                                                     BLinkManager.BlinkPassportListener listener) {
        return this.blinkEmiratesIDRepo().onEmiratesIDActivityResult(context,requestCode, resultCode, data, listener);
    }

    default Result<ModelError, Nothing> onEmiratesIDDestroy() {
        return this.blinkEmiratesIDRepo().onEmiratesIDDestroy();
    }


    default Result<ModelError, Nothing> openEmiratesFromGallery(Context context) {
        return blinkEmiratesIDRepo().openEmiratesFromGallery(context);
    }

    /**
     * Takes separate front and back image URIs and passes both, with the listener, straight to the
     * repository.
     */
    default Result<ModelError, Nothing> decodeEmirateIDFromGallery(Context context, Uri frontUri,Uri backUri,BLinkManager.BlinkPassportListener blinkPassportListener) {
        return blinkEmiratesIDRepo().decodeEmirateIDFromGallery(context,frontUri,backUri,blinkPassportListener);
    }
}
