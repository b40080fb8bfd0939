package com.evdatro.android.cms.domain.repo;

import com.evdatro.android.cms.domain.repo.impl.dto.BenefitAccountResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface BalanceRepo {
    Result<ModelError,BenefitAccountResp> queryBenefitAccount(UserCredential userCredential);
}

