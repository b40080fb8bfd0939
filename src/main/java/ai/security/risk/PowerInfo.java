/*
 * Keeps a public PowerManager slot that is never assigned here, and returns the brightness setting
 * String from native bridge call 58.
 */
package ai.security.risk;

import ai.security.jni.NativeBridge;
import ai.security.annotation.ARP_RISK;

import android.os.PowerManager;

public class PowerInfo {

    public static PowerManager powerManager;

    private static final String encodedStrings = "c2NyZWVuX2JyaWdodG5lc3M=~JWR4JWQ=~~Szc1MA==~Szc1MQ==~d2luZG93~cG93ZXI=~Szc1Mg==~";

    @ARP_RISK
    public static String getBrightnessSetting() {
        return (String) NativeBridge.l(58);
    }

}
