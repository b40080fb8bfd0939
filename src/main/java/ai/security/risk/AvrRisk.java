/*
 * Entry point of the risk module. Loading the class loads two native libraries, setup and getToken
 * go through the native dispatcher, and updateConfig validates a config before passing it to
 * native code. The instance setters write into RiskHttp's static fields, so they affect every
 * later request, and they return the shared singleton for chaining.
 */
package ai.security.risk;

import ai.security.codec.StringDecoder;
import ai.security.jni.NativeBridge;
import ai.security.annotation.ARP_RISK;
import ai.security.bridge.RiskCallback;
import ai.security.bridge.RiskNative;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.TrustManager;

public final class AvrRisk {

    public final static String TAG = "ai.security.risk.AvrRisk";

    public final AtomicBoolean isSetup = new AtomicBoolean(false);

    public final AtomicBoolean isSetupSuccess = new AtomicBoolean(false);

    /**
     * One pool for the whole process; cached threads are created on demand and reused when idle.
     */
    public static final ExecutorService mCachedThreadPool = Executors.newCachedThreadPool();

    public Context context;

    public String appId;

    public final HashMap<String, String> params = new HashMap<>();

    /**
     * Created eagerly; the setters return this object rather than the receiver they were called
     * on.
     */
    public static final AvrRisk instance = new AvrRisk();

    private static void loadNativeLibrary() {
        System.loadLibrary("cs_avr");
    }

    private static final String encodedStrings = "Y3M=~ZGVsYXlUaW1lIDw9IDA=~YmFzZXVybCA9PSBudWxs~Z2V0IHNuY29zdDog~QW5kcm9pZCBTREsgbXVzdCBiaWdnZXIgdGhlIDUuMA==~YXBwSWQgPT0gbnVsbA==~Y29udGV4dCA9PSBudWxs~";

    public static void checkConfig(AvrRiskConfig config) {
        // The message is the decoded segment starting at byte 117 ^ 24 = 109, where 24 is the
        // length of the path string; the other checks use the same scheme, e.g. 2 ^ 24 = 26.
        Objects.requireNonNull(config.appId, StringDecoder.decode(encodedStrings, 117 ^ "ai/security/risk/AvrRisk".length()).toString());
        Objects.requireNonNull(config.baseUrl, StringDecoder.decode(encodedStrings, 2 ^ "ai/security/risk/AvrRisk".length()).toString());
        // delayTime defaults to 2, so this throws only when a caller sets zero or a negative
        // value.
        if (config.delayTime <= 0) {
            throw new IllegalArgumentException(StringDecoder.decode(encodedStrings, 29 ^ "ai/security/risk/AvrRisk".length()).toString());
        }
    }

    static {
        // Runs before any use of the class, so both libraries must be present or initialization
        // fails with UnsatisfiedLinkError.
        loadNativeLibrary();
        // The library name is decoded from offset 24 ^ 24 = 0.
        System.loadLibrary(StringDecoder.decode(encodedStrings, 24 ^ "ai/security/risk/AvrRisk".length()).toString());
    }

    static public void setup(Context context, AvrRiskConfig config) {
        // Same as the three-argument form with no callback.
        setup(context, config, null);
    }

    @ARP_RISK
    static public void setup(Context context, AvrRiskConfig config, RiskCallback listener) {
        // Unlike updateConfig, this does not call checkConfig on the Java side.
        NativeBridge.v(10, context, config, listener);
    }

    static public void updateConfig(AvrRiskConfig config) {
        checkConfig(config);
        RiskNative.nativeUpdateConfig(config);
    }

    public AvrRisk setHeaders(Map<String, String> headers) {
        // Replaces the shared map reference, so later requests from any caller see it.
        RiskHttp.setHeaders(headers);
        return instance;
    }

    public AvrRisk setUrlParams(Map<String, String> urlParams) {
        RiskHttp.setUrlParams(urlParams);
        return instance;
    }

    public AvrRisk setTrustManagers(TrustManager[] trustManagers) {
        RiskHttp.setTrustManagers(trustManagers);
        return instance;
    }

    public AvrRisk setHostnameVerifier(HostnameVerifier hnVerifier) {
        RiskHttp.setHostnameVerifier(hnVerifier);
        return instance;
    }

    @ARP_RISK
    public static String getToken(String seed) {
        return (String) NativeBridge.l(9, seed);
    }

}
