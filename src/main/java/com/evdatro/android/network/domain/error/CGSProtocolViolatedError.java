/*
 * Holds the response header and a message describing how a reply broke the expected protocol,
 * built through with as a CGSNetworkError.
 */
package com.evdatro.android.network.domain.error;

import com.evdatro.android.network.domain.value.CGSResponseHeader;

public class CGSProtocolViolatedError extends CGSNetworkError {
    public final CGSResponseHeader responseHeader;
    public final String message;

    CGSProtocolViolatedError(CGSResponseHeader responseHeader, String message) {
        this.responseHeader = responseHeader;
        this.message = message;
    }

    /**
     * Returns the base type, so the value fits straight into a Result whose left side is
     * CGSNetworkError.
     */
    public static CGSNetworkError with(CGSResponseHeader responseHeader, String message) {
        return new CGSProtocolViolatedError(responseHeader, message);
    }

    @Override
    public String toString() {
        return "CGSProtocolViolatedError{" +
                "responseHeader=" + responseHeader +
                ", message='" + message + '\'' +
                '}';
    }
}
