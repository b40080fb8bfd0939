/*
 * PCSK values are kept per CurrentUserID and HostApp, and each call answers with a ModelError or
 * its value.
 */
package com.evdatro.android.paycode.domain.repo;

import com.evdatro.android.env.domain.value.HostApp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.paycode.domain.value.PCSK;
import com.evdatro.android.paycode.domain.value.SyncPCSKStatus;
import com.evdatro.android.session.domain.value.CurrentUserID;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

public interface PCSKLocalRepo {
    /**
     * createPCSK takes no PCSK, so the new value is made inside the implementation.
     */
    Result<ModelError, PCSK> createPCSK(CurrentUserID currentUserID, HostApp hostApp);

    /**
     * Loading may yield an empty Option where creating yields a PCSK on success.
     */
    Result<ModelError, Option<PCSK>> loadPCSK(CurrentUserID currentUserID, HostApp hostApp);

    Result<ModelError, Nothing> deletePCSK(CurrentUserID currentUserID, HostApp hostApp);

    /**
     * verifyPCSK takes only the PCSK, not the user or the HostApp.
     */
    Result<ModelError, Boolean> verifyPCSK(PCSK pcsk);

    /**
     * recordPCSKCreateTime takes and returns a SyncPCSKStatus.
     */
    Result<ModelError, SyncPCSKStatus> recordPCSKCreateTime(SyncPCSKStatus syncPCSKStatus);

}
