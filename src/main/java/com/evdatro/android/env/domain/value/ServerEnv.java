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
    ServerEnv(String apiRoot) {
        this.apiRoot = apiRoot;
    }
}
