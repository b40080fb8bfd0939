package com.evdatro.android.cashdesk.domain.repo;

import com.evdatro.android.cashdesk.domain.value.payment.UniOrderToken;
import com.evdatro.android.cashdesk.domain.value.verify.IdentifyVerify;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface FundOutAuthRepo {
    Result<ModelError, IdentifyVerify> fundOutAuthentication(UserCredential user, UniOrderToken orderNo);

}
