/*
 * Gives the network service a logging hook. logM logs and then returns its value as a success
 * Result, so logging fits inside flatMap chains; logM_ does the same with Nothing.
 */
package com.evdatro.android.network.domain.service;

import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

public interface LogService {
    void log(String message);

    default <Right> Result<CGSNetworkError, Right> logM(String message, Right r) {
        log(message);
        return Result.lift(r);
    }

    default Result<CGSNetworkError, Nothing> logM_(String message) {
        return logM(message, Nothing.instance);
    }
}
