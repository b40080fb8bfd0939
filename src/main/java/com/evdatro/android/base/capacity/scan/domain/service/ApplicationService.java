/*
 * Puts one code service, log service and scan repository into a single object. By supplying the
 * two provider accessors, it lets the inherited default submit and decide methods run against the
 * injected repository and log service.
 */
package com.evdatro.android.base.capacity.scan.domain.service;

import com.evdatro.android.base.capacity.scan.domain.repo.Scan2LoginRepo;
import com.evdatro.android.base.capacity.scan.domain.service.code.CodeService;
import com.evdatro.lego.biz.common.error.BizError;
import com.evdatro.lego.biz.common.model.service.LogService;

public class ApplicationService implements ScanServices, SubmissionService, DecisionService {
    private final CodeService codeService;
    private final LogService<BizError> logService;
    private final Scan2LoginRepo scan2loginRepo;

    public ApplicationService(CodeService codeService, LogService<BizError> logService, Scan2LoginRepo scan2loginRepo) {
        this.codeService = codeService;
        this.logService = logService;
        this.scan2loginRepo = scan2loginRepo;
    }

    /**
     * None of the implemented interfaces declares this accessor, so the inherited default methods
     * do not use it.
     */
    public CodeService codeService() {
        return codeService;
    }

    @Override
    public LogService<BizError> logService() {
        return logService;
    }

    @Override
    public Scan2LoginRepo scan2loginRepo() {
        return scan2loginRepo;
    }
}
