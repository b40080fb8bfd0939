/*
 * Declares the core native SDK entry points: tenant lookup, device id, server salt, login, session
 * refresh, initialize and logout. It also covers CPC operations: ready-state checks, opening and
 * closing, bar code, EMVCo and PCC generation, and payment method fallback. Every method is a
 * static native call returning a HundunResult of HundunError and a typed result, and there is no
 * Java-side state. Only six methods are public; the rest are reachable only within this package.
 */
package com.evdatro.android.hundun.naive;

import com.evdatro.android.hundun.HundunCallback;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.dto.CpcBarCode;
import com.evdatro.android.hundun.dto.CpcPaymentMethodFallbackSwitch;
import com.evdatro.android.hundun.dto.CpcReadyState;
import com.evdatro.android.hundun.dto.EMVCoCode;
import com.evdatro.android.hundun.dto.HundunDeviceId;
import com.evdatro.android.hundun.dto.HundunRuntimeInfo;
import com.evdatro.android.hundun.dto.HundunSalt;
import com.evdatro.android.hundun.dto.PCCFinal;
import com.evdatro.android.hundun.dto.PaymentMethods;
import com.evdatro.android.hundun.dto.ServerAuthToken;
import com.evdatro.android.hundun.dto.TenantUID;

@Deprecated
//do not use directly
public final class HundunSDKNaive {

    static {
        // Loads the same library as GuardApiBridge; System.loadLibrary ignores repeat calls with
        // the same name, so loading it from both classes is harmless.
        System.loadLibrary("hundun_android");
    }

    /**
     * Package-private, and since every method is static no instance is ever needed.
     */
    HundunSDKNaive() {
    }

    public static native HundunResult<HundunError, String> sessionCurrentTenantId();

    public static native HundunResult<HundunError, HundunDeviceId> getDeviceId();

    public static native HundunResult<HundunError, HundunSalt> getServerRandom();

    /**
     * Differs from getServerRandom only by taking a salt key String.
     */
    public static native HundunResult<HundunError, HundunSalt> getServerRandomWithKey(String saltKey);

    public static native HundunResult<HundunError, HundunVoid> loginWithAuthToken(TenantUID tenantUID, ServerAuthToken authToken);

    /**
     * refresh the session
     */
    public static native HundunResult<HundunError, HundunVoid> refreshSession();

    /**
     * Takes runtime info and a HundunCallback; because it is package-private, code outside this
     * package cannot call it directly.
     */
    static native HundunResult<HundunError, HundunVoid> initialize(HundunRuntimeInfo runtimeInfo, HundunCallback hundunCallback);

    static native HundunResult<HundunError, HundunVoid> logout();

    //CPC functions

    static native HundunResult<HundunError, CpcReadyState> checkLocalCpcReadyState();

    static native HundunResult<HundunError, CpcReadyState> checkRemoteCpcReadyState();

    static native HundunResult<HundunError, CpcReadyState> openCpc(String cpcId);

    static native HundunResult<HundunError, CpcReadyState> closeCpc();

    /**
     * The amount is passed as a String, not a number, so its format is interpreted on the native
     * side.
     */
    static native HundunResult<HundunError, CpcBarCode> genCpcBarCode(String amount);

    static native HundunResult<HundunError, PCCFinal> genPccFinal(boolean force);

    static native HundunResult<HundunError, PaymentMethods> queryCpcLatestPaymentMethods();

    static native HundunResult<HundunError, CpcPaymentMethodFallbackSwitch> queryCpcPaymentMethodFallbackSwitch();

    static native HundunResult<HundunError, EMVCoCode> genCpcEMVCoCode(String amount);

    static native HundunResult<HundunError, CpcPaymentMethodFallbackSwitch> updateCpcPaymentMethodFallbackSwitch(String paymentMethod);
}
