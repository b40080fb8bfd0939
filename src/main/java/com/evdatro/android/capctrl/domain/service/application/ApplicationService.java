/*
 * Runs the capacity-control features as chains of Result steps, where any Left skips the remaining
 * steps and is logged by the final mapLeft. evaluate gathers stored patterns, appends configured
 * ones, merges fixed patterns from CapPatternService and tests the data against them, giving
 * WithinCap or BeyondCap. processData can gate on that evaluation. It then parses the data,
 * requires a parsed value, enhances it, publishes it on EVBus and logs a monitor event. The logM
 * calls between steps pass their value on, which is why each following lambda receives the same
 * value that was logged.
 */
package com.evdatro.android.capctrl.domain.service.application;

import android.content.Context;

import com.evdatro.android.capctrl.domain.repo.CapCtrlPatternLocalRepo;
import com.evdatro.android.capctrl.domain.service.data.ParsingDataService;
import com.evdatro.android.capctrl.domain.service.monitor.MonitorService;
import com.evdatro.android.capctrl.domain.service.pattern.CapPatternService;
import com.evdatro.android.capctrl.domain.value.CapEval;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.LogService;
import com.evdatro.android.modeling.domain.service.impl.DefaultLogService;
import com.evdatro.android.monitor.domain.Monitor;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.OptionToResultMTL;
import com.evdatro.android.unbreakable.Result;

import java.util.Objects;

public final class ApplicationService {
    /**
     * All logging in this class goes through this one service under the "LIB_CAPCTRL" tag.
     */
    private LogService<ModelError> logService = new DefaultLogService("LIB_CAPCTRL");
    /**
     * Source of stored and configured patterns; it is the only collaborator passed in, while the
     * other services are created per instance.
     */
    private final CapCtrlPatternLocalRepo capCtrlPatternLocalRepo;
    private CapPatternService capPatternService = new CapPatternService();
    private ParsingDataService parsingDataService = new ParsingDataService();
    private MonitorService monitorService = new MonitorService();

    public ApplicationService(CapCtrlPatternLocalRepo capCtrlPatternLocalRepo) {
        this.capCtrlPatternLocalRepo = capCtrlPatternLocalRepo;
    }

    /**
     * Stored patterns come first and configured ones are appended after them before the fixed ones
     * are merged. So with stored [a] and configured [b], the matcher sees [a, b] plus whatever
     * mergeSomeFixedCapPatterns adds. A mismatch is not an error; it yields BeyondCap.
     */
    public Result<ModelError, CapEval> evaluate(String data) {
        return logService.logM_("Feature Begin: evaluate")
                .flatMap(nil -> logService.logM_("1. load capacity patterns"))
                .flatMap(nil -> capCtrlPatternLocalRepo.loadCapCtrlPatterns())
                .flatMap(patterns -> logService.logM("2. load app configured patterns", patterns))
                .flatMap(patterns -> capCtrlPatternLocalRepo.loadFromEnv().map(ps -> patterns.append(ps)))
                .flatMap(allPatterns -> logService.logM("3. merge fixed capacity patterns", allPatterns))
                .flatMap(capPatternService::mergeSomeFixedCapPatterns)
                .flatMap(all -> logService.logM("4. matching data", all))
                .flatMap(allPatterns -> capPatternService.isMatched(allPatterns, data))
                .flatMap((Boolean b) -> {
                    if (!b) {
                        // The mismatching data is reported on a background task before the result
                        // is logged; evaluate neither waits for that task nor sees whether it
                        // failed.
                        asyncUploadErrorData(data);
                    }
                    return logService.logM("4.1 matched: " + b, b);
                })
                .map(matched -> matched ? CapEval.WithinCap : CapEval.BeyondCap)
                .flatMap(eval -> logService.logM("Feature Done: evaluate", eval))
                .mapLeft(e -> logService.log("Feature Failed: evaluate", e));
    }

    /**
     * Same steps as evaluate(String), except that the configured patterns are loaded with the
     * given context.
     */
    public Result<ModelError, CapEval> evaluate(String data, Context context) {
        // A null context throws NullPointerException here instead of being returned as a Left.
        Objects.requireNonNull(context, "CapCtrl#evaluate.context should not be null");
        return logService.logM_("Feature Begin: evaluate")
                .flatMap(nil -> logService.logM_("1. load capacity patterns"))
                .flatMap(nil -> capCtrlPatternLocalRepo.loadCapCtrlPatterns())
                .flatMap(patterns -> logService.logM("2. load app configured patterns", patterns))
                .flatMap(patterns -> capCtrlPatternLocalRepo.loadFromEnv(context).map(ps -> patterns.append(ps)))
                .flatMap(allPatterns -> logService.logM("3. merge fixed capacity patterns", allPatterns))
                .flatMap(capPatternService::mergeSomeFixedCapPatterns)
                .flatMap(all -> logService.logM("4. matching data", all))
                .flatMap(allPatterns -> capPatternService.isMatched(allPatterns, data))
                .flatMap((Boolean b) -> {
                    if (!b) {
                        asyncUploadErrorData(data);
                    }
                    return logService.logM("4.1 matched: " + b, b);
                })
                .map(matched -> matched ? CapEval.WithinCap : CapEval.BeyondCap)
                .flatMap(eval -> logService.logM("Feature Done: evaluate", eval))
                .mapLeft(e -> logService.log("Feature Failed: evaluate", e));
    }


    /**
     * Here Context is a type parameter of the method, not android.content.Context, and ctx is
     * handed unchanged to parseDataBasically. toEvaluate is also passed into the monitor event, so
     * both branches report which path ran.
     */
    public <Context> Result<ModelError, Nothing> processData(String data, boolean toEvaluate, Option<Context> ctx) {
        if (toEvaluate) {
            // evaluate(String) is used, so the configured patterns load without a context.
            // BeyondCap is turned into a Left, which skips parsing, publishing and the monitor
            // event.
            return logService.logM_("Feature Begin: processData with evaluate, data = " + data)
                    .flatMap(nil -> evaluate(data))
                    .flatMap(eval -> {
                        if (eval.equals(CapEval.WithinCap)) {
                            return Result.lift(Nothing.instance);
                        } else {
                            return Result.liftLeft(ModelError.fromLocalException(new IllegalAccessException("Beyond SDK Capacity: " + data)));
                        }
                    })
                    .flatMap(nil -> parsingDataService.parseDataBasically(data, ctx))
                    .flatMap(parsed -> logService.logM("1. parsed data: " + parsed, parsed))
                    .flatMap(parsed -> logService.logM("2. ensure it's not none", parsed))
                    .flatMap(none -> OptionToResultMTL.toResult(none, () -> ModelError.fromLocalException(new IllegalAccessException("not recognize: " + data))))
                    .flatMap(eventData -> logService.logM("3. attach extra arguments", eventData))
                    .flatMap(parsingDataService::enhanceEventData)
                    .flatMap(eventData -> logService.logM("4. publish to EVBus: " + eventData, eventData))
                    .flatMap(EVBus.getInstance()::publish)
                    .flatMap(nil -> logService.logM("5. create and send monitor event", nil))
                    .flatMap(nil -> monitorService.createProcessDataAppEvent(data, toEvaluate))
                    .flatMap(Monitor::logEvent)
                    .flatMap(nil -> logService.logM("Feature Done: processData " + " with evaluate", nil))
                    .mapLeft(e -> {
                        // Errors with code "-100" are not logged, and the Left then holds null
                        // instead of the error.
                        if ("-100".equals(e.code)) {
                            return null;
                        }
                        return logService.log("Feature Failed: processData " + " with evaluate, " + e, e);
                    });
        } else {
            // parseDataBasically gives an Option, and an empty one becomes a "not recognize" Left.
            // Unparsed data is therefore never enhanced or published, and no monitor event is
            // logged for it.
            return logService.logM_("Feature Begin: processData without evaluate, data = " + data)
                    .flatMap(nil -> parsingDataService.parseDataBasically(data, ctx))
                    .flatMap(parsed -> logService.logM("1. parsed data: " + parsed, parsed))
                    .flatMap(parsed -> logService.logM("2. ensure it's not none", parsed))
                    .flatMap(none -> OptionToResultMTL.toResult(none, () -> ModelError.fromLocalException(new IllegalAccessException("not recognize: " + data))))
                    .flatMap(eventData -> logService.logM("3. attach extra arguments", eventData))
                    .flatMap(parsingDataService::enhanceEventData)
                    .flatMap(eventData -> logService.logM("4. publish to EVBus: " + eventData, eventData))
                    .flatMap(EVBus.getInstance()::publish)
                    .flatMap(nil -> logService.logM("5. create and send monitor event", nil))
                    .flatMap(nil -> monitorService.createProcessDataAppEvent(data, toEvaluate))
                    .flatMap(Monitor::logEvent)
                    .flatMap(nil -> logService.logM("Feature Done: processData " + " without evaluate", nil))
                    .mapLeft(e -> {
                        if ("-100".equals(e.code)) {
                            return null;
                        }
                        return logService.log("Feature Failed: processData " + " without evaluate, " + e, e);
                    });
        }
    }

    /**
     * Does nothing but log a warning; the Result of that log call is returned as it is.
     */
    public Result<ModelError, Nothing> updateServerSettings() {
        return logService.logM_("WARNING: feature updateServerSettings not supported now.");
    }

    private void asyncUploadErrorData(String data) {
        // The event is built with toEvaluate set to true, the same flag value that processData
        // uses on its evaluating branch.
        BackendExecutor.submit(() -> monitorService.createProcessDataAppEvent(data, true).flatMap(Monitor::logEvent));
    }
}
