/*
 * Signals that the reply from the given URL was a JSON object without a head key, so it did not
 * follow the expected envelope.
 */
package com.evdatro.android.network.domain.error;

import java.net.URL;
import java.util.Objects;

public class NonCGSServiceError extends CGSNetworkError {
    public final URL url;

    public NonCGSServiceError(URL url) {
        // A null URL throws NullPointerException here, at construction.
        Objects.requireNonNull(url, "NonCGSServiceError url should not be null");
        this.url = url;
    }

    public static CGSNetworkError with(URL value) {
        return new NonCGSServiceError(value);
    }

    @Override
    public String toString() {
        return "NonCGSServiceError{" +
                "url=" + url +
                '}';
    }
}
