/*
 * Lists the dependencies the guard features work with: nine accessors, returning the log service,
 * the guard service and seven repositories for guard tokens, salt, contracts, eid, password and
 * SMS checks. It holds no state itself, so whatever implements it chooses which instances are
 * returned.
 */
package com.evdatro.android.guard.domain.service;

import com.evdatro.android.guard.domain.repo.GuardLocalRepo;
import com.evdatro.android.guard.domain.repo.GuardRemoteRepo;
import com.evdatro.android.guard.domain.repo.SaltRemoteRepo;
import com.evdatro.android.guard.domain.repo.UserContractRepo;
import com.evdatro.android.guard.domain.repo.VerifyEidRepo;
import com.evdatro.android.guard.domain.repo.VerifyOTPRepo;
import com.evdatro.android.guard.domain.repo.VerifyPwdRepo;
import com.evdatro.android.guard.domain.service.guard.GuardService;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.LogService;

/**
 * Package-private. Gives the guard feature interfaces shared access to the log service, the guard
 * service and the repositories.
 */
interface FeatureSupport {
    /**
     * Typed on ModelError, the same error type every repository Result here carries, so those
     * errors can be logged directly.
     */
    LogService<ModelError> logService();

    GuardRemoteRepo guardRemoteRepo();

    GuardLocalRepo guardLocalRepo();

    UserContractRepo userContractRepo();

    GuardService guardService();

    VerifyEidRepo verifyEidRepo();

    SaltRemoteRepo saltRemoteRepo();

    VerifyPwdRepo verifyPwdRepo();

    VerifyOTPRepo verifyOTPRepo();
}
