/*
 * Adds lazy URI parsing over the raw string. Holds the factories for the PBQR, authorization and
 * legacy subtypes, each of which rejects a null raw string with NullPointerException.
 */
package com.evdatro.android.base.capacity.scan.domain.value.code;

import java.net.URI;
import java.util.Objects;

public abstract class URIPattern extends CodePattern {
    private URI uri;

    URIPattern(String raw) {
        super(raw);
    }

    public static PBQRPattern.AuthPattern authPattern(String raw) {
        Objects.requireNonNull(raw, "authPattern: raw should not be null");
        return new PBQRPattern.AuthPattern(raw);
    }

    public static PBQRPattern commonPBQRPattern(String raw) {
        Objects.requireNonNull(raw, "commonPBQRPattern: raw should not be null");
        return new PBQRPattern(raw);
    }

    public static URIPattern legacyPattern(String raw) {
        Objects.requireNonNull(raw, "legacyPattern: raw should not be null");
        return new LegacyPattern(raw);
    }

    /**
     * Parsed on first call and cached. A malformed raw string makes URI.create throw
     * IllegalArgumentException here rather than at construction.
     */
    URI uri() {
        if (null == uri) {
            this.uri = URI.create(this.raw);
        }
        return this.uri;
    }
}
