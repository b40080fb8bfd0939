/*
 * Gives the feature interfaces access to the repository they call.
 */
package com.evdatro.android.rskidf.otp.domain.service.feature;

import com.evdatro.android.rskidf.otp.domain.repo.OTPRemoteRepo;

interface FeatureSupport {
    OTPRemoteRepo otpRemoteRepo();
}
