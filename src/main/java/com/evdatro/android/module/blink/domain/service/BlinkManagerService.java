/*
 * Hands library initialization to the repository from blinkManagerRepo() and returns its Result.
 */
package com.evdatro.android.module.blink.domain.service;

import android.content.Context;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

public interface BlinkManagerService extends SupportServiceComponent {

    default Result<ModelError, Nothing> init(Context context) {
        return this.blinkManagerRepo().init(context);
    }
}
