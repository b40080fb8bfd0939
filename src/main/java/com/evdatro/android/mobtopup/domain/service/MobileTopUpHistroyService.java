/*
 * Fetches the signed-in user's paid-bill list, chaining with flatMap a log step, Session's current
 * credential, and the history repository's billList call with that credential and the request.
 */
package com.evdatro.android.mobtopup.domain.service;

import com.evdatro.android.mobtopup.domain.entity.histroy.PayBillListBean;
import com.evdatro.android.mobtopup.domain.entity.histroy.PayBillListRequest;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface MobileTopUpHistroyService extends ServiceComponentSupport {

    default Result<ModelError, PayBillListBean> billList(PayBillListRequest request) {
        return logService().logM_("getSalt")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(uc -> mobileTopupHistroyRemoteRepo().billList(uc, request));
    }

}
