/*
 * Returns a memory info String from native bridge call 60; the class keeps no state beyond its
 * encoded string table.
 */
package ai.security.risk;

import ai.security.jni.NativeBridge;
import ai.security.annotation.ARP_RISK;

public class MemoryInfo {

    private static final String encodedStrings = "~SzYxMA==~SzYyMQ==~SzYwMA==~SzYxMQ==~Cg==~TWVtVG90YWw=~SzYyMA==~YW5kcm9pZC5wZXJtaXNzaW9uLldSSVRFX0VYVEVSTkFMX1NUT1JBR0U=~SzYwMQ==~L3Byb2MvbWVtaW5mbw==~SzYwMg==~XHMr~TWVtQXZhaWxhYmxl~TWVtRnJlZQ==~";

    @ARP_RISK
    public static String getMemoryInfo() {
        return (String) NativeBridge.l(60);
    }
}
