/*
 * Holds a single risk-report URL string, carried as a response header's data.
 */
package com.evdatro.android.network.domain.value;

public class RiskUrl {
    public final String riskReportUrl;

    public RiskUrl(String riskReportUrl) {
        this.riskReportUrl = riskReportUrl;
    }

}
