/*
 * Returns the activity name as the String result of native bridge call 59, with no state or
 * caching.
 */
package ai.security.risk;

import ai.security.jni.NativeBridge;
import ai.security.annotation.ARP_RISK;

public class ActivityInfo {

    private static final String encodedStrings = "SzU4MA==~~YWN0aXZpdHk=~";

    @ARP_RISK
    public static String getActivityName() {
        return (String) NativeBridge.l(59);
    }
}
