/*
 * Sends unauthenticated requests about third-party OAuth partners. queryAuthPartnerInfo tags each
 * request with a fresh random id and returns only the client list from the response.
 * queryPartnerUidBind wraps the given OauthResult in an OauthInfo body. In both, transport errors
 * and body errors are mapped with fromNetworkError. The class keeps no state.
 */
package com.evdatro.android.login.domain.repo.impl;

import com.evdatro.android.login.domain.repo.ThirdOauthRepo;
import com.evdatro.android.login.domain.repo.impl.dto.AuthClientInfo;
import com.evdatro.android.login.domain.repo.impl.dto.AuthClientRsp;
import com.evdatro.android.login.domain.repo.impl.dto.ThirdOauthRsp;
import com.evdatro.android.login.domain.value.OauthInfo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.oauth.domain.value.OauthResult;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.unbreakable.Result;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class ThirdOauthRepoImpl implements ThirdOauthRepo {
    @Override
    public Result<ModelError, ThirdOauthRsp> unbindAuthCode(String currentPaybyAccount, String unbindCode) {
        return null;
    }

    @Override
    public Result<ModelError, List<AuthClientInfo>> queryAuthPartnerInfo() {
        // requestId is a random UUID with its hyphens removed, leaving 32 hex characters. A new
        // one is made on each call.
        CGSRequest request = CGSRequest.with(CGSEndpoint.with("/ups/v2/oauthclient/query-auth-partner-info"),
                Collections.singletonMap("requestId", UUID.randomUUID().toString().replace("-", "")));
        return CGS.<AuthClientRsp>unAuthCall(request, AuthClientRsp.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap((CGSResponse<AuthClientRsp> rsp) -> rsp.safeGetBody()
                        .map((AuthClientRsp authInfo) -> authInfo.authClientInfos)
                        .mapLeft(ModelError::fromNetworkError));
    }

    @Override
    public Result<ModelError, ThirdOauthRsp> queryPartnerUidBind(OauthResult oauthInfo) {
        // The request body needs an OauthInfo, so the incoming OauthResult goes into its oauthInfo
        // field.
        OauthInfo oauthInfo1 = new OauthInfo();
        oauthInfo1.oauthInfo = oauthInfo;
        CGSRequest request = CGSRequest.with(CGSEndpoint.with("/ups/v2/unauthorized/oauthclient/query-provider-bound"), oauthInfo1);
        return CGS.<ThirdOauthRsp>unAuthCall(request, ThirdOauthRsp.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(rsp -> rsp.safeGetBody().mapLeft(ModelError::fromNetworkError));
    }
}
