/*
 * Device-side PCSOpenStatus kept per CurrentUserID and HostApp, each call answering with a
 * ModelError or its value.
 */
package com.evdatro.android.paycode.domain.repo;

import com.evdatro.android.env.domain.value.HostApp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.paycode.domain.value.PCSOpenStatus;
import com.evdatro.android.session.domain.value.CurrentUserID;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

public interface PCSOpenStatusLocalRepo {
    /**
     * loadPCSOpenStatus yields an Option, while loadLocalOpenStatus answers with a Boolean for the
     * same user and HostApp.
     */
    Result<ModelError, Option<PCSOpenStatus>> loadPCSOpenStatus(CurrentUserID currentUserID, HostApp hostApp);

    Result<ModelError, Nothing> deletePCSOpenStatus(CurrentUserID currentUserID, HostApp hostApp);

    /**
     * Saving answers with a PCSOpenStatus.
     */
    Result<ModelError,PCSOpenStatus> savePCSOpenStatus(CurrentUserID currentUserID, HostApp hostApp, PCSOpenStatus pcsOpenStatus);

    Result<ModelError, Boolean> loadLocalOpenStatus(CurrentUserID currentUserID, HostApp hostApp);

}
