package com.evdatro.android.cms.domain.repo;

import com.evdatro.android.cms.domain.value.account.MobileChangeInitResp;
import com.evdatro.android.cms.domain.value.account.Token;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface MobileRepo {
    Result<ModelError, MobileChangeInitResp> mobileChangeInit(UserCredential userCredential, Token token);
}

