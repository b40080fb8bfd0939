/*
 * Wraps coin repository calls so each one runs only when the session has a current user
 * credential. If the credential lookup fails, its error is returned unchanged and the repository
 * is never called.
 */
package com.evdatro.android.crypto.domain.service;

import com.evdatro.android.crypto.domain.repo.dto.CoinHistoryRequest;
import com.evdatro.android.crypto.domain.repo.dto.CoinRecordListData;
import com.evdatro.android.crypto.domain.value.HoldingInfoVO;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface CoinService extends SupportServiceComponent {
    default Result<ModelError, HoldingInfoVO> holdingSingle(String coinType) {
        return Session.currentUserCredential().flatMap(credential -> coinRepo().holdingSingle(credential, coinType));
    }

    default Result<ModelError, CoinRecordListData> historyPrice(String coinType, CoinHistoryRequest request) {
        return Session.currentUserCredential().flatMap(credential -> {
            // The caller's request object is changed in place: its coinType is overwritten with
            // the argument before it is sent to the repository.
            request.coinType = coinType;
            return coinRepo().holdingRecord(credential, request);
        });
    }

}
