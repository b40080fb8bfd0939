/*
 * Handles forgotten-password steps: an init call and an identity check whose name and id number
 * are RSA-encrypted before sending. verifyEid reads the credential, fetches a salt with it through
 * CGS and takes the response body. It encrypts both values with the environment's public key and
 * that salt, builds a PwdEidVerifyRequest, maps network errors to ModelError and sends the request
 * through reset1Pwd(). A missing credential, a failed salt fetch or an unreadable body stops the
 * chain before anything is encrypted.
 */
package com.evdatro.android.profile.domain.service;

import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.profile.domain.repo.impl.dto.PwdEidVerifyRequest;
import com.evdatro.android.profile.domain.value.kyc.PwdForgetBean;
import com.evdatro.android.profile.domain.value.resetpwd.PwdVerifyBean;
import com.evdatro.android.security.CGSPublicKey;
import com.evdatro.android.security.PayBySecurity;
import com.evdatro.android.security.SourceString;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface PwdService extends SupportServiceComponent {

    default Result<ModelError, PwdForgetBean> pwdForgetInit() {
        return Session.currentUserCredential().flatMap(x -> reset1Pwd().pwdForgetInit(x));
    }

    /**
     * The arguments reach the request in a different order than the parameters:
     * PwdEidVerifyRequest takes the eid ciphertext, the name ciphertext, the ticket, then the
     * verify code.
     */
    default Result<ModelError, PwdVerifyBean> verifyEid(String ticket, String verifyCode, String eid, String name) {
        return Session.currentUserCredential()
            .flatMap(credential ->
                CGS.authGetSalt(credential.value)
                    .flatMap(CGSResponse::safeGetBody)
                    .flatMap(e -> {
                        // The PRODUCT key is used only in the production environment, and TEST
                        // otherwise. The salt here is the body already unwrapped by safeGetBody,
                        // whereas IdentifyEidService unwraps it for each field.
                        String fullNameCipherText = PayBySecurity.rsaEncrypt(SourceString.with(name),
                            Env.findCurrentServerEnv().rightValue().unsafeGet() == ServerEnv.PRODUCT ? CGSPublicKey.PRODUCT : CGSPublicKey.TEST,
                            e
                        ).unsafeGet().value;
                        String eidCipherText = PayBySecurity.rsaEncrypt(SourceString.with(eid),
                            Env.findCurrentServerEnv().rightValue().unsafeGet() == ServerEnv.PRODUCT ? CGSPublicKey.PRODUCT : CGSPublicKey.TEST,
                            e
                        ).unsafeGet().value;
                        return Result.lift(new PwdEidVerifyRequest(eidCipherText, fullNameCipherText, ticket, verifyCode));
                    }).mapLeft(ModelError::fromNetworkError)
                    .flatMap(request -> reset1Pwd().verifyEid(Session.currentUserCredential().rightValue().unsafeGet(), request))
            );
    }


}
