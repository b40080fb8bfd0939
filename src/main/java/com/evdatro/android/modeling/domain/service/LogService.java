/*
 * Logging interface with one abstract method, log. Its defaults log a message and hand back a
 * value, either plain or lifted into a Result, so a log call can sit inside an expression.
 */
package com.evdatro.android.modeling.domain.service;

import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

public interface LogService<E> {
    void log(String msg);

    default <T> T log(String msg, T ret) {
        log(msg);
        return ret;
    }

    default <T> Result<E, T> logM(String msg, T ret) {
        log(msg);
        return Result.lift(ret);
    }

    default Result<E, Nothing> logM_(String msg) {
        return logM(msg, Nothing.instance);
    }
}
