/*
 * Sends contract query and contract sign requests to the CGS server for the user and returns the
 * parsed response bodies. Both methods follow the same chain. Null checks inside trying give a
 * local ModelError, and then an authenticated call whose failure or missing body gives a network
 * ModelError.
 */
package com.evdatro.android.guard.domain.repo.impl;

import com.evdatro.android.guard.domain.repo.UserContractRepo;
import com.evdatro.android.guard.domain.repo.impl.req.ContractQueryReq;
import com.evdatro.android.guard.domain.repo.impl.req.ContractSignReq;
import com.evdatro.android.guard.domain.repo.impl.resp.ContractQueryResp;
import com.evdatro.android.guard.domain.repo.impl.resp.ContractSignResp;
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

import java.util.Objects;

import static com.evdatro.android.unbreakable.Result.trying;

public class UserContractRepoImpl implements UserContractRepo {

    @Override
    public Result<ModelError, ContractQueryResp> userContractQuery(UserCredential userCredential, ContractQueryReq request) {
        // Returning Nothing only starts the chain; the network call in flatMap runs only when both
        // arguments are non-null.
        return trying(() -> {
            Objects.requireNonNull(userCredential, "UserCredential should not be null!");
            Objects.requireNonNull(request, "ContractQueryReq should not be null!");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
                .flatMap(__ -> {
                    CGSRequest<ContractQueryReq> cgsRequest = CGSRequest.with(CGSEndpoint.with("/personal/contract/query"), request);
                    // The credential's value is passed as a raw Tuple2, the credential form that
                    // CGS.authCall takes.
                    Result<CGSNetworkError, CGSResponse<ContractQueryResp>> result = CGS.authCall(cgsRequest, (Tuple2) userCredential.value, ContractQueryResp.class);
                    // safeGetBody makes a reply without a usable body into a CGSNetworkError, so a
                    // Right carries the parsed ContractQueryResp.
                    return result.flatMap(CGSResponse::safeGetBody)
                            .mapLeft(ModelError::fromNetworkError);
                });
    }

    @Override
    public Result<ModelError, ContractSignResp> userContractSign(UserCredential userCredential, ContractSignReq request) {
        return trying(() -> {
            Objects.requireNonNull(userCredential, "UserCredential should not be null!");
            Objects.requireNonNull(request, "ContractSignReq should not be null!");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
                .flatMap(__ -> {
                    // Signing posts the ContractSignReq to its own endpoint; apart from the
                    // endpoint and the response type, the steps match userContractQuery.
                    CGSRequest<ContractSignReq> cgsRequest = CGSRequest.with(CGSEndpoint.with("/personal/user/contract/sign"), request);
                    Result<CGSNetworkError, CGSResponse<ContractSignResp>> result = CGS.authCall(cgsRequest, (Tuple2) userCredential.value, ContractSignResp.class);
                    // As in the query, a missing body ends as a network error rather than as a
                    // null response.
                    return result.flatMap(CGSResponse::safeGetBody)
                            .mapLeft(ModelError::fromNetworkError);
                });
    }
}
