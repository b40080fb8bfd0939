/*
 * Gives the feature interfaces access to the presenter's service, view and state; updateOTPTicket
 * swaps in a copy of the current state that carries the new OTP ticket.
 */
package com.evdatro.android.rskidf.otp.presenter.feature;

import com.evdatro.android.rskidf.otp.domain.service.ApplicationService;
import com.evdatro.android.rskidf.otp.domain.value.OTPTicket;
import com.evdatro.android.rskidf.otp.presenter.OTPPresenter;
import com.evdatro.android.rskidf.otp.presenter.state.OTPState;

interface FeatureSupport {
    ApplicationService model();

    OTPState otpState();

    void otpState(OTPState otpState);

    OTPPresenter.View view();

    default void updateOTPTicket(OTPTicket otpTicket) {
        otpState(otpState().otpTicket(otpTicket));
    }
}
