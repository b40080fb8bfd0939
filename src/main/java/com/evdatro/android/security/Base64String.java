/*
 * Value type for text that decodes as Base64 without line wrapping; each factory returns none
 * instead of throwing on bad input, so a held instance has passed a trial decode.
 */
package com.evdatro.android.security;

import android.util.Base64;

import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.nio.charset.StandardCharsets;

public final class Base64String {
    public final String value;

    private Base64String(String value) {
        this.value = value;
    }

    public static Option<Base64String> encodeBase64(byte[] sourceBytes) {
        // Null input gives none; NO_WRAP keeps the output on one line with no newline characters.
        return Option.lift(sourceBytes).map(bytes -> new Base64String(Base64.encodeToString(bytes, Base64.NO_WRAP)));
    }

    public static Option<Base64String> ensure(String value) {
        // The decoded bytes are thrown away; the trial decode only filters out malformed input,
        // and the original string is kept.
        return Result.<Throwable, byte[]>trying(() -> Base64.decode(value, Base64.NO_WRAP)).rightValue().map(__ -> new Base64String(value));
    }

    public static Option<Base64String> ensure(byte[] value) {
        // Validates the raw bytes by decoding them, then stores the bytes themselves as a UTF-8
        // string.
        return Result.<Throwable, byte[]>trying(() -> Base64.decode(value, Base64.NO_WRAP)).rightValue().map(__ -> new Base64String(new String(value, StandardCharsets.UTF_8)));
    }

    public byte[] decodedValue() {
        return Base64.decode(this.value, Base64.NO_WRAP);
    }

}
