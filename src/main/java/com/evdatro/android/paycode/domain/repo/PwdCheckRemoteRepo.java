/*
 * Asks the backend for the user's PwdState. pwdCheck returns it in the Result. pwdCheckAsync hands
 * it and any ModelError to separate Satan arguments while its Result carries Nothing.
 */
package com.evdatro.android.paycode.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.paycode.domain.value.resp.PwdState;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Satan;

public interface PwdCheckRemoteRepo {
    Result<ModelError, PwdState> pwdCheck(UserCredential credential);

    Result<ModelError, Nothing> pwdCheckAsync(UserCredential credential, Satan<ModelError> callback, Satan<PwdState> resultCallback);

}
