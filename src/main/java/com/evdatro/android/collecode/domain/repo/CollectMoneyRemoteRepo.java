/*
 * Creates a collect-money bill on the server from the user's credential and a request, returning
 * the response or a ModelError.
 */
package com.evdatro.android.collecode.domain.repo;

import com.evdatro.android.collecode.domain.repo.impl.req.CollectMoneyReq;
import com.evdatro.android.collecode.domain.repo.impl.resp.CollectMoneyResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface CollectMoneyRemoteRepo {
    Result<ModelError, CollectMoneyResp> createCollectMoneyBill(UserCredential token, CollectMoneyReq req);

}
