/*
 * Supplies the log service and scan repository that the default methods of the submission and
 * decision services call.
 */
package com.evdatro.android.base.capacity.scan.domain.service;

import com.evdatro.android.base.capacity.scan.domain.repo.Scan2LoginRepo;
import com.evdatro.lego.biz.common.error.BizError;
import com.evdatro.lego.biz.common.model.service.LogService;

interface ServiceProvider {
    LogService<BizError> logService();

    Scan2LoginRepo scan2loginRepo();
}
