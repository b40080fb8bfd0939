/*
 * Contract for Emirates ID scanning, with each step answering Nothing or a ModelError. The camera
 * path opens under a request code and reads back the matching activity result, while the gallery
 * path decodes a front Uri and a back Uri. Results go to BlinkPassportListener, and
 * onEmiratesIDDestroy ends the flow.
 */
package com.evdatro.android.module.blink.domain.repo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.blink.BLinkManager;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

public interface BlinkEmiratesIDRepo {
    Result<ModelError, Nothing> openEmiratesIDFromCamera(Activity activity, int requestCode);

    Result<ModelError, Nothing> onEmiratesIDActivityResult(Context context, int requestCode, int resultCode, Intent data, BLinkManager.BlinkPassportListener listener);

    Result<ModelError, Nothing> openEmiratesFromGallery(Context context);

    Result<ModelError, Nothing> decodeEmirateIDFromGallery(Context context, Uri frontUri, Uri backUri, BLinkManager.BlinkPassportListener blinkPassportListener);

    Result<ModelError, Nothing> onEmiratesIDDestroy();
}

