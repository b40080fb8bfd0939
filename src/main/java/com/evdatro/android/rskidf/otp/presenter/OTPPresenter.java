/*
 * Drives the one-time-password screen: the presenter holds the application service, the view and
 * the current OTPState, and gets its send and verify behaviour from the default methods of the two
 * feature interfaces it implements. Those default methods reach the shared fields only through the
 * accessors here, so every state change, such as storing a ticket after a successful send, goes
 * through otpState(OTPState). A cancel reports an OTP verification with result CANCEL on the event
 * bus.
 */
package com.evdatro.android.rskidf.otp.presenter;

import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.rskidf.common.domain.event.RiskIdentifyEvent;
import com.evdatro.android.rskidf.common.domain.value.Verification;
import com.evdatro.android.rskidf.common.domain.value.VerifyMessage;
import com.evdatro.android.rskidf.common.domain.value.VerifyMethod;
import com.evdatro.android.rskidf.common.domain.value.VerifyResult;
import com.evdatro.android.rskidf.otp.domain.service.ApplicationService;
import com.evdatro.android.rskidf.otp.presenter.feature.SendOTPFeature;
import com.evdatro.android.rskidf.otp.presenter.feature.VerifyFeature;
import com.evdatro.android.rskidf.otp.presenter.state.OTPState;
import com.evdatro.android.rskidf.otp.presenter.view.LoadingLifetimeControl;
import com.evdatro.android.rskidf.otp.presenter.view.SendOTPControl;
import com.evdatro.android.rskidf.otp.presenter.view.VerifyOTPControl;

import java.util.Objects;

public final class OTPPresenter implements SendOTPFeature, VerifyFeature {
    private final ApplicationService model;
    private final View view;
    /**
     * Replaced as a whole rather than changed in place, since OTPState is immutable; the
     * constructor accepts null here, unlike model and view.
     */
    private OTPState otpState;

    public interface View extends SendOTPControl, VerifyOTPControl, LoadingLifetimeControl {
    }

    public OTPPresenter(ApplicationService model, View view, OTPState otpState) {
        Objects.requireNonNull(model, "OTPPresenter#model should not be null");
        Objects.requireNonNull(view, "OTPPresenter#view should not be null");
        this.view = view;
        this.model = model;
        this.otpState = otpState;
    }

    @Override
    public View view() {
        return view;
    }

    @Override
    public ApplicationService model() {
        return model;
    }

    @Override
    public OTPState otpState() {
        return otpState;
    }

    @Override
    public void otpState(OTPState otpState) {
        this.otpState = otpState;
    }

    /**
     * Touches no view method; the message text is wrapped unchanged into the published
     * verification.
     */
    public void cancel(String message) {
        EVBus.getInstance().publish(RiskIdentifyEvent.with(Verification.with(VerifyMethod.OTP, VerifyResult.CANCEL, VerifyMessage.with(message))));
    }
}
