/*
 * Declares three native entry points, for setup, token retrieval and config update, implemented in
 * native code.
 */
package ai.security.bridge;

import ai.security.risk.AvrRiskConfig;

import android.content.Context;

public class RiskNative {
    public static native void nativeSetup(Context context, AvrRiskConfig config);

    public static native String nativeGetToken(String seed);

    public static native void nativeUpdateConfig(AvrRiskConfig config);
}
