/*
 * Implements identity confirmation calls: an ICA check of an Emirates ID, a fetch of the
 * nationality name list, and an ICA authentication whose full name and ID are encrypted before
 * upload. The first two null-check the credential, make one authenticated call and unwrap the
 * body, mapping network failures to ModelError. icaAuthenticate first fetches a salt with the
 * session's current credential and RSA-encrypts the two fields with the key for the current server
 * environment. It then posts the request using the credential argument.
 */
package com.evdatro.android.kyc.domain.repo.impl;

import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.kyc.domain.entity.req.ICAAuthenticateReq;
import com.evdatro.android.kyc.domain.entity.req.VerifyEidReq;
import com.evdatro.android.kyc.domain.entity.resp.ICAAuthenticateResp;
import com.evdatro.android.kyc.domain.entity.resp.NationalityNamesResp;
import com.evdatro.android.kyc.domain.entity.resp.NextStepResp;
import com.evdatro.android.kyc.domain.repo.IdentifyConfirmRepo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.security.CGSPublicKey;
import com.evdatro.android.security.PayBySecurity;
import com.evdatro.android.security.SourceString;
import com.evdatro.android.session.Session;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.ralrara.android.common.util.StringUtil;

import java.util.Objects;

public class IdentifyConfirmRepoImpl implements IdentifyConfirmRepo {

    /**
     * Posts the VerifyEidReq as given to /personal/kyc/authIca and reads the body as NextStepResp.
     * A null credential yields a local ModelError before any network call is made.
     */
    @Override
    public Result<ModelError, NextStepResp> verifyEid(UserCredential userCredential, VerifyEidReq verifyEidReq) {
        return Result.trying(() -> {
                    Objects.requireNonNull(userCredential);
                    return Nothing.instance;
                }
        )

                .mapLeft(ModelError::fromLocalException)

                .flatMap(__ -> {
                    CGSRequest<VerifyEidReq> cgsRequest = CGSRequest.with(CGSEndpoint.with("/personal/kyc/authIca"),
                            verifyEidReq);
                    Result<CGSNetworkError, CGSResponse<NextStepResp>> result = CGS.authCall(
                            cgsRequest
                            , userCredential.value
                            , NextStepResp.class
                    );
                    return result.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                });
    }

    /**
     * Fetches the nationality name list with a request that has an endpoint but no body, and
     * returns the parsed NationalityNamesResp.
     */
    @Override
    public Result<ModelError, NationalityNamesResp> getNationalityNameList(UserCredential userCredential) {
        return Result.trying(() -> {
                    Objects.requireNonNull(userCredential);
                    return Nothing.instance;
                }
        )

                .mapLeft(ModelError::fromLocalException)

                .flatMap(__ -> {
                    Result<CGSNetworkError, CGSResponse<NationalityNamesResp>> result = CGS.authCall(
                            CGSRequest.with(CGSEndpoint.with("personal/kyc/nationalityname"))
                            , userCredential.value
                            , NationalityNamesResp.class
                    );
                    return result.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                });
    }

    /**
     * Encrypts fullName and eid, then posts them to ica-authenticate. The object returned by
     * getICAAuthenticateReq is changed in place, so after the call those two fields hold
     * ciphertext.
     */
    @Override
    public Result<ModelError, ICAAuthenticateResp> icaAuthenticate(UserCredential userCredential, ICAAuthenticateReq request) {

        ICAAuthenticateReq icaAuthenticateReq = request.getICAAuthenticateReq();

        return Session.currentUserCredential().flatMap(__ ->
                CGS.authGetSalt(__.value).flatMap((saltCGSResponse) -> {
            // Takes the salt from the body through safeGetBody, and a failure here stops the chain
            // before any encryption.
            return saltCGSResponse.safeGetBody();
        }).flatMap(salt -> {

            // Uses CGSPublicKey.PRODUCT only when the current server environment is PRODUCT, and
            // TEST otherwise, with the fetched salt. The value first passes through
            // getNonNullString.
            String name = PayBySecurity.rsaEncrypt(SourceString.with(StringUtil.getNonNullString(icaAuthenticateReq.fullName)), Env.findCurrentServerEnv()
                    .rightValue().unsafeGet() == ServerEnv.PRODUCT ? CGSPublicKey.PRODUCT : CGSPublicKey.TEST, salt).unsafeGet().value;
            String eid = PayBySecurity.rsaEncrypt(SourceString.with(StringUtil.getNonNullString(icaAuthenticateReq.eid)), Env.findCurrentServerEnv()
                    .rightValue().unsafeGet() == ServerEnv.PRODUCT ? CGSPublicKey.PRODUCT : CGSPublicKey.TEST, salt).unsafeGet().value;
            // Overwrites the plain fields, so the body sent below carries these two values only in
            // encrypted form.
            icaAuthenticateReq.fullName = name;
            icaAuthenticateReq.eid = eid;
            // Failures so far are mapped with fromNetworkError. The upload then sends the captured
            // icaAuthenticateReq, and reading its body is wrapped in Result.trying, so a thrown
            // exception becomes a local error.
            return Result.lift(icaAuthenticateReq);

        }).mapLeft(ModelError::fromNetworkError).flatMap(savePassportReq ->
                CGS.authCall(
                        CGSRequest.with(CGSEndpoint.with("/personal/activate-account/v1/auth/ica-authenticate")
                                , icaAuthenticateReq), userCredential.value, ICAAuthenticateResp.class
                ).mapLeft(ModelError::fromNetworkError).flatMap(
                        passportRespCGSResponse -> Result.trying(passportRespCGSResponse.body::unsafeGet)
                                .mapLeft(ModelError::fromLocalException))));

    }


}
