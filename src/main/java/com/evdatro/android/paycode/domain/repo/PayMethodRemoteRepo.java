/*
 * Loads the user's PayMethodList from the backend, either in the Result or through Satan
 * arguments. It also saves a default payment method picked by channel id.
 */
package com.evdatro.android.paycode.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.paycode.domain.value.resp.DefaultPayMethod;
import com.evdatro.android.paycode.domain.value.resp.PayMethodList;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Satan;

public interface PayMethodRemoteRepo {
    Result<ModelError, PayMethodList> loadPayMethodRemote(UserCredential userCredential);

    /**
     * The async load's Result carries Nothing; the error and the list go to separate Satan
     * arguments.
     */
    Result<ModelError, Nothing> asyncLoadPayMethod(UserCredential userCredential, Satan<ModelError> callback, Satan<PayMethodList> resultCallback);

    /**
     * The reply is a DefaultPayMethod, not an updated PayMethodList.
     */
    Result<ModelError, DefaultPayMethod> saveDefaultPayMethod(UserCredential userCredential, int channelId);

}
