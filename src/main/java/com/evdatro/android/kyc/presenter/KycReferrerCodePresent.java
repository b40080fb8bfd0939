/*
 * Handles the referrer-KYC screens: reading the referrer code, paging through invitation records,
 * starting EID supplementation for a referral, and retrying a referral. All four methods follow
 * the same path. Each calls startLoading if a view is set and makes one kycApi call through
 * BackendExecutor. A UIExecutor task then calls finishLoading when a view is still set, followed
 * by the method-specific success callback or showHundunError.
 */
package com.evdatro.android.kyc.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.kyc.KycCommonResult;
import com.evdatro.android.hundun.dto.kyc.SubmitResp;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

/**
 * referrer KYC
 */
public class KycReferrerCodePresent {

    public interface View {
        void startLoading();

        void finishLoading();

        void queryReferrerCodeSuccess(KycCommonResult kycCommonResult);

        void showHundunError(HundunError error);

        void queryInvitationRecordSuccess(KycCommonResult kycCommonResult);

        void supplyEidInitSuccess(String referralMid, SubmitResp submitResp);

        void referralRetrySuccess(String referralMid, KycCommonResult kycCommonResult);
    }

    /**
     * Only the constructor assigns it, so every null check in this class tests the value passed at
     * construction.
     */
    private View view;

    public KycReferrerCodePresent(View view) {
        this.view = view;
    }

    public void queryReferrerCode() {
        if (view != null) {
            view.startLoading();
        }
        BackendExecutor.submit(() -> {
            ApiResult<KycCommonResult> result = HundunSDK.kycApi.queryReferrerCode();
            UIExecutor.submit(() -> {

                if (view != null) {
                    view.finishLoading();
                    result.onSuccess(value -> view.queryReferrerCodeSuccess(value));
                    result.onError(error -> view.showHundunError(error));
                }
            });

        });
    }

    /**
     * pageSize, pageNum and referralMobile go to the API unchanged; no range checks or paging
     * state are kept here, so the caller tracks which page it asked for.
     */
    public void queryInvitationRecord(int pageSize, int pageNum, String referralMobile) {
        if (view != null) {
            view.startLoading();
        }
        BackendExecutor.submit(() -> {
            ApiResult<KycCommonResult> result = HundunSDK.kycApi.queryInvitationRecord(pageSize, pageNum, referralMobile);
            UIExecutor.submit(() -> {

                if (view != null) {
                    view.finishLoading();
                    result.onSuccess(value -> view.queryInvitationRecordSuccess(value));
                    result.onError(error -> view.showHundunError(error));
                }
            });
        });
    }

    /**
     * referralMid is captured and passed back with the response, so the view learns which referral
     * the SubmitResp belongs to even when several calls overlap.
     */
    public void supplyEidInit(String referralMid) {
        if (view != null) {
            view.startLoading();
        }
        BackendExecutor.submit(() -> {
            ApiResult<SubmitResp> result = HundunSDK.kycApi.supplyEidInit(referralMid);
            UIExecutor.submit(() -> {

                if (view != null) {
                    view.finishLoading();

                    result.onSuccess(value -> view.supplyEidInitSuccess(referralMid, value));
                    result.onError(error -> view.showHundunError(error));
                }
            });

        });
    }

    /**
     * This uses the same echo as supplyEidInit: referralRetrySuccess receives the referralMid used
     * for the retry alongside the result.
     */
    public void referralRetry(String referralMid) {
        if (view != null) {
            view.startLoading();
        }
        BackendExecutor.submit(() -> {
            ApiResult<KycCommonResult> result = HundunSDK.kycApi.referralRetry(referralMid);
            UIExecutor.submit(() -> {

                if (view != null) {
                    view.finishLoading();
                    result.onSuccess(value -> view.referralRetrySuccess(referralMid, value));
                    result.onError(error -> view.showHundunError(error));
                }
            });

        });
    }
}
