package com.evdatro.android.cashdesk.domain.repo;

import com.evdatro.android.cashdesk.domain.value.order.PwdCheck;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface CheckPwdSetedRepo {
    Result<ModelError, PwdCheck> checkPaymentPwd(UserCredential userCredential);

}
