/*
 * Wraps the card deposit init and submit endpoints. Both calls authenticate with the credential's
 * value and replace a missing body with a newly constructed bean, so a success never holds null
 * but its fields may be unset. Network failures become ModelError.
 */
package com.evdatro.android.eatm.domain.repo.impl;

import com.evdatro.android.eatm.domain.entity.DepositAccountType;
import com.evdatro.android.eatm.domain.entity.DepositSubmitBean;
import com.evdatro.android.eatm.domain.entity.request.DepositSubmitRequest;
import com.evdatro.android.eatm.domain.repo.CashInWithCardRepo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public class CashInWithCardRepoImpl implements CashInWithCardRepo {
    @Override
    public Result<ModelError, DepositAccountType> depositInit(UserCredential userCredential) {
        // With no request payload, only the credential identifies the user; an empty reply gives
        // new DepositAccountType() rather than an error.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("personal/deposit/init")), userCredential.value, DepositAccountType.class)
                .flatMap(depositBeanCGSResponse -> Result.lift(depositBeanCGSResponse.body.getOrElse(DepositAccountType::new)))
                .mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, DepositSubmitBean> depositSubmit(DepositSubmitRequest submitRequest, UserCredential userCredential) {
        // The submit request is posted as the body; an empty reply can only be told from a real
        // one by inspecting the default bean's fields.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("personal/deposit/submit"), submitRequest), userCredential.value, DepositSubmitBean.class).
                flatMap(depositSubmitBeanCGSResponse -> Result.lift(depositSubmitBeanCGSResponse.body.getOrElse(DepositSubmitBean::new)))
                .mapLeft(ModelError::fromNetworkError);
    }
}
