/*
 * Performs the withdrawal calls against the backend and meets the same WithdrawRepo contract as
 * the mock. Each method first checks the credential inside Result.trying, which turns a null
 * credential into a ModelError through fromLocalException. Only if that check passes does it build
 * the request and make the authenticated CGS call. The response body is unwrapped with safeGetBody
 * and network failures become ModelError. Local and remote problems therefore both reach the
 * caller as the same left type rather than as thrown exceptions.
 */
package com.evdatro.android.crypto.domain.repo.impl;

import com.evdatro.android.crypto.domain.repo.WithdrawRepo;
import com.evdatro.android.crypto.domain.value.history.CryptoWithdrawDetailInfo;
import com.evdatro.android.crypto.domain.value.withdraw.NetworkList;
import com.evdatro.android.crypto.domain.value.withdraw.WithdrawSubmitRequest;
import com.evdatro.android.crypto.domain.value.withdraw.WithdrawSubmitResult;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

public class WithdrawRepoImpl implements WithdrawRepo {

    @Override
    public Result<ModelError, NetworkList> queryNetwork(UserCredential credential, String assetCode) {
        // On success the check yields Nothing.instance only to give the chain a value. The next
        // step ignores it as (s).
        return Result.trying(() -> {
            Objects.requireNonNull(credential, "credential should not be null");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap((s) -> {
            // The asset code is the only entry in the body. singletonMap accepts a null value, so
            // a null assetCode is sent rather than rejected here.
            CGSRequest<Map> request = CGSRequest.with(CGSEndpoint.with("/customerFrontend/coins/getWithdrawNetworks"), Collections.singletonMap("assetCode", assetCode));
            Result<CGSNetworkError, CGSResponse<NetworkList>> result = CGS.authCall(request, (Tuple2) credential.value, NetworkList.class);
            return result.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
        });
    }

    @Override
    public Result<ModelError, WithdrawSubmitResult> applyWithdraw(UserCredential credential, WithdrawSubmitRequest withdrawSubmitRequest) {
        return Result.trying(() -> {
            Objects.requireNonNull(credential, "credential should not be null");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap((s) -> {
            // The submit request is used as the body exactly as given, with no check on its
            // fields.
            CGSRequest<WithdrawSubmitRequest> request = CGSRequest.with(CGSEndpoint.with("/customerFrontend/coins/applyWithdraw"), withdrawSubmitRequest);
            Result<CGSNetworkError, CGSResponse<WithdrawSubmitResult>> result = CGS.authCall(request, (Tuple2) credential.value, WithdrawSubmitResult.class);
            return result.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
        });
    }

    @Override
    public Result<ModelError, CryptoWithdrawDetailInfo> confirmWithdraw(UserCredential credential, String identifyTicket) {
        return Result.trying(() -> {
            Objects.requireNonNull(credential, "credential should not be null");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap((s) -> {
            // The identify ticket is posted as the only body entry, in the same way as assetCode
            // in queryNetwork.
            CGSRequest<Map> request = CGSRequest.with(CGSEndpoint.with("/customerFrontend/coins/confirmWithdraw"), Collections.singletonMap("identifyTicket", identifyTicket));
            Result<CGSNetworkError, CGSResponse<CryptoWithdrawDetailInfo>> result = CGS.authCall(request, (Tuple2) credential.value, CryptoWithdrawDetailInfo.class);
            return result.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
        });
    }


}
