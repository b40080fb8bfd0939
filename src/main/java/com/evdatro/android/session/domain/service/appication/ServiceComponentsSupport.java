/*
 * Provides the components that the session feature interfaces use. Implementers supply the
 * current-user-id, local credential and time-record repositories, while the log service,
 * credential status service and remote credential repository default to single shared instances
 * held in InstanceHolder, so every implementer uses the same ones.
 */
package com.evdatro.android.session.domain.service.appication;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.LogService;
import com.evdatro.android.modeling.domain.service.impl.DefaultLogService;
import com.evdatro.android.session.domain.repo.CurrentUserIDRepo;
import com.evdatro.android.session.domain.repo.TimeRecordRepo;
import com.evdatro.android.session.domain.repo.UserCredentialLocalRepo;
import com.evdatro.android.session.domain.repo.UserCredentialRemoteRepo;
import com.evdatro.android.session.domain.repo.impl.UserCredentialRemoteRepoImpl;
import com.evdatro.android.session.domain.service.credential.UserCredentialService;

interface ServiceComponentsSupport {
    CurrentUserIDRepo currentUserIDRepo();

    UserCredentialLocalRepo userCredentialLocalRepo();

    TimeRecordRepo  timeRecordRepo();

    default LogService<ModelError> logService() {
        return InstanceHolder.LIB_SESSION;
    }

    default UserCredentialService userCredentialService() {
        return InstanceHolder.CREDENTIAL_SERVICE;
    }

    default UserCredentialRemoteRepo userCredentialRemoteRepo() {
        return InstanceHolder.CREDENTIAL_REMOTE;
    }

    /**
     * Nested holder whose static fields are created when the class is first initialised, that is,
     * on first use of one of these fields.
     */
    class InstanceHolder {
        static final LogService<ModelError> LIB_SESSION = new DefaultLogService<>("LIB_SESSION");
        static final UserCredentialService CREDENTIAL_SERVICE = new UserCredentialService();
        static final UserCredentialRemoteRepo CREDENTIAL_REMOTE = new UserCredentialRemoteRepoImpl();
    }
}
