/*
 * Defines, as a default method, the pipeline for logging an app event. It adds common fields to
 * the event, saves it through the repository and logs each step. It gets its collaborators from
 * the accessor methods an implementer provides.
 */
package com.evdatro.android.monitor.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.monitor.domain.value.AppEvent;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

public interface AppEventFeature extends ServiceComponentsSupport {

    default Result<ModelError, Nothing> logAppEvent(AppEvent appEvent) {
        return logService().logM_("Feature Begin: logAppEvent")
                .flatMap(nothing -> {
                    //add common
                    return logService().logM_("1. add common fields");
                }).flatMap(nothing -> {
                    // The enriched event returned here, not the original, is what later gets
                    // logged and saved.
                    return appEventService().addCommonFields(appEvent);
                }).flatMap(newAppEvent -> {
                    //save
                    return logService().logM("1. save app event: " + newAppEvent, newAppEvent);
                }).flatMap(appEventRepo()::saveAppEvent)
                .flatMap(nothing -> {
                    return logService().logM_("Feature Done: logAppEvent");
                }).mapLeft(e -> {
                    // A left result from any earlier step skips straight to here; the failure is
                    // logged, and the value returned by log becomes the error.
                    return logService().log("Feature Failed: logAppEvent, e:" + e, e);
                });
    }
}
