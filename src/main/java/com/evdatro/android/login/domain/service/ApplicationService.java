/*
 * Single class that supplies every service interface listed on it with its repositories. Each of
 * those interfaces adds only default methods that call the repository accessors declared in
 * SupportServiceComponent, so this class just implements those nine accessors. Each accessor
 * returns its field when it is non-null and otherwise a new implementation instance.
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
import com.evdatro.android.login.domain.repo.impl.LoginRepoImpl;
import com.evdatro.android.login.domain.repo.impl.NewLoginRepoImpl;
import com.evdatro.android.login.domain.repo.impl.OtpVerificationRepoImpl;
import com.evdatro.android.login.domain.repo.impl.PolicyQueryRepoImpl;
import com.evdatro.android.login.domain.repo.impl.SetAvatarNicknameRepoImpl;
import com.evdatro.android.login.domain.repo.impl.SplashRepoImpl;
import com.evdatro.android.login.domain.repo.impl.ThirdOauthRepoImpl;
import com.evdatro.android.login.domain.repo.impl.UaePassRepoImpl;
import com.evdatro.android.login.domain.repo.impl.UpdateRepoImpl;

/**
 * One instance serves as splash, login, nickname, OAuth, OTP, update, UAE, policy and new-login
 * service at once.
 */
public class ApplicationService implements SplashService,
        LoginService,
        SetNicknameService,
        ThirdOauthService,
        OtpService,
        UpdateService,
        UaeService,
        PolicyService,
        NewLoginService  {
    /**
     * When this field is null, loginRepo() returns a new LoginRepoImpl on every call rather than
     * caching one; the other eight fields work the same way.
     */
    private LoginRepo loginRepo;
    private NewLoginRepo newLoginRepo;
    private OtpVerificationRepo otpVerificationRepo;
    private PolicyQueryRepo policyQueryRepo;
    private SetAvatarNicknameRepo setAvatarNicknameRepo;
    private SplashRepo splashRepo;
    private ThirdOauthRepo thirdOauthRepo;
    private UaePassRepo uaePassRepo;
    private UpdateRepo updateRepo;

    @Override
    public LoginRepo loginRepo() {
        // With the field null, two calls return two separate LoginRepoImpl objects, so no state is
        // shared between repository calls.
        return loginRepo == null ? new LoginRepoImpl() : loginRepo;
    }

    @Override
    public SplashRepo splashRepo() {
        return splashRepo == null ? new SplashRepoImpl() : splashRepo;
    }

    @Override
    public SetAvatarNicknameRepo setNicknameRepo() {
        return setAvatarNicknameRepo == null ? new SetAvatarNicknameRepoImpl() : setAvatarNicknameRepo;
    }

    @Override
    public ThirdOauthRepo thirdOauthRepo() {
        return thirdOauthRepo ==null ? new ThirdOauthRepoImpl() : thirdOauthRepo;
    }

    @Override
    public OtpVerificationRepo otpVerificationRepo() {
        return otpVerificationRepo ==null ? new OtpVerificationRepoImpl() : otpVerificationRepo;
    }

    @Override
    public UpdateRepo updateRepo() {
        return  updateRepo ==null ? new UpdateRepoImpl() : updateRepo;
    }

    @Override
    public UaePassRepo uaePassRepo() {
        return uaePassRepo ==null ? new UaePassRepoImpl() : uaePassRepo;
    }

    @Override
    public PolicyQueryRepo policyQueryRepo() {
        return policyQueryRepo ==null ? new PolicyQueryRepoImpl() : policyQueryRepo;
    }

    @Override
    public NewLoginRepo newLoginRepo() {
        return newLoginRepo ==null ? new NewLoginRepoImpl() : newLoginRepo;
    }
}
