/*
 * Lazily created singleton whose battery methods each pass the instance to a native bridge call,
 * along with an Intent or Context where one is taken, and cast the result to String. Callers reach
 * it through getInstance, so every caller shares the same object.
 */
package ai.security.risk;

import ai.security.jni.NativeBridge;
import ai.security.annotation.ARP_RISK;

import android.content.Context;
import android.content.Intent;

public class BatteryInfo {

    private static final String encodedStrings = "~SzIxMA==~dXNi~Y29tLmFuZHJvaWQuaW50ZXJuYWwub3MuUG93ZXJQcm9maWxl~c2NhbGU=~dW5rbm93bg==~YW5kcm9pZC5pbnRlbnQuYWN0aW9uLkJBVFRFUllfQ0hBTkdFRA==~dGVtcGVyYXR1cmU=~cGx1Z2dlZA==~YWM=~bGV2ZWw=~SzIwMA==~Y2hhcmdpbmc=~SzIwMw==~aGVhbHRo~SzIwNA==~SzIwMQ==~SzIwMg==~dGVjaG5vbG9neQ==~SzIwNw==~SzIwOA==~SzIwNQ==~Z2V0QmF0dGVyeUNhcGFjaXR5~SzIwNg==~dm9sdGFnZQ==~SzIwOQ==~bm90IGNoYXJnaW5n~ZGlzY2hhcmdpbmc=~d2lyZWxlc3M=~cHJlc2VudA==~c3RhdHVz~ZnVsbA==~";

    /**
     * Public and mutable, so other code can replace or clear the instance that getInstance hands
     * out.
     */
    public static BatteryInfo instance;

    /**
     * The outer null test skips locking once the instance exists. The inner test, run under the
     * class lock, stops two racing first callers from each creating their own instance.
     */
    public static BatteryInfo getInstance() {
        if (instance == null) {
            synchronized (BatteryInfo.class) {
                if (instance == null) {
                    instance = new BatteryInfo();
                }
            }
        }
        return instance;
    }

    @ARP_RISK
    private String parseBatteryIntent(Intent intent) {
        return (String) NativeBridge.l(51, this, intent);
    }

    @ARP_RISK
    private String parseBatteryLevel(Intent intent) {
        return (String) NativeBridge.l(52, this, intent);
    }

    @ARP_RISK
    public String getBatteryState() {
        return (String) NativeBridge.l(53, this);
    }

    @ARP_RISK
    public String readBatteryState(Context context) {
        return (String) NativeBridge.l(54, this, context);
    }

}
