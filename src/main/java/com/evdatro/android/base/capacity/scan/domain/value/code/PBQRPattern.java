/*
 * Interprets a pbqr code whose authority is Base64 text. The decoded text becomes a second URI,
 * from which opCode takes the authority and serverData takes the path; both are computed once and
 * cached.
 */
package com.evdatro.android.base.capacity.scan.domain.value.code;

import android.util.Base64;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class PBQRPattern extends URIPattern {
    private OPCode opCode;
    private String serverData;
    private URI uri2;

    PBQRPattern(String raw) {
        super(raw);
    }

    public static AuthPattern authPattern(String raw) {
        Objects.requireNonNull(raw, "AuthPattern raw should not be null");
        return new AuthPattern(raw);
    }

    private URI decodedUri() {
        if (null == uri2) {
            String ssp = uri().getAuthority();
            String bizCode = new String(Base64.decode(ssp, Base64.DEFAULT), StandardCharsets.UTF_8);
            this.uri2 = URI.create(uri().getScheme() + "://" + bizCode + "?" + uri().getRawQuery());
        }
        return uri2;
    }

    public OPCode opCode() {
        if (null == opCode) {
            this.opCode = OPCode.with(decodedUri().getAuthority());
        }
        return this.opCode;
    }

    public String serverData() {
        if (null == serverData) {
            this.serverData = decodedUri().getPath();
        }
        return serverData;
    }

    /**
     * The constructor decodes eagerly through opCode and throws AssertionError for any other op
     * code, so every instance carries Auth.
     */
    public static class AuthPattern extends PBQRPattern {
        AuthPattern(String raw) {
            super(raw);
            if (!OPCode.Auth.equals(opCode())) {
                throw new AssertionError();
            }
        }
    }
}
