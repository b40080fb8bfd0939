package com.evdatro.android.session.domain.repo;

import com.evdatro.android.env.domain.value.DeviceInfo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.SGSAuthToken;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Satan;

/**
 * The server side of the session: refreshing a credential and logging in with an auth token.
 */
public interface UserCredentialRemoteRepo {
    /**
     * Starts the refresh; the new credential goes to newCredentialReceiver when it arrives.
     */
    Result<ModelError, Nothing> asyncRefreshUserCredential(UserCredential userCredential, Satan<UserCredential> newCredentialReceiver);

    Result<ModelError, UserCredential> loginWithAuthToken(SGSAuthToken authToken, DeviceInfo deviceInfo);
}
