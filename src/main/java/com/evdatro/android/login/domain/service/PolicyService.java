/*
 * Contract query service that forwards the request unchanged to policyQueryRepo() and returns its
 * result.
 */
package com.evdatro.android.login.domain.service;

import com.evdatro.android.login.domain.repo.impl.dto.ContractQueryReq;
import com.evdatro.android.login.domain.repo.impl.dto.ContractQueryResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Result;

public interface PolicyService extends SupportServiceComponent {
    default Result<ModelError, ContractQueryResp> commonContractQuery(ContractQueryReq param) {
        return policyQueryRepo().commonContractQuery(param);
    }

}
