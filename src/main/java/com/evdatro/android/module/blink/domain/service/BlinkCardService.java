/*
 * Forwards card scanning calls to the repository from blinkCardRepo() without changing the
 * arguments or the result.
 */
package com.evdatro.android.module.blink.domain.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.blink.BLinkManager;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

public interface BlinkCardService extends SupportServiceComponent {

    /**
     * Init, open and result handling all go through one repository call each; with
     * ApplicationService that repository is one shared instance.
     */
    default Result<ModelError, Nothing> initBlinkCard(Context context) {
        return this.blinkCardRepo().initBlinkCard(context);
    }

    default Result<ModelError, Nothing> openBlinkCardFromCamera(Activity activity, int requestCode) {
        return this.blinkCardRepo().openBlinkCardFromCamera(activity, requestCode);
    }

    default Result<ModelError, Nothing> onBindCardActivityResult(int requestCode, int resultCode, Intent data, BLinkManager.BlinkCardListener listener) {
        return this.blinkCardRepo().onBindCardActivityResult(requestCode, resultCode, data, listener);
    }
}
