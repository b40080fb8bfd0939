/*
 * Registers the licence file with MicroblinkSDK, and a null context or any exception from the SDK
 * comes back as a ModelError.
 */
package com.evdatro.android.module.blink.domain.repo.impl;

import android.content.Context;

import com.microblink.MicroblinkSDK;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.blink.domain.repo.BlinkManagerRepo;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.Objects;

/**
 * Hands the Microblink SDK the app's licence file; every recognizer needs it.
 */
public class BlinkManagerRepoImpl implements BlinkManagerRepo {
    private static final String LICENSE_FILE = "blinkid.mblic";

    @Override
    public Result<ModelError, Nothing> init(Context context) {
        return Result.trying(() -> {
            Objects.requireNonNull(context, "context can not be null.");
            // Passes the application context, so a short-lived Activity given as context is not
            // the one handed to the SDK.
            MicroblinkSDK.setLicenseFile(LICENSE_FILE, context.getApplicationContext());
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException);
    }
}
