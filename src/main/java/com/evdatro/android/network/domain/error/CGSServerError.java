/*
 * Records a reply whose head code was not 200 and had no dedicated event branch, together with the
 * URL that was requested, as a CGSNetworkError.
 */
package com.evdatro.android.network.domain.error;

import com.evdatro.android.network.domain.value.CGSResponseHeader;

import java.net.URL;

public class CGSServerError extends CGSNetworkError {
    public final URL requestUrl;
    public final CGSResponseHeader responseHeader;

    CGSServerError(URL requestUrl, CGSResponseHeader responseHeader) {
        this.requestUrl = requestUrl;
        this.responseHeader = responseHeader;
    }

    /**
     * readResponse's default branch builds this with the connection URL and the parsed header.
     */
    public static CGSNetworkError with(URL requestUrl, CGSResponseHeader value) {
        return new CGSServerError(requestUrl, value);
    }

    @Override
    public String toString() {
        return "CGSServerError{" +
                "requestUrl=" + requestUrl +
                ", responseHeader=" + responseHeader +
                '}';
    }
}
