/*
 * One-step setup of the scanning SDK from a Context, answering Nothing or a ModelError.
 */
package com.evdatro.android.module.blink.domain.repo;

import android.content.Context;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

public interface BlinkManagerRepo {
    Result<ModelError, Nothing> init(Context context);
}
