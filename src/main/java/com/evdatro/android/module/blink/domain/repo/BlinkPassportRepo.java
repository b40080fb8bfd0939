/*
 * Contract for passport scanning, shaped like the Emirates ID contract but with a single image. It
 * opens from the camera under a request code and reads back the matching activity result, or it
 * picks from the gallery and decodes one Uri. Results go to BlinkPassportListener, and
 * onPassportDestroy ends the flow.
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

public interface BlinkPassportRepo {
    Result<ModelError, Nothing> openPassportFromCamera(Activity activity, int requestCode);

    Result<ModelError, Nothing> onPassportActivityResult(int requestCode, int resultCode, Intent data, BLinkManager.BlinkPassportListener listener);

    Result<ModelError, Nothing> openPassportFromGallery(Context context);

    Result<ModelError, Nothing> decodeUriFromGallery(Context context, Uri uri, BLinkManager.BlinkPassportListener listener);

    Result<ModelError, Nothing> onPassportDestroy();
}

