/*
 * Fetches the detail of one bill for the signed-in user. After a log step it takes the current
 * credential from Session and passes it with the request to the detail repository supplied by the
 * implementing class.
 */
package com.evdatro.android.mobtopup.domain.service;

import com.evdatro.android.mobtopup.domain.entity.detail.BillDetailBean;
import com.evdatro.android.mobtopup.domain.entity.detail.BillTradeDetailRequest;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface MobileTopUpDetailService extends ServiceComponentSupport {

    default Result<ModelError, BillDetailBean> billDetail(BillTradeDetailRequest request) {
        return logService().logM_("billDetail")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(uc -> mobileTopupDetailRemoteRepo().billDetail(uc, request));
    }

}
