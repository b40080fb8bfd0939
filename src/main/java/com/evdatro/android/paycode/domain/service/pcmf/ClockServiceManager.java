/*
 * Holds mutable static clock settings shared across the process; PCMFService reads ntpTimeOffset
 * each time it builds a moving factor.
 */
package com.evdatro.android.paycode.domain.service.pcmf;

public class ClockServiceManager {
    public static Long ntpTimeOffset = 0L;
    public static Long ntpMaxTimeOffset = 60L;
    public static String ntpServer = "time.google.com";
    public static Long ntpTime = System.currentTimeMillis();
}
