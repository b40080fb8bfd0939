/*
 * Wraps a Throwable caught on the client side, such as an I/O or parsing failure in the network
 * service, as a CGSNetworkError built through with.
 */
package com.evdatro.android.network.domain.error;

public final class CGSClientError extends CGSNetworkError {
    public final Throwable throwable;

    CGSClientError(Throwable throwable) {
        this.throwable = throwable;
    }

    public static CGSClientError with(Throwable value) {
        return new CGSClientError(value);
    }

    @Override
    public String toString() {
        return "CGSClientError{" +
                "throwable=" + throwable +
                '}';
    }
}
