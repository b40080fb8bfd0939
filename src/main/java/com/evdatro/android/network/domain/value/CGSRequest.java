package com.evdatro.android.network.domain.value;

import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;

import java.util.Objects;

/// A CGS request
public final class CGSRequest<Body> {
    public final CGSEndpoint endpoint;
    public final Option<Body> body;

    /**
     * Package-private, so outside code goes through with(). Both fields are non-null, and a
     * request without a body holds Option.none() rather than null.
     */
    CGSRequest(CGSEndpoint endpoint, Option<Body> bodyOption) {
        Objects.requireNonNull(endpoint, "CGSRequest endpoint should not be null");
        Objects.requireNonNull(bodyOption, "CGSRequest bodyOption should not be null");

        this.endpoint = endpoint;
        this.body = bodyOption;
    }

    /// Makes an CGSRequest with a endpoint and a body
    public static <Body> CGSRequest<Body> with(CGSEndpoint endpoint, Body body) {
        return new CGSRequest<Body>(endpoint, Option.lift(body));
    }

    /// Makes an CGSRequest with a endpoint without body
    public static CGSRequest<Nothing> with(CGSEndpoint endpoint) {
        return new CGSRequest<Nothing>(endpoint, Option.none());
    }
}
