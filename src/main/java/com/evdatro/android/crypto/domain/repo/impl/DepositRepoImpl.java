/*
 * Reads deposit data from the CGS backend: the networks offered for an asset, the wallet for a
 * chosen network, a page of deposit history and one deposit order. Every method checks both the
 * credential and its request argument inside Result.trying, so a null reaches the caller as a
 * local ModelError before any request is built. Each method then calls CGS.authCall with the
 * credential's value and unwraps the body with safeGetBody. Network failures are mapped through
 * ModelError.fromNetworkError, giving one error type for both sides.
 */
package com.evdatro.android.crypto.domain.repo.impl;

import com.evdatro.android.crypto.domain.repo.DepositRepo;
import com.evdatro.android.crypto.domain.value.deposit.DepositHistory;
import com.evdatro.android.crypto.domain.value.deposit.DepositNetworkResult;
import com.evdatro.android.crypto.domain.value.deposit.DepositOrder;
import com.evdatro.android.crypto.domain.value.deposit.DepositWallet;
import com.evdatro.android.crypto.domain.value.history.CryptoOrderHistoryFilter;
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

public class DepositRepoImpl implements DepositRepo {

    @Override
    public Result<ModelError, DepositNetworkResult> queryDepositNetworks(UserCredential userCredential, String assetCode) {
        // Checking userCredential here matters because the flatMap below reads
        // userCredential.value, and that read is not covered by this trying block.
        return Result.trying(() -> {
                    Objects.requireNonNull(userCredential, "userCredential should not be null");
                    Objects.requireNonNull(assetCode, "assetCode should not be null");
                    return Nothing.instance;
                }).mapLeft(ModelError::fromLocalException)
                .flatMap(ignored -> {
                            CGSRequest<Map> cgsRequest = CGSRequest.with(
                                    CGSEndpoint.with("/customerFrontend/coins/getDepositNetworks"),
                                    Collections.singletonMap("assetCode", assetCode)
                            );
                            Result<CGSNetworkError, CGSResponse<DepositNetworkResult>> cgsResponseResult =
                                    CGS.authCall(cgsRequest, userCredential.value, DepositNetworkResult.class);
                            // A reply with no body becomes a failure in safeGetBody and then
                            // becomes a ModelError like a transport error.
                            return cgsResponseResult.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                        }
                );
    }

    @Override
    public Result<ModelError, DepositWallet> queryDepositWallet(UserCredential userCredential, String network) {
        return Result.trying(() -> {
                    Objects.requireNonNull(userCredential, "userCredential should not be null");
                    // Both checks run before the request exists, so a null network never reaches
                    // the body map.
                    Objects.requireNonNull(network, "network should not be null");
                    return Nothing.instance;
                }).mapLeft(ModelError::fromLocalException)
                .flatMap(ignored -> {
                            CGSRequest<Map> cgsRequest = CGSRequest.with(
                                    CGSEndpoint.with("/customerFrontend/coins/getDepositWallet"),
                                    Collections.singletonMap("network", network)
                            );
                            Result<CGSNetworkError, CGSResponse<DepositWallet>> cgsResponseResult =
                                    CGS.authCall(cgsRequest, userCredential.value, DepositWallet.class);
                            // The parsed DepositWallet comes only from a reply that has a body;
                            // otherwise the caller receives a ModelError.
                            return cgsResponseResult.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                        }
                );
    }

    @Override
    public Result<ModelError, DepositHistory> queryDepositHistory(UserCredential userCredential, CryptoOrderHistoryFilter filter) {
        return Result.trying(() -> {
                    Objects.requireNonNull(userCredential, "credential should not be null");
                    // A null filter is rejected here rather than sent as an empty body.
                    Objects.requireNonNull(filter, "filter should not be null");
                    return Nothing.instance;
                }).mapLeft(ModelError::fromLocalException)
                .flatMap(ignored -> {
                            // The filter is the same CryptoOrderHistoryFilter type posted for
                            // order, withdraw and transfer pages, and it forms the whole body.
                            CGSRequest<CryptoOrderHistoryFilter> cgsRequest = CGSRequest.with(
                                    CGSEndpoint.with("/customerFrontend/coins/queryDepositOrderPage"),
                                    filter
                            );
                            Result<CGSNetworkError, CGSResponse<DepositHistory>> cgsResponseResult =
                                    CGS.authCall(cgsRequest, userCredential.value, DepositHistory.class);
                            // Success yields one DepositHistory page as parsed from the body, and
                            // a missing body is a failure.
                            return cgsResponseResult.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                        }
                );
    }

    @Override
    public Result<ModelError, DepositOrder> queryDepositOrderDetail(UserCredential userCredential, String id) {
        return Result.trying(() -> {
                    Objects.requireNonNull(userCredential, "userCredential should not be null");
                    Objects.requireNonNull(id, "id should not be null");
                    return Nothing.instance;
                }).mapLeft(ModelError::fromLocalException)
                .flatMap(ignored -> {
                            CGSRequest<Map> cgsRequest = CGSRequest.with(
                                    CGSEndpoint.with("/customerFrontend/coins/getDepositOrder"),
                                    Collections.singletonMap("id", id)
                            );
                            Result<CGSNetworkError, CGSResponse<DepositOrder>> cgsResponseResult =
                                    CGS.authCall(cgsRequest, userCredential.value, DepositOrder.class);
                            // Success holds one DepositOrder; a network error or a missing body is
                            // returned as a ModelError instead.
                            return cgsResponseResult.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                        }
                );
    }
}
