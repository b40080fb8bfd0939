/*
 * Supplies the bill list and the bill filter options, each by chaining a repository call onto the
 * current user's credential from the session.
 */
package com.evdatro.android.payment.wallet.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.payment.wallet.domain.values.bill.PayBillListBean;
import com.evdatro.android.payment.wallet.domain.values.bill.PayBillListRequest;
import com.evdatro.android.payment.wallet.domain.values.bill.QueryFilterConditionBean;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

interface BillHistoryService extends SupportServiceComponent {
    default Result<ModelError, PayBillListBean> billList(PayBillListRequest condition) {
        return Session.currentUserCredential().flatMap(cu -> {
            return billHistoryRepo().billList(cu, condition);
        });
    }

    default Result<ModelError, QueryFilterConditionBean> queryFilterCondition() {
        return Session.currentUserCredential().flatMap(cu -> {
            // Takes no request: only the credential reaches the filter condition repository, which
            // is a different repository from the one billList uses.
            return billFilterConditionRepo().queryFilterCondition(cu);
        });
    }
}
