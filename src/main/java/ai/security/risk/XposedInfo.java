/*
 * Returns hook-related data from three native bridge calls: a map from String keys to String
 * lists, and two Strings for a module name and package. The map is a raw cast, so its key and
 * value types are not checked at this point and a mismatch surfaces only when entries are used.
 */
package ai.security.risk;

import ai.security.jni.NativeBridge;
import ai.security.annotation.ARP_RISK;

import java.util.List;
import java.util.Map;

public class XposedInfo {

    private static final String encodedStrings = "~eHBvc2VkZGVzY3JpcHRpb24=~WHBvc2VkQnJpZGdlLmphcg==~c0hvb2tlZE1ldGhvZENhbGxiYWNrcw==~Ig==~bW9kdWxlX2Rlc2M=~ZGUucm9idi5hbmRyb2lkLnhwb3NlZC5YcG9zZWRCcmlkZ2UkQ29weU9uV3JpdGVTb3J0ZWRTZXQ=~aG9va2VkTWV0aG9kQ2FsbGJhY2tz~ZGUucm9idi5hbmRyb2lkLnhwb3NlZC5YcG9zZWRCcmlkZ2U=~Z2V0U25hcHNob3Q=~SzIwMDEy~SzIwMDEz~bW9kdWxlX25hbWU=~bW9kdWxlX3BrZw==~";

    @ARP_RISK
    public static Map<String, List<String>> getHookedCallbacks() {
        return (Map) NativeBridge.l(47);
    }

    @ARP_RISK
    public static String getModuleName() {
        return (String) NativeBridge.l(48);
    }

    @ARP_RISK
    public static String getModulePackage() {
        return (String) NativeBridge.l(49);
    }
}
