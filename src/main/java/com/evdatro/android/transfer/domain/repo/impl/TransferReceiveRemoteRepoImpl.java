/*
 * Handles the receiving side of a transfer: confirming receipt, looking a transfer up by trade
 * number, and rejecting one. Receipt and reject first null-check their arguments in Result.trying,
 * then copy the separate string arguments into blank fields of the caller's request before posting
 * it, so the passed request object is changed in place. All three wrap the credential's
 * accessKey() and accessToken() values into the key and token pair and map any CGSNetworkError to
 * ModelError.
 */
package com.evdatro.android.transfer.domain.repo.impl;

import android.text.TextUtils;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.transfer.domain.entity.transfer.PayTransferReceiveRequest;
import com.evdatro.android.transfer.domain.entity.transfer.PayTransferReceiveResultBean;
import com.evdatro.android.transfer.domain.repo.TransferReceiveRemoteRepo;
import com.evdatro.android.unbreakable.Function0;
import com.evdatro.android.unbreakable.Function1;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.Collections;
import java.util.Objects;

public class TransferReceiveRemoteRepoImpl implements TransferReceiveRemoteRepo {
    /**
     * outTradeNo and notify are fallbacks used only to fill blank fields of
     * transferReceiveRequest. They are not null-checked.
     */
    @Override
    public Result<ModelError, PayTransferReceiveResultBean> transferReceipt(UserCredential userCredential, PayTransferReceiveRequest transferReceiveRequest, String outTradeNo, String notify) {
        return Result.trying((Function0<Nothing>) () -> {
                    Objects.requireNonNull(userCredential);
                    Objects.requireNonNull(transferReceiveRequest);
                    return Nothing.instance;
                })
                .mapLeft(e -> ModelError.fromLocalException(e))
                .flatMap(new Function1<Nothing, Result<ModelError, PayTransferReceiveResultBean>>() {
                    @Override
                    public Result<ModelError, PayTransferReceiveResultBean> apply(Nothing nothing) {
                        // TextUtils.isEmpty is true for null or "", so an argument fills only a
                        // blank field and never overrides a set one. For example, a request
                        // outTradeNo of "" with argument "T1" sends "T1", while a request value of
                        // "T2" keeps "T2" and ignores "T1". If the argument is also blank, the
                        // field stays blank.
                        if (TextUtils.isEmpty(transferReceiveRequest.outTradeNo)) {
                            transferReceiveRequest.outTradeNo = outTradeNo;
                        }
                        // notify fills notifyParam under the same rule. This mutation happens
                        // inside flatMap, so a request is only changed after both null checks
                        // pass.
                        if (TextUtils.isEmpty(transferReceiveRequest.notifyParam)) {
                            transferReceiveRequest.notifyParam = notify;
                        }

                        // The key and token are wrapped from the credential's accessor values,
                        // whereas the mobile repositories cast userCredential.value to the pair.
                        Result<CGSNetworkError, CGSResponse<PayTransferReceiveResultBean>> response = CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/v2/transfer/receipt"), transferReceiveRequest), Tuple2.with(CGSAccessKey.with(userCredential.accessKey().value), CGSAccessToken.with(userCredential.accessToken().value)), PayTransferReceiveResultBean.class);
                        // flatMap runs only when the call succeeded. A successful response
                        // without a body is a network error; no default bean is substituted,
                        // unlike the mobile repositories.
                        return response.flatMap(new Function1<CGSResponse, Result<? extends CGSNetworkError, ? extends PayTransferReceiveResultBean>>() {
                            @Override
                            public Result<? extends CGSNetworkError, ? extends PayTransferReceiveResultBean> apply(CGSResponse cgsResponse) {
                                return cgsResponse.safeGetBody();
                            }
                        })
                                .mapLeft(e -> ModelError.fromNetworkError(e));
                    }
                });

    }

    @Override
    public Result<ModelError, PayTransferReceiveResultBean> transferQuery(UserCredential userCredential, String outTradeNo) {
        // There is no guard here, so a null credential throws NullPointerException instead of
        // becoming a ModelError. outTradeNo is sent unchecked as the only entry of an immutable
        // map.
        return CGS.authCall(
                        CGSRequest.with(CGSEndpoint.with("/personal/v2/transfer/query")
                                , Collections.singletonMap("outTradeNo", outTradeNo))
                        , Tuple2.with(CGSAccessKey.with(userCredential.accessKey().value), CGSAccessToken.with(userCredential.accessToken().value))
                        , PayTransferReceiveResultBean.class)
                .flatMap(new Function1<CGSResponse, Result<CGSNetworkError, PayTransferReceiveResultBean>>() {
                    @Override
                    public Result<CGSNetworkError, PayTransferReceiveResultBean> apply(CGSResponse s) {
                        // Gives the typed body or a CGSNetworkError, which the trailing mapLeft
                        // turns into a ModelError.
                        return s.safeGetBody();
                    }
                }).mapLeft(e -> ModelError.fromNetworkError(e));
    }

    @Override
    public Result<ModelError, PayTransferReceiveResultBean> transferReject(UserCredential userCredential, PayTransferReceiveRequest transferReceiveRequest, String outTradeNo, String outRejectNo) {
        return Result.trying((Function0<Nothing>) () -> {
                    Objects.requireNonNull(userCredential);
                    Objects.requireNonNull(transferReceiveRequest);
                    return Nothing.instance;
                })
                .mapLeft(e -> ModelError.fromLocalException(e))
                .flatMap(new Function1<Nothing, Result<ModelError, PayTransferReceiveResultBean>>() {
                    @Override
                    public Result<ModelError, PayTransferReceiveResultBean> apply(Nothing nothing) {
                        // The same fill-if-blank rule as in transferReceipt applies here to
                        // outTradeNo and outRejectNo. A value already set on the request always
                        // wins over the argument.
                        if (TextUtils.isEmpty(transferReceiveRequest.outTradeNo)) {
                            transferReceiveRequest.outTradeNo = outTradeNo;
                        }
                        if (TextUtils.isEmpty(transferReceiveRequest.outRejectNo)) {
                            transferReceiveRequest.outRejectNo = outRejectNo;
                        }
                        // Unlike receipt and query, this path has no v2 segment, so changing those
                        // paths together does not cover this one.
                        Result<CGSNetworkError, CGSResponse<PayTransferReceiveResultBean>> response = CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/transfer/reject"), transferReceiveRequest), Tuple2.with(CGSAccessKey.with(userCredential.accessKey().value), CGSAccessToken.with(userCredential.accessToken().value)), PayTransferReceiveResultBean.class);
                        // Reached only on a successful call. A successful reply without a body
                        // is a network error; there is no fallback bean.
                        return response.flatMap(new Function1<CGSResponse, Result<? extends CGSNetworkError, ? extends PayTransferReceiveResultBean>>() {
                                    @Override
                                    public Result<? extends CGSNetworkError, ? extends PayTransferReceiveResultBean> apply(CGSResponse cgsResponse) {
                                        return cgsResponse.safeGetBody();
                                    }
                                })
                                .mapLeft(e -> ModelError.fromNetworkError(e));

                    }
                });

    }
}
