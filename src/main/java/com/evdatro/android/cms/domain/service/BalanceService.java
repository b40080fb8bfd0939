/*
 * Gets the benefit account for the logged-in user by passing the current session credential to the
 * balance repository; if there is no session, the call ends with that error.
 */
package com.evdatro.android.cms.domain.service;

import com.evdatro.android.cms.domain.repo.impl.dto.BenefitAccountResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface BalanceService extends SupportServiceComponent {

    default Result<ModelError, BenefitAccountResp> queryBenefitAccount() {
        return Session.currentUserCredential().flatMap(userCredential -> balanceRepo().queryBenefitAccount(userCredential));
    }

}
