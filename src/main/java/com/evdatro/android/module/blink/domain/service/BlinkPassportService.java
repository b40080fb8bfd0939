/*
 * Forwards passport calls to the repository from blinkPassportRepo() and returns its Result
 * unchanged. With ApplicationService the same repository instance serves every call, which the
 * open-then-result and gallery-setup-then-decode sequences depend on.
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

public interface BlinkPassportService extends SupportServiceComponent {

    default Result<ModelError, Nothing> openPassportFromCamera(Activity activity, int requestCode) {
        return this.blinkPassportRepo().openPassportFromCamera(activity, requestCode);
    }

    /**
     * Must follow openPassportFromCamera on the same repository, since the request code and
     * recognizer come from that call.
     */
    default Result<ModelError, Nothing> onPassportActivityResult(int requestCode,
                                                                     int resultCode,
                                                                     Intent data,
                                                                     BLinkManager.BlinkPassportListener listener) {
        return this.blinkPassportRepo().onPassportActivityResult(requestCode, resultCode, data, listener);
    }

    default Result<ModelError, Nothing> openPassportFromGallery(Context context) {
        return this.blinkPassportRepo().openPassportFromGallery(context);
    }

    /**
     * Requires openPassportFromGallery to have run first; otherwise the repository returns an
     * error result without decoding.
     */
    default Result<ModelError, Nothing> decodeUriFromGallery(Context context, Uri uri, BLinkManager.BlinkPassportListener listener) {
        return this.blinkPassportRepo().decodeUriFromGallery(context,uri,listener);
    }

    default Result<ModelError, Nothing> onPassportDestroy() {
        return this.blinkPassportRepo().onPassportDestroy();
    }


}
