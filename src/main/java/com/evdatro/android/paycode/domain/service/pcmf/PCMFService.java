/*
 * Keeps one moving factor per service instance. refreshPCMF replaces it when the time-step value
 * changes and otherwise bumps its counter, while snapshotOfPCMF returns it without advancing it.
 * Both create it from the current time plus the NTP offset on first use.
 */
package com.evdatro.android.paycode.domain.service.pcmf;

import android.util.Log;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.paycode.domain.value.PCMF;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

public final class PCMFService {

    private Option<PCMF> currentPCMF = Option.none();

    public Result<ModelError, PCMF> refreshPCMF() {
        if (currentPCMF.isNone()) {
            currentPCMF = Option.lift(PCMF.current(ClockServiceManager.ntpTimeOffset));
            Log.e("LIB_PCMFService","refreshPCMF0: "+this.currentPCMF.unsafeGet().counter);
        } else {
            final PCMF now = PCMF.current(ClockServiceManager.ntpTimeOffset);
            // Within one time step, each refresh increments the counter, so codes made in the same
            // step get different moving factors. If incrementCounter yields none, a fresh current
            // PCMF is used instead.
            currentPCMF.map(x -> !x.tsc.value.equals(now.tsc.value)).foreach(notNow -> {
                if (notNow) {
                    currentPCMF = Option.lift(now);
                    Log.e("LIB_PCMFService","now currentPCMF1:"+this.currentPCMF.unsafeGet().counter);
                } else {
                    currentPCMF = Option.lift(currentPCMF.flatMap(PCMF::incrementCounter).getOrElse(() -> PCMF.current(ClockServiceManager.ntpTimeOffset)));
                    Log.e("LIB_PCMFService","now currentPCMF2:"+this.currentPCMF.unsafeGet().counter);
                }
            });
        }
        Log.e("LIB_PCMFService","currentPCMF3: "+this.currentPCMF.unsafeGet().counter);
        return Result.lift(this.currentPCMF.unsafeGet());
    }

    public Result<ModelError, PCMF> snapshotOfPCMF() {
        if (this.currentPCMF.isNone()) {
            this.currentPCMF = Option.lift(PCMF.current(ClockServiceManager.ntpTimeOffset));
        }
        return Result.lift(this.currentPCMF.unsafeGet());
    }
}
