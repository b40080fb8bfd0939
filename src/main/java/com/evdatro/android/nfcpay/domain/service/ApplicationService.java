/*
 * Concrete HceService that supplies the two hooks its default methods need: a log service tagged
 * lib_nfcpay and an HceRepo.
 */
package com.evdatro.android.nfcpay.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.LogService;
import com.evdatro.android.modeling.domain.service.impl.DefaultLogService;
import com.evdatro.android.nfcpay.domain.repo.HceRepo;
import com.evdatro.android.nfcpay.domain.repo.HceRepoImpl;

import lombok.Builder;

/**
 * Lombok generates a builder, so a repository can be injected. If it is left unset, getHceRepo
 * falls back to HceRepoImpl.
 */
@Builder
public class ApplicationService implements HceService {

    HceRepo hceRepo;

    @Override
    public LogService<ModelError> logService() {
        // A new DefaultLogService is built on every call, and the logging HceService methods call
        // this twice each.
        return new DefaultLogService<>("lib_nfcpay");
    }

    @Override
    public HceRepo getHceRepo() {
        // The repository is created on first use and kept, so later calls share one HceRepoImpl.
        if (hceRepo == null) {
            this.hceRepo = new HceRepoImpl();
        }
        return this.hceRepo;
    }
}
