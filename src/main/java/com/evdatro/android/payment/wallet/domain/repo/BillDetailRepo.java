/*
 * Three bill lookups for the signed-in user, each taking the UserCredential and a request body and
 * returning its Result directly, with no callback. They give the bill detail, the trade detail of
 * an order for a given role, and the activities of a voucher.
 */
package com.evdatro.android.payment.wallet.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.payment.wallet.domain.values.bill.BillActivitiesListReq;
import com.evdatro.android.payment.wallet.domain.values.bill.BillActivitiesListResp;
import com.evdatro.android.payment.wallet.domain.values.bill.BillDetailRequest;
import com.evdatro.android.payment.wallet.domain.values.bill.BillDetailResponse;
import com.evdatro.android.payment.wallet.domain.values.bill.BillTradeDetailRequest;
import com.evdatro.android.payment.wallet.domain.values.bill.BillTradeDetailResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface BillDetailRepo {
    Result<ModelError, BillDetailResponse> queryBillDetailInfo(UserCredential user, BillDetailRequest billDetailCondition);

    Result<ModelError, BillTradeDetailResponse> billTradeDetail(UserCredential user, BillTradeDetailRequest billDetailCondition);

    /**
     * This lookup is keyed by voucher number rather than by order number.
     */
    Result<ModelError, BillActivitiesListResp> billActivitiesList(UserCredential user, BillActivitiesListReq request);

}
