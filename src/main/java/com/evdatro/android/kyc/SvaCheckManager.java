/*
 * Runs a server pre-check for a scene and either hands the result to the caller or acts on a
 * rejection itself. beforeCheck converts the scene to the SDK type and calls the guard API on the
 * backend executor. It then finishes the loading dialog on the UI executor and handles the result.
 * PASS and TIPS go to onCheck, while a server REJECT is handled by routing or a dialog without
 * calling onCheck. A request error becomes a REJECT result passed to onCheck.
 */
package com.evdatro.android.kyc;

import android.app.Activity;
import android.text.TextUtils;

import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.events.domain.event.RouteEvents;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.beforecheck.CheckResult;
import com.evdatro.android.kyc.domain.service.ApplicationService;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.kyc.api.OnCheck;
import com.evdatro.android.payment.kyc.api.value.CheckRouting;
import com.evdatro.android.payment.kyc.api.value.CheckScene;
import com.evdatro.android.payment.kyc.api.value.CheckStatus;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.GsonUtils;

public class SvaCheckManager {
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile SvaCheckManager mInstance;
    private ApplicationService model;

    private SvaCheckManager() {
        model = new ApplicationService();
    }

    public static SvaCheckManager getInstance() {
        if (mInstance == null) {
            synchronized (SvaCheckManager.class) {
                if (mInstance == null) {
                    mInstance = new SvaCheckManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 通用beforecheck能力
     *
     * @param checkScene
     * @param onCheck
     */
    public void beforeCheck(CheckScene checkScene, OnCheck onCheck) {
        BackendExecutor.submit(() -> {
            // Copies value and externalParam into the SDK's own CheckScene type, which has the
            // same simple name.
            com.evdatro.android.hundun.dto.beforecheck.CheckScene realScene = com.evdatro.android.hundun.dto.beforecheck.CheckScene.with(checkScene.value);
            realScene.externalParam = checkScene.externalParam;
            ApiResult<CheckResult> result = HundunSDK.GuardApi.beforeCheck(realScene);
            UIExecutor.submit(() -> {
                // The loading dialog is finished whether the call succeeded or failed.
                LoadingDialog.finishLoading();
                result.onSuccess(__ -> {
                    // Converts the SDK result to the API CheckResult by a JSON round trip, so
                    // fields are matched by their serialized names and unmatched fields keep their
                    // defaults.
                    com.evdatro.android.payment.kyc.api.CheckResult realResult = GsonUtils.fromJson(GsonUtils.toJson(__), com.evdatro.android.payment.kyc.api.CheckResult.class);
                    // Statuses other than PASS, TIPS and REJECT reach no branch, so nothing is
                    // reported for them.
                    if (realResult.checkStatus == CheckStatus.PASS || realResult.checkStatus == CheckStatus.TIPS) {
                        onCheck.onCheckResult(realResult);
                    } else if (realResult.checkStatus == CheckStatus.REJECT) {
                        String tips = realResult.checkRouting.tips;
                        // Without tips, the rejection routes straight to routingKey and shows no
                        // dialog.
                        if (TextUtils.isEmpty(tips)) {
                            RouteEvents routeEvents = new RouteEvents(realResult.checkRouting.routingKey);
                            EventDistribution.runEvents(routeEvents);
                        } else {
                            Activity activity = ActivityUtils.getTopActivity();
                            if (activity != null) {
                                // The confirm text falls back to the localized OK string, and a
                                // cancel button appears only when cancelBtn text is set. Cancel
                                // does nothing, and confirm routes only when routingKey is
                                // non-empty.
                                DialogUtils.showDialog(activity, tips, realResult.checkRouting.cancelBtn, TextUtils.isEmpty(realResult.checkRouting.confirmBtn) ? StringResource.getStringByKey("/sdk/liveness/btn_ok", "OK") : realResult.checkRouting.confirmBtn, !TextUtils.isEmpty(realResult.checkRouting.cancelBtn), v -> {
                                }, v -> {
                                    if (!TextUtils.isEmpty(realResult.checkRouting.routingKey)) {
                                        RouteEvents routeEvents = new RouteEvents(realResult.checkRouting.routingKey);
                                        EventDistribution.runEvents(routeEvents);
                                    }
                                });
                            } else {
                                // With no activity to host the dialog, the rejection routes at
                                // once and the tips are not shown.
                                RouteEvents routeEvents = new RouteEvents(realResult.checkRouting.routingKey);
                                EventDistribution.runEvents(routeEvents);
                            }
                        }
                    }
                });
                result.onError(__ -> {
                    // Errors are turned into a REJECT result with the error's show() text as tips.
                    // Unlike a server REJECT, this result is passed to onCheck rather than routed.
                    com.evdatro.android.payment.kyc.api.CheckResult realResult = new com.evdatro.android.payment.kyc.api.CheckResult();
                    realResult.checkStatus = CheckStatus.REJECT;
                    realResult.checkRouting = new CheckRouting();
                    realResult.checkRouting.tips = __.show();
                    onCheck.onCheckResult(realResult);
                });
            });
        });
    }

}
