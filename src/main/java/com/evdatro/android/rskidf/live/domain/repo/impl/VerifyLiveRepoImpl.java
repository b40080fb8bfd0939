/*
 * Implements the liveness repository over the CGS network client. One call uploads the recorded
 * file and turns the returned file id into a MediaDataTag. The other posts the ticket and that tag
 * to the verify-living endpoint and maps the response body to a Verification. A null credential
 * selects the anonymous variants; otherwise the token, plus the access key for verify, is sent.
 * Network errors and local exceptions are both returned as ModelError.
 */
package com.evdatro.android.rskidf.live.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSClientError;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.network.domain.value.FileID;
import com.evdatro.android.rskidf.common.domain.util.Utils;
import com.evdatro.android.rskidf.common.domain.value.Verification;
import com.evdatro.android.rskidf.common.domain.value.VerifyMessage;
import com.evdatro.android.rskidf.common.domain.value.VerifyMethod;
import com.evdatro.android.rskidf.common.domain.value.VerifyResult;
import com.evdatro.android.rskidf.common.domain.value.pojo.VerifyResultRsp;
import com.evdatro.android.rskidf.live.domain.repo.VerifyLiveRepo;
import com.evdatro.android.rskidf.live.domain.value.MediaDataTag;
import com.evdatro.android.rskidf.live.domain.value.UploadLivenessReq;
import com.evdatro.android.rskidf.live.domain.value.VerifyLivingReq;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class VerifyLiveRepoImpl implements VerifyLiveRepo {

    @Override
    public Result<ModelError, MediaDataTag> uploadLivenessData(UserCredential userCredential, UploadLivenessReq uploadLivenessReq) {
        Result<CGSNetworkError, CGSResponse<FileID>> result;
        if (null == userCredential) {
            //匿名用户上传数据，使用空accessToken
            result = CGS.upload(new File(uploadLivenessReq.liveSavedFile.getAbsolutePath()),
                    CGSAccessToken.with(""));
        } else {
            //已登录用户上传数据
            result = CGS.upload(new File(uploadLivenessReq.liveSavedFile.getAbsolutePath()),
                    CGSAccessToken.with(userCredential.accessToken().value));
        }
        // Network failures become ModelError before flatMap. A response without a body yields a
        // tag built from an empty file id instead of failing. An exception while creating the tag
        // becomes a local-exception ModelError.
        return result.mapLeft(ModelError::fromNetworkError)
                .flatMap(__ -> Result.trying(() -> MediaDataTag.with(__.body.getOrElse(() -> FileID.with("")).value))
                .mapLeft(ModelError::fromLocalException));
    }

    @Override
    public Result<ModelError, Verification> verifyLiving(UserCredential userCredential, VerifyLivingReq verifyLivingReq) {
        // The request body is a flat string map, and a new requestId is generated on every call,
        // so retries carry different ids.
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("identifyTicket", verifyLivingReq.identifyTicket.value);
        sendMap.put("mediaDataTag", verifyLivingReq.mediaDataTag.value);
        sendMap.put("requestId", Utils.buildRequestId().value);
        Result<CGSNetworkError, CGSResponse<VerifyResultRsp>> result;
        // Both branches call the same endpoint; only the call variant and the credentials sent
        // differ.
        if (null == userCredential) {
            result = CGS.unAuthCall(CGSRequest.with(CGSEndpoint.with("/risk-identify/v1/authed/living/verify-living")
                    , sendMap), VerifyResultRsp.class);
        } else {
            result = CGS.authCall(CGSRequest.with(CGSEndpoint.with("/risk-identify/v1/authed/living/verify-living")
                    , sendMap), Tuple2.with(CGSAccessKey.with(userCredential.accessKey().value)
                    , CGSAccessToken.with(userCredential.accessToken().value)), VerifyResultRsp.class);
        }
        // apply keeps CGSNetworkError as its error type, so it must run before the single mapLeft
        // that converts every failure to ModelError.
        return result.flatMap(this::apply)
                .mapLeft(ModelError::fromNetworkError);
    }

    /**
     * A missing response body falls back to a freshly constructed VerifyResultRsp, so result and
     * message are read from a default instance. Any exception while building the Verification is
     * wrapped as a CGSClientError.
     */
    private Result<CGSNetworkError, Verification> apply(CGSResponse<VerifyResultRsp> resultRspCGSResponse) {
        VerifyResultRsp verifyResultRsp = resultRspCGSResponse.body.getOrElse(() -> new VerifyResultRsp());
        return Result.trying(() -> Verification.with(VerifyMethod.LIVE_DETECT, VerifyResult.getResult(verifyResultRsp.result), VerifyMessage.with(verifyResultRsp.message)))
                .mapLeft(CGSClientError::with);
    }
}
