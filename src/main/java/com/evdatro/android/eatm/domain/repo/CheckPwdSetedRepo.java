/*
 * Asks, given only the user's credential, for the state of the payment password as a PwdCheckBean,
 * or a ModelError.
 */
package com.evdatro.android.eatm.domain.repo;

import com.evdatro.android.eatm.domain.entity.PwdCheckBean;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface CheckPwdSetedRepo {

    Result<ModelError, PwdCheckBean> checkPaymentPwd(UserCredential userCredential);
}
