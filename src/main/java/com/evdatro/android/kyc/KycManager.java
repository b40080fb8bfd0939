/*
 * Asks the backend for the user's KYC status and reports it to a callback as a KycState.
 * checkKycVerify copies the request fields into the SDK request, runs the call on the backend
 * executor and delivers the outcome through the UI executor. One shared instance is created lazily
 * with double-checked locking on the volatile field.
 */
package com.evdatro.android.kyc;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.kyc.KycStatusRequest;
import com.evdatro.android.hundun.dto.kyc.KycStatusResp;
import com.evdatro.android.kyc.domain.entity.req.KycStatusReq;
import com.evdatro.android.kyc.domain.service.ApplicationService;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.payment.kyc.api.KycState;
import com.evdatro.android.payment.kyc.api.OnVerifyResult;
import com.ralrara.android.common.util.StringUtil;

//这是kyc的管理类，用于判断用户kyc状态
public class KycManager {
    /**
     * volatile, so a thread that sees a non-null value also sees the fully built object.
     */
    private static volatile KycManager mInstance;
    private boolean isVerifyAllFinished = false; //是否全部验证完成//已废弃
    private boolean isKycFinished = false;//是否kyc已经完成//已废弃
    private ApplicationService model;

    private KycManager() {
        model = new ApplicationService();
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from creating two instances.
     */
    public static KycManager getInstance() {
        if (mInstance == null) {
            synchronized (KycManager.class) {
                if (mInstance == null) {
                    mInstance = new KycManager();
                }
            }
        }
        return mInstance;
    }

    @Deprecated
    public boolean isVerifyAllFinished() {
        return isVerifyAllFinished;
    }

    @Deprecated
    public boolean isKycFinished() {
        return isKycFinished;
    }

    /**
     * 请求服务器查询用用户的kyc状态
     */
    public void checkKycVerify(KycStatusReq request, final OnVerifyResult checkCallback) {
        // Only ckyc, sceneCode and hostPlatform are copied, and a null request throws on the
        // caller's thread before anything is submitted.
        KycStatusRequest kycStatusRequest = new KycStatusRequest();
        kycStatusRequest.ckyc = request.ckyc;
        kycStatusRequest.sceneCode = request.sceneCode;
        kycStatusRequest.hostPlatform = request.hostPlatform;
        BackendExecutor.submit(() -> {
            ApiResult<KycStatusResp> result = HundunSDK.kycApi.kycStatus(kycStatusRequest);
            UIExecutor.submit(() -> {
                result.onSuccess(kycStatusBean -> {
                    // ALLFINISH maps to ALLFINISH with an empty message, PASSPORT maps to PASSPORT
                    // with statusMsg, and any other status value maps to NO_KYC with statusMsg.
                    if (StringUtil.strEquals(KycState.ALLFINISH.getStatus(), kycStatusBean.kycStatus)) {
                        checkCallback.onVerifyState(KycState.ALLFINISH, "");
                    } else if (StringUtil.strEquals(KycState.PASSPORT.getStatus(), kycStatusBean.kycStatus)) {
                        checkCallback.onVerifyState(KycState.PASSPORT, kycStatusBean.statusMsg);
                    } else {
                        checkCallback.onVerifyState(KycState.NO_KYC, kycStatusBean.statusMsg);
                    }
                });
                result.onError(__ -> {
                    // Request failures go to onCheckRequestError with the error's show() text
                    // instead of a state.
                    checkCallback.onCheckRequestError(__.show());
                });
            });
        });
    }

    /**
     * Appends the traceCode object's string form in square brackets after a space when a trace
     * code is present; otherwise returns the bare message.
     */
    public String getMsgWithTraceCode(ModelError error) {
        if (error.traceCode.isSome()) {
            return String.format("%s [%s]", error.message, error.traceCode);
        } else {
            return error.message;
        }
    }
}
