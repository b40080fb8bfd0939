/*
 * Runs the crypto transfer steps against the CGS backend. prepareTransfer sends a payee mobile
 * number, applyTransfer submits the transfer parameters, and confirmTransfer sends an
 * identifyTicket. queryTransferDetail and queryTransferHistory read transfers back, and
 * getRecentContact fetches recent contacts from a personal endpoint. Each method checks one
 * argument inside Result.trying and maps that failure to a local ModelError, then calls
 * CGS.authCall and maps network failures through fromNetworkError. The class keeps no state, so
 * any order between prepare, apply and confirm is left to its callers.
 */
package com.evdatro.android.crypto.domain.repo.impl;

import com.evdatro.android.crypto.domain.repo.CryptoTransferRepo;
import com.evdatro.android.crypto.domain.value.history.CryptoOrderHistoryFilter;
import com.evdatro.android.crypto.domain.value.transfer.RecentContacts;
import com.evdatro.android.crypto.domain.value.transfer.TransferApplyParam;
import com.evdatro.android.crypto.domain.value.transfer.TransferApplyResult;
import com.evdatro.android.crypto.domain.value.transfer.TransferHistoryList;
import com.evdatro.android.crypto.domain.value.transfer.TransferOrderInfo;
import com.evdatro.android.crypto.domain.value.transfer.TransferPrepareResult;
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
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class CryptoTransferRepoImpl implements CryptoTransferRepo {

    @Override
    public Result<ModelError, TransferPrepareResult> prepareTransfer(UserCredential userCredential, String mobile) {
        // Only mobile is validated here; userCredential is first read inside the flatMap below.
        return Result.trying(() -> {
                    Objects.requireNonNull(mobile, "mobile must not be null");
                    return Nothing.instance;
                }).mapLeft(ModelError::fromLocalException)
                .flatMap(ignored -> {
                            // For mobile "123" the body is {"payeeMobileNo": "123"}.
                            CGSRequest<Map> cgsRequest = CGSRequest.with(
                                    CGSEndpoint.with("/customerFrontend/coins/prepareTransfer"),
                                    Collections.singletonMap("payeeMobileNo", mobile)
                            );
                            Result<CGSNetworkError, CGSResponse<TransferPrepareResult>> cgsResponseResult =
                                    CGS.authCall(cgsRequest, userCredential.value, TransferPrepareResult.class);
                            // safeGetBody makes a reply without a body a failure, so success
                            // always carries a TransferPrepareResult.
                            return cgsResponseResult.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                        }
                );
    }

    @Override
    public Result<ModelError, TransferApplyResult> applyTransfer(UserCredential userCredential, TransferApplyParam applyParam) {
        return Result.trying(() -> {
                    // applyParam is sent whole as the request body, so its fields are exactly what
                    // the backend receives for the transfer.
                    Objects.requireNonNull(applyParam, "applyParam must not be null");
                    return Nothing.instance;
                }).mapLeft(ModelError::fromLocalException)
                .flatMap(ignored -> {
                            CGSRequest<TransferApplyParam> cgsRequest = CGSRequest.with(
                                    CGSEndpoint.with("/customerFrontend/coins/applyTransfer"),
                                    applyParam
                            );
                            Result<CGSNetworkError, CGSResponse<TransferApplyResult>> cgsResponseResult =
                                    CGS.authCall(cgsRequest, userCredential.value, TransferApplyResult.class);
                            // Network failures and a missing body both end here as a ModelError,
                            // the same as in the other steps.
                            return cgsResponseResult.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                        }
                );
    }

    @Override
    public Result<ModelError, TransferOrderInfo> confirmTransfer(UserCredential userCredential, String identifyTicket) {
        return Result.trying(() -> {
                    // The ticket is the only field of the request, sent under the key
                    // "identifyTicket".
                    Objects.requireNonNull(identifyTicket, "identifyTicket must not be null");
                    return Nothing.instance;
                }).mapLeft(ModelError::fromLocalException)
                .flatMap(ignored -> {
                            CGSRequest<Map> cgsRequest = CGSRequest.with(
                                    CGSEndpoint.with("/customerFrontend/coins/confirmTransfer"),
                                    Collections.singletonMap("identifyTicket", identifyTicket)
                            );
                            Result<CGSNetworkError, CGSResponse<TransferOrderInfo>> cgsResponseResult =
                                    CGS.authCall(cgsRequest, userCredential.value, TransferOrderInfo.class);
                            // confirmTransfer and queryTransferDetail both parse into
                            // TransferOrderInfo, so a confirmed transfer and a later lookup of it
                            // share one type.
                            return cgsResponseResult.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                        }
                );
    }

    @Override
    public Result<ModelError, TransferOrderInfo> queryTransferDetail(UserCredential userCredential, String orderId) {
        return Result.trying(() -> {
                    // Same pattern as confirmTransfer, with the order id under the key "id" and
                    // the detail endpoint.
                    Objects.requireNonNull(orderId, "orderId must not be null");
                    return Nothing.instance;
                }).mapLeft(ModelError::fromLocalException)
                .flatMap(ignored -> {
                            CGSRequest<Map> cgsRequest = CGSRequest.with(
                                    CGSEndpoint.with("/customerFrontend/coins/getTransferOrder"),
                                    Collections.singletonMap("id", orderId)
                            );
                            Result<CGSNetworkError, CGSResponse<TransferOrderInfo>> cgsResponseResult =
                                    CGS.authCall(cgsRequest, userCredential.value, TransferOrderInfo.class);
                            return cgsResponseResult.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                        }
                );
    }

    @Override
    public Result<ModelError, TransferHistoryList> queryTransferHistory(UserCredential userCredential, CryptoOrderHistoryFilter filter) {
        return Result.trying(() -> {
                    // The filter type is the one also posted for order, withdraw and deposit
                    // pages, and it is sent unchanged as the body.
                    Objects.requireNonNull(filter, "filter must not be null");
                    return Nothing.instance;
                }).mapLeft(ModelError::fromLocalException)
                .flatMap(ignored -> {
                            CGSRequest<CryptoOrderHistoryFilter> cgsRequest = CGSRequest.with(
                                    CGSEndpoint.with("/customerFrontend/coins/queryTransferOrderPage"),
                                    filter
                            );
                            Result<CGSNetworkError, CGSResponse<TransferHistoryList>> cgsResponseResult =
                                    CGS.authCall(cgsRequest, userCredential.value, TransferHistoryList.class);
                            return cgsResponseResult.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                        }
                );
    }

    @Override
    public Result<ModelError, RecentContacts> getRecentContact(UserCredential userCredential, String scenes) {
        // The map is built before any check and holds scenes as given, a null value included.
        Map<String, Object> _map = new HashMap<String, Object>();
        _map.put("scenes", scenes);
        return Result.trying(() -> {
                    // In this method the credential is the checked argument, whereas the other
                    // methods here check only their request argument.
                    Objects.requireNonNull(userCredential);
                    return Nothing.instance;
                }).mapLeft(ModelError::fromLocalException)
                .flatMap(nothing -> {
                    // This call uses a personal endpoint rather than the coins endpoints used by
                    // the rest of the class.
                    Result<CGSNetworkError, RecentContacts> cgsRecentContacts = CGS.authCall(
                            CGSRequest.with(CGSEndpoint.with("/personal/common/transferRecent"), _map),
                            userCredential.value, RecentContacts.class
                    ).flatMap(recentContactsCGSResponse -> {
                        // an empty body yields an empty contact list
                        RecentContacts recentContacts = recentContactsCGSResponse.body.getOrElse(RecentContacts::new);
                        // Unlike the safeGetBody path in the other methods, this never fails for a
                        // missing body, so only network errors reach the mapLeft below.
                        return Result.lift(recentContacts);
                    });
                    return cgsRecentContacts.mapLeft(ModelError::fromNetworkError);
                });
    }
}
