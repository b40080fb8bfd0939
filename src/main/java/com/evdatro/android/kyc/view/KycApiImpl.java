/*
 * Starts KYC screens (verify center, passport and eID flows, result, bank card binding and the
 * referrer code page) and runs server-side KYC checks. Caller callbacks are wrapped and installed
 * statically on IdentityVerifyActivity before a flow starts, so the last one installed is the one
 * that reports. Network calls run on BackendExecutor and their results are handled on UIExecutor,
 * where dialogs and activities are touched. setExtraData fills the shared hostPlatform and needEid
 * fields, so it must run before startKyc or checkKycVerify for those values to apply.
 */
package com.evdatro.android.kyc.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.HostApp;
import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.events.domain.event.RouteEvents;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.HundunSideEffect1;
import com.evdatro.android.hundun.dto.beforecheck.CheckResult;
import com.evdatro.android.hundun.dto.kyc.KycCommonResult;
import com.evdatro.android.hundun.dto.kyc.ProfileCenterResp;
import com.evdatro.android.kyc.KycManager;
import com.evdatro.android.kyc.domain.entity.req.KycStatusReq;
import com.evdatro.android.kyc.domain.value.HostPlatform;
import com.evdatro.android.kyc.view.callback.KycCallback;
import com.evdatro.android.kyc.view.referrer.KycReferrerCodeActivity;
import com.evdatro.android.kyc.view.value.ProductValue;
import com.evdatro.android.kyc.view.value.RefererCode;
import com.evdatro.android.kyc.view.value.RefererValue;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.kyc.api.KycApi;
import com.evdatro.android.payment.kyc.api.KycState;
import com.evdatro.android.payment.kyc.api.OnCheck;
import com.evdatro.android.payment.kyc.api.OnVerifyCallback;
import com.evdatro.android.payment.kyc.api.OnVerifyResult;
import com.evdatro.android.payment.kyc.api.value.CheckRouting;
import com.evdatro.android.payment.kyc.api.value.CheckScene;
import com.evdatro.android.payment.kyc.api.value.CheckStatus;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.oneclick.AntiShake;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KycApiImpl extends KycApi {

    /**
     * Null until setExtraData sees a "hostPlatform" key; while null, checkKycVerify uses the
     * current host app instead.
     */
    private HostPlatform hostPlatform;

    /**
     * One-shot flag set from the "fullKyc" key of setExtraData and cleared by the first startKyc
     * call that reads it as true.
     */
    private boolean needEid;

    @Override
    public void startKyc(Activity activity) {
        // With no callback, no KycCallback is installed here, so one set by an earlier call is not
        // replaced by this method.
        startKyc(activity, null);
    }

    @Override
    public void startKyc(Activity activity, final EventDistribution.Callback callback) {
        // Adapts the caller's two-argument callback: a finished flow reports its success flag, and
        // an interrupted flow reports false; both pass an empty message.
        if (callback != null) {
            IdentityVerifyActivity.setKycCallback(new KycCallback() {
                @Override
                public void onKycFinished(boolean success) {
                    if (callback != null) {
                        callback.onResult(success, "");
                    }
                }

                @Override
                public void onKycInterrupt() {
                    if (callback != null) {
                        callback.onResult(false, "");
                    }
                }
            });
        }
        if (needEid) {
            // Cleared before launching, so only the next startKyc takes the eID path and later
            // calls go to the verify center. Example: fullKyc true, then two startKyc calls give
            // eID first and verify center second.
            needEid = false;
            IdentityVerifyActivity.startEidKyc(activity);
        } else {
            startVerifyCenter(activity);
        }
    }

    @Override
    public void startVerifyCenter(Activity activity) {
        // Plain start with no request code, so the caller gets no activity result from this path.
        activity.startActivity(new Intent(activity, KycCenterActivity.class));
    }

    @Override
    public void startVerifyCenter(Activity activity, EventDistribution.Callback callback) {
        startVerifyCenter(activity, null, callback);
    }

    @Override
    public void startVerifyCenter(Activity activity, String source) {
        startVerifyCenter(activity, source, null);
    }

    @Override
    public void startVerifyCenter(Activity activity, String source, EventDistribution.Callback callback) {
        try {
            // Same adapter as in startKyc: an interrupt is reported as false with an empty
            // message.
            if (callback != null) {
                IdentityVerifyActivity.setKycCallback(new KycCallback() {
                    @Override
                    public void onKycFinished(boolean success) {
                        if (callback != null) {
                            callback.onResult(success, "");
                        }
                    }

                    @Override
                    public void onKycInterrupt() {
                        if (callback != null) {
                            callback.onResult(false, "");
                        }
                    }
                });
            }
            // source is a JSON object; only its "category", "skipCenter" and "source" keys are
            // copied into extras. Each copied value must be a JSON string, because Gson reads
            // numbers and booleans into a raw Map as other types. The cast to String then fails
            // and lands in the catch below.
            if (source != null) {
                Map<String, String> sourceMap = new Gson().fromJson(source, Map.class);
                Intent intent = new Intent();
                if (sourceMap.containsKey("category")) {
                    intent.putExtra("category", sourceMap.get("category"));
                }
                if (sourceMap.containsKey("skipCenter")) {
                    intent.putExtra("skipCenter", sourceMap.get("skipCenter"));
                }
                if (sourceMap.containsKey("source")) {
                    intent.putExtra("source", sourceMap.get("source"));
                }
                intent.setClass(activity, KycCenterActivity.class);
                // Started for a result, so the caller's onActivityResult sees
                // VERIFY_CENTER_REQUEST_CODE, unlike the null-source branch.
                activity.startActivityForResult(intent, VERIFY_CENTER_REQUEST_CODE);
            } else {
                startVerifyCenter(activity);
            }
        } catch (Exception e) {
            // Malformed JSON or a bad value type only prints the stack trace; no screen opens and
            // the callback installed above is never invoked from here.
            e.printStackTrace();
        }
    }

    @Override
    public void startPassPort(Activity activity) {
        // Delegates with no source and no callback.
        startPassPort(activity, null, null);
    }

    @Override
    public void startEidKyc(Activity activity) {
        // Delegates with no source and no callback.
        startEidKyc(activity, null, null);
    }

    @Override
    public void startPassPort(Activity activity, EventDistribution.Callback callback) {
        startPassPort(activity, null, callback);
    }

    @Override
    public void startEidKyc(Activity activity, EventDistribution.Callback callback) {
        startEidKyc(activity, null, callback);
    }

    @Override
    public void startPassPort(Activity activity, String source, final EventDistribution.Callback callback) {
        // Installs the same finish/interrupt adapter as startKyc before the passport flow starts.
        if (callback != null) {
            IdentityVerifyActivity.setKycCallback(new KycCallback() {
                @Override
                public void onKycFinished(boolean success) {
                    if (callback != null) {
                        callback.onResult(success, "");
                    }
                }

                @Override
                public void onKycInterrupt() {
                    if (callback != null) {
                        callback.onResult(false, "");
                    }
                }
            });
        }
        IdentityVerifyActivity.startPassportKyc(activity);
    }

    @Override
    public void startEidKyc(Activity activity, String source, final EventDistribution.Callback callback) {
        if (callback != null) {
            // Unlike the other adapters, an interrupt is not reported, so the caller hears back
            // only when the eID flow finishes.
            IdentityVerifyActivity.setKycCallback(new KycCallback() {
                @Override
                public void onKycFinished(boolean success) {
                    if (callback != null) {
                        callback.onResult(success, "");
                    }
                }

                @Override
                public void onKycInterrupt() {
                }
            });
        }
        IdentityVerifyActivity.startEidKyc(activity, source);
    }


    @Override
    public void beforeCheck(CheckScene scene, OnCheck check) {
        // Converts the public scene to the SDK scene by its value and copies externalParam, then
        // reuses the SDK overload below.
        com.evdatro.android.hundun.dto.beforecheck.CheckScene checkScene = com.evdatro.android.hundun.dto.beforecheck.CheckScene.with(scene.value);
        checkScene.externalParam = scene.externalParam;
        beforeCheck(checkScene, checkResult -> {
            com.evdatro.android.payment.kyc.api.CheckResult apiCheckResult = new com.evdatro.android.payment.kyc.api.CheckResult();
            // Maps the four SDK statuses one to one; any other status leaves checkStatus at its
            // default.
            switch (checkResult.status) {
                case PASS:
                    apiCheckResult.checkStatus = CheckStatus.PASS;
                    break;
                case TIPS:
                    apiCheckResult.checkStatus = CheckStatus.TIPS;
                    break;
                case REJECT:
                    apiCheckResult.checkStatus = CheckStatus.REJECT;
                    break;
                case CANCEL:
                    apiCheckResult.checkStatus = CheckStatus.CANCEL;
                    break;
            }
            // Routing is copied field by field only when present; a null SDK routing stays null in
            // the public result.
            if (checkResult.routing != null) {
                apiCheckResult.checkRouting = new CheckRouting();
                apiCheckResult.checkRouting.routingKey = checkResult.routing.routingKey;
                apiCheckResult.checkRouting.tips = checkResult.routing.tips;
                apiCheckResult.checkRouting.cancelBtn = checkResult.routing.cancelBtn;
                apiCheckResult.checkRouting.confirmBtn = checkResult.routing.confirmBtn;
            }
            if (check != null) {
                check.onCheckResult(apiCheckResult);
            }
        });
    }

    /**
     *
     * @param scene 校验场景
     * @param onCheck 校验结果回调 {@link CheckResult }
     *
     * CheckStatus.PASS / CheckStatus.TIPS : 直接回调 onCheck
     *
     * CheckStatus.REJECT: 有 tips 时弹窗提示, 点取消回调 CANCEL 结果, 点确认执行路由;
     *              无 tips 或无当前页面时直接执行路由
     *
     * 请求失败: 回调 REJECT 结果, tips 为错误信息
     */

    @Override
    public void beforeCheck(com.evdatro.android.hundun.dto.beforecheck.CheckScene scene, HundunSideEffect1<CheckResult> onCheck) {
        // When AntiShake.check returns true for the "beforeCheck" key, the call returns at once
        // and onCheck is never invoked for it.
        if (AntiShake.check("beforeCheck", 300)) {
            return;
        }
        // The guard request runs off the UI thread, and its outcome is handled on the UI thread
        // because it may show a dialog.
        BackendExecutor.submit(() -> {
            ApiResult<CheckResult> apiResult = HundunSDK.GuardApi.beforeCheck(scene);
            UIExecutor.submit(() -> {
                LoadingDialog.finishLoading();
                apiResult.onSuccess(it -> {
                    // PASS and TIPS go straight to onCheck. A server CANCEL matches no branch, so
                    // onCheck is not called for it.
                    if (it.status == com.evdatro.android.hundun.dto.beforecheck.CheckStatus.PASS || it.status == com.evdatro.android.hundun.dto.beforecheck.CheckStatus.TIPS) {
                        if (onCheck != null) {
                            onCheck.act(it);
                        }
                    } else if (it.status == com.evdatro.android.hundun.dto.beforecheck.CheckStatus.REJECT) {
                        // REJECT results are read as always carrying a routing object.
                        String tips = it.routing.tips;
                        // With no tips, the routing key is run as a route event at once, and
                        // onCheck is not called.
                        if (TextUtils.isEmpty(tips)) {
                            RouteEvents events = new RouteEvents(it.routing.routingKey);
                            EventDistribution.runEvents(events);
                        } else {
                            Activity topActivity = ActivityUtils.getTopActivity();
                            if (topActivity != null) {
                                // The confirm label falls back to the localized "OK" string when
                                // the server gives none. The boolean passed is true only when a
                                // cancel label exists.
                                DialogUtils.showDialog(topActivity, tips, it.routing.cancelBtn, TextUtils.isEmpty(it.routing.confirmBtn) ? StringResource.getStringByKey("/sdk/liveness/btn_ok", "OK") : it.routing.confirmBtn, !TextUtils.isEmpty(it.routing.cancelBtn),//进入阻断
                                        v -> {
                                            // On cancel, a CANCEL result is built whose tips hold
                                            // the cancel label. Example: cancelBtn "" gives tips
                                            // equal to the localized "Cancel" string. Exceptions
                                            // from the callback are caught and printed.
                                            if (onCheck != null) {
                                                CheckResult checkResult = new CheckResult();
                                                checkResult.status = com.evdatro.android.hundun.dto.beforecheck.CheckStatus.CANCEL;
                                                try {
                                                    com.evdatro.android.hundun.dto.beforecheck.CheckRouting checkRouting = new com.evdatro.android.hundun.dto.beforecheck.CheckRouting();
                                                    checkRouting.tips = TextUtils.isEmpty(it.routing.cancelBtn) ? StringResource.getStringByKey("cancel", "Cancel") : it.routing.cancelBtn;
                                                    checkResult.routing = checkRouting;

                                                    onCheck.act(checkResult);
                                                } catch (Throwable e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        },
                                        v -> {
                                            // Confirm routes only when routingKey is non-empty and
                                            // never calls onCheck, so the caller hears nothing on
                                            // that path.
                                            if (!TextUtils.isEmpty(it.routing.routingKey)) {
                                                RouteEvents events = new RouteEvents(it.routing.routingKey);
                                                EventDistribution.runEvents(events);
                                            }
                                        });
                            } else {
                                // With no activity in front to host a dialog, the route runs
                                // directly, as in the no-tips case.
                                RouteEvents events = new RouteEvents(it.routing.routingKey);
                                EventDistribution.runEvents(events);
                            }
                        }
                    }
                });
                // A failed request becomes a REJECT result whose tips hold the displayable error
                // text and whose routing key is unset; no dialog or route is run.
                apiResult.onError(hundunError -> {
                    CheckResult checkResult = new CheckResult();
                    checkResult.status = com.evdatro.android.hundun.dto.beforecheck.CheckStatus.REJECT;
                    com.evdatro.android.hundun.dto.beforecheck.CheckRouting checkRouting = new com.evdatro.android.hundun.dto.beforecheck.CheckRouting();
                    checkRouting.tips = hundunError.show();
                    checkResult.routing = checkRouting;
                    if (onCheck != null) {
                        onCheck.act(checkResult);
                    }
                });
            });
        });
    }

    @Override
    public KycState kycState() {
        // Always returns NO_KYC, whatever the real state is; callers needing the actual state
        // should use checkKycVerify.
        return KycState.NO_KYC;
    }

    @Override
    public void checkKycVerify(boolean showLoading, String sceneCode, OnVerifyCallback result) {
        KycStatusReq kycStatusReq = new KycStatusReq();
        // An empty or null sceneCode leaves the request field at its default.
        if (!TextUtils.isEmpty(sceneCode)) {
            kycStatusReq.sceneCode = sceneCode;
        }
        // The loading dialog is skipped when showLoading is false, for the "pay" scene and when no
        // activity is in front.
        if (showLoading && ActivityUtils.getTopActivity() != null && !"pay".equals(sceneCode)) {
            LoadingDialog.showLoading(ActivityUtils.getTopActivity(), null, false);
        }
        // Platform precedence: a value set through setExtraData wins, then the current host app,
        // and "payby" when no host app is found.
        HostApp hostApp = Env.findCurrentHostApp().getOrElse(() -> HostApp.with("payby"));
        if (hostPlatform == null) {
            kycStatusReq.hostPlatform = hostApp.value;
        } else {
            kycStatusReq.hostPlatform = hostPlatform.value;
        }
        KycManager.getInstance().checkKycVerify(kycStatusReq, new OnVerifyResult() {
            @Override
            public void onVerifyState(KycState state, String productValue) {
                // Both result paths dismiss the loading dialog before reaching the caller.
                LoadingDialog.finishLoading();
                // Callers that implement OnVerifyResult get the raw state and product value. Plain
                // OnVerifyCallback callers get a split: ALLFINISH calls onVerifyAllFinished, and
                // any other state calls onKycStatusNotVerify with the product value.
                if (result instanceof OnVerifyResult) {
                    ((OnVerifyResult) result).onVerifyState(state, productValue);
                } else {
                    if (state == KycState.ALLFINISH) {
                        result.onVerifyAllFinished();
                    } else {
                        result.onKycStatusNotVerify(productValue);
                    }
                }
            }

            @Override
            public void onCheckRequestError(String message) {
                LoadingDialog.finishLoading();
                // The request error message is passed through unchanged.
                result.onCheckRequestError(message);
            }
        });

    }

    @Override
    public void checkKycVerify(boolean showLoading, OnVerifyCallback result) {
        // A null scene code means the request carries no sceneCode.
        checkKycVerify(showLoading, null, result);
    }

    @Override
    public void checkKycVerify(OnVerifyCallback result) {
        // Loading is shown by default, subject to the conditions in the main overload.
        checkKycVerify(true, result);
    }

    @Override
    public void setExtraData(String source) {
        // source must be a JSON object. There is no catch here, so malformed JSON or a wrong value
        // type propagates to the caller.
        Map<String, Object> sourceMap = new Gson().fromJson(source, Map.class);
        if (sourceMap.containsKey("product")) {
            // "product", "referrerCode" and "hostPlatform" must be JSON strings for these casts to
            // succeed.
            String product = (String) sourceMap.get("product");
            IdentityVerifyActivity.setProductChannel(ProductValue.with(product));
        }
        if (sourceMap.containsKey("referrerCode")) {
            String product = (String) sourceMap.get("referrerCode");
            IdentityVerifyActivity.setRefererCode(RefererCode.with(product));
        }
        if (sourceMap.containsKey("hostPlatform")) {
            String product = (String) sourceMap.get("hostPlatform");
            // Kept in the field for checkKycVerify and also passed to IdentityVerifyActivity for
            // its own flows.
            hostPlatform = HostPlatform.with(product);
            IdentityVerifyActivity.setHostPlatform(hostPlatform);
        }
        if (sourceMap.containsKey("fullKyc")) {
            // "fullKyc" must be a JSON boolean; it is unboxed here and read by the next startKyc.
            needEid = (boolean) sourceMap.get("fullKyc");
        }
    }

    @Override
    public void setReferer(String referer) {
        // An empty or null referer is ignored, so this code does not overwrite an earlier value.
        if (!TextUtils.isEmpty(referer)) {
            IdentityVerifyActivity.setRefererValue(RefererValue.with(referer));
        }
    }

    @Override
    public void svaResult(Activity activity) {
        activity.startActivity(new Intent(activity, KycResultActivity.class));
    }

    @Override
    public void svaResult(Activity activity, String source) {
        // With a null source nothing is launched; the one-argument overload is the way to open the
        // page with no extras.
        if (source != null) {
            Map<String, String> sourceMap = new Gson().fromJson(source, Map.class);
            Intent intent = new Intent(activity, KycResultActivity.class);
            // Only "source" and "referralMid" are forwarded as extras; other keys are dropped.
            if (sourceMap.containsKey("source")) {
                intent.putExtra("source", sourceMap.get("source"));
            }
            if (sourceMap.containsKey("referralMid")) {
                intent.putExtra("referralMid", sourceMap.get("referralMid"));
            }
            activity.startActivity(intent);
        }
    }

    @Override
    public void bindBankCard(Activity activity) {
        activity.startActivity(new Intent(activity, BindBankCardActivity.class));
    }

    @Override
    public void bindBankCard(Activity activity, String source) {
        if (source != null) {
            // Only the "source" key is forwarded; a null source falls back to the plain launch
            // below.
            Map<String, String> sourceMap = new Gson().fromJson(source, Map.class);
            Intent intent = new Intent(activity, BindBankCardActivity.class);
            if (sourceMap.containsKey("source")) {
                intent.putExtra("source", sourceMap.get("source"));
            }
            activity.startActivity(intent);
        } else {
            bindBankCard(activity);
        }
    }

    @Override
    public void kycPageRouter(Activity activity) {
        // The loading dialog stays up until the server reply is handled on the UI thread.
        LoadingDialog.showLoading(activity, null, true);
        BackendExecutor.submit(() -> {
            // The server decides the next KYC page. Only a "moveForward" command is acted on, and
            // other command types finish silently.
            ApiResult<KycCommonResult> apiResult = HundunSDK.kycApi.kycPageRouter();
            UIExecutor.submit(() -> {
                LoadingDialog.finishLoading();
                apiResult.onSuccess(it -> {
                    if ("moveForward".equals(it.commandType)) {
                        try {
                            // commandData is parsed as JSON, and a non-empty "nextStep" string is
                            // handed to CapCtrl.processData. Example: {"nextStep":"x"} processes
                            // "x", while a missing key gives an empty string and nothing runs.
                            JSONObject jsonObject = new JSONObject(it.commandData);
                            String nextStep = jsonObject.optString("nextStep");
                            if (!TextUtils.isEmpty(nextStep)) {
                                CapCtrl.processData(nextStep);
                            }
                        } catch (JSONException e) {
                            // Unparseable commandData is only printed; the user sees nothing after
                            // the loading dialog closes.
                            e.printStackTrace();
                        }
                    }
                });
                apiResult.onError(hundunError -> {
                    // Errors are shown in a dialog on the activity passed in.
                    DialogUtils.showDialog(activity, hundunError.show());
                });
            });
        });
    }

    @Override
    public void referrerCode(Activity activity) {
        LoadingDialog.showLoading(activity, null, true);
        BackendExecutor.submit(() -> {
            // Reads the profile status to choose between opening the referrer code page directly
            // and running the eID flow first.
            ApiResult<ProfileCenterResp> apiResult = HundunSDK.kycApi.queryVerifyStatus();
            UIExecutor.submit(() -> {
                LoadingDialog.finishLoading();
                apiResult.onSuccess(it -> {
                    // The match ignores case, so "kyc_finish" also opens the page directly.
                    // kycInfo is read as always present in a successful reply.
                    if ("KYC_FINISH".equalsIgnoreCase(it.kycInfo.kycStatus)) {
                        activity.startActivity(new Intent(activity, KycReferrerCodeActivity.class));
                    } else {
                        // The eID callback fires only on finish, because interrupts are not
                        // reported. The referrer page opens only when that finish reports success.
                        startEidKyc(activity, new EventDistribution.Callback() {
                            @Override
                            public void onResult(boolean status, String errorMsg) {
                                if (status) {
                                    activity.startActivity(new Intent(activity, KycReferrerCodeActivity.class));
                                }
                            }
                        });
                    }
                });
                apiResult.onError(hundunError -> {
                    // Query failures show the error text in a dialog and start no flow.
                    DialogUtils.showDialog(activity, hundunError.show());
                });
            });
        });
    }
}
