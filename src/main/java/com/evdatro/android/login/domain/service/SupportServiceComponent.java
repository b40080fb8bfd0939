/*
 * Accessor contract that every service interface in this package extends; their default methods
 * reach repositories only through these nine methods, and ApplicationService provides them.
 */
package com.evdatro.android.login.domain.service;

import com.evdatro.android.login.domain.repo.LoginRepo;
import com.evdatro.android.login.domain.repo.NewLoginRepo;
import com.evdatro.android.login.domain.repo.OtpVerificationRepo;
import com.evdatro.android.login.domain.repo.PolicyQueryRepo;
import com.evdatro.android.login.domain.repo.SetAvatarNicknameRepo;
import com.evdatro.android.login.domain.repo.SplashRepo;
import com.evdatro.android.login.domain.repo.ThirdOauthRepo;
import com.evdatro.android.login.domain.repo.UaePassRepo;
import com.evdatro.android.login.domain.repo.UpdateRepo;

/**
 * Implementers supply one accessor per repository; the default methods reach repositories only
 * through these calls.
 */
public interface SupportServiceComponent {

    LoginRepo loginRepo();

    SplashRepo splashRepo();

    SetAvatarNicknameRepo setNicknameRepo();

    ThirdOauthRepo thirdOauthRepo();

    OtpVerificationRepo otpVerificationRepo();

    UpdateRepo updateRepo();

    UaePassRepo uaePassRepo();

    PolicyQueryRepo policyQueryRepo();

    NewLoginRepo newLoginRepo();

}
