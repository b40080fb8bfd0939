/*
 * Account lookups that resolve the current session identity and hand it to accountInfoRepo(); when
 * flatMap receives a failed session lookup, the error is returned and the repository is never
 * called.
 */
package com.evdatro.android.payment.wallet.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.payment.wallet.domain.values.account.AccountInfoCondition;
import com.evdatro.android.payment.wallet.domain.values.resp.AccountListResp;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

interface AccountInfoService extends SupportServiceComponent {
    default Result<ModelError, AccountListResp> queryAccountInfo(AccountInfoCondition condition){
        return Session.currentUserCredential().flatMap(userCredential -> accountInfoRepo().queryAccountInfo(userCredential,condition));
    }

    /**
     * Unlike queryAccountInfo, this passes only the member ID from Session.currentUserId() rather
     * than the full credential, and takes no condition.
     */
    default Result<ModelError, AccountListResp> queryCacheAccountInfo() {
        return Session.currentUserId().flatMap(memberID -> accountInfoRepo().queryCacheAccountInfo(memberID));
    }
}
