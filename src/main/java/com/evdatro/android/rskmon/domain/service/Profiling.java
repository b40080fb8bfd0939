/*
 * Defines the two profiling flows as default methods that take their repository and logger from
 * ServiceComponentsSupport. Each flow is a flatMap chain on Result: a start log entry, then the
 * repository call, then a finish log entry.
 */
package com.evdatro.android.rskmon.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.rskmon.domain.value.TMXAttribute;
import com.evdatro.android.rskmon.domain.value.TMXSessionID;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.util.List;

interface Profiling extends ServiceComponentsSupport {


  default Result<ModelError, Nothing> initTMX() {
    return logService()
                 .logM_("tmx init start...")
                 .flatMap(v -> profilingRepo().initTMX())
                 .flatMap(v -> {
                   // The Nothing-valued Result of this finish log is what initTMX returns.
                   return logService().logM_("tmx init finish");
                 });
  }

  /**
   * The finish step calls logM with the session ID, and by its type that call's Result supplies
   * the TMXSessionID returned to the caller.
   */
  default Result<ModelError, TMXSessionID> getTmxSessionID(Option<List<TMXAttribute>> tmxAttributes) {
    return logService()
                 .logM_("tmx start get sessionID...")
                 .flatMap(v -> profilingRepo().getTmxSessionID(tmxAttributes))
                 .flatMap(tmxSessionID -> logService()
                                            .logM("tmx finished get sessionID...", tmxSessionID));
  }

}
