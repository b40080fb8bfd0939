/*
 * Submits an invitation code for a KYC flow off the UI thread and reports the outcome to a View.
 * commitInviteCode shows a processing dialog and builds the request inside a background task. It
 * calls one of two kycApi overloads depending on the category, then moves back to the UI executor
 * to dismiss the dialog and deliver success or failure. The view reference is kept for the
 * presenter's lifetime and is checked for null before any result is delivered.
 */
package com.evdatro.android.kyc.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.kyc.InviteCodeReq;
import com.evdatro.android.hundun.dto.kyc.InviteCodeResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

public class PassportInvitePresent {
    private View view;

    public PassportInvitePresent(View view) {
        this.view = view;
    }

    /**
     * The category selects the call. Any value other than "passport" (compared ignoring case)
     * sends the request object, while "Passport" or "PASSPORT" takes the token-and-code overload.
     * The request object is filled in both branches but is only sent in the first.
     */
    public void commitInviteCode(String category, String token, String invitationCode) {
        view.showProcessingDialog();
        BackendExecutor.submit(() -> {
            InviteCodeReq inviteCodeReq = new InviteCodeReq();
            inviteCodeReq.token = token;
            inviteCodeReq.invitationCode = invitationCode;
            if (!"passport".equalsIgnoreCase(category)) {
                ApiResult<InviteCodeResp> result = HundunSDK.kycApi.commitInviteCode(inviteCodeReq);
                UIExecutor.submit(() -> {
                    // Results reach the view only while it is non-null. The dialog shown at the
                    // start is dismissed before either outcome is delivered.
                    if (null != view) {
                        view.dismissProcessingDialog();
                        result.onSuccess(resp -> {
                            view.onCommitInviteCodeSuccess(resp);
                        });
                        result.onError(error -> view.onCommitInviteCodeFail(error));
                    }
                });
            } else {
                ApiResult<InviteCodeResp> result = HundunSDK.kycApi.commitInviteCode(token, invitationCode);
                UIExecutor.submit(() -> UIExecutor.submit(() -> {
                    if (null != view) {
                        view.dismissProcessingDialog();
                        result.onSuccess(resp -> {
                            view.onCommitInviteCodeSuccess(resp);
                        });
                        result.onError(error -> view.onCommitInviteCodeFail(error));
                    }
                }));
            }
        });
    }

    /**
     * The presenter calls showProcessingDialog on the caller's thread before the background work
     * starts; every other callback it makes comes from a UIExecutor task.
     */
    public interface View {
        void showProcessingDialog();

        void dismissProcessingDialog();

        void onCommitInviteCodeSuccess(InviteCodeResp resp);

        void onCommitInviteCodeFail(HundunError err);

        void onCommitInviteCodeFail(ModelError modelError);
    }
}
