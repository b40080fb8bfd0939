/*
 * Runs the bank-card deposit calls, initialising and then submitting, by resolving the current
 * user credential and handing it with the request to the card cash-in repository. Unlike
 * CashInService, the success values are plain beans, not Options.
 */
package com.evdatro.android.eatm.domain.service;

import com.evdatro.android.eatm.domain.entity.DepositAccountType;
import com.evdatro.android.eatm.domain.entity.DepositSubmitBean;
import com.evdatro.android.eatm.domain.entity.request.DepositSubmitRequest;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface CashInWithCardService extends ServiceComponentSupport {

    /**
     * 入金银行卡初始化
     */
    default Result<ModelError,DepositAccountType> depositInit() {
        // If the credential lookup fails, flatMap returns that error and depositInit on the
        // repository is never reached.
        return Session.currentUserCredential().flatMap(uc -> {
            return cashInWithCardRepo().depositInit(uc);
        });
    }

    /**
     * 银行卡入金提交
     */
    default Result<ModelError,DepositSubmitBean> depositSubmit(final DepositSubmitRequest request) {
        // The DepositSubmitRequest is forwarded as given, with no checks made here before the
        // repository call.
        return Session.currentUserCredential().flatMap(uc -> {
            return cashInWithCardRepo().depositSubmit(request,uc);
        });
    }

}
