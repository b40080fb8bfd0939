/*
 * Asks the backend whether the user has a payment password set, using only the credential, and
 * returns a PwdCheckBean.
 */
package com.evdatro.android.eatm.domain.repo.impl;

import com.evdatro.android.eatm.domain.entity.PwdCheckBean;
import com.evdatro.android.eatm.domain.repo.CheckPwdSetedRepo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public class CheckPwdSetedRepoImpl implements CheckPwdSetedRepo {
    @Override
    public Result<ModelError, PwdCheckBean> checkPaymentPwd(UserCredential userCredential) {
        // An empty reply becomes new PwdCheckBean(), so a success is never null; network failures
        // become ModelError.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("personal/paypassword/check")), userCredential.value, PwdCheckBean.class).
                flatMap(pwdCheckResponseCGSResponse -> Result.lift(pwdCheckResponseCGSResponse.body.getOrElse(PwdCheckBean::new))).
                mapLeft(ModelError::fromNetworkError);
    }
}
