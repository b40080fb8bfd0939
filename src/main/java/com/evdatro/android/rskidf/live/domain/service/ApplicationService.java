/*
 * Exposes liveness verification backed by a repository supplied through the builder; build passes
 * whatever repo was set, null if verifyLiveRepo was never called. verifyLiving delegates to the
 * LiveService default method through a private anonymous implementation whose only job is to
 * return this service's repo.
 */
package com.evdatro.android.rskidf.live.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.rskidf.common.domain.value.Verification;
import com.evdatro.android.rskidf.live.domain.repo.VerifyLiveRepo;
import com.evdatro.android.rskidf.live.domain.service.feature.LiveService;
import com.evdatro.android.rskidf.live.domain.value.UploadLivenessReq;
import com.evdatro.android.unbreakable.Result;

public final class ApplicationService {

    public final VerifyLiveRepo verifyLiveRepo;

    ApplicationService(VerifyLiveRepo verifyLiveRepo) {
        this.verifyLiveRepo = verifyLiveRepo;
    }

    public static ApplicationServiceBuilder builder() {
        return new ApplicationServiceBuilder();
    }

    private abstract static class InnerService implements LiveService {
    }

    /**
     * The repo is read from the field at call time, so creating this object before the constructor
     * assigns verifyLiveRepo does no harm.
     */
    private final InnerService innerService = new InnerService() {
        @Override
        public VerifyLiveRepo verifyLiveRepo() {
            return verifyLiveRepo;
        }
    };

    public Result<ModelError, Verification> verifyLiving(UploadLivenessReq uploadLivenessReq) {
        return innerService.verifyLiving(uploadLivenessReq);
    }

    public static class ApplicationServiceBuilder {
        private VerifyLiveRepo verifyLiveRepo;

        ApplicationServiceBuilder() {
        }

        public ApplicationService build() {
            return new ApplicationService(verifyLiveRepo);
        }

        public String toString() {
            return "ApplicationService.ApplicationServiceBuilder(verifyLiveRepo=" + this.verifyLiveRepo + ")";
        }

        public ApplicationServiceBuilder verifyLiveRepo(final VerifyLiveRepo verifyLiveRepo) {
            this.verifyLiveRepo = verifyLiveRepo;

            return this;
        }
    }
}
