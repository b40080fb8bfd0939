/*
 * Three route string prefixes. The native prefix ends in "/", while the pbw and misc prefixes end
 * in "?", so what follows them is a path and a query respectively.
 */
package com.evdatro.android.fullsdk.domain.value;

public enum TargetPrefix {
    RouteNativePrefix("route://native/"),
    RoutePbwPrefix("route://pbw?"),
    RouteMiscPrefix("route://misc?");

    public final String value;

    TargetPrefix(String value) {
        this.value = value;
    }
}
