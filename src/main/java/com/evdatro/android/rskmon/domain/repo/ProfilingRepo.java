/*
 * Declares device profiling: starting it, then reading a session id. Both report failure as a
 * ModelError.
 */
package com.evdatro.android.rskmon.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.rskmon.domain.value.TMXAttribute;
import com.evdatro.android.rskmon.domain.value.TMXSessionID;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.util.List;

/**
 * Device profiling: starting it and the session id it gives.
 */
public interface ProfilingRepo {
    Result<ModelError, Nothing> initTMX();

    /**
     * An empty Option reads the current session id. A present attribute list asks for an id built
     * with those attributes, as TMXProfilingRepo does.
     */
    Result<ModelError, TMXSessionID> getTmxSessionID(Option<List<TMXAttribute>> tmxAttributes);
}
