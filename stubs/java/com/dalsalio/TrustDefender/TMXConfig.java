/*
 * Stand-in for the device profiling API (TrustDefender TMX), which can't be had: only the members
 * the risk monitor calls. Profiling makes a session id here and reports it done; no device data is
 * collected or sent.
 */
package com.dalsalio.TrustDefender;

import android.content.Context;

import java.util.concurrent.TimeUnit;

public class TMXConfig {
    String orgId;
    String fpServer;
    Context context;
    TMXProfilingConnectionsInterface connections;
    boolean registerForLocationServices;
    long profileTimeoutMs;
    long screenOffTimeoutMs;

    public TMXConfig setOrgId(String orgId) {
        this.orgId = orgId;
        return this;
    }

    public TMXConfig setFPServer(String fpServer) {
        this.fpServer = fpServer;
        return this;
    }

    public TMXConfig setContext(Context context) {
        this.context = context;
        return this;
    }

    public TMXConfig setProfilingConnections(TMXProfilingConnectionsInterface connections) {
        this.connections = connections;
        return this;
    }

    public TMXConfig setRegisterForLocationServices(boolean register) {
        this.registerForLocationServices = register;
        return this;
    }

    public TMXConfig setProfileTimeout(long timeout, TimeUnit unit) {
        this.profileTimeoutMs = unit.toMillis(timeout);
        return this;
    }

    public TMXConfig setScreenOffTimeout(long timeout, TimeUnit unit) {
        this.screenOffTimeoutMs = unit.toMillis(timeout);
        return this;
    }
}
