package com.evdatro.android.cms.domain.repo;

import com.evdatro.android.cms.domain.value.account.AccountCheckResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface AccountCheckRemoteRepo {
    Result<ModelError, AccountCheckResp> accountCheckRemote(UserCredential userCredential);
}

