/*
 * Declares a single contract query that returns a ContractQueryResp or a ModelError.
 */
package com.evdatro.android.login.domain.repo;

import com.evdatro.android.login.domain.repo.impl.dto.ContractQueryReq;
import com.evdatro.android.login.domain.repo.impl.dto.ContractQueryResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Result;

public interface PolicyQueryRepo {

  Result<ModelError, ContractQueryResp> commonContractQuery(ContractQueryReq req);
}
