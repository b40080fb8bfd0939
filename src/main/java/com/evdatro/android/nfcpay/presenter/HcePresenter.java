/*
 * Drives the HCE screens. Each public method posts onStartLoading to the UI executor, makes a
 * blocking UniversalApi.CommonRequest call on BackendExecutor with a Gson-serialized CommonRequest
 * naming a server path and body, and posts the decoded outcome to a view callback on the UI
 * executor. Activation has two stages: applyHce fetches an identify hint and hands it to the view.
 * dispatchApplyHce then reads the SDK properties, applies for a token with the ticket, and
 * saveCardInfo provisions the returned card into the PbHceAPiService SDK and makes its token the
 * default. replenishLuk loads server-issued keys into that default token.
 */
package com.evdatro.android.nfcpay.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.api.UniversalApi;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.nfcpay.CommonRequest;
import com.evdatro.android.nfcpay.PbHceAPiService;
import com.evdatro.android.nfcpay.callback.OnCardProvisionCallback;
import com.evdatro.android.nfcpay.callback.OnGetSdkPropertiesCallback;
import com.evdatro.android.nfcpay.callback.OnReplenishLukSecretCallback;
import com.evdatro.android.nfcpay.domain.entity.ApplyHCERequest;
import com.evdatro.android.nfcpay.domain.entity.ApplyHCEResult;
import com.evdatro.android.nfcpay.domain.entity.HceState;
import com.evdatro.android.nfcpay.domain.entity.IdentifyResult;
import com.evdatro.android.nfcpay.domain.entity.LukSecret;
import com.evdatro.android.nfcpay.domain.entity.TokenKey;
import com.evdatro.android.nfcpay.domain.service.ApplicationService;
import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;
import com.upi.hcesdk.api.Token;
import com.upi.hcesdk.api.service.HceApiService;
import com.upi.hcesdk.exception.NoActiveCardException;
import com.upi.hcesdk.exception.NoCardException;
import com.upi.hcesdk.exception.NoMoreTokenException;
import com.upi.hcesdk.mpp.comm.message.TokenKeyType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HcePresenter {
    /**
     * Tag for every Log.e call in this class, success messages included.
     */
    public static final String TAG = "LIB_HCE";
    private final ApplicationService service;

    public HcePresenter(ApplicationService service) {
        this.service = service;
    }

    /**
     * Shared loading hooks. Each public method below calls onStartLoading first, and each callback
     * path it reaches ends in onFinishLoading, though its order relative to the result callback
     * varies.
     */
    public interface HceView {
        void onFinishLoading();

        void onStartLoading();
    }

    /**
     * 查询hce状态
     */
    public interface HceStatusView extends HceView {

        void onQueryHceStateSuccess(HceState value);

        void onQueryHceStateFail(HundunError error);
    }

    /**
     * 禁用hce
     */
    public interface HceDisableView extends HceView {
        void onDisableHceSuccess(HceState value);

        void onDisableHceFail(HundunError error);
    }

    /**
     * 申请hce
     */
    public interface HceApplyView extends HceView {

        void onApplyHceTokenSuccess(ApplyHCEResult value);

        void onApplyHceTokenFail(HundunError error);

        /**
         * Receives the hint decoded from the identify-hint response. dispatchApplyHce continues
         * activation with the ticket that identification yields.
         */
        void launchRIskIdentifyForApplyHce(IdentifyHint identifyHint);
    }

    /**
     * replenish
     */
    public interface HceReplenishView extends HceView {

        void onReplenishLukSuccess(TokenKey value);

        void onReplenishLukFail(HundunError error);
    }

    /**
     * 查询hce状态
     */
    public void queryHceState(HceStatusView view) {
        // Loading is posted before the network work is queued on BackendExecutor.
        UIExecutor.submit(view::onStartLoading);
        BackendExecutor.submit(() -> {
            // Same path and body as HceRepoImpl.queryHceState, but sent through UniversalApi,
            // which returns the raw JSON body string that is decoded here with Gson.
            CommonRequest commonRequest = new CommonRequest(Collections.singletonMap("includeHceStatus", true), "/upic/hce/v1/auth/hce-status");
            HundunResult<HundunError, String> hundunResult = UniversalApi.inst.CommonRequest(new Gson().toJson(commonRequest));
            UIExecutor.submit(() -> {
                // The failure callback runs for the left value and the success callback for the
                // right value, then onFinishLoading runs in the same UI task.
                hundunResult.leftValue().foreach(view::onQueryHceStateFail);
                hundunResult.rightValue().foreach(str -> {
                    HceState hceState = new Gson().fromJson(str, HceState.class);
                    view.onQueryHceStateSuccess(hceState);
                });
                view.onFinishLoading();
            });
        });

    }

    /**
     * 禁用hce
     */
    public void disableHce(HceDisableView view) {
        UIExecutor.submit(view::onStartLoading);
        BackendExecutor.submit(() -> {
            //先删除sdk
            PbHceAPiService.getService().deleteHceCard();
            // deleteHceCard has already run by the time a failed request is reported to the view.
            CommonRequest commonRequest = new CommonRequest(Collections.emptyMap(), "/upic/hce/v1/auth/disabled-hce");
            HundunResult<HundunError, String> hundunResult = UniversalApi.inst.CommonRequest(new Gson().toJson(commonRequest));
            UIExecutor.submit(() -> {
                hundunResult.leftValue().foreach(view::onDisableHceFail);
                // The response body is ignored. Success reports HceState "N", matching what
                // HceRepoImpl.disableHce returns.
                hundunResult.rightValue().foreach(s -> view.onDisableHceSuccess(new HceState("N")));
                view.onFinishLoading();
            });
        });

    }

    /**
     * 激活hce：风控验证通过后，用ticket申请token并开户
     */
    public void dispatchApplyHce(String ticket, HceApplyView view) {
        UIExecutor.submit(view::onStartLoading);
        BackendExecutor.submit(() -> {
            // The SDK properties arrive asynchronously, and the token request needs them together
            // with the ticket, so the rest of the flow lives in these callbacks.
            PbHceAPiService.getService().getSdkProperty(new OnGetSdkPropertiesCallback() {
                @Override
                public void success(String sdkProperties) {
                    Log.e(TAG, "getSdkProperty success: " + sdkProperties);
                    ApplyHCERequest applyHCERequest = new ApplyHCERequest();
                    applyHCERequest.sdkProperties = sdkProperties;
                    applyHCERequest.identifyToken = ticket;
                    // The token request is queued on BackendExecutor again, so the blocking
                    // UniversalApi call runs there rather than on the thread that delivered the
                    // SDK callback.
                    BackendExecutor.submit(() -> {
                        Map<String, Object> map = new HashMap<>();
                        map.put("sdkProperties", applyHCERequest.sdkProperties);
                        // Keys match HceRepoImpl.applyHceToken, so the ticket goes under
                        // identifyTicket.
                        map.put("identifyTicket", applyHCERequest.identifyToken);
                        CommonRequest commonRequest = new CommonRequest(map, "/upic/hce/v1/auth/apply-hce-token");
                        HundunResult<HundunError, String> tokenResult = UniversalApi.inst
                                .CommonRequest(new Gson().toJson(commonRequest));

                        // The error is logged as JSON, and onFinishLoading is posted before
                        // onApplyHceTokenFail.
                        tokenResult.leftValue().foreach(error -> {
                            Log.e(TAG, "激活失败: " + new Gson().toJson(error));
                            UIExecutor.submit(() -> {
                                view.onFinishLoading();
                                view.onApplyHceTokenFail(error);
                            });
                        });
                        //获取token后,保存到sdk
                        tokenResult.rightValue().foreach(hceResult -> {
                            ApplyHCEResult result = new Gson().fromJson(hceResult, ApplyHCEResult.class);
                            // Success is not reported yet. saveCardInfo reports it once the card
                            // is stored in the SDK.
                            HcePresenter.this.saveCardInfo(result,view);
                        });
                    });
                }
                @Override
                public void failure(String msg) {
                    UIExecutor.submit(() -> {
                        view.onFinishLoading();
                        // A null or empty SDK message is replaced with a fixed text, so the error
                        // Throwable always carries a message.
                        view.onApplyHceTokenFail(HundunError.fromLocalException(new Throwable(TextUtils.isEmpty(msg) ? "fail to get sdk property" : msg)));
                    });
                }
            });
        });
    }


    /**
     * 激活hce：先获取风控验证信息
     */
    public void applyHce(Context context, HceApplyView view) {
        UIExecutor.submit(view::onStartLoading);
        BackendExecutor.submit(() -> {
            // First stage of activation: ask the server for the risk identification hint for event
            // type UPIC_HCE.
            CommonRequest commonRequest = new CommonRequest(Collections.singletonMap("riskEventType", "UPIC_HCE"), "/upic/common/v1/auth/identify-hint");
            HundunResult<HundunError, String> identifyHintResult = UniversalApi.inst.CommonRequest(new Gson().toJson(commonRequest));
            // The error callback is posted from the background thread. The success branch below is
            // queued as a separate UI task that calls nothing when rightValue is empty.
            identifyHintResult.leftValue().foreach(error -> {
                UIExecutor.submit(() -> {
                    view.onFinishLoading();
                    view.onApplyHceTokenFail(error);
                });
            });
            UIExecutor.submit(() -> {
                identifyHintResult.rightValue().foreach(hint -> {
                    IdentifyResult identifyResult = new Gson().fromJson(hint, IdentifyResult.class);
                    // Loading ends before the view takes over for risk identification.
                    view.onFinishLoading();
                    view.launchRIskIdentifyForApplyHce(identifyResult.identifyHint);
                });
            });
        });
    }


    private void saveCardInfo(ApplyHCEResult result,HceApplyView view) {
        // cardProvision stores the server's cardInfo in the SDK and reports the new token id
        // through the callback.
        PbHceAPiService.getService().cardProvision(result.cardInfo, new OnCardProvisionCallback() {
            @Override
            public void success(String tokenId) {
                Token token = PbHceAPiService.getService().getTokenByTokenId(tokenId);
                // If no token is found for the id, or setDefaultoken throws, the problem is only
                // logged and success is still reported below. replenishLuk later reads the default
                // token set here.
                if (token != null) {
                    try {
                        HceApiService.getInstance().setDefaultoken(token);
                    } catch (NoMoreTokenException e) {
                        Log.e(TAG, "success: applyHce: NoMoreTokenException");
                        e.printStackTrace();
                    } catch (NoActiveCardException e) {
                        Log.e(TAG, "success: applyHce: NoActiveCardException");
                        e.printStackTrace();
                    } catch (NoCardException e) {
                        Log.e(TAG, "success: applyHce: NoCardException");
                        e.printStackTrace();
                    }
                }
                UIExecutor.submit(() -> {
                    view.onFinishLoading();
                    view.onApplyHceTokenSuccess(result);
                });
            }

            @Override
            public void failure(String msg) {
                UIExecutor.submit(() -> {
                    view.onFinishLoading();
                    view.onApplyHceTokenFail(HundunError.fromLocalException(new Throwable(TextUtils.isEmpty(msg) ? "fail to save card info into sdk" : msg)));
                });
            }
        });
    }




    /**
     * 补充秘钥
     */
    public void replenishLuk(LukSecret lukSecret, HceReplenishView view) {
        UIExecutor.submit(view::onStartLoading);
        BackendExecutor.submit(() -> {
            // Server request for new keys. lukSecret.lukSecret is the only field, as in
            // HceRepoImpl.replenishHce.
            CommonRequest commonRequest = new CommonRequest(Collections.singletonMap("lukSecret", lukSecret.lukSecret), "/upic/hce/v1/auth/replenish-hce");
            HundunResult<HundunError, String> result = UniversalApi.inst.CommonRequest(new Gson().toJson(commonRequest));
            // Here the failure callback comes before onFinishLoading, the reverse of the
            // activation paths.
            result.leftValue().foreach(error -> UIExecutor.submit(() -> {
                view.onReplenishLukFail(error);
                view.onFinishLoading();
            }));
            result.rightValue().foreach(s -> {
                Log.e(TAG, "replenishLuk: successfully replenish token from server... ");
                try {
                    TokenKey tokenKey = new Gson().fromJson(s, TokenKey.class);
                    // Each entry of the server's TokenKey list is itself a JSON object, which
                    // buildTokenKey decodes into an SDK TokenKeyType.
                    List<TokenKeyType> typeList = buildTokenKey(tokenKey);
                    // The keys go into the current default token, the one saveCardInfo set during
                    // activation. On success the view receives the server's TokenKey, not the
                    // Integer from the SDK.
                    PbHceAPiService.getService().replenishLukSecret(HceApiService.getInstance().getDefaultToken().getTokenID(), typeList, new OnReplenishLukSecretCallback() {
                        @Override
                        public void success(Integer i) {
                            UIExecutor.submit(() -> {
                                Log.e(TAG, "replenishLuk: successfully replenish local token... ");
                                view.onReplenishLukSuccess(tokenKey);
                                view.onFinishLoading();
                            });
                        }

                        @Override
                        public void failure(String msg) {
                            UIExecutor.submit(() -> {
                                Log.e(TAG, "replenishLuk: fail replenish local token... ");
                                view.onReplenishLukFail(HundunError.fromLocalException(new Throwable(TextUtils.isEmpty(msg) ? "fail to replenish local token" : msg)));
                                view.onFinishLoading();
                            });
                        }
                    });
                } catch (NoCardException e) {
                    // A NoCardException raised in this block is reported to the view as a local
                    // error with that name, and loading ends.
                    Log.e(TAG, "replenishLuk: NoCardException");
                    UIExecutor.submit(() -> {
                        view.onReplenishLukFail(HundunError.fromLocalException(new Throwable("NoCardException")));
                        view.onFinishLoading();
                    });
                    e.printStackTrace();
                }
            });
        });
    }

    /**
     * Decodes in list order with one shared Gson instance. An empty tokenKey list yields an empty
     * list, which is still passed to replenishLukSecret.
     */
    private List<TokenKeyType> buildTokenKey(TokenKey tokenKey) {
        List<TokenKeyType> typeList = new ArrayList<>();
        Gson gson = new Gson();
        for (String s : tokenKey.tokenKey) {
            TokenKeyType keyType = gson.fromJson(s, TokenKeyType.class);
            typeList.add(keyType);
        }
        return typeList;
    }

}
