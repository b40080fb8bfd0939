/*
 * Returns the permission codes as the String from native bridge call 56. The result is cast
 * directly, so a non-String value raises ClassCastException.
 */
package ai.security.risk;

import ai.security.jni.NativeBridge;
import ai.security.annotation.ARP_RISK;

public class PermissionInfo {

    private static final String encodedStrings = "SzEzMA==~SzExMQ==~SzExMg==~SzEzMQ==~SzExMA==~SzExNQ==~SzExNg==~SzExMw==~SzExNA==~SzExOQ==~SzExNw==~SzExOA==~SzEwMA==~SzEyMg==~SzEwMQ==~SzEyMw==~SzEyMA==~SzEyMQ==~SzEwNA==~SzEyNg==~SzEwNQ==~SzEyNw==~SzEwMg==~SzEyNA==~SzEwMw==~SzEyNQ==~SzEyOA==~SzEyOQ==~UkVBRF9QSE9ORV9TVEFURQ==~";

    @ARP_RISK
    public static String getPermissionCodes() {
        return (String) NativeBridge.l(56);
    }
}
