/*
 * Provides bill detail, trade detail and bill activity lookups. Each method asks the session for
 * the current user's credential and, inside flatMap, hands that credential and the request to the
 * bill detail repository supplied by the implementing class. The results are typed by ModelError
 * and the matching response.
 */
package com.evdatro.android.payment.wallet.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.payment.wallet.domain.values.bill.BillActivitiesListReq;
import com.evdatro.android.payment.wallet.domain.values.bill.BillActivitiesListResp;
import com.evdatro.android.payment.wallet.domain.values.bill.BillDetailRequest;
import com.evdatro.android.payment.wallet.domain.values.bill.BillDetailResponse;
import com.evdatro.android.payment.wallet.domain.values.bill.BillTradeDetailRequest;
import com.evdatro.android.payment.wallet.domain.values.bill.BillTradeDetailResponse;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

/**
 * Package-private, so only types in this package, such as ApplicationService, can implement or
 * reference it.
 */
interface BillDetailService extends SupportServiceComponent {
    /**
     * The credential is requested from Session on every call, and the request object is passed to
     * the repository unchanged.
     */
    default Result<ModelError, BillDetailResponse> billDetail(BillDetailRequest payBillListRequest) {
        return Session.currentUserCredential().flatMap(cu -> {
            return billDetailRepo().queryBillDetailInfo(cu, payBillListRequest);
        });
    }

    default Result<ModelError, BillTradeDetailResponse> billTradeDetail(BillTradeDetailRequest payBillListRequest) {
        return Session.currentUserCredential().flatMap(cu -> {
            return billDetailRepo().billTradeDetail(cu, payBillListRequest);
        });
    }

    /**
     * Follows the same chain as the two methods above, against the activities query of the same
     * repository.
     */
    default Result<ModelError, BillActivitiesListResp> billActivitiesList(BillActivitiesListReq req) {
        return Session.currentUserCredential().flatMap(cu -> {
            return billDetailRepo().billActivitiesList(cu, req);
        });
    }
}
