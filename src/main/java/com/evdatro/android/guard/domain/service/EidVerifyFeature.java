/*
 * Verifies an eid and full name: it fetches a salt for the current user credential, RSA-encrypts
 * both fields with that salt and a server-environment public key, and writes the Base64
 * ciphertexts back into the request. It then sends that request with the same credential to
 * verifyEidRepo and logs the response.
 */
package com.evdatro.android.guard.domain.service;

import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.guard.domain.repo.impl.req.VerifyEidReq;
import com.evdatro.android.guard.domain.repo.impl.resp.VerifyEidResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.security.Base64String;
import com.evdatro.android.security.CGSPublicKey;
import com.evdatro.android.security.PayBySecurity;
import com.evdatro.android.security.SourceString;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface EidVerifyFeature extends FeatureSupport {

    /**
     * The request object passed in is mutated: after this call its eid and fullName hold
     * ciphertext, so reusing it would encrypt the ciphertext again.
     */
    default Result<ModelError, VerifyEidResp> verifyEid(VerifyEidReq req){
        return logService().logM_("start verifyEid...")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(it -> saltRemoteRepo()
                        .getSalt(it)
                        .map(salt -> {
                            // encrypt the sensitive fields with the public key of the current server env
                            Base64String cipherEid = PayBySecurity.rsaEncrypt(SourceString.with(req.eid), Env.findCurrentServerEnv().rightValue().unsafeGet() == ServerEnv.PRODUCT ? CGSPublicKey.PRODUCT: CGSPublicKey.TEST, salt)
                                    .unsafeGet();
                            // Key choice: a PRODUCT server env selects CGSPublicKey.PRODUCT and
                            // any other env selects CGSPublicKey.TEST; the same salt is used for
                            // both fields.
                            Base64String cipherFullName = PayBySecurity.rsaEncrypt(SourceString.with(req.fullName), Env.findCurrentServerEnv().rightValue().unsafeGet() == ServerEnv.PRODUCT ? CGSPublicKey.PRODUCT: CGSPublicKey.TEST, salt)
                                    .unsafeGet();
                            req.eid = cipherEid.value;
                            req.fullName = cipherFullName.value;
                            return req;
                        }).flatMap(request -> verifyEidRepo()
                                .verifyEid(it,request)
                        ))
                .flatMap(resp -> logService().logM("finish verifyEid.",resp));
    }
}
