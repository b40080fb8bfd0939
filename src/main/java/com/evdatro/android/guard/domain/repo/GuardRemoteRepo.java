/*
 * Declares the server calls of the guard feature: checking what guard action a target needs,
 * confirming a guard step, pushing a public key and renewing the guard token. Each is sent with
 * the user's credential and answers with a Result holding a ModelError or the reply.
 */
package com.evdatro.android.guard.domain.repo;

import com.evdatro.android.env.domain.value.GuardToken;
import com.evdatro.android.guard.domain.repo.impl.req.GuardConfirmReq;
import com.evdatro.android.guard.domain.repo.impl.resp.PushPublicKeyResp;
import com.evdatro.android.guard.domain.value.GuardActionCheck;
import com.evdatro.android.guard.domain.value.PublicKey;
import com.evdatro.android.guard.domain.value.Target;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Satan;

public interface GuardRemoteRepo {
    Result<ModelError, GuardActionCheck> queryGuardRemote(UserCredential userCredential, Target target);

    /**
     * The new token, as an Option, and any error are handed to the two callbacks rather than
     * returned; the Result itself only carries Nothing on success.
     */
    Result<ModelError, Nothing> asyncUpdateGuardToken(UserCredential userCredential, GuardToken guardToken, Satan<Option<GuardToken>> onGetNewToken, Satan<ModelError> onError);

    Result<ModelError, GuardToken> guardConfirm(UserCredential userCredential, GuardConfirmReq request);

    Result<ModelError, PushPublicKeyResp> pushPublicKey(UserCredential userCredential, PublicKey publicKey);
}
