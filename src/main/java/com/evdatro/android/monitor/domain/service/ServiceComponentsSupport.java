/*
 * Gathers the monitor's components behind one interface: the repo that saves finished app events,
 * the log service whose errors are ModelError, and the app event service.
 */
package com.evdatro.android.monitor.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.LogService;
import com.evdatro.android.monitor.domain.repo.AppEventRepo;
import com.evdatro.android.monitor.domain.service.appevent.AppEventService;

/**
 * The components that the monitor features work with.
 */
public interface ServiceComponentsSupport {
    AppEventRepo appEventRepo();

    LogService<ModelError> logService();

    AppEventService appEventService();
}
