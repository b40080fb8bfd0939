/*
 * Updates a contact's nickname for the signed-in user by fetching a salt, RSA-encrypting the
 * mobile number with the production or test public key depending on the current server
 * environment, and passing the encrypted number to contactsRepo.
 */
package com.evdatro.android.transfer.domain.service;

import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.security.CGSPublicKey;
import com.evdatro.android.security.PayBySecurity;
import com.evdatro.android.security.SourceString;
import com.evdatro.android.session.Session;
import com.evdatro.android.transfer.domain.repo.ContactsRepo;
import com.evdatro.android.transfer.domain.repo.UserPlatformRepo;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

public interface ContactsService {
    /**
     * Supplied by the implementing class, which in ApplicationService creates a default on first
     * use.
     */
    ContactsRepo contactsRepo();

    UserPlatformRepo userPlatformRepo();

    /**
     * Returns a Left, without any network call, when there is no current credential; every later
     * failure also ends as a Left.
     */
    default Result<ModelError, Nothing> updateNickName(String mobile, String platformUserID, String newNickName) {
        return Session.currentUserCredential().flatMap(userCredential -> {
            // The salt is read from the response body, so a failed request or a missing body stops
            // the chain before encryption.
            return CGS.authGetSalt(userCredential.value).flatMap(
                    it -> it.safeGetBody()
            ).flatMap(salt -> {
                // Picks CGSPublicKey.PRODUCT only when the current server env equals
                // ServerEnv.PRODUCT, otherwise TEST; the unsafeGet calls assume the env lookup and
                // the encryption succeed. The mapLeft that follows converts only network errors
                // from the salt steps, since the repo call already returns ModelError.
                String mobileEncrypt = PayBySecurity.rsaEncrypt(SourceString.with(mobile), Env.findCurrentServerEnv().rightValue().unsafeGet() == ServerEnv.PRODUCT ? CGSPublicKey.PRODUCT : CGSPublicKey.TEST, salt).unsafeGet().value;
                return Result.lift(mobileEncrypt);
            }).mapLeft(ModelError::fromNetworkError)
                    .flatMap(mobile1 -> contactsRepo().updateNickName(Session.currentUserCredential().rightValue().unsafeGet(), mobile1, platformUserID, newNickName))
                    ;
        });
    }

}
