/*
 * Looks up the TelephonyManager once, in a static initializer that runs on first use of the class,
 * and passes it to TelephonyInfo.initServices. It also returns the network operator as a String
 * from native bridge call 67.
 */
package ai.security.risk;

import ai.security.codec.StringDecoder;
import ai.security.jni.NativeBridge;
import ai.security.annotation.ARP_RISK;

import android.telephony.TelephonyManager;

public class TelephonyInfo2 {

    private static final String encodedStrings = "SzEwMDk=~SzEwMDg=~SzEwMDc=~SzEwMDY=~SzEwNjM=~SzEwNjI=~SzEwNjE=~SzEwNjA=~Y29ubmVjdGl2aXR5~SzEwODE=~SzEwODA=~YW5kcm9pZC5wZXJtaXNzaW9uLkFDQ0VTU19ORVRXT1JLX1NUQVRF~SzEwMDU=~SzEwMDQ=~SzEwMDM=~SzEwMDI=~SzEwMjQ=~SzEwMDE=~SzEwMjM=~SzEwMDA=~SzEwMjI=~SzEwMjE=~SzEwMjA=~SzEwNjQ=~SzEwMzA=~SzEwNTI=~SzEwNTE=~SzEwNTA=~cGhvbmU=~SzEwMzQ=~SzEwMzM=~SzEwMTA=~SzEwMzI=~SzEwNTQ=~SzEwMzE=~SzEwNTM=~";

    public static TelephonyManager telephonyManager;

    static {
        if (telephonyManager == null) {
            try {
                // A SecurityException from either call is swallowed, which can leave
                // telephonyManager null or skip initServices. Any other exception propagates and
                // fails class initialization.
                telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(StringDecoder.decodeWith(encodedStrings, 304).toString());
                TelephonyInfo.initServices(telephonyManager);
            } catch (SecurityException e) {
            }
        }
    }

    @ARP_RISK
    public static String getNetworkOperator() {
        return (String) NativeBridge.l(67);
    }

}
