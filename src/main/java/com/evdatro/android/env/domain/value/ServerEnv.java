package com.evdatro.android.env.domain.value;

public enum ServerEnv {
    SIM("https://sim.gateway.example/cgs"),
    UAT("https://uat.gateway.example/cgs"),
    PRODUCT("https://api.gateway.example/cgs"),
    /**
     * MOCK uses the same apiRoot as SIM, so both reach the same host.
     */
    MOCK("https://sim.gateway.example/cgs"),
    ;
    public final String apiRoot;
    /**
     * The setting "evdatro.cgs.root" (a system property), when given, points every env at that
     * server root instead.
     */
    ServerEnv(String apiRoot) {
        this.apiRoot = System.getProperty("evdatro.cgs.root", apiRoot);
    }
}
