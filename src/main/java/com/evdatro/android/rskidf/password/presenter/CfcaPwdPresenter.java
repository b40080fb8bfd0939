/*
 * Verifies a payment password typed into a grid secure-entry field and turns the backend answer
 * into view updates and a risk-identify event. verifyPwd shows loading and runs the model call
 * through BackendExecutor, then submits each outcome to UIExecutor. A pass, a final failure or a
 * backend error each publish one PASSWORD verification on the event bus. A retry or an OTP switch
 * publishes nothing and leaves the next step to the view. cancel publishes a CANCEL verification
 * and does not depend on verifyPwd having run.
 */
package com.evdatro.android.rskidf.password.presenter;

import android.text.TextUtils;

import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.rskidf.common.domain.event.RiskIdentifyEvent;
import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;
import com.evdatro.android.rskidf.common.domain.value.RetryTimes;
import com.evdatro.android.rskidf.common.domain.value.Verification;
import com.evdatro.android.rskidf.common.domain.value.VerifyMessage;
import com.evdatro.android.rskidf.common.domain.value.VerifyMethod;
import com.evdatro.android.rskidf.common.domain.value.VerifyResult;
import com.evdatro.android.rskidf.password.domain.service.ApplicationService;
import com.evdatro.android.rskidf.password.domain.value.rsp.CheckPaymentPasswordRsp;
import com.evdatro.android.unbreakable.Result;

@Deprecated
public class CfcaPwdPresenter {
    /**
     * Ticket passed unchanged with every passwordAuth call.
     */
    private IdentifyTicket identifyTicket;
    private final ApplicationService model;
    private final View view;

    public CfcaPwdPresenter(ApplicationService model, IdentifyTicket identifyTicket, View view) {
        this.model = model;
        this.view = view;
        this.identifyTicket = identifyTicket;
    }

    public void verifyPwd(GridSipEditText gridpassword) {
        view.showLoading();
        BackendExecutor.submit(() -> {
            Result<ModelError, CheckPaymentPasswordRsp> either = model.passwordAuth(gridpassword, identifyTicket);
            either.rightValue().foreach(resp -> UIExecutor.submit(() -> {
                view.dismissLoading();
                // Only PASS and an exhausted retry count close the dialog and publish. Both of
                // those branches publish the response's own result and message.
                if (resp.result.equals(VerifyResult.PASS)) {
                    view.closePasswordAuth(resp.message);
                    EVBus.getInstance().publish(RiskIdentifyEvent.with(Verification.with(VerifyMethod.PASSWORD, resp.result, resp.message)));
                } else if (TextUtils.equals(resp.code, "RISK_PWD_TO_OTP")) {
                    view.riskToOtp();
                } else {
                    // A positive retry count keeps the dialog open for another attempt; for
                    // example, retryTimes 2 clears the entry and shows the message. At 0 or below,
                    // the dialog closes and the non-pass result is published.
                    if (resp.retryTimes.value > 0 ) {
                        view.clearPasswordRetry(resp.message,resp.retryTimes);
                    }else {
                        view.closePasswordAuth(resp.message);
                        EVBus.getInstance().publish(RiskIdentifyEvent.with(Verification.with(VerifyMethod.PASSWORD, resp.result, resp.message)));
                    }

                }
            }));
            // A backend or business error is first shown by the view, then published as REJECT
            // carrying the error message.
            either.leftValue().foreach(bizError -> UIExecutor.submit(() -> {
                view.dismissLoading();
                view.showBizError(bizError);
                EVBus.getInstance().publish(RiskIdentifyEvent.with(Verification.with(VerifyMethod.PASSWORD, VerifyResult.REJECT, VerifyMessage.with(bizError.message))));
            }));
        });
    }

    public void cancel(VerifyMessage with) {
        EVBus.getInstance().publish(RiskIdentifyEvent.with(Verification.with(VerifyMethod.PASSWORD, VerifyResult.CANCEL, with)));
    }

    public interface View {
        void showLoading();

        void dismissLoading();

        void clearPasswordRetry( VerifyMessage message,RetryTimes retryTimes);

        void closePasswordAuth(VerifyMessage message);

        void riskToOtp();

        void showBizError(ModelError bizError);

    }
}
