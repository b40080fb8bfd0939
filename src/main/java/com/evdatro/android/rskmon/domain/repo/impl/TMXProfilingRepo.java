/*
 * Implements ProfilingRepo over the shared TMXProfilingManager singleton, and Result.trying turns
 * any exception into a local ModelError. initTMX initializes the manager with the stored context
 * and starts a profile. getTmxSessionID then either reads the manager's session id or, when
 * attributes are given, gets an id from TMXUtils.
 */
package com.evdatro.android.rskmon.domain.repo.impl;

import android.content.Context;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.rskmon.domain.repo.ProfilingRepo;
import com.evdatro.android.rskmon.domain.utils.TMXProfilingManager;
import com.evdatro.android.rskmon.domain.utils.TMXUtils;
import com.evdatro.android.rskmon.domain.value.TMXAttribute;
import com.evdatro.android.rskmon.domain.value.TMXSessionID;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * Device profiling through the TMX SDK: TMXProfilingManager holds the session id; a request with
 * attributes profiles once more with them (TMXUtils).
 */
public class TMXProfilingRepo implements ProfilingRepo {
    /**
     * Handed to the manager on each initTMX call.
     */
    private final Context context;

    public TMXProfilingRepo(Context context) {
        this.context = context;
    }

    @Override
    public Result<ModelError, Nothing> initTMX() {
        return Result.trying(() -> {
            TMXProfilingManager manager = TMXProfilingManager.getInstance();
            manager.initTMX(context);
            // Profiling starts right after init. An exception in either step becomes the left side
            // of the Result and is not thrown.
            manager.doProfile();
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException);
    }

    @Override
    public Result<ModelError, TMXSessionID> getTmxSessionID(Option<List<TMXAttribute>> tmxAttributes) {
        return Result.trying(() -> {
            if (tmxAttributes.isSome()) {
                List<String> attrs = new ArrayList<>();
                // unsafeGet is reached only after isSome, so a list is present. Each attribute is
                // reduced to its string value before it goes to TMXUtils.
                for (TMXAttribute a : tmxAttributes.unsafeGet()) {
                    attrs.add(a.value);
                }
                return TMXSessionID.with(TMXUtils.getSessionID(attrs));
            }
            // With no attributes, the id comes from the manager singleton's getSessionId.
            return TMXSessionID.with(TMXProfilingManager.getInstance().getSessionId());
        }).mapLeft(ModelError::fromLocalException);
    }
}
