package com.evdatro.android.cms.domain.repo;

import com.evdatro.android.cms.domain.value.account.AccountCheckResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

public interface AccountCheckLocalRepo {
    Result<ModelError, Option<AccountCheckResp>> loadAccountCheckResp();

    Result<ModelError, AccountCheckResp> saveAccountCheckResp(AccountCheckResp accountCheckResp);
}

