/*
 * Declares two credential-authorized passport calls: one that starts the flow with no extra input,
 * and one that confirms the information with a ticket. Each returns a typed response or a
 * ModelError.
 */
package com.evdatro.android.payment.wallet.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.payment.wallet.domain.repo.impl.dto.PassportInitResp;
import com.evdatro.android.payment.wallet.domain.repo.impl.dto.PassportVerifyResp;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface PassportInfoRepo {
    Result<ModelError, PassportInitResp> passportInit(UserCredential credential);

    Result<ModelError, PassportVerifyResp> passportConfirmInfo(UserCredential credential, String ticket);
}
