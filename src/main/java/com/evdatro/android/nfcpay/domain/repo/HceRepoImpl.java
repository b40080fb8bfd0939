/*
 * Talks to the backend for the HCE features. Each method builds a CGSRequest for one server path
 * with a small map body, sends it through CGS.authCall with the caller's credential, and returns
 * either a ModelError or the decoded entity. All five methods share one chain: a successful seed
 * Result, local exceptions mapped with fromLocalException, then the network call inside flatMap
 * with its failures mapped with fromNetworkError. The class keeps no state between calls, so
 * ApplicationService can create it on demand.
 */
package com.evdatro.android.nfcpay.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.network.domain.value.CGSResponseHeader;
import com.evdatro.android.nfcpay.domain.entity.ApplyHCERequest;
import com.evdatro.android.nfcpay.domain.entity.ApplyHCEResult;
import com.evdatro.android.nfcpay.domain.entity.HceState;
import com.evdatro.android.nfcpay.domain.entity.IdentifyResult;
import com.evdatro.android.nfcpay.domain.entity.LukSecret;
import com.evdatro.android.nfcpay.domain.entity.TokenKey;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 仓储类
 */
public class HceRepoImpl implements HceRepo {
    /**
     * 获取hce状态
     */
    @Override
    public Result<ModelError, HceState> queryHceState(UserCredential userCredential, boolean includeHceStatus) {
        // The chain starts from a Result that already holds Nothing, so the request is built
        // inside flatMap and every left value below ends up as a ModelError.
        return Result.trying(() -> Nothing.instance)
            .mapLeft(ModelError::fromLocalException)
            .flatMap(v -> {
                // includeHceStatus is the only body field. The decoded HceState is what HceService
                // logs and returns.
                CGSRequest<Map> request = CGSRequest.with(CGSEndpoint.with("/upic/hce/v1/auth/hce-status"),
                    Collections.singletonMap("includeHceStatus", includeHceStatus));
                // userCredential.value holds the access key and token. Only the body of a successful
                // response is returned.
                return CGS.authCall(request, userCredential.value, HceState.class)
                    .flatMap(CGSResponse::safeGetBody)
                    .mapLeft(ModelError::fromNetworkError);
            });
    }

    /**
     * 申请UPI tokenKey
     */
    @Override
    public Result<ModelError, ApplyHCEResult> applyHceToken(UserCredential userCredential, ApplyHCERequest applyHCERequest) {
        return Result.trying(() -> Nothing.instance)
            .mapLeft(ModelError::fromLocalException)
            .flatMap(v -> {
                // The ticket from risk identification is sent under the key identifyTicket,
                // although the field is named identifyToken. HcePresenter.dispatchApplyHce builds
                // the same map.
                Map<String, Object> map = new HashMap<>();
                map.put("sdkProperties", applyHCERequest.sdkProperties);
                map.put("identifyTicket", applyHCERequest.identifyToken);
                CGSRequest<Map> request = CGSRequest.with(CGSEndpoint.with("/upic/hce/v1/auth/apply-hce-token"),map);
                return CGS.authCall(request, userCredential.value, ApplyHCEResult.class)
                    .flatMap(CGSResponse::safeGetBody)
                    .mapLeft(ModelError::fromNetworkError);
            });
    }


    /**
     * 禁用hce
     */
    @Override
    public Result<ModelError, HceState> disableHce(UserCredential userCredential) {
        return Result.trying(() -> Nothing.instance)
            .mapLeft(ModelError::fromLocalException)
            .flatMap(v -> {
                // The body is an empty map, so the request carries nothing beyond the credential
                // passed to authCall.
                CGSRequest<Map> request = CGSRequest.with(CGSEndpoint.with("/upic/hce/v1/auth/disabled-hce"),
                    Collections.emptyMap());
                return CGS.authCall(request, userCredential.value, HceState.class)
                    .flatMap(result -> {
                        // The decoded response is not read. Whenever authCall succeeds, the result
                        // is a locally built HceState with value "N", wrapped in a CGSResponse
                        // with a 200 header and unwrapped again by unsafeGet. A network failure
                        // still comes back as a ModelError.
                        CGSResponse<HceState> response = new CGSResponse<HceState>(
                            CGSResponseHeader.with("200", "success"), Option.lift(new HceState("N")));
                        return Result.lift(response.body.unsafeGet());
                    })
                    .mapLeft(ModelError::fromNetworkError);
            });
    }

    /**
     * 获取秘钥
     */
    @Override
    public Result<ModelError, TokenKey> replenishHce(UserCredential userCredential, LukSecret lukSecret) {
        return Result.trying(() -> Nothing.instance)
            .mapLeft(ModelError::fromLocalException)
            .flatMap(v -> {
                // Only the string inside LukSecret is sent, under the key lukSecret. The TokenKey
                // reply is what HcePresenter.replenishLuk later turns into SDK key types.
                CGSRequest<Map> request = CGSRequest.with(CGSEndpoint.with("/upic/hce/v1/auth/replenish-hce"),
                    Collections.singletonMap("lukSecret", lukSecret.lukSecret));
                return CGS.authCall(request, userCredential.value, TokenKey.class)
                    .flatMap(CGSResponse::safeGetBody)
                    .mapLeft(ModelError::fromNetworkError);
            });
    }

    /**
     * 获取风控验证信息
     */
    @Override
    public Result<ModelError, IdentifyResult> getIdentifyHint(UserCredential userCredential) {
        return Result.trying(() -> Nothing.instance)
                .mapLeft(ModelError::fromLocalException)
                .flatMap(v -> {
                    // riskEventType is fixed to UPIC_HCE. This path sits under /upic/common rather
                    // than /upic/hce like the other four.
                    CGSRequest<Map> request = CGSRequest.with(CGSEndpoint.with("/upic/common/v1/auth/identify-hint"),
                            Collections.singletonMap("riskEventType", "UPIC_HCE"));
                    return CGS.authCall(request, userCredential.value, IdentifyResult.class)
                            .flatMap(CGSResponse::safeGetBody)
                            .mapLeft(ModelError::fromNetworkError);
                });
    }

}
