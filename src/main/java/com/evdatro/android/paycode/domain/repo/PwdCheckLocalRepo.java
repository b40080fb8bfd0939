/*
 * Device-side storage of a PwdState.
 */
package com.evdatro.android.paycode.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.paycode.domain.value.resp.PwdState;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

public interface PwdCheckLocalRepo {
    /**
     * loadPwdSetStatus yields an Option, while loadLocalPwdSetStatus answers with a Boolean
     * instead.
     */
    Result<ModelError, Option<PwdState>> loadPwdSetStatus();

    Result<ModelError, PwdState> savePwdSetStatus(PwdState pwdCheckResp);

    Result<ModelError, Boolean> loadLocalPwdSetStatus();

}
