/*
 * Carries out the sending side of transfers for the signed-in user: init, submit, scan-transfer, a
 * common exchange step, a cover query and a payment password check. Each method first null-checks
 * its inputs in Result.trying, turning a null into a local ModelError, then makes an authenticated
 * call with the credential's key and token and maps CGSNetworkError to ModelError. All except
 * transferCoverQuery extract a typed body with safeGetBody. transferCoverQuery instead fetches an
 * untyped body and converts it to a map of CoverPoly through the shared Gson. The methods share no
 * state but that Gson instance.
 */
package com.evdatro.android.transfer.domain.repo.impl;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.transfer.domain.entity.cover.CoverPoly;
import com.evdatro.android.transfer.domain.entity.cover.TransferCoverReq;
import com.evdatro.android.transfer.domain.entity.transfer.CommonExchangeBean;
import com.evdatro.android.transfer.domain.entity.transfer.CommonExchangeRequest;
import com.evdatro.android.transfer.domain.entity.transfer.PayTransferCheckPwdBean;
import com.evdatro.android.transfer.domain.entity.transfer.PayTransferInitBean;
import com.evdatro.android.transfer.domain.entity.transfer.PayTransferInitRequest;
import com.evdatro.android.transfer.domain.entity.transfer.PayTransferSubmitBean;
import com.evdatro.android.transfer.domain.entity.transfer.PayTransferSubmitRequest;
import com.evdatro.android.transfer.domain.repo.TransferSendRemoteRepo;
import com.evdatro.android.unbreakable.Function0;
import com.evdatro.android.unbreakable.Function1;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;
import com.evdatro.android.unsafe.Cast;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Objects;

public class TransferSendRemoteRepoImpl implements TransferSendRemoteRepo {

    /**
     * One Gson per repository instance, used only by transferCoverQuery to serialize the untyped
     * body and parse it back. Gson holds no per-call state in toJson and fromJson, so concurrent
     * calls can share it.
     */
    private final Gson gson = new Gson();

    /**
     * Returns the init bean for a transfer request, or a ModelError from either the null check or
     * the network.
     */
    @Override
    public Result<ModelError, PayTransferInitBean> transferInit(UserCredential userCredential, PayTransferInitRequest transferInitRequest) {

        // A null here makes requireNonNull throw. Result.trying turns that into the left side, and
        // mapLeft converts it with fromLocalException, so the network call never starts.
        return Result.trying((Function0<Nothing>) () -> {
                    Objects.requireNonNull(userCredential);
                    Objects.requireNonNull(transferInitRequest);
                    return Nothing.instance;
                })
                .mapLeft(e -> ModelError.fromLocalException(e))
                .flatMap(new Function1<Nothing, Result<ModelError, PayTransferInitBean>>() {
                    @Override
                    public Result<ModelError, PayTransferInitBean> apply(Nothing nothing) {
                        // Wraps the credential's accessKey() and accessToken() values with
                        // CGSAccessKey.with and CGSAccessToken.with on each call, then requests a
                        // PayTransferInitBean.
                        Result<CGSNetworkError, CGSResponse<PayTransferInitBean>> response = CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/transfer/init"), transferInitRequest), Tuple2.with(CGSAccessKey.with(userCredential.accessKey().value), CGSAccessToken.with(userCredential.accessToken().value)), PayTransferInitBean.class);
                        // Runs only on success. A successful response without a body is a
                        // network error; no empty-bean fallback is used.
                        return response.flatMap(new Function1<CGSResponse, Result<? extends CGSNetworkError, ? extends PayTransferInitBean>>() {
                                    @Override
                                    public Result<? extends CGSNetworkError, ? extends PayTransferInitBean> apply(CGSResponse cgsResponse) {
                                        return cgsResponse.safeGetBody();
                                    }
                                })
                                .mapLeft(new Function1<CGSNetworkError, ModelError>() {
                                    @Override
                                    public ModelError apply(CGSNetworkError cgsNetworkError) {
                                        return ModelError.fromNetworkError(cgsNetworkError);
                                    }
                                });
                    }
                });

    }

    /**
     * Follows the transferInit pattern, posting the submit request and expecting a
     * PayTransferSubmitBean.
     */
    @Override
    public Result<ModelError, PayTransferSubmitBean> transferSubmit(UserCredential userCredential, PayTransferSubmitRequest payTransferSubmitRequest) {
        return Result.trying((Function0<Nothing>) () -> {
                    Objects.requireNonNull(userCredential);
                    Objects.requireNonNull(payTransferSubmitRequest);
                    return Nothing.instance;
                })
                .mapLeft(e -> ModelError.fromLocalException(e))
                .flatMap(new Function1<Nothing, Result<ModelError, PayTransferSubmitBean>>() {
                    @Override
                    public Result<ModelError, PayTransferSubmitBean> apply(Nothing nothing) {
                        // The call result is kept as its explicit type so the flatMap below can
                        // unwrap the body from the CGSResponse.
                        Result<CGSNetworkError, CGSResponse<PayTransferSubmitBean>> response = CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/transfer/submit"), payTransferSubmitRequest), Tuple2.with(CGSAccessKey.with(userCredential.accessKey().value), CGSAccessToken.with(userCredential.accessToken().value)), PayTransferSubmitBean.class);
                        return response.flatMap(new Function1<CGSResponse, Result<? extends CGSNetworkError, ? extends PayTransferSubmitBean>>() {
                                    @Override
                                    public Result<? extends CGSNetworkError, ? extends PayTransferSubmitBean> apply(CGSResponse cgsResponse) {
                                        return cgsResponse.safeGetBody();
                                    }
                                })
                                .mapLeft(new Function1<CGSNetworkError, ModelError>() {
                                    @Override
                                    public ModelError apply(CGSNetworkError cgsNetworkError) {
                                        return ModelError.fromNetworkError(cgsNetworkError);
                                    }
                                });
                    }
                });
    }

    /**
     * scanTransfer posts to the same submit endpoint with the same request type and body handling
     * as transferSubmit. For a given request the two behave identically, so any difference comes
     * from the fields the caller sets on payTransferSubmitRequest.
     */
    @Override
    public Result<ModelError, PayTransferSubmitBean> scanTransfer(UserCredential userCredential, PayTransferSubmitRequest payTransferSubmitRequest) {
        return Result.trying((Function0<Nothing>) () -> {
                    Objects.requireNonNull(userCredential);
                    Objects.requireNonNull(payTransferSubmitRequest);
                    return Nothing.instance;
                })
                .mapLeft(e -> ModelError.fromLocalException(e))
                .flatMap(new Function1<Nothing, Result<ModelError, PayTransferSubmitBean>>() {
                    @Override
                    public Result<ModelError, PayTransferSubmitBean> apply(Nothing nothing) {
                        Result<CGSNetworkError, CGSResponse<PayTransferSubmitBean>> response = CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/transfer/submit"), payTransferSubmitRequest), Tuple2.with(CGSAccessKey.with(userCredential.accessKey().value), CGSAccessToken.with(userCredential.accessToken().value)), PayTransferSubmitBean.class);
                        return response.flatMap(new Function1<CGSResponse, Result<? extends CGSNetworkError, ? extends PayTransferSubmitBean>>() {
                                    @Override
                                    public Result<? extends CGSNetworkError, ? extends PayTransferSubmitBean> apply(CGSResponse cgsResponse) {
                                        return cgsResponse.safeGetBody();
                                    }
                                })
                                .mapLeft(new Function1<CGSNetworkError, ModelError>() {
                                    @Override
                                    public ModelError apply(CGSNetworkError cgsNetworkError) {
                                        return ModelError.fromNetworkError(cgsNetworkError);
                                    }
                                });
                    }
                });
    }

    /**
     * Sends the exchange request unchanged and decodes the reply into CommonExchangeBean. A null
     * credential or request yields a local ModelError.
     */
    @Override
    public Result<ModelError, CommonExchangeBean> commonExchange(UserCredential userCredential, CommonExchangeRequest request) {
        return Result.trying((Function0<Nothing>) () -> {
                    Objects.requireNonNull(userCredential);
                    Objects.requireNonNull(request);
                    return Nothing.instance;
                })
                .mapLeft(e -> ModelError.fromLocalException(e))
                .flatMap(new Function1<Nothing, Result<ModelError, CommonExchangeBean>>() {
                    @Override
                    public Result<ModelError, CommonExchangeBean> apply(Nothing nothing) {
                        Result<CGSNetworkError, CGSResponse<CommonExchangeBean>> response = CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/common/exchange"), request), Tuple2.with(CGSAccessKey.with(userCredential.accessKey().value), CGSAccessToken.with(userCredential.accessToken().value)), CommonExchangeBean.class);
                        return response.flatMap(new Function1<CGSResponse, Result<? extends CGSNetworkError, ? extends CommonExchangeBean>>() {
                                    @Override
                                    public Result<? extends CGSNetworkError, ? extends CommonExchangeBean> apply(CGSResponse cgsResponse) {
                                        return cgsResponse.safeGetBody();
                                    }
                                })
                                .mapLeft(new Function1<CGSNetworkError, ModelError>() {
                                    @Override
                                    public ModelError apply(CGSNetworkError cgsNetworkError) {
                                        return ModelError.fromNetworkError(cgsNetworkError);
                                    }
                                });
                    }
                });
    }

    /**
     * Returns the covers as a map from string key to CoverPoly.
     */
    @Override
    public Result<ModelError, Map<String, CoverPoly>> transferCoverQuery(UserCredential userCredential, TransferCoverReq req) {
        return Result.trying((Function0<Nothing>) () -> {
                    // The messages name the missing argument in the NullPointerException that
                    // fromLocalException receives.
                    Objects.requireNonNull(userCredential, "UserCredential should not be null");
                    Objects.requireNonNull(req, "RedPkgCoverReq should not be null");
                    return Nothing.instance;
                })
                .mapLeft(ModelError::fromLocalException)
                .flatMap((Function1<Nothing, Result<ModelError, Map<String, CoverPoly>>>) n -> {
                    // Object.class requests an untyped body, because a Class argument cannot
                    // describe the generic map type. The typed map is built afterwards in map,
                    // which runs only when the call and body extraction succeeded.
                    return CGS.authCall(
                                    CGSRequest.with(CGSEndpoint.with("/personal/transfer/cover/query"), req),
                                    Tuple2.with(CGSAccessKey.with(userCredential.accessKey().value), CGSAccessToken.with(userCredential.accessToken().value)), Object.class)
                            .flatMap(CGSResponse::safeGetBody).map(resp->{
                                //解析后端返回参数
                                Log.d("LIB_CASH_GIFT", gson.toJson(resp));
                                // round-trip through JSON to get a typed map
                                Type type = new TypeToken<Map<String, CoverPoly>>(){}.getType();
                                return Cast.<Map<String, CoverPoly>>cast(gson.fromJson(gson.toJson(resp), type));

                            })
                            .mapLeft(ModelError::fromNetworkError);
                });

    }

    /**
     * Only the credential is required, so this method has a single null check.
     */
    @Override
    public Result<ModelError, PayTransferCheckPwdBean> checkPwd(UserCredential userCredential) {

        return Result.trying((Function0<Nothing>) () -> {
                    Objects.requireNonNull(userCredential);
                    return Nothing.instance;
                })
                .mapLeft(e -> ModelError.fromLocalException(e))
                .flatMap(new Function1<Nothing, Result<ModelError, PayTransferCheckPwdBean>>() {
                    @Override
                    public Result<ModelError, PayTransferCheckPwdBean> apply(Nothing nothing) {
                        // The request carries just the endpoint with no body. The reply decodes
                        // into PayTransferCheckPwdBean, and a failure on either step reaches the
                        // mapLeft below as a CGSNetworkError.
                        Result<CGSNetworkError, CGSResponse<PayTransferCheckPwdBean>> response = CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/paypassword/check")), Tuple2.with(CGSAccessKey.with(userCredential.accessKey().value), CGSAccessToken.with(userCredential.accessToken().value)), PayTransferCheckPwdBean.class);
                        return response.flatMap(new Function1<CGSResponse, Result<? extends CGSNetworkError, ? extends PayTransferCheckPwdBean>>() {
                                    @Override
                                    public Result<? extends CGSNetworkError, ? extends PayTransferCheckPwdBean> apply(CGSResponse cgsResponse) {
                                        return cgsResponse.safeGetBody();
                                    }
                                })
                                .mapLeft(new Function1<CGSNetworkError, ModelError>() {
                                    @Override
                                    public ModelError apply(CGSNetworkError cgsNetworkError) {
                                        return ModelError.fromNetworkError(cgsNetworkError);
                                    }
                                });
                    }
                });
    }
}
