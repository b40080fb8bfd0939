/*
 * Contract for configuring the Facebook SDK: one init with the Application and three on/off
 * switches, each answering Nothing on success or a ModelError.
 */
package com.evdatro.android.marketing.domain.repo;

import android.app.Application;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

public interface FacebookRepo {
    Result<ModelError, Nothing> init(Application mActivity);

    Result<ModelError, Nothing> setAutoInitEnabled(boolean enabled);

    Result<ModelError, Nothing> setAdvertiserIDCollectionEnabled(boolean enabled);

    Result<ModelError, Nothing> setAutoLogAppEventsEnabled(boolean enabled);
}

