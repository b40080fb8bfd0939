/*
 * Exposes eid verification to callers while the verification steps themselves come from
 * VerifyService. A builder supplies the remote repository. verifyEid forwards to an inner
 * VerifyService implementation that reads that repository back from this instance, so the
 * inherited verification work uses whichever repository the builder was given.
 */
package com.evdatro.android.rskidf.eid.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;
import com.evdatro.android.rskidf.common.domain.value.Verification;
import com.evdatro.android.rskidf.eid.domain.repo.VerifyEidRemoteRepo;
import com.evdatro.android.rskidf.eid.domain.service.feature.VerifyService;
import com.evdatro.android.rskidf.eid.domain.value.EidNo;
import com.evdatro.android.rskidf.eid.domain.value.FullName;
import com.evdatro.android.unbreakable.Result;

public final class ApplicationService {

    public final VerifyEidRemoteRepo verifyEidRemoteRepo;

    /**
     * Package-private, so code outside this package obtains instances through builder.
     */
    ApplicationService(VerifyEidRemoteRepo verifyEidRemoteRepo) {
        this.verifyEidRemoteRepo = verifyEidRemoteRepo;
    }

    public static ApplicationServiceBuilder builder() {
        return new ApplicationServiceBuilder();
    }

    /**
     * The anonymous class supplies only verifyEidRemoteRepo, so verifyEid comes from
     * VerifyService. It reads the outer field on every call, which is why it sees the repository
     * even though this initializer runs before the constructor assigns the field.
     */
    private final InnerService innerService = new InnerService() {

        @Override
        public VerifyEidRemoteRepo verifyEidRemoteRepo() {
            return ApplicationService.this.verifyEidRemoteRepo;
        }
    };

    public Result<ModelError, Verification> verifyEid(FullName fullName, EidNo eidNo, IdentifyTicket identifyTicket) {
        return innerService.verifyEid(fullName, eidNo, identifyTicket);
    }

    public static class ApplicationServiceBuilder {
        private VerifyEidRemoteRepo verifyEidRemoteRepo;

        ApplicationServiceBuilder() {
        }

        public ApplicationService.ApplicationServiceBuilder verifyEidRemoteRepo(VerifyEidRemoteRepo verifyEidRemoteRepo) {
            this.verifyEidRemoteRepo = verifyEidRemoteRepo;
            return this;
        }

        /**
         * Nothing checks that a repository was set; building without one passes null into the
         * service.
         */
        public ApplicationService build() {
            return new ApplicationService(this.verifyEidRemoteRepo);
        }

        @Override
        public String toString() {
            return "ApplicationService.ApplicationServiceBuilder(verifyEidRemoteRepo=" + this.verifyEidRemoteRepo + ")";
        }
    }

    /**
     * Private abstract base that gives the inner VerifyService implementation a type not visible
     * outside this class.
     */
    private static abstract class InnerService implements VerifyService {
        InnerService() {
        }
    }

}
