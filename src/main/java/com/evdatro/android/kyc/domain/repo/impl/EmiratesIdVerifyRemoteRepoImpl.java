/*
 * Implements the Emirates ID remote calls as authenticated CGS requests, turning each network or
 * local failure into a ModelError. remoteOcr, refreshEid and expireSubmit share
 * getRemoteOcrBeanResult, which null-checks the inputs, stamps the user id into the request and
 * unwraps the response body. submitEid and recognizedEid follow the same shape but do not set the
 * id. The save, renew and replenish calls first fetch a salt using the session's current
 * credential, RSA-encrypt the name and ID number with the key for the current server environment,
 * and then post the request.
 */
package com.evdatro.android.kyc.domain.repo.impl;

import com.google.gson.Gson;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.kyc.domain.entity.req.AuthRemoteOcrReq;
import com.evdatro.android.kyc.domain.entity.req.SaveEIdReq;
import com.evdatro.android.kyc.domain.entity.resp.RecognizeEidResp;
import com.evdatro.android.kyc.domain.entity.resp.RemoteOcrResp;
import com.evdatro.android.kyc.domain.entity.resp.RenewEIdResp;
import com.evdatro.android.kyc.domain.entity.resp.ReplenishEIdResp;
import com.evdatro.android.kyc.domain.entity.resp.SaveEIdResp;
import com.evdatro.android.kyc.domain.entity.resp.SubmitResp;
import com.evdatro.android.kyc.domain.repo.EmiratesIdVerifyRemoteRepo;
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
import com.evdatro.android.session.domain.value.CurrentUserID;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.ralrara.android.common.util.StringUtil;

import java.util.Objects;

public class EmiratesIdVerifyRemoteRepoImpl implements EmiratesIdVerifyRemoteRepo {
    private Gson gson = new Gson();

    @Override
    public Result<ModelError, RemoteOcrResp> remoteOcr(UserCredential userCredential, CurrentUserID currentUserID, AuthRemoteOcrReq authRemoteOcrReq) {
        /**
         * 相同的请求,只是请求路径不同
         * remoteOcr:   personal/kyc/remoteOcr
         */
        return getRemoteOcrBeanResult(CGSEndpoint.with("personal/kyc/remoteOcr"), userCredential, currentUserID, authRemoteOcrReq);
    }

    /**
     * Encrypts the holder's name and ID number, then posts the request to save-eid. The salt is
     * fetched using the session's current credential, while the final upload is signed with the
     * userCredential argument.
     */
    @Override
    public Result<ModelError, SaveEIdResp> saveEId(UserCredential userCredential, CurrentUserID uid, SaveEIdReq request) {

        // All later steps work on whatever getSaveEIIdReq returns, and the name and idn fields of
        // that object are overwritten below.
        SaveEIdReq saveEIdReq = request.getSaveEIIdReq();

        // The steps run in order: session credential, salt fetch, encryption, upload. A Left at
        // any step skips every step after it.
        return Session.currentUserCredential().flatMap(__ ->
                CGS.authGetSalt(__.value).flatMap((saltCGSResponse) -> {
            // The salt is taken from the response body through safeGetBody, and a failure there
            // stops the chain before anything is encrypted.
            return saltCGSResponse.safeGetBody();
        }).flatMap(salt -> {

            // Uses CGSPublicKey.PRODUCT only when the current server environment is PRODUCT, and
            // TEST for any other environment, mixing in the fetched salt. The name is passed
            // through getNonNullString before it is encrypted.
            String name = PayBySecurity.rsaEncrypt(SourceString.with(StringUtil.getNonNullString(saveEIdReq.name)), Env.findCurrentServerEnv()
                    .rightValue().unsafeGet() == ServerEnv.PRODUCT ? CGSPublicKey.PRODUCT : CGSPublicKey.TEST, salt).unsafeGet().value;
            // Encrypts the ID number the same way, with the same key and salt.
            String idn = PayBySecurity.rsaEncrypt(SourceString.with(StringUtil.getNonNullString(saveEIdReq.idn)), Env.findCurrentServerEnv()
                    .rightValue().unsafeGet() == ServerEnv.PRODUCT ? CGSPublicKey.PRODUCT : CGSPublicKey.TEST, salt).unsafeGet().value;
            // Replaces the plain fields with their ciphertext, so these two fields go out to
            // save-eid only in encrypted form.
            saveEIdReq.name = name;
            saveEIdReq.idn = idn;
            // Wraps the updated request as a success, but the upload step below ignores that value
            // and sends the captured saveEIdReq. Failures up to this point are mapped with
            // fromNetworkError. After the upload, reading the body is wrapped in Result.trying, so
            // a thrown exception is mapped with fromLocalException.
            return Result.lift(saveEIdReq);

        }).mapLeft(ModelError::fromNetworkError).flatMap(savePassportReq ->
                CGS.authCall(
                        CGSRequest.with(CGSEndpoint.with("/personal/activate-account/v1/auth/save-eid")
                                , saveEIdReq), userCredential.value, SaveEIdResp.class
                ).mapLeft(ModelError::fromNetworkError).flatMap(
                        passportRespCGSResponse -> Result.trying(passportRespCGSResponse.body::unsafeGet)
                                .mapLeft(ModelError::fromLocalException))));
    }

    /**
     * Shared by remoteOcr, refreshEid and expireSubmit, which differ only in funName. For example,
     * refreshEid passes /personal/kyc/expire/refreshEid, so the same AuthRemoteOcrReq, with its
     * uid set, is posted there and the parsed RemoteOcrResp is returned.
     */
    private Result<ModelError, RemoteOcrResp> getRemoteOcrBeanResult(CGSEndpoint funName, UserCredential userCredential, CurrentUserID currentUserID, AuthRemoteOcrReq authRemoteOcrReq) {
        return Result.trying(() -> {
                    // The null checks run inside Result.trying, so a missing credential or user id
                    // becomes a local ModelError before currentUserID.value is read below.
                    Objects.requireNonNull(userCredential, "UserCredential should not be null");
                    Objects.requireNonNull(currentUserID, "CurrentUserID should not be null");
                    return Nothing.instance;
                }
        )
                .mapLeft(ModelError::fromLocalException)
                .flatMap(__ -> {

                    // Writes the user id into the request object passed in, changing it in place
                    // before it is sent.
                    authRemoteOcrReq.uid = currentUserID.value;
                    CGSRequest<AuthRemoteOcrReq> cgsRequest = CGSRequest.with(funName,
                            authRemoteOcrReq);
                    // Signs the call with the credential's value and parses the body as
                    // RemoteOcrResp.
                    Result<CGSNetworkError, CGSResponse<RemoteOcrResp>> result = CGS.authCall(
                            cgsRequest
                            , userCredential.value
                            , RemoteOcrResp.class
                    );
                    // Unwraps the body with safeGetBody, then maps any network-side failure,
                    // whether from the call or from the unwrap, to a ModelError.
                    return result.flatMap(CGSResponse::safeGetBody)
                            .mapLeft(ModelError::fromNetworkError);
                });
    }

    /**
     * Posts the fill-up form to /personal/kyc/fillup/v2/submit as given, without setting a uid,
     * and returns the parsed SubmitResp.
     */
    @Override
    public Result<ModelError, SubmitResp> submitEid(UserCredential userCredential, AuthRemoteOcrReq authRemoteOcrReq) {
        return Result.trying(() -> {
                    Objects.requireNonNull(userCredential, "UserCredential should not be null");
                    Objects.requireNonNull(userCredential, "CurrentUserID should not be null");
                    return Nothing.instance;
                }
        )
                .mapLeft(ModelError::fromLocalException)
                .flatMap(__ -> {
                    CGSRequest<AuthRemoteOcrReq> cgsRequest = CGSRequest.with(CGSEndpoint.with("/personal/kyc/fillup/v2/submit"),
                            authRemoteOcrReq);
                    Result<CGSNetworkError, CGSResponse<SubmitResp>> result = CGS.authCall(
                            cgsRequest
                            , userCredential.value
                            , SubmitResp.class
                    );
                    // Failures from both the call and the body unwrap share one mapping to
                    // ModelError.
                    return result.flatMap(CGSResponse::safeGetBody)
                            .mapLeft(ModelError::fromNetworkError);
                });

    }

    /**
     * Runs the same flow as remoteOcr, so the uid is stamped into the request before it goes to
     * the expired-ID refresh path.
     */
    @Override
    public Result<ModelError, RemoteOcrResp> refreshEid(UserCredential userCredential, CurrentUserID uid, AuthRemoteOcrReq remoteOcrRequest) {
        return getRemoteOcrBeanResult(CGSEndpoint.with("/personal/kyc/expire/refreshEid"), userCredential, uid, remoteOcrRequest);
    }

    /**
     * Follows the same encrypt-then-post sequence as saveEId, posting to renew-eid and parsing
     * RenewEIdResp. The salt comes from the session credential, while the upload uses the
     * userCredential argument.
     */
    @Override
    public Result<ModelError, RenewEIdResp> renewEID(UserCredential userCredential, CurrentUserID uid, SaveEIdReq request) {
        SaveEIdReq saveEIdReq = request.getSaveEIIdReq();

        return Session.currentUserCredential().flatMap(__ ->
                CGS.authGetSalt(__.value).flatMap((saltCGSResponse) -> {
            return saltCGSResponse.safeGetBody();
        }).flatMap(salt -> {

            // Key choice and salt follow saveEId: the PRODUCT key is used only on the PRODUCT
            // server, and the TEST key otherwise.
            String name = PayBySecurity.rsaEncrypt(SourceString.with(StringUtil.getNonNullString(saveEIdReq.name)), Env.findCurrentServerEnv()
                    .rightValue().unsafeGet() == ServerEnv.PRODUCT ? CGSPublicKey.PRODUCT : CGSPublicKey.TEST, salt).unsafeGet().value;
            String idn = PayBySecurity.rsaEncrypt(SourceString.with(StringUtil.getNonNullString(saveEIdReq.idn)), Env.findCurrentServerEnv()
                    .rightValue().unsafeGet() == ServerEnv.PRODUCT ? CGSPublicKey.PRODUCT : CGSPublicKey.TEST, salt).unsafeGet().value;
            // Replaces name and idn with ciphertext on the request object before it is sent to
            // renew-eid.
            saveEIdReq.name = name;
            saveEIdReq.idn = idn;
            return Result.lift(saveEIdReq);

        }).mapLeft(ModelError::fromNetworkError).flatMap(savePassportReq ->
                CGS.authCall(
                        CGSRequest.with(CGSEndpoint.with("/personal/activate-account/v1/auth/renew-eid")
                                , saveEIdReq), userCredential.value, RenewEIdResp.class
                ).mapLeft(ModelError::fromNetworkError).flatMap(
                        passportRespCGSResponse -> Result.trying(passportRespCGSResponse.body::unsafeGet)
                                .mapLeft(ModelError::fromLocalException))));
    }

    /**
     * Sends the expired-ID submission through the shared helper, so the uid is set on the request
     * and the body is parsed as RemoteOcrResp.
     */
    @Override
    public Result<ModelError, RemoteOcrResp> expireSubmit(UserCredential userCredential, CurrentUserID uid, AuthRemoteOcrReq remoteOcrRequest) {
        return getRemoteOcrBeanResult(CGSEndpoint.with("/personal/kyc/expire/submit"), userCredential, uid, remoteOcrRequest);
    }

    /**
     * Posts the request to the fill-up recognizeEid path and returns the parsed RecognizeEidResp.
     * Unlike the helper-based calls, it leaves the request's uid untouched.
     */
    @Override
    public Result<ModelError, RecognizeEidResp> recognizedEid(UserCredential userCredential, AuthRemoteOcrReq remoteOcrReq) {
        return Result.trying(() -> {
                    Objects.requireNonNull(userCredential, "UserCredential should not be null");
                    Objects.requireNonNull(userCredential, "CurrentUserID should not be null");
                    return Nothing.instance;
                }
        )
                .mapLeft(ModelError::fromLocalException)
                .flatMap(__ -> {
                    CGSRequest<AuthRemoteOcrReq> cgsRequest = CGSRequest.with(CGSEndpoint.with("/personal/kyc/fillup/v2/recognizeEid"),
                            remoteOcrReq);
                    Result<CGSNetworkError, CGSResponse<RecognizeEidResp>> result = CGS.authCall(
                            cgsRequest
                            , userCredential.value
                            , RecognizeEidResp.class
                    );
                    // Maps failures from both the call and the body unwrap to ModelError.
                    return result.flatMap(CGSResponse::safeGetBody)
                            .mapLeft(ModelError::fromNetworkError);
                });
    }

    /**
     * Follows the same sequence as saveEId and renewEID, posting to replenish-eid. It takes no
     * uid, and the salt is fetched with the session's current credential rather than with the
     * argument.
     */
    @Override
    public Result<ModelError, ReplenishEIdResp> replenishEId(UserCredential userCredential, SaveEIdReq request) {
        SaveEIdReq saveEIdReq = request.getSaveEIIdReq();

        return Session.currentUserCredential().flatMap(__ ->
                CGS.authGetSalt(__.value).flatMap((saltCGSResponse) -> {
            return saltCGSResponse.safeGetBody();
        }).flatMap(salt -> {

            // Encrypts the name with the environment's key and the fetched salt, following the
            // same key rule as saveEId.
            String name = PayBySecurity.rsaEncrypt(SourceString.with(StringUtil.getNonNullString(saveEIdReq.name)), Env.findCurrentServerEnv()
                    .rightValue().unsafeGet() == ServerEnv.PRODUCT ? CGSPublicKey.PRODUCT : CGSPublicKey.TEST, salt).unsafeGet().value;
            String idn = PayBySecurity.rsaEncrypt(SourceString.with(StringUtil.getNonNullString(saveEIdReq.idn)), Env.findCurrentServerEnv()
                    .rightValue().unsafeGet() == ServerEnv.PRODUCT ? CGSPublicKey.PRODUCT : CGSPublicKey.TEST, salt).unsafeGet().value;
            // Replaces the plain fields with ciphertext, so only encrypted values for name and idn
            // reach replenish-eid.
            saveEIdReq.name = name;
            saveEIdReq.idn = idn;
            return Result.lift(saveEIdReq);

        }).mapLeft(ModelError::fromNetworkError).flatMap(savePassportReq ->
                CGS.authCall(
                        CGSRequest.with(CGSEndpoint.with("/personal/activate-account/v1/auth/replenish-eid")
                                , saveEIdReq), userCredential.value, ReplenishEIdResp.class
                ).mapLeft(ModelError::fromNetworkError).flatMap(
                        passportRespCGSResponse -> Result.trying(passportRespCGSResponse.body::unsafeGet)
                                .mapLeft(ModelError::fromLocalException))));
    }
}
