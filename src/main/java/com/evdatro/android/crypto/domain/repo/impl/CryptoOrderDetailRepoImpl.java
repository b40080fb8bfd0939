/*
 * Fetches single-order details from the CGS backend for two kinds of order, a sales order and a
 * withdraw order. Each method first checks its arguments inside Result.trying and maps that
 * failure through ModelError.fromLocalException. Only after that does flatMap send an
 * authenticated request whose body is a one-entry map holding the order id. The body of the
 * response is unwrapped with safeGetBody, and network failures become a ModelError through
 * fromNetworkError.
 */
package com.evdatro.android.crypto.domain.repo.impl;

import com.evdatro.android.crypto.domain.repo.CryptoOrderDetailRepo;
import com.evdatro.android.crypto.domain.value.history.CryptoOrderInfo;
import com.evdatro.android.crypto.domain.value.history.CryptoWithdrawDetailInfo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

public class CryptoOrderDetailRepoImpl implements CryptoOrderDetailRepo {
    @Override
    public Result<ModelError, CryptoOrderInfo> queryOrderDetail(UserCredential credential, String orderId) {
        // The checks come first so that a null credential or id stops here, before the flatMap
        // below reads credential.value.
        return Result.trying(() -> {
                    Objects.requireNonNull(credential, "credential should not be null");
                    Objects.requireNonNull(orderId, "orderId should not be null");
                    return Nothing.instance;
                }).mapLeft(ModelError::fromLocalException)
                .flatMap(ignores -> {
                            // For orderId "A1" the request body is {"id": "A1"}, posted to the
                            // sales-order endpoint.
                            CGSRequest<Map> with = CGSRequest.with(
                                    CGSEndpoint.with("/customerFrontend/coins/getSalesOrder"),
                                    Collections.singletonMap("id", orderId)
                            );
                            Result<CGSNetworkError, CGSResponse<CryptoOrderInfo>> cgsDetailResult = CGS.authCall(with, credential.value, CryptoOrderInfo.class);
                            // safeGetBody turns a reply without a body into a failure, so success
                            // means a CryptoOrderInfo was read, and both failure kinds end as
                            // ModelError.
                            return cgsDetailResult.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                        }
                );
    }

    @Override
    public Result<ModelError, CryptoWithdrawDetailInfo> queryWithdrawDetail(UserCredential credential, String orderId) {
        // Same flow as queryOrderDetail; only the endpoint and the parsed CryptoWithdrawDetailInfo
        // type differ, and the id still goes under the key "id".
        return Result.trying(() -> {
                    Objects.requireNonNull(credential, "credential should not be null");
                    Objects.requireNonNull(orderId, "orderId should not be null");
                    return Nothing.instance;
                }).mapLeft(ModelError::fromLocalException)
                .flatMap(ignored -> {
                            CGSRequest<Map> cgsRequest = CGSRequest.with(
                                    CGSEndpoint.with("/customerFrontend/coins/getWithdrawOrder"),
                                    Collections.singletonMap("id", orderId)
                            );
                            Result<CGSNetworkError, CGSResponse<CryptoWithdrawDetailInfo>> cgsResponseResult = CGS.authCall(cgsRequest, credential.value, CryptoWithdrawDetailInfo.class);
                            return cgsResponseResult.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                        }
                );
    }
}
