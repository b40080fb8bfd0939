/*
 * Fetches the signed-in user's transfer history by chaining the Session credential with flatMap
 * into transferHistoryRepo().queryTransferList. A credential failure is returned unchanged and the
 * repository call is skipped, while the request is forwarded as given.
 */
package com.evdatro.android.withdraw.domain.service.history;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.withdraw.domain.repo.request.TransferHistoryRequest;
import com.evdatro.android.withdraw.domain.service.ServiceComponentSupport;
import com.evdatro.android.withdraw.domain.value.TransferListData;

import java.util.List;

public interface TransferListService extends ServiceComponentSupport {


    default Result<ModelError, List<TransferListData>> queryTransferList(TransferHistoryRequest request) {
        return Session.currentUserCredential().flatMap(uc -> transferHistoryRepo().queryTransferList(uc, request));
    }

}
