/*
 * Serves the screen for users without verification around invitation codes. It queries an
 * invitation code, submits an invitation code with a source to the v3 endpoint, and asks whether
 * KYC invitation is open. No loading indicator is used. Each method runs one kycApi call through
 * BackendExecutor and posts the result through UIExecutor to the view.
 */
package com.evdatro.android.kyc.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.kyc.KycShowInvitationCodeResp;
import com.evdatro.android.hundun.dto.kyc.QueryInvitationCodeResp;
import com.evdatro.android.hundun.dto.kyc.V3InvitationCodeResp;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

public class NonVerifyPresent {
    public interface View {
        void kycQueryInvitationCodeSuccess(QueryInvitationCodeResp queryInvitationCodeResp);

        void kycQueryInvitationCodeFailed(HundunError error);

        void kycV3InvitationCodeSuccess(V3InvitationCodeResp v3InvitationCodeResp);

        void kycV3InvitationCodeFailed(HundunError error);

        void kycShowInvitationCodeSuccess(boolean isOpenKycInvite);
    }

    private View view;

    public NonVerifyPresent(View view) {
        this.view = view;
    }

    public void kycQueryInvitationCode() {
        BackendExecutor.submit(() -> {
            ApiResult<QueryInvitationCodeResp> result = HundunSDK.kycApi.kycQueryInvitationCode();
            UIExecutor.submit(() -> {
                // The view null check wraps both callbacks, so a null view drops the result
                // silently.
                if (view != null) {
                    result.onSuccess(value -> view.kycQueryInvitationCodeSuccess(value));
                    result.onError(error -> view.kycQueryInvitationCodeFailed(error));
                }
            });

        });
    }

    public void kycV3InvitationCode(String invitationCode, String source) {
        BackendExecutor.submit(() -> {
            // invitationCode and source are forwarded unchanged and not checked here.
            ApiResult<V3InvitationCodeResp> result = HundunSDK.kycApi.kycV3InvitationCode(invitationCode, source);
            UIExecutor.submit(() -> {
                if (view != null) {
                    result.onSuccess(value -> view.kycV3InvitationCodeSuccess(value));
                    result.onError(error -> view.kycV3InvitationCodeFailed(error));
                }
            });

        });
    }

    public void kycShowInvitationCode() {
        BackendExecutor.submit(() -> {
            ApiResult<KycShowInvitationCodeResp> result = HundunSDK.kycApi.kycShowInvitationCode();
            UIExecutor.submit(() -> {
                // Any error collapses to false, so the view only ever receives a boolean and gets
                // the same value on failure as for a closed invite; this method also has no null
                // check.
                result.onSuccess(value -> view.kycShowInvitationCodeSuccess(value.isOpenKycInvite));
                result.onError(error -> view.kycShowInvitationCodeSuccess(false));
            });
        });
    }
}
