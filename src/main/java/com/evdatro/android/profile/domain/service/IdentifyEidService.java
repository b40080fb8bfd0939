/*
 * Sends an identity-number verification, with the full name and id number encrypted before they
 * leave the device. When a credential is present, it fetches a salt through the authenticated CGS
 * call and passes the credential along. Otherwise it fetches a salt keyed by the request's ticket
 * and calls the repository with a null credential. Both paths RSA-encrypt each field with the
 * production or test public key, chosen from the current server environment, and overwrite the
 * request's fields in place. They then map network errors to ModelError before calling
 * identifyEidRepo().
 */
package com.evdatro.android.profile.domain.service;

import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSSaltKey;
import com.evdatro.android.profile.domain.entity.VerifyIdnRequest;
import com.evdatro.android.security.CGSPublicKey;
import com.evdatro.android.security.PayBySecurity;
import com.evdatro.android.security.SourceString;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

public interface IdentifyEidService extends SupportServiceComponent {

    /**
     * The request object is mutated: after a successful salt fetch, its fullName and eid hold
     * ciphertext, so passing the same object again would encrypt that ciphertext a second time.
     */
    default Result<ModelError, Nothing> requestVerifyIdn(VerifyIdnRequest request) {
        // Branches on whether a credential value exists, not on its error, so a session without a
        // credential takes the ticket-based path instead of failing.
        if (Session.currentUserCredential().rightValue().isSome()) {
            return Session.currentUserCredential().flatMap(credential ->
                CGS.authGetSalt(credential.value).flatMap(e -> {
                    // The key is chosen per call: PRODUCT only when the environment is
                    // ServerEnv.PRODUCT, and TEST for every other environment. The environment,
                    // salt body and encryption result are unwrapped with unsafeGet rather than
                    // checked, so only a failure of the salt fetch itself becomes a Result error.
                    request.fullName = PayBySecurity.rsaEncrypt(SourceString.with(request.fullName),
                        Env.findCurrentServerEnv().rightValue().unsafeGet() == ServerEnv.PRODUCT ? CGSPublicKey.PRODUCT : CGSPublicKey.TEST,
                        e.safeGetBody().rightValue().unsafeGet()
                    ).unsafeGet().value;
                    request.eid = PayBySecurity.rsaEncrypt(SourceString.with(request.eid),
                        Env.findCurrentServerEnv().rightValue().unsafeGet() == ServerEnv.PRODUCT ? CGSPublicKey.PRODUCT : CGSPublicKey.TEST,
                        e.safeGetBody().rightValue().unsafeGet()
                    ).unsafeGet().value;
                    // Pairs the credential with the now-encrypted request, so the repository step
                    // after mapLeft still has both values.
                    return Result.lift(Tuple2.with(credential, request));
                }).mapLeft(ModelError::fromNetworkError)
                .flatMap(tuple -> this.identifyEidRepo().requestVerifyIdn(tuple._1, tuple._2))
            );
        } else {
            // Without a credential, the salt is keyed by request.ticket, so the ticket must be set
            // before calling.
            return CGS.unAuthGetSalt(CGSSaltKey.with(request.ticket)).flatMap(e -> {
                request.fullName = PayBySecurity.rsaEncrypt(SourceString.with(request.fullName),
                    Env.findCurrentServerEnv().rightValue().unsafeGet() == ServerEnv.PRODUCT ? CGSPublicKey.PRODUCT : CGSPublicKey.TEST,
                    e.safeGetBody().rightValue().unsafeGet()
                ).unsafeGet().value;
                request.eid = PayBySecurity.rsaEncrypt(SourceString.with(request.eid),
                    Env.findCurrentServerEnv().rightValue().unsafeGet() == ServerEnv.PRODUCT ? CGSPublicKey.PRODUCT : CGSPublicKey.TEST,
                    e.safeGetBody().rightValue().unsafeGet()
                ).unsafeGet().value;
                // Only the request is lifted here, and the repository call that follows receives
                // null for the credential.
                return Result.lift(request);
            }).mapLeft(ModelError::fromNetworkError)
                .flatMap(verifyIdnRequest -> this.identifyEidRepo().requestVerifyIdn(null, verifyIdnRequest));
        }
    }

}
