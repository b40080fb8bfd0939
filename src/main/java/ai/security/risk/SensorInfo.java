/*
 * Returns the sensor name String from native bridge call 66, with no caching or state.
 */
package ai.security.risk;

import ai.security.jni.NativeBridge;
import ai.security.annotation.ARP_RISK;

public class SensorInfo {

    private static final String encodedStrings = "~c2Vuc29y~";

    @ARP_RISK
    public static String getSensorName() {
        return (String) NativeBridge.l(66);
    }
}
