/*
 * Declares native functions that return payment code strings built from a user id, random value,
 * public key or auth type, timestamp and time unit settings.
 */
package com.evdatro.app;

public class PayCodeGen {

    public native String createPCCFinal(String userId, String randomR, long timestamp, int time_unit, boolean use_stable_key);
    public native String createUPIMixin(String pccFinal, String authType, String email, long timestamp, int time_unit, boolean use_stable_key);
    public native String createUPIMixinWithPCCFinal(String pccFinal, String authType);
    public native String createPCCFinalFB(byte[] pubkey);
}
