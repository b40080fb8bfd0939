/*
 * Queries the result of a top-up order for the signed-in user. It chains a log step, the current
 * credential from Session, and the result repository's queryOrderDetail call, which receives that
 * credential and the request.
 */
package com.evdatro.android.mobtopup.domain.service;

import com.evdatro.android.mobtopup.domain.entity.result.MobileTopUpOrderDetailRequest;
import com.evdatro.android.mobtopup.domain.entity.result.MobileTopUpOrderResultBean;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface MobileTopUpResultService extends ServiceComponentSupport {

    default Result<ModelError, MobileTopUpOrderResultBean> queryOrderDetail(MobileTopUpOrderDetailRequest request) {
        return logService().logM_("queryOrderDetail")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(uc -> mobileTopupResultRemoteRepo().queryOrderDetail(uc, request));
    }

}
