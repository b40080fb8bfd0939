/*
 * Reads the user's account list in two ways. queryAccountInfo takes the credential and a filter of
 * account types and currency, while queryCacheAccountInfo takes only the user id. Both return the
 * same AccountListResp shape inside a Result typed by ModelError.
 */
package com.evdatro.android.payment.wallet.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.payment.wallet.domain.values.account.AccountInfoCondition;
import com.evdatro.android.payment.wallet.domain.values.resp.AccountListResp;
import com.evdatro.android.session.domain.value.CurrentUserID;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface AccountInfoRepo {
    Result<ModelError, AccountListResp> queryAccountInfo(UserCredential userCredential, AccountInfoCondition condition);

    Result<ModelError, AccountListResp> queryCacheAccountInfo(CurrentUserID userID);

}
