/*
 * Hands the HCE code its two dependencies: a log service typed to ModelError and the HceRepo used
 * for backend calls.
 */
package com.evdatro.android.nfcpay.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.LogService;
import com.evdatro.android.nfcpay.domain.repo.HceRepo;

public interface SupportServiceComponent {
    LogService<ModelError> logService();

    HceRepo getHceRepo();

}
