/*
 * Implements many KYC service interfaces in one object by supplying the repository and log-service
 * accessors that their default methods call, such as emiratesIdVerifyRemoteRepo, saltRepo and
 * identifyConfirmRepo. Most accessors create their implementation on first call, store it in a
 * field and return that same instance afterwards. Callers therefore share one repository per kind
 * for the life of this object. kycResultRepo is the exception: it returns its field if set,
 * otherwise a new KycResultRepoImpl on every call.
 */
package com.evdatro.android.kyc.domain.service;

import android.content.Context;

import com.evdatro.android.kyc.domain.repo.EmiratesIdVerifyRemoteRepo;
import com.evdatro.android.kyc.domain.repo.IdentifyConfirmRepo;
import com.evdatro.android.kyc.domain.repo.IdentifyEidRemoteRepo;
import com.evdatro.android.kyc.domain.repo.IdentifyPhoneRemoteRepo;
import com.evdatro.android.kyc.domain.repo.IdentifyVerifyInfoRemoteRepo;
import com.evdatro.android.kyc.domain.repo.IdentifyVerifyRemoteRepo;
import com.evdatro.android.kyc.domain.repo.IdentityContractRemoteRepo;
import com.evdatro.android.kyc.domain.repo.IdentitySubmitRemoteRepo;
import com.evdatro.android.kyc.domain.repo.IdentitySupplementRemoteRepo;
import com.evdatro.android.kyc.domain.repo.KycNoticeRepo;
import com.evdatro.android.kyc.domain.repo.KycResultRepo;
import com.evdatro.android.kyc.domain.repo.PassPortInviteRepo;
import com.evdatro.android.kyc.domain.repo.PassportEditAddressRepo;
import com.evdatro.android.kyc.domain.repo.PassportInfoRepo;
import com.evdatro.android.kyc.domain.repo.PassportVerifyRepo;
import com.evdatro.android.kyc.domain.repo.ProfileCenterRepo;
import com.evdatro.android.kyc.domain.repo.SaltRemoteRepo;
import com.evdatro.android.kyc.domain.repo.VerifyCheckRepo;
import com.evdatro.android.kyc.domain.repo.VerifyLivenessRemoteRepo;
import com.evdatro.android.kyc.domain.repo.VerifyPwdRemoteRepo;
import com.evdatro.android.kyc.domain.repo.impl.EmiratesIdVerifyRemoteRepoImpl;
import com.evdatro.android.kyc.domain.repo.impl.IdentifyConfirmRepoImpl;
import com.evdatro.android.kyc.domain.repo.impl.IdentifyEidRemoteRepoImpl;
import com.evdatro.android.kyc.domain.repo.impl.IdentifyPhoneRemoteRepoImpl;
import com.evdatro.android.kyc.domain.repo.impl.IdentifyVerifyInfoRemoteRepoImpl;
import com.evdatro.android.kyc.domain.repo.impl.IdentifyVerifyRemoteRepoImpl;
import com.evdatro.android.kyc.domain.repo.impl.IdentityContractRemoteRepoImpl;
import com.evdatro.android.kyc.domain.repo.impl.IdentitySubmitRemoteRepoImpl;
import com.evdatro.android.kyc.domain.repo.impl.IdentitySupplementRemoteRepoImpl;
import com.evdatro.android.kyc.domain.repo.impl.KycNoticeRepoImpl;
import com.evdatro.android.kyc.domain.repo.impl.KycResultRepoImpl;
import com.evdatro.android.kyc.domain.repo.impl.PassportEditAddressRepoImpl;
import com.evdatro.android.kyc.domain.repo.impl.PassportInfoRepoImpl;
import com.evdatro.android.kyc.domain.repo.impl.PassportInviteRepoImpl;
import com.evdatro.android.kyc.domain.repo.impl.PassportVerifyRepoImpl;
import com.evdatro.android.kyc.domain.repo.impl.ProfileCenterRepoImpl;
import com.evdatro.android.kyc.domain.repo.impl.SaltRemoteRepoImpl;
import com.evdatro.android.kyc.domain.repo.impl.VerifyCheckRepoImpl;
import com.evdatro.android.kyc.domain.repo.impl.VerifyLivenessRemoteRepoImpl;
import com.evdatro.android.kyc.domain.repo.impl.VerifyPwdRemoteRepoImpl;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.LogService;
import com.evdatro.android.modeling.domain.service.impl.DefaultLogService;
import com.evdatro.android.session.domain.repo.UserCredentialLocalRepo;

/**
 * Each interface listed here adds default methods that depend only on the accessors below. Adding
 * a service means implementing whatever new accessor it declares, not rewriting its methods.
 */
public class ApplicationService
        implements EmiratesIdVerifyService,
        IdentifyConfirmService,
        IdentifyEidService,
        VerifyCheckService,
        VerifyIdentityService,
        VerifyAuthorizationService,
        IdentifyPhoneRemoteService,
        VerifyPwdService,VerifyLivenessService ,
        IdentifyVerifyInfoService,
        IdentityContractService,
        IdentitySubmitService,
        IdentitySupplementService,
        InviteCodeService,
        EditAddressService,
        KycResultService
{
        /**
         * Most default methods in the service interfaces start their chain with logService().logM_
         * and, in some, end with logM. This accessor therefore runs before almost every KYC call,
         * creating one DefaultLogService tagged "LIB_KYC" on first use.
         */
        @Override
        public LogService<ModelError> logService() {
                if (logService == null) {
                        logService = new DefaultLogService<>("LIB_KYC");
                }
                return logService;
        }

        /**
         * Null until logService() is first called, then reused, so every logged step shares the
         * same tag and logger.
         */
        private LogService<ModelError> logService;

        /**
         * Lazily creates and caches the VerifyCheckRepoImpl returned to VerifyCheckService.
         */
        @Override
        public VerifyCheckRepo verifyCheckRepo() {
                if (verifyCheckRepoImpl == null) {
                        verifyCheckRepoImpl = new VerifyCheckRepoImpl();
                }
                return verifyCheckRepoImpl;
        }

    /**
     * Returns a cached VerifyPwdRemoteRepoImpl. That class holds no fields, so sharing one
     * instance across calls carries no per-call state.
     */
    @Override
    public VerifyPwdRemoteRepo verifyPwdRemoteRepo() {
        if (verifyPwdRemoteRepoImpl == null) {
            verifyPwdRemoteRepoImpl = new VerifyPwdRemoteRepoImpl();
        }
        return verifyPwdRemoteRepoImpl;
    }

    /**
     * The liveness repository is created on first request and the same instance is returned
     * afterwards.
     */
    @Override
    public VerifyLivenessRemoteRepo verifyLivenessRemoteRepo() {
        if (verifyLivenessRemoteRepoImpl == null) {
            verifyLivenessRemoteRepoImpl = new VerifyLivenessRemoteRepoImpl();
        }
        return verifyLivenessRemoteRepoImpl;
    }

    /**
     * Backs identityVerifyInfoRemoteRepo with the field identifyVerifyInfoRemoteRepoImpl, created
     * once on first call.
     */
    @Override
    public IdentifyVerifyInfoRemoteRepo identityVerifyInfoRemoteRepo() {
        if (identifyVerifyInfoRemoteRepoImpl == null) {
            identifyVerifyInfoRemoteRepoImpl = new IdentifyVerifyInfoRemoteRepoImpl();
        }
        return identifyVerifyInfoRemoteRepoImpl;
    }

    @Override
    public IdentityContractRemoteRepo identityContractRemoteRepo() {
        if (identityContractRemoteRepoImpl == null) {
            identityContractRemoteRepoImpl = new IdentityContractRemoteRepoImpl();
        }
        return identityContractRemoteRepoImpl;
    }

    @Override
    public IdentitySubmitRemoteRepo identitySubmitRemoteRepo() {
        if (identitySubmitRemoteRepoImpl == null) {
            identitySubmitRemoteRepoImpl = new IdentitySubmitRemoteRepoImpl();
        }
        return identitySubmitRemoteRepoImpl;
    }

    @Override
    public IdentitySupplementRemoteRepo identitySupplementRemoteRepo() {
        if (identitySupplementRemoteRepoImpl == null) {
            identitySupplementRemoteRepoImpl = new IdentitySupplementRemoteRepoImpl();
        }
        return identitySupplementRemoteRepoImpl;
    }

    /**
     * EmiratesIdVerifyService's default methods fetch this repository on every call. Caching means
     * the OCR, save, submit and renew steps all go through one EmiratesIdVerifyRemoteRepoImpl.
     */
    @Override
    public EmiratesIdVerifyRemoteRepo emiratesIdVerifyRemoteRepo() {
        if (emiratesIdVerifyRemoteRepoImpl == null) {
            emiratesIdVerifyRemoteRepoImpl = new EmiratesIdVerifyRemoteRepoImpl();
        }
        return emiratesIdVerifyRemoteRepoImpl;
    }

    /**
     * Used by IdentifyConfirmService for verifyEid, the nationality list and ICA authentication.
     * It is created once and then reused.
     */
    @Override
    public IdentifyConfirmRepo identifyConfirmRepo() {
        if (identifyConfirmRepoImpl == null) {
            identifyConfirmRepoImpl = new IdentifyConfirmRepoImpl();
        }
        return identifyConfirmRepoImpl;
    }

    /**
     * Returns an IdentifyEidRemoteRepoImpl under the accessor name identifyEidRepo, cached in
     * identifyEidRemoteRepoImpl.
     */
    @Override
    public IdentifyEidRemoteRepo identifyEidRepo() {
        if (identifyEidRemoteRepoImpl == null) {
            identifyEidRemoteRepoImpl = new IdentifyEidRemoteRepoImpl();
        }
        return identifyEidRemoteRepoImpl;
    }

    @Override
    public IdentifyPhoneRemoteRepo identifyPhoneRemoteRepo() {
        if (identifyPhoneRemoteRepoImpl == null) {
            identifyPhoneRemoteRepoImpl = new IdentifyPhoneRemoteRepoImpl();
        }
        return identifyPhoneRemoteRepoImpl;
    }

    @Override
    public IdentifyVerifyRemoteRepo identifyVerifyRemoteRepo() {
        if (identifyVerifyRemoteRepoImpl == null) {
            identifyVerifyRemoteRepoImpl = new IdentifyVerifyRemoteRepoImpl();
        }
        return identifyVerifyRemoteRepoImpl;
    }

    /**
     * verifyEid in IdentifyConfirmService calls this to fetch the salt that keys its RSA
     * encryption. This repository is separate from VerifyPwdRemoteRepo.getSalt, though both return
     * a salt response.
     */
    @Override
    public SaltRemoteRepo saltRepo() {
        if (saltRemoteRepoImpl == null) {
            saltRemoteRepoImpl = new SaltRemoteRepoImpl();
        }
        return saltRemoteRepoImpl;
    }

    /**
     * Lazily creates and caches the profile-center repository.
     */
    @Override
    public ProfileCenterRepo profileCenterRepo() {
        if (profileCenterRepo == null) {
            profileCenterRepo = new ProfileCenterRepoImpl();
        }
        return profileCenterRepo;
    }

    @Override
    public PassportVerifyRepo passportVerifyRepo() {
        if (passportVerifyRepo == null) {
            passportVerifyRepo = new PassportVerifyRepoImpl();
        }
        return passportVerifyRepo;
    }

    @Override
    public PassportInfoRepo passportInfoRepo() {
        if (passportInfoRepo == null) {
            passportInfoRepo = new PassportInfoRepoImpl();
        }
        return passportInfoRepo;
    }

    /**
     * The interface type is PassPortInviteRepo, while the implementation built here is
     * PassportInviteRepoImpl. The field keeps the interface type.
     */
    @Override
    public PassPortInviteRepo passportInviteRepo() {
        if (passPortInviteRepo == null) {
            passPortInviteRepo = new PassportInviteRepoImpl();
        }
        return passPortInviteRepo;
    }

    @Override
    public KycNoticeRepo kycNoticeRepo() {
        if (kycNoticeRepo == null) {
            kycNoticeRepo = new KycNoticeRepoImpl();
        }
        return kycNoticeRepo;
    }

    /**
     * EditAddressService.passportAddress reaches the address-edit endpoint through this cached
     * repository.
     */
    @Override
    public PassportEditAddressRepo passportEditAddressRepo() {
        if (passportEditAddressRepo == null) {
            passportEditAddressRepo = new PassportEditAddressRepoImpl();
        }
        return passportEditAddressRepo;
    }

    /**
     * Unlike the other accessors, this never writes to its field. When kycResultRepo is null, each
     * call returns a freshly constructed KycResultRepoImpl, so two calls do not return the same
     * object.
     */
    @Override
    public KycResultRepo kycResultRepo() {
        return kycResultRepo == null ? new KycResultRepoImpl() : kycResultRepo;
    }

    private UserCredentialLocalRepo userCredentialLocalRepo;
    /**
     * This field and the other repository fields are null at construction and are filled by their
     * matching accessor on first use.
     */
    private VerifyCheckRepo verifyCheckRepoImpl;
    private VerifyPwdRemoteRepo verifyPwdRemoteRepoImpl;
    private SaltRemoteRepo saltRemoteRepoImpl;
    private ProfileCenterRepo profileCenterRepo;
    public Context mContext;
    private PassportVerifyRepo passportVerifyRepo;
    private PassportInfoRepo passportInfoRepo;
    private PassportEditAddressRepo passportEditAddressRepo;
    private PassPortInviteRepo passPortInviteRepo;
    private KycNoticeRepo kycNoticeRepo;
    private IdentifyVerifyRemoteRepo identifyVerifyRemoteRepoImpl;
    private IdentifyVerifyInfoRemoteRepo identifyVerifyInfoRemoteRepoImpl;
    private VerifyLivenessRemoteRepo verifyLivenessRemoteRepoImpl;
    private IdentityContractRemoteRepo identityContractRemoteRepoImpl;
    private IdentitySubmitRemoteRepo identitySubmitRemoteRepoImpl;
    private IdentitySupplementRemoteRepo identitySupplementRemoteRepoImpl;
    private EmiratesIdVerifyRemoteRepo emiratesIdVerifyRemoteRepoImpl;
    private IdentifyConfirmRepo identifyConfirmRepoImpl;
    private IdentifyEidRemoteRepo identifyEidRemoteRepoImpl;
    private IdentifyPhoneRemoteRepo identifyPhoneRemoteRepoImpl;
    /**
     * Private and not assigned anywhere in this class, so kycResultRepo() takes the branch that
     * builds a new instance.
     */
    private KycResultRepo kycResultRepo;
}
