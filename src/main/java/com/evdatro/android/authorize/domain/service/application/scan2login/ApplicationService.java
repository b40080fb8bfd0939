/*
 * Runs the two scan-to-login actions as chains of Result steps: submitting a scanned authorization
 * QR code, and accepting or rejecting an authorization. Each chain logs its steps through the
 * shared logService, takes the current user credential from Session, and passes that credential
 * with the caller's arguments to authorizeRemoteRepo. The repo's InteractionData becomes the
 * result. On the error side, mapLeft writes a failure line naming the feature and returns the same
 * ModelError, so callers see the original error.
 */
package com.evdatro.android.authorize.domain.service.application.scan2login;

import com.evdatro.android.authorize.domain.repo.scan2login.AuthorizeRemoteRepo;
import com.evdatro.android.authorize.domain.repo.scan2login.impl.AuthorizeRemoteRepoImpl;
import com.evdatro.android.authorize.domain.value.scan2login.AuthorizationToken;
import com.evdatro.android.authorize.domain.value.scan2login.AuthorizeQRCode;
import com.evdatro.android.authorize.domain.value.scan2login.Decision;
import com.evdatro.android.authorize.domain.value.scan2login.InteractionData;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.LogService;
import com.evdatro.android.modeling.domain.service.impl.DefaultLogService;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public class ApplicationService {
    /**
     * All log lines from both features carry the "LIB_AUTH_CODE" tag.
     */
    private LogService<ModelError> logService = new DefaultLogService<>("LIB_AUTH_CODE");
    /**
     * Each service instance builds its own concrete remote repo here, and both methods share it.
     */
    private AuthorizeRemoteRepo authorizeRemoteRepo = new AuthorizeRemoteRepoImpl();

    /**
     * The value returned by the step-2 logM call is handed to submitAuthorizeQRCode as the user
     * credential, along with the scanned code.
     */
    public Result<ModelError, InteractionData> submitAuthorizationQRCode(AuthorizeQRCode authorizeQRCode) {
        return logService.logM_("Feature Begin: submitAuthorizationQRCode")
                // 授权二维码提交
                .flatMap(__ -> logService.logM("Feature Done: submitAuthorizationQRCode", __))
                // 1. find current user credential
                .flatMap(__ -> logService.logM_("1. find current user credential"))
                .flatMap(__ -> Session.currentUserCredential())
                // 2. submit authorization QR code
                .flatMap(__ -> logService.logM("2. submit authorization QR code", __))
                .flatMap(__ -> authorizeRemoteRepo.submitAuthorizeQRCode(__, authorizeQRCode))
                .mapLeft(err -> {
                    // Only logs the error; returning err unchanged keeps the Result's error value
                    // intact for the caller.
                    logService.log("Feature Failed: submitAuthorizationQRCode, " + err);
                    return err;
                })
                ;
    }

    /**
     * Follows the same credential-then-repo path as submitAuthorizationQRCode, but sends the
     * decision and the authorization token to authorizeRemoteRepo.decide.
     */
    public Result<ModelError, InteractionData> decideAuthorization(Decision decision, AuthorizationToken authorizationToken) {
        return logService.logM_("Feature Begin: decideAuthorization")
                // 接受 or 拒绝授权
                .flatMap(__ -> logService.logM("Feature Done: decideAuthorization", __))
                // 1. find current user credential
                .flatMap(__ -> logService.logM_("1. find current user credential"))
                .flatMap(__ -> Session.currentUserCredential())
                // 2. make a decision about the authorization
                .flatMap(__ -> logService.logM("2. make a decision about the authorization", __))
                .flatMap(__ -> authorizeRemoteRepo.decide(__, decision, authorizationToken))
                .mapLeft(err -> {
                    logService.log("Feature Failed: decideAuthorization, " + err);
                    return err;
                })
                ;
    }
}
