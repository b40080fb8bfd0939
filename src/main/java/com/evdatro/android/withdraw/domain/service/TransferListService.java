/*
 * Queries one user's transfer history: the current credential from Session is passed with the
 * request to the transfer history repository, and a credential error is returned without querying.
 */
package com.evdatro.android.withdraw.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.withdraw.domain.repo.request.TransferHistoryRequest;
import com.evdatro.android.withdraw.domain.value.TransferListData;

import java.util.List;

public interface TransferListService extends ServiceComponentSupport {

    default Result<ModelError, List<TransferListData>> queryTransferList(TransferHistoryRequest request) {
        return Session.currentUserCredential().flatMap(credential -> transferHistoryRepo().queryTransferList(credential,request));
    }
}
