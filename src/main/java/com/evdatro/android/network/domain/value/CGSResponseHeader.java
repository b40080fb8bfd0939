/*
 * Holds the status part of a CGS response: a code, a message, an optional trace code and an
 * optional risk-report URL. The with factories fill absent parts with Option.none(), and toString
 * prints every field unmasked.
 */
package com.evdatro.android.network.domain.value;

import com.evdatro.android.unbreakable.Option;

import java.util.Objects;

/// A CGS response header
public final class CGSResponseHeader {
    // Response code
    public final String code;

    // 业务错误消息提示，可以直接显示给用户
    public final String msg;

    // Trace code
    public final Option<String> traceCode;

    /**
     * This optional risk-report URL is not null-checked like the other fields, so it is null if a
     * caller passes null to the four-argument with.
     */
    public final Option<RiskUrl> data;

    CGSResponseHeader
            (String code, String msg, Option<String> traceCodeOption, Option<RiskUrl> riskReportUrl) {
        Objects.requireNonNull(code, "CGSResponseHeader code should not be null");
        Objects.requireNonNull(msg, "CGSResponseHeader msg should not be null");
        Objects.requireNonNull(traceCodeOption, "CGSResponseHeader traceCodeOption should not be null");
        this.code = code;
        this.msg = msg;
        traceCode = traceCodeOption;
        data = riskReportUrl;
    }


    /// Makes an CGSResponseHeader
    ///
    /// - Returns: Response header, may throw {@link NullPointerException} when code, msg or traceCodeOption is null.
    public static CGSResponseHeader with(String code, String msg, Option<String> traceCodeOption) {
        // The two-argument and three-argument forms set the missing parts to Option.none(), so
        // their fields are never null.
        return new CGSResponseHeader(code, msg, traceCodeOption, Option.none());
    }

    public static CGSResponseHeader with(String code, String msg, Option<String> traceCodeOption, Option<RiskUrl> riskReportUrl) {
        return new CGSResponseHeader(code, msg, traceCodeOption, riskReportUrl);
    }

    public static CGSResponseHeader with(String code, String msg) {
        return new CGSResponseHeader(code, msg, Option.none(), Option.none());
    }

    @Override
    public String toString() {
        return "CGSResponseHeader{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", traceCode=" + traceCode +
                ", data=" + data +
                '}';
    }
}
