/*
 * Offers mobile lookup, OTP sending and OTP verification as one entry point. Its public methods
 * reject null arguments and then delegate to an anonymous InnerService. InnerService gets its
 * logic from the SendOTP and VerifyOTP default methods and reaches this instance's repository
 * through otpRemoteRepo(). Instances are made with the Lombok builder or the package-private
 * constructor.
 */
package com.evdatro.android.rskidf.otp.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;
import com.evdatro.android.rskidf.common.domain.value.RetryTimes;
import com.evdatro.android.rskidf.common.domain.value.Verification;
import com.evdatro.android.rskidf.otp.domain.repo.OTPRemoteRepo;
import com.evdatro.android.rskidf.otp.domain.service.feature.SendOTP;
import com.evdatro.android.rskidf.otp.domain.service.feature.VerifyOTP;
import com.evdatro.android.rskidf.otp.domain.value.OTPCode;
import com.evdatro.android.rskidf.otp.domain.value.OTPTicket;
import com.evdatro.android.rskidf.otp.domain.value.UserMobile;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.Objects;

import lombok.Builder;

@Builder
@Deprecated
public final class ApplicationService {

    private final OTPRemoteRepo otpRemoteRepo;

    ApplicationService(OTPRemoteRepo otpRemoteRepo) {
        this.otpRemoteRepo = otpRemoteRepo;
    }

    /**
     * The accessor reads the outer field at call time instead of copying it. This matters because
     * this initializer runs before the constructor body assigns otpRemoteRepo.
     */
    private final InnerService innerService = new InnerService() {
        @Override
        public OTPRemoteRepo otpRemoteRepo() {
            return otpRemoteRepo;
        }
    };


    /**
     * query user mobile
     */
    public Result<ModelError, UserMobile> queryUserMobile() {
        // No argument checks are needed, since the credential comes from the session inside
        // SendOTP.
        return innerService.queryUserMobile();
    }

    /**
     * send otp
     */
    public Result<ModelError, OTPTicket> sendOTP(IdentifyTicket identifyTicket) {
        // The null check fails fast here, before any session lookup or network call.
        Objects.requireNonNull(identifyTicket, "ApplicationService#sendOTP.identifyTicket should not be null");
        return innerService.sendOTP(identifyTicket);
    }

    /**
     * verify otp
     */
    public Result<ModelError, Tuple2<Verification, RetryTimes>> verifyOTP(
            IdentifyTicket identifyTicket, OTPTicket otpTicket, OTPCode otpCode) {
        Objects.requireNonNull(identifyTicket, "ApplicationService#verifyOTP.identifyTicket should not be null");
        Objects.requireNonNull(otpTicket, "ApplicationService#verifyOTP.otpTicket should not be null");
        Objects.requireNonNull(otpCode, "ApplicationService#verifyOTP.otpCode should not be null");
        return innerService.verifyOTP(identifyTicket, otpTicket, otpCode);
    }

    /**
     * Combining both feature interfaces leaves otpRemoteRepo() as the only abstract method, which
     * the anonymous instance above supplies.
     */
    private static abstract class InnerService implements
            SendOTP,
            VerifyOTP {
    }
}
