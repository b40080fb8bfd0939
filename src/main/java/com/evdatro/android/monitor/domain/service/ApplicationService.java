/*
 * Wires the monitor's event pipeline. It creates one log service tagged LIB_MONITOR, a
 * CountlyAppEventRepo and an AppEventService, and exposes them to AppEventFeature through a
 * private inner Companion, so logAppEvent runs the feature's default pipeline.
 */
package com.evdatro.android.monitor.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.LogService;
import com.evdatro.android.modeling.domain.service.impl.DefaultLogService;
import com.evdatro.android.monitor.domain.repo.AppEventRepo;
import com.evdatro.android.monitor.domain.repo.impl.CountlyAppEventRepo;
import com.evdatro.android.monitor.domain.service.appevent.AppEventService;
import com.evdatro.android.monitor.domain.value.AppEvent;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

public final class ApplicationService {
    /**
     * Declared before appEventService because field initializers run in textual order; moving it
     * below would pass null to AppEventService.
     */
    private LogService<ModelError> logService = new DefaultLogService<>("LIB_MONITOR");
    private Companion companion = new Companion();
    private final AppEventRepo appEventRepo = new CountlyAppEventRepo();
    private final AppEventService appEventService = new AppEventService(logService);

    public Result<ModelError, Nothing> logAppEvent(AppEvent appEvent) {
        return companion.logAppEvent(appEvent);
    }

    /**
     * An inner class rather than a static one, so its accessors return this instance's fields, and
     * they return the same objects on every call.
     */
    private class Companion implements AppEventFeature {

        @Override
        public AppEventRepo appEventRepo() {
            return appEventRepo;
        }

        @Override
        public LogService<ModelError> logService() {
            return logService;
        }

        @Override
        public AppEventService appEventService() {
            return appEventService;
        }
    }

}
