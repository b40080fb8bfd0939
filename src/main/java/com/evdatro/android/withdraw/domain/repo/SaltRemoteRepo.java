/*
 * Declares one remote call fetching a salt for the signed-in user, as a Result with a SaltResp or
 * a ModelError.
 */
package com.evdatro.android.withdraw.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.withdraw.domain.repo.resp.SaltResp;

public interface SaltRemoteRepo {

    Result<ModelError, SaltResp> getSalt(UserCredential token);
}
