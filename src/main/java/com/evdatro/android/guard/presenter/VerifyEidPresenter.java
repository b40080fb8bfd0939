/*
 * Sends a KYC check of a full name and EID to the server. verifyEid shows loading, builds a
 * GuardKycCheckReq on the BackendExecutor and calls GuardApiBridge. Then, on the UIExecutor, it
 * passes the GuardKycCheckCommand to onVerifyEidSuccess or the error to showModelError, and closes
 * loading.
 */
package com.evdatro.android.guard.presenter;

import com.evdatro.android.guard.domain.service.ApplicationService;
import com.evdatro.android.guard.domain.value.Eid;
import com.evdatro.android.guard.domain.value.FullName;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.guard.GuardKycCheckCommand;
import com.evdatro.android.hundun.dto.guard.GuardKycCheckReq;
import com.evdatro.android.hundun.naive.GuardApiBridge;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

import java.util.Objects;

public class VerifyEidPresenter {

    private ApplicationService model;
    private View view;

    public VerifyEidPresenter(ApplicationService model, View view) {
        // A null model makes construction fail with NullPointerException and the given message.
        Objects.requireNonNull(model, "VerifyEidPresenter#model should not be null");
        Objects.requireNonNull(model, "VerifyEidPresenter#view should not be null");
        this.model = model;
        this.view = view;
    }

    public void verifyEid(FullName fullName, Eid eid) {
        view.startLoading();
        BackendExecutor.submit(() -> {
            GuardKycCheckReq guardKycCheckReq = new GuardKycCheckReq();
            guardKycCheckReq.fullName = fullName.value;
            // The eid value is sent under the emiratesId field.
            guardKycCheckReq.emiratesId = eid.value;
            ApiResult<GuardKycCheckCommand> apiResult = GuardApiBridge.inst.guardKycVerify(guardKycCheckReq);
            UIExecutor.submit(() -> {
                apiResult.onSuccess(guardKycCheckCommand -> view.onVerifyEidSuccess(guardKycCheckCommand));
                apiResult.onError(hundunError -> view.showModelError(hundunError));
                // finishLoading runs after either outcome, so loading never stays open after a
                // reply.
                view.finishLoading();
            });
        });
    }


    public interface View {
        void startLoading();

        void finishLoading();

        void showModelError(HundunError error);

        void onVerifyEidSuccess(GuardKycCheckCommand guardKycCheckCommand);

    }
}
