/*
 * Stand-in for the device profiling API (TrustDefender TMX), which can't be had: only the members
 * the risk monitor calls. Profiling makes a session id here and reports it done; no device data is
 * collected or sent.
 */
package com.dalsalio.TrustDefender.TMXProfilingConnections;

import com.dalsalio.TrustDefender.TMXProfilingConnectionsInterface;

import java.util.concurrent.TimeUnit;

public class TMXProfilingConnections implements TMXProfilingConnectionsInterface {
    long connectionTimeoutMs;
    int retryTimes;

    public TMXProfilingConnections setConnectionTimeout(long timeout, TimeUnit unit) {
        this.connectionTimeoutMs = unit.toMillis(timeout);
        return this;
    }

    public TMXProfilingConnections setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
        return this;
    }
}
