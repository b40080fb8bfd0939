/*
 * Identity confirmation calls. verifyEid encrypts the applicant's full name and EID with RSA,
 * keyed by a server-issued salt, before sending them. getNationalityNameList and icaAuthenticate
 * log a message and forward the session credential to identifyConfirmRepo. verifyEid runs a fixed
 * order: null check, credential, salt fetch, in-place encryption, credential again, then the
 * repository call. A failure at any step returns its ModelError and stops the chain.
 */
package com.evdatro.android.kyc.domain.service;

import com.evdatro.android.kyc.domain.entity.req.ICAAuthenticateReq;
import com.evdatro.android.kyc.domain.entity.req.VerifyEidReq;
import com.evdatro.android.kyc.domain.entity.resp.ICAAuthenticateResp;
import com.evdatro.android.kyc.domain.entity.resp.NationalityNamesResp;
import com.evdatro.android.kyc.domain.entity.resp.NextStepResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.security.CGSPublicKey;
import com.evdatro.android.security.CGSSalt;
import com.evdatro.android.security.PayBySecurity;
import com.evdatro.android.security.SourceString;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.Objects;

public interface IdentifyConfirmService extends ServiceComponentSupport {
    /**
     * isDebug chooses CGSPublicKey.TEST when true and CGSPublicKey.PRODUCT when false. The request
     * is modified in place, so after a successful salt fetch its fullName and eid hold ciphertext,
     * and passing the same object again would encrypt already-encrypted values.
     */
    default Result<ModelError, NextStepResp> verifyEid(VerifyEidReq request, boolean isDebug) {
        return Result.trying(() -> {
            Objects.requireNonNull(request, "verifyEid must not be null");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(n -> Session.currentUserCredential())
                .flatMap(token -> saltRepo().getSalt(token))
                .mapRight(getSaltResp -> {
                    // Both fields are encrypted with the same salt from the single getSalt
                    // response.
                    String encryptedFullName = PayBySecurity.rsaEncrypt(SourceString.with(request.fullName), !isDebug ? CGSPublicKey.PRODUCT : CGSPublicKey.TEST, CGSSalt.with(getSaltResp.salt)).unsafeGet().value;
                    String encryptedEid = PayBySecurity.rsaEncrypt(SourceString.with(request.eid), !isDebug ? CGSPublicKey.PRODUCT : CGSPublicKey.TEST, CGSSalt.with(getSaltResp.salt)).unsafeGet().value;
                    // The fields are overwritten only after both ciphertexts exist. If either
                    // encryption step does not return, the request keeps its original plain
                    // values.
                    request.fullName = encryptedFullName;
                    request.eid = encryptedEid;
                    // The value returned here is dropped by the next flatMap. The repository
                    // receives the same request object through the lambda's captured reference.
                    return request;
                }).flatMap(l -> Session.currentUserCredential()).flatMap(userCredential -> identifyConfirmRepo().verifyEid(userCredential, request));
    }

    /**
     * Logs, reads the session credential and fetches the nationality name list. No request body is
     * needed.
     */
    default Result<ModelError, NationalityNamesResp> getNationalityNameList() {
        return logService().logM_("getNationalityNameList")
                .flatMap(l -> Session.currentUserCredential())
                .flatMap(token -> identifyConfirmRepo().getNationalityNameList(token));

    }

    /**
     * Logs, then passes the credential and the ICA request straight to the repository. The
     * response is returned without a closing log.
     */
    default Result<ModelError, ICAAuthenticateResp> icaAuthenticate(ICAAuthenticateReq req) {
        return logService().logM_("ica authenticate")
                .flatMap(l -> Session.currentUserCredential())
                .flatMap(token -> identifyConfirmRepo().icaAuthenticate(token, req));
    }
}
