/*
 * Covers the liveness part of verification: uploading a captured face file, sending the liveness
 * verification request and submitting a token for the next step. Each method rejects a null
 * credential as a local ModelError before any request. It then goes through CGS and maps call
 * failures and body failures to network ModelErrors. uploadLiveFaceData uses CGS.upload instead of
 * authCall and turns the returned FileID into a FileUploadBean.
 */
package com.evdatro.android.kyc.domain.repo.impl;

import com.evdatro.android.kyc.domain.entity.req.LiveFaceRequest;
import com.evdatro.android.kyc.domain.entity.resp.FileUploadBean;
import com.evdatro.android.kyc.domain.entity.resp.LiveFaceResp;
import com.evdatro.android.kyc.domain.entity.resp.NextStepResp;
import com.evdatro.android.kyc.domain.repo.VerifyLivenessRemoteRepo;
import com.evdatro.android.kyc.domain.value.Token;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.network.domain.value.FileID;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class VerifyLivenessRemoteRepoImpl implements VerifyLivenessRemoteRepo {

    @Override
    public Result<ModelError, FileUploadBean> uploadLiveFaceData(UserCredential accessToken, String filePath) {
        return Result.trying(()->{
                    Objects.requireNonNull(accessToken, "UserCredential should not be null!");
                    return Nothing.instance;
                }).mapLeft(ModelError::fromLocalException)
                .flatMap(nothing -> {
                    // new File only wraps the path and does not touch the disk, so an absent file
                    // is not detected at this step.
                    File file = new File(filePath);
                    // The upload authenticates with accessToken.accessToken(), while the authCall
                    // methods use the credential's value field.
                    Result<CGSNetworkError, CGSResponse<FileID>> result = CGS.upload(file,accessToken.accessToken());
                    // mapBody rebuilds the response body as a FileUploadBean from fileID.value, so
                    // safeGetBody can unwrap it the same way as in the other calls.
                    return result.map(fileIDCGSResponse -> fileIDCGSResponse.mapBody(fileID -> FileUploadBean.with(fileID.value)))
                            .flatMap(CGSResponse::safeGetBody)
                            .mapLeft(ModelError::fromNetworkError);
                });
    }

    @Override
    public Result<ModelError, LiveFaceResp> verifyLiveFace(UserCredential accessToken, LiveFaceRequest liveFaceRequest) {
        return Result.trying(()->{
                    Objects.requireNonNull(accessToken, "UserCredential should not be null!");
                    return Nothing.instance;
                }).mapLeft(ModelError::fromLocalException)
                .flatMap(nothing -> {
                    // liveFaceRequest is sent as the body as given; the credential check above has
                    // already stopped a null credential.
                    CGSRequest<LiveFaceRequest> cgsRequest = CGSRequest.with(CGSEndpoint.with("personal/kyc/authLive"), liveFaceRequest);
                    Result<CGSNetworkError, CGSResponse<LiveFaceResp>> result = CGS.authCall(cgsRequest, accessToken.value, LiveFaceResp.class);
                    return result.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                });
    }

    @Override
    public Result<ModelError, NextStepResp> submitAgent(UserCredential accessToken, Token token) {
        return Result.trying(()->{
                    Objects.requireNonNull(accessToken, "UserCredential should not be null!");
                    return Nothing.instance;
                }).mapLeft(ModelError::fromLocalException)
                .flatMap(nothing -> {
                    // Only the token's value goes into the body, under "token"; the accessToken
                    // goes to authCall separately as the credential.
                    Map<String, String> map = new HashMap<>();
                    map.put("token", token.value);
                    CGSRequest<Map<String, String>> cgsRequest = CGSRequest.with(CGSEndpoint.with("personal/kyc/submitAgent"), map);
                    Result<CGSNetworkError, CGSResponse<NextStepResp>> result = CGS.authCall(cgsRequest, accessToken.value, NextStepResp.class);
                    return result.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                });
    }
}
