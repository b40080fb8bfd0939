/*
 * Implements HistoryListRepo with two authenticated CGS calls that differ only in endpoint. Each
 * sends the same PageData as the body and reads the reply as SplitBillHistoryListRsp. safeGetBody
 * takes the typed body, and any error becomes a ModelError.
 */
package com.evdatro.android.splitbill.domain.repo.impl;

import com.evdatro.android.base.value.PageData;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.splitbill.domain.repo.HistoryListRepo;
import com.evdatro.android.splitbill.domain.repo.impl.dto.SplitBillHistoryListRsp;
import com.evdatro.android.unbreakable.Result;

public class HistoryListRepoImpl implements HistoryListRepo {

    @Override
    public Result<ModelError, SplitBillHistoryListRsp> queryMyRequestSplitBill(UserCredential userCredential, PageData req) {
        CGSRequest<PageData> request = CGSRequest.with(
                CGSEndpoint.with("/socialpay/sb/queryMyRequestSplitBill"),req);
        // PageData is passed unchanged as the request body, and the reply body is requested as
        // SplitBillHistoryListRsp.
        return CGS.authCall(request, userCredential.value, SplitBillHistoryListRsp.class)
                .flatMap(CGSResponse::safeGetBody)
        .mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, SplitBillHistoryListRsp> queryParticipatedSplitBill(UserCredential userCredential, PageData req) {
        CGSRequest<PageData> request = CGSRequest.with(
                CGSEndpoint.with("/socialpay/sb/queryParticipatedSplitBill"),req);
        // This lists bills the user participated in rather than bills the user requested. Paging
        // and error handling match the method above.
        return CGS.authCall(request, userCredential.value, SplitBillHistoryListRsp.class)
                .flatMap(CGSResponse::safeGetBody)
        .mapLeft(ModelError::fromNetworkError);
    }
}
