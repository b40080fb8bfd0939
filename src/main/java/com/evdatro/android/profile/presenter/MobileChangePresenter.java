/*
 * Changes the account mobile number. mobileSendOTP asks for a one-time code for a Mobile and
 * reports a Ticket; mobileChange submits a Ticket and Code and reports a MobileChangeResp. Both
 * call startLoading, run the ApplicationService call in BackendExecutor and inspect the Result
 * inside that task. Each outcome then submits its own UIExecutor task, which calls the view
 * callback first and finishLoading second.
 */
package com.evdatro.android.profile.presenter;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.profile.domain.repo.impl.dto.MobileChangeResp;
import com.evdatro.android.profile.domain.service.ApplicationService;
import com.evdatro.android.profile.domain.value.Code;
import com.evdatro.android.profile.domain.value.Mobile;
import com.evdatro.android.profile.domain.value.Ticket;
import com.evdatro.android.profile.domain.value.Token;
import com.evdatro.android.unbreakable.Result;

import java.util.Objects;

public class MobileChangePresenter {

    private final View view;
    private final ApplicationService model;

    public interface View {

        void onSendOTPSuccess(Ticket ticket);

        void onMobileChangeSuccess(MobileChangeResp rsp);

        void onSendOTPFail(ModelError error);

        void onMobileChangeFail(ModelError error);

        void startLoading();

        void finishLoading();
    }

    /**
     * The view comes first and the model second, the reverse of the Eid and Identify presenters;
     * both are required non-null, so later calls use the view without guards.
     */
    public MobileChangePresenter(View view ,ApplicationService model ) {
        this.view = Objects.requireNonNull(view, "MobilePresenter#view can not be null!");
        this.model = Objects.requireNonNull(model, "MobilePresenter#model can not be null!");
    }

    public void mobileSendOTP(final Token token , final Ticket ticket, final Mobile mobile ){
        view.startLoading();
        BackendExecutor.submit(() -> {
            Result<ModelError, Ticket> result = this.model.mobileSendOTP(token,ticket,mobile);
            // Because each outcome posts its own UIExecutor task, finishLoading sits inside each
            // branch, after the callback, so loading stays shown while the view handles the
            // result.
            result.rightValue().foreach(ticket1 -> UIExecutor.submit(() -> {
                view.onSendOTPSuccess(ticket1);
                view.finishLoading();
            }));
            result.leftValue().foreach(e -> UIExecutor.submit(() -> {
                view.onSendOTPFail(e);
                view.finishLoading();
            }));
        });
    }

    public void mobileChange(final Token token , final Ticket ticket, final Code code){
        view.startLoading();
        BackendExecutor.submit(() -> {
            Result<ModelError, MobileChangeResp> result = this.model.mobileChange(token,ticket,code);
            // Same pattern as mobileSendOTP; the MobileChangeResp is handed to the view unchanged.
            result.rightValue().foreach(resp -> UIExecutor.submit(() -> {
                view.onMobileChangeSuccess(resp);
                view.finishLoading();
            }));
            result.leftValue().foreach(e -> UIExecutor.submit(() -> {
                view.onMobileChangeFail(e);
                view.finishLoading();
            }));
        });
    }

}
