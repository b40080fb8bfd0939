/*
 * Checks an ID number with the server, choosing between two paths by tag type, and returns the
 * parsed VerifyIdnResp as a Result with a ModelError on failure. The credential is null-checked
 * first and then split into an access key and token pair for the authenticated call.
 */
package com.evdatro.android.kyc.domain.repo.impl;

import com.evdatro.android.kyc.domain.entity.req.VerifyIdnReq;
import com.evdatro.android.kyc.domain.entity.resp.VerifyIdnResp;
import com.evdatro.android.kyc.domain.repo.IdentifyEidRemoteRepo;
import com.evdatro.android.kyc.domain.value.EidTagType;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.Objects;

@Deprecated
public class IdentifyEidRemoteRepoImpl implements IdentifyEidRemoteRepo {
  @Override
  public Result<ModelError, VerifyIdnResp> requestVerifyIdn(UserCredential userCredential, EidTagType eidTagType, VerifyIdnReq request) {
    return Result.trying(() -> {
          Objects.requireNonNull(userCredential);
          return Nothing.instance;
        }
      )
      .mapLeft(ModelError::fromLocalException)
      .flatMap(__ -> {
        CGSEndpoint endpoint;
        // TAG_EID_FORGET selects verifyIdn, and any other tag, including null, selects
        // verifyIdn/direct.
        if (eidTagType == EidTagType.TAG_EID_FORGET) {
          endpoint = CGSEndpoint.with("personal/kyc/verifyIdn");
        }else {
          endpoint = CGSEndpoint.with("personal/kyc/verifyIdn/direct");
        }
        CGSRequest<VerifyIdnReq> cgsRequest = CGSRequest.with(endpoint, request);
        // Rebuilds the credential as a key and token pair from userCredential, rather than passing
        // userCredential.value as the other repositories here do.
        Tuple2<CGSAccessKey, CGSAccessToken> credential =
          Tuple2.with(CGSAccessKey.with(userCredential.accessKey().value), CGSAccessToken.with(userCredential.accessToken().value));
        Result<CGSNetworkError, CGSResponse<VerifyIdnResp>> result = CGS.authCall(
            cgsRequest
            , credential,
            VerifyIdnResp.class
          )
          ;
        // Unwraps the body and maps network failures from either the call or the unwrap to
        // ModelError.
        return result.flatMap(CGSResponse::safeGetBody)
          .mapLeft(ModelError::fromNetworkError);
      });
  }
}
