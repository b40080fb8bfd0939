/*
 * Carries a numeric code, a message and an optional trace code for a network failure. getMessage
 * returns the stored message field, and getMsgWithTraceCode appends the trace code in brackets
 * when one is set.
 */
package com.ralrara.android.core.http;

import android.text.TextUtils;

/**
 * 网络异常
 */
@Deprecated
public class NetException extends Exception {
    private int code;
    private String message;
    private String traceCode;

    /**
     * Only this constructor passes the message to super; code keeps its default 0.
     */
    public NetException(String message) {
        super(message);
        this.message = message;
    }

    /**
     * Does not call super(message), so Throwable's own detail message stays null and only the
     * overridden getMessage reports the text.
     */
    public NetException(int code, String message) {
        this.code = code;

        this.message = message;
    }

    public NetException(int code, String message, String traceCode) {
        this.code = code;
        this.message = message;
        this.traceCode = traceCode;
    }

    public String getTraceCode() {
        return traceCode;
    }

    public void setTraceCode(String traceCode) {
        this.traceCode = traceCode;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Example: message "Timeout" and traceCode "T1" give "Timeout [T1]"; a null or empty trace
     * code returns the message alone.
     */
    public String getMsgWithTraceCode() {
        if (!TextUtils.isEmpty(traceCode)) {
            return String.format("%s [%s]", message, traceCode);
        }

        return message;
    }
}
