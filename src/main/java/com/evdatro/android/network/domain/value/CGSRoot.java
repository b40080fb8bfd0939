package com.evdatro.android.network.domain.value;

import java.util.Objects;

/**
 * 1. CGSRoot use host domain as the parameter, such as group specific for different use case
 * 2. if domain changed, the old instance should discard and re-create, and for other type for network should recreate.
 */
public final class CGSRoot {
    public final String value;

    CGSRoot(String value) {
        Objects.requireNonNull(value, "CGSRoot value should not be null");
        // Case-sensitive prefix check; a root that does not start with "https" is rejected with a
        // RuntimeException.
        if (!value.startsWith("https")) {
            throw new RuntimeException("CGSRoot should be start with https");
        }

        if (value.endsWith("/")) {
            this.value = value.substring(0, value.length() - 1);
        } else {
            this.value = value;
        }
    }

    /**
     * @param value value
     * @return CGSRoot, may throw {@link RuntimeException} if not a valid CGSRoot.
     */
    public static CGSRoot with(String value) {
        return new CGSRoot(value);
    }

    @Override
    public String toString() {
        return "CGSRoot(" + value + ")";
    }
}
