/*
 * Implements all five feature interfaces by supplying the repositories and services that their
 * default methods reach through the accessor methods. Each accessor returns the stored instance;
 * when that field is null it first creates the default implementation and stores it, so later
 * calls reuse one object. Instances are built through the Lombok-generated builder on the
 * package-private constructor, and any dependency not given to the builder stays null until its
 * accessor first runs. The fields are private, so the feature default methods only see them
 * through these accessors, and an injected instance is used by every feature.
 */
package com.evdatro.android.guard.domain.service;

import com.evdatro.android.guard.domain.repo.GuardLocalRepo;
import com.evdatro.android.guard.domain.repo.GuardRemoteRepo;
import com.evdatro.android.guard.domain.repo.SaltRemoteRepo;
import com.evdatro.android.guard.domain.repo.UserContractRepo;
import com.evdatro.android.guard.domain.repo.VerifyEidRepo;
import com.evdatro.android.guard.domain.repo.VerifyOTPRepo;
import com.evdatro.android.guard.domain.repo.VerifyPwdRepo;
import com.evdatro.android.guard.domain.repo.impl.GuardLocalRepoImpl;
import com.evdatro.android.guard.domain.repo.impl.GuardRemoteRepoImpl;
import com.evdatro.android.guard.domain.repo.impl.SaltRemoteRepoImpl;
import com.evdatro.android.guard.domain.repo.impl.UserContractRepoImpl;
import com.evdatro.android.guard.domain.repo.impl.VerifyEidRepoImpl;
import com.evdatro.android.guard.domain.repo.impl.VerifyOTPRepoImpl;
import com.evdatro.android.guard.domain.repo.impl.VerifyPwdRepoImpl;
import com.evdatro.android.guard.domain.service.guard.GuardService;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.LogService;
import com.evdatro.android.modeling.domain.service.impl.DefaultLogService;

import lombok.Builder;

/**
 *
 * the service implementation
 * Missing dependencies are created lazily with their default implementations.
 *
 */
public final  class ApplicationService implements
        GuardFeature,
        AuthorizationFeature,
        EidVerifyFeature,
        OTPVerifyFeature,
        PwdVerifyFeature{
    @Override
    public LogService<ModelError> logService() {
        // Lazy default: a DefaultLogService constructed with LIB_GUARD is created only when none
        // was injected.
        if (null == logService){
            this.logService = new DefaultLogService<>("LIB_GUARD");
        }
        return logService;
    }

    @Override
    public GuardRemoteRepo guardRemoteRepo() {
        // Same lazy pattern as logService; an injected repo is never replaced, because the field
        // is only assigned when null.
        if (null ==guardRemoteRepo){
            this. guardRemoteRepo = new GuardRemoteRepoImpl();
        }
        return guardRemoteRepo;
    }

    @Override
    public GuardLocalRepo guardLocalRepo() {
        if (null == guardLocalRepo){
            this.guardLocalRepo = new GuardLocalRepoImpl();
        }
        return guardLocalRepo;
    }

    @Override
    public UserContractRepo userContractRepo() {
        if (null == userContractRepo){
            this.userContractRepo = new UserContractRepoImpl();
        }
        return userContractRepo;
    }

    @Override
    public GuardService guardService() {
        // GuardService is constructed directly, with no separate implementation class.
        if (null == guardService){
            this.guardService =  new GuardService();
        }
        return guardService;
    }

    @Override
    public VerifyEidRepo verifyEidRepo() {
        if (null == verifyEidRepo){
            this.verifyEidRepo = new VerifyEidRepoImpl();
        }
        return verifyEidRepo;
    }

    @Override
    public SaltRemoteRepo saltRemoteRepo() {
        // The salt repo is shared by verifyEid and getSalt, which both fetch salts through this
        // accessor.
        if (null == saltRemoteRepo){
            this.saltRemoteRepo = new SaltRemoteRepoImpl();
        }
        return saltRemoteRepo;
    }

    @Override
    public VerifyPwdRepo verifyPwdRepo() {
        // Used by both verifyPwd and pwdForgetInit.
        if (null == verifyPwdRepo){
            this.verifyPwdRepo = new VerifyPwdRepoImpl();
        }
        return verifyPwdRepo;
    }

    @Override
    public VerifyOTPRepo verifyOTPRepo() {
        // Backs every OTP feature method: mobile query, SMS send and SMS verify.
        if (null == verifyOTPRepo){
            this.verifyOTPRepo = new VerifyOTPRepoImpl();
        }
        return verifyOTPRepo;
    }

    /**
     *
     * Repo
     *
     */
    private GuardRemoteRepo guardRemoteRepo;
    private GuardLocalRepo guardLocalRepo;
    private UserContractRepo userContractRepo;
    private VerifyEidRepo verifyEidRepo;
    private SaltRemoteRepo saltRemoteRepo;
    private VerifyPwdRepo verifyPwdRepo;
    private VerifyOTPRepo verifyOTPRepo;



    /**
     *
     * Services
     *
     */
    private LogService<ModelError> logService;
    private GuardService guardService;

    /**
     * Lombok generates a builder from this constructor; every parameter may be left null, in which
     * case the matching accessor fills it in on first use.
     */
    @Builder
    ApplicationService(GuardRemoteRepo guardRemoteRepo, LogService<ModelError> logService, GuardLocalRepo guardLocalRepo, UserContractRepo userContractRepo, GuardService guardService,VerifyEidRepo verifyEidRepo,SaltRemoteRepo saltRemoteRepo, VerifyPwdRepo verifyPwdRepo, VerifyOTPRepo verifyOTPRepo) {
        // Stores the arguments as given, nulls included, without creating any defaults here.
        this.guardRemoteRepo = guardRemoteRepo;
        this.logService = logService;
        this.guardLocalRepo = guardLocalRepo;
        this.userContractRepo = userContractRepo;
        this.guardService = guardService;
        this.verifyEidRepo = verifyEidRepo;
        this.saltRemoteRepo = saltRemoteRepo;
        this.verifyPwdRepo = verifyPwdRepo;
        this.verifyOTPRepo = verifyOTPRepo;
    }
}
