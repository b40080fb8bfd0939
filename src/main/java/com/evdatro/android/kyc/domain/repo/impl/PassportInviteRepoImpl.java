/*
 * Submits an invitation code for the signed-in user and returns the decoded InviteCodeResp. A null
 * credential is caught before any request is built and reported as a local ModelError. Otherwise
 * the code argument picks one of two endpoints, and the InviteCodeReq body is posted through
 * CGS.authCall with the credential value. A failed call, or a failure from safeGetBody, comes back
 * as a network ModelError.
 */
package com.evdatro.android.kyc.domain.repo.impl;

import com.evdatro.android.hundun.dto.kyc.InviteCodeReq;
import com.evdatro.android.hundun.dto.kyc.InviteCodeResp;
import com.evdatro.android.kyc.domain.repo.PassPortInviteRepo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.Objects;

public class PassportInviteRepoImpl implements PassPortInviteRepo {
    @Override
    public Result<ModelError, InviteCodeResp> commitInviteCode(UserCredential token,String code,InviteCodeReq inviteCodeReq) {
        // Checking the credential inside Result.trying turns a null into a left value, so the
        // flatMap below is skipped and nothing is sent.
        return Result.trying(()->{
            Objects.requireNonNull(token);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(nothing -> {
                    CGSEndpoint cgsEndpoint;
                    // Only the exact string "passport" selects the passport endpoint; any other
                    // value, including a different letter case, uses the general one.
                    if(code.equals("passport")){
                        cgsEndpoint = CGSEndpoint.with("/personal/kyc/passport/invitationCode");
                    }else{
                        cgsEndpoint = CGSEndpoint.with("/personal/kyc/invitationCode");
                    }
                    CGSRequest<InviteCodeReq> cgsRequest = CGSRequest.with(cgsEndpoint, inviteCodeReq);
                    Result<CGSNetworkError, CGSResponse<InviteCodeResp>> result = CGS.authCall(cgsRequest, token.value, InviteCodeResp.class);
                    return result.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                }
        );
    }
}
