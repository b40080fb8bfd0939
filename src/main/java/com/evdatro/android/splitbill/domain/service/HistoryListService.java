/*
 * Paged history queries for split bills: one for bills the user requested and one for bills the
 * user took part in. Both get the current credential and pass it, with the caller's PageData, to
 * the history-list repository. Each returns one SplitBillHistoryListRsp page.
 */
package com.evdatro.android.splitbill.domain.service;

import com.evdatro.android.base.value.PageData;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.splitbill.domain.repo.impl.dto.SplitBillHistoryListRsp;
import com.evdatro.android.unbreakable.Result;

interface HistoryListService extends FeatureSupport {
    
    default Result<ModelError, SplitBillHistoryListRsp> queryMyRequestSplitBill(PageData pageData) {
        return Session
                .currentUserCredential()
                .flatMap(userCred -> {
                    return historyListRepo().queryMyRequestSplitBill(userCred, pageData);
                });
    }
    
    default Result<ModelError, SplitBillHistoryListRsp> queryParticipatedSplitBill(PageData pageData) {
        return Session
                .currentUserCredential()
                .flatMap(userCred -> {
                    return historyListRepo().queryParticipatedSplitBill(userCred, pageData);
                });
    }
}
