/*
 * Gives KYC service default methods one place to reach their collaborators. The interface only
 * declares getters, one for each repository plus the log service, and an implementing class
 * supplies the instances. Code written against it needs no constructor wiring, and replacing a
 * repository means returning another implementation from its getter. Nothing here fixes whether a
 * getter returns the same instance each time; that is up to the implementer.
 */
package com.evdatro.android.kyc.domain.service;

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
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.LogService;

/**
 * Repository getters (and the log service) that the KYC service default methods call; ApplicationService supplies them.
 */
public interface ServiceComponentSupport {

    /**
     * It is typed by ModelError, the same error type the shown repositories put in their Results,
     * so those failures can be handed to it unchanged.
     */
    LogService<ModelError> logService();

    VerifyCheckRepo verifyCheckRepo();

    VerifyPwdRemoteRepo verifyPwdRemoteRepo();

    VerifyLivenessRemoteRepo verifyLivenessRemoteRepo();

    /**
     * The getter is spelled identityVerifyInfoRemoteRepo while its type is
     * IdentifyVerifyInfoRemoteRepo, so search by the type when tracing callers.
     */
    IdentifyVerifyInfoRemoteRepo identityVerifyInfoRemoteRepo();

    IdentityContractRemoteRepo identityContractRemoteRepo();

    IdentitySubmitRemoteRepo identitySubmitRemoteRepo();

    IdentitySupplementRemoteRepo identitySupplementRemoteRepo();

    EmiratesIdVerifyRemoteRepo emiratesIdVerifyRemoteRepo();

    IdentifyConfirmRepo identifyConfirmRepo();

    /**
     * This getter for IdentifyEidRemoteRepo drops "Remote" from its name, unlike most neighbours.
     */
    IdentifyEidRemoteRepo identifyEidRepo();

    IdentifyPhoneRemoteRepo identifyPhoneRemoteRepo();

    IdentifyVerifyRemoteRepo identifyVerifyRemoteRepo();

    /**
     * saltRepo and verifyPwdRemoteRepo both expose a getSalt call returning SaltResp, so a salt
     * can be fetched through either getter.
     */
    SaltRemoteRepo saltRepo();

    ProfileCenterRepo profileCenterRepo();

    PassportVerifyRepo passportVerifyRepo();

    PassportInfoRepo passportInfoRepo();

    PassPortInviteRepo passportInviteRepo();

    KycNoticeRepo kycNoticeRepo();

    PassportEditAddressRepo passportEditAddressRepo();

    KycResultRepo kycResultRepo();
}
