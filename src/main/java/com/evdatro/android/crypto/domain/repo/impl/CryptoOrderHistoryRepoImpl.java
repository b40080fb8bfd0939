/*
 * Queries order pages, withdraw pages and the coin shelf from the CGS backend with the user's
 * credential. The three synchronous methods share one shape: a null check on the credential inside
 * Result.trying, then CGS.authCall, then safeGetBody, with local and network failures both
 * reported as ModelError. asyncLoadCoinList calls the same shelf endpoint as queryCoinList. It
 * delivers its outcome through two Satan callbacks rather than through the Result it returns.
 */
package com.evdatro.android.crypto.domain.repo.impl;

import com.evdatro.android.crypto.domain.repo.CryptoOrderHistoryRepo;
import com.evdatro.android.hundun.dto.crypto.CoinList;
import com.evdatro.android.crypto.domain.value.history.CryptoOrderHistory;
import com.evdatro.android.crypto.domain.value.history.CryptoOrderHistoryFilter;
import com.evdatro.android.crypto.domain.value.history.CryptoWithdrawHistory;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Satan;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class CryptoOrderHistoryRepoImpl implements CryptoOrderHistoryRepo {
    @Override
    public Result<ModelError, CryptoOrderHistory> queryOrderHistory(UserCredential credential, CryptoOrderHistoryFilter request) {
        // Only the credential is checked; the filter goes into the request as given.
        return Result.trying(() -> {
                    Objects.requireNonNull(credential, "credential should not be null");
                    return Nothing.instance;
                }).mapLeft(ModelError::fromLocalException)
                .flatMap(ignored -> {
                            // The filter object itself is the request body, so its fields become
                            // the query the page endpoint receives.
                            CGSRequest<CryptoOrderHistoryFilter> with = CGSRequest.with(
                                    CGSEndpoint.with("/customerFrontend/coins/queryOrderPage"),
                                    request
                            );

                            Result<CGSNetworkError, CGSResponse<CryptoOrderHistory>> cgsResponseResult = CGS.authCall(with, credential.value, CryptoOrderHistory.class);
                            // A reply with no body becomes a failure through safeGetBody rather
                            // than a null history.
                            return cgsResponseResult.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                        }
                );
    }

    @Override
    public Result<ModelError, CryptoWithdrawHistory> queryWithdrawHistory(UserCredential credential, CryptoOrderHistoryFilter request) {
        // Mirrors queryOrderHistory, with the withdraw page endpoint and CryptoWithdrawHistory as
        // the parsed type.
        return Result.trying(() -> {
                    Objects.requireNonNull(credential, "credential should not be null");
                    return Nothing.instance;
                }).mapLeft(ModelError::fromLocalException)
                .flatMap(ignored -> {
                            CGSRequest<CryptoOrderHistoryFilter> with = CGSRequest.with(
                                    CGSEndpoint.with("/customerFrontend/coins/queryWithdrawOrderPage"),
                                    request
                            );

                            Result<CGSNetworkError, CGSResponse<CryptoWithdrawHistory>> cgsResponseResult = CGS.authCall(with, credential.value, CryptoWithdrawHistory.class);
                            return cgsResponseResult.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                        }
                );
    }

    @Override
    public Result<ModelError, CoinList> queryCoinList(UserCredential credential) {
        return Result.trying(() -> {
                    Objects.requireNonNull(credential, "credential should not be null");
                    return Nothing.instance;
                }).mapLeft(ModelError::fromLocalException)
                .flatMap(ignored -> {
                            // The shelf endpoint is sent no parameters, so an empty map forms the
                            // body.
                            Map<String, Object> request = new HashMap<>();
                            CGSRequest<Map> with = CGSRequest.with(
                                    CGSEndpoint.with("/customerFrontend/coins/listShelf"),
                                    request
                            );

                            // The same endpoint and body are used by asyncLoadCoinList, so both
                            // paths should yield the same CoinList shape.
                            Result<CGSNetworkError, CGSResponse<CoinList>> cgsResponseResult = CGS.authCall(with, credential.value, CoinList.class);
                            return cgsResponseResult.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                        }
                );
    }

    @Override
    public Result<ModelError, Nothing> asyncLoadCoinList(UserCredential userCredential, Satan<ModelError> errorCallback, Satan<CoinList> successCallback) {
        // No Result.trying guard precedes this method, so userCredential must be non-null when
        // userCredential.value is read below; a null here throws instead of becoming a ModelError.
        Map<String, Object> request = new HashMap<>();
        CGSRequest<Map> with = CGSRequest.with(
                CGSEndpoint.with("/customerFrontend/coins/listShelf"),
                request
        );

        // The returned Result only reports the call itself, carrying Nothing on success; the
        // CoinList reaches the caller through successCallback once the response is handled.
        return CGS.asyncAuthCall(with, userCredential.value, CoinList.class, callback -> {
            // A network failure or a missing body reaches errorCallback.
            callback.flatMap(CGSResponse::safeGetBody).leftValue().foreach(networkError -> {
                errorCallback.engulf(ModelError.fromNetworkError(networkError));
            });

            // Only a readable body reaches successCallback.
            callback.flatMap(CGSResponse::safeGetBody).rightValue().foreach(payMethod -> {
                successCallback.engulf(payMethod);
            });
        }).mapLeft(ModelError::fromNetworkError);
    }
}
