/*
 * Contract for bank card scanning: prepare the recognizer, start the camera scanner under a
 * request code, then turn the matching activity result into a BinkCardResult or an error for
 * BlinkCardListener.
 */
package com.evdatro.android.module.blink.domain.repo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.blink.BLinkManager;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

public interface BlinkCardRepo {
    Result<ModelError, Nothing> initBlinkCard(Context context);

    Result<ModelError, Nothing> openBlinkCardFromCamera(Activity activity, int requestCode);

    Result<ModelError, Nothing> onBindCardActivityResult(int requestCode, int resultCode, Intent data, BLinkManager.BlinkCardListener listener);
}
