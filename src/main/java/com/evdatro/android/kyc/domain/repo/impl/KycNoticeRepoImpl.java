/*
 * Pulls the notice messages for a given scene by posting {"scene": scene} to the notice pull
 * endpoint with the user's credential, and decodes the result as QueryMessageListResp. The
 * credential goes through the same Result.trying null guard as in the other repositories. A
 * missing credential therefore becomes a local ModelError, while transport or body problems become
 * network ModelErrors.
 */
package com.evdatro.android.kyc.domain.repo.impl;

import com.evdatro.android.hundun.dto.kyc.QueryMessageListResp;
import com.evdatro.android.kyc.domain.repo.KycNoticeRepo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class KycNoticeRepoImpl implements KycNoticeRepo {

    @Override
    public Result<ModelError, QueryMessageListResp> queryMessageList(UserCredential userCredential, String scene) {
        return Result.trying(() -> {
            Objects.requireNonNull(userCredential);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
                .flatMap(__ -> {
                    Map<String, String> bodyMap = new HashMap<>();
                    // scene is placed in the body without a check; HashMap accepts a null value,
                    // so a null scene reaches the request as it is.
                    bodyMap.put("scene", scene);
                    CGSRequest<Map<String, String>> cgsRequest = CGSRequest.with(CGSEndpoint.with("personal/notice/pull"), bodyMap);
                    Result<CGSNetworkError, CGSResponse<QueryMessageListResp>> cgsResult = CGS.authCall(cgsRequest, userCredential.value, QueryMessageListResp.class);
                    return cgsResult.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                });
    }

}
