/*
 * Sorts a scanned code string into a CodePattern subtype. parse first rejects null, turning the
 * exception into a SystemBizError, and only then calls resolvePattern, which picks the subtype by
 * string prefix. A string with an unrecognised prefix comes back as a successful
 * UnsupportedPattern, not as an error.
 */
package com.evdatro.android.base.capacity.scan.domain.service.code;

import com.evdatro.android.base.capacity.scan.domain.value.code.CodePattern;
import com.evdatro.android.base.capacity.scan.domain.value.code.OPCode;
import com.evdatro.android.base.capacity.scan.domain.value.code.PBQRPattern;
import com.evdatro.android.base.capacity.scan.domain.value.code.URIPattern;
import com.evdatro.android.base.capacity.scan.domain.value.code.UnsupportedPattern;
import com.evdatro.lego.biz.common.error.BizError;
import com.evdatro.lego.biz.common.error.SystemBizError;
import com.uaepay.rm.unbreakable.Result;
import com.uaepay.rm.unsafe.Cast;

import java.util.Objects;

import static com.evdatro.android.base.capacity.scan.domain.value.code.URIPattern.authPattern;
import static com.evdatro.android.base.capacity.scan.domain.value.code.URIPattern.legacyPattern;
import static com.uaepay.rm.unbreakable.Result.lift;
import static com.uaepay.rm.unbreakable.Result.trying;

public class CodeService {
    private Result<BizError, CodePattern> resolvePattern(String codeString) {
        // pbqr:// codes carry their op code; authorization codes get a dedicated pattern
        if (codeString.startsWith("pbqr://")) {
            PBQRPattern pattern = URIPattern.commonPBQRPattern(codeString);
            return lift(pattern).map(uri -> {
                // Reading opCode decodes the pattern's authority. When the result is Auth, a fresh
                // AuthPattern is built from the same raw string and the common pattern is dropped.
                // For example, a code whose decoded authority is authorize yields an AuthPattern,
                // while one decoding to 202 keeps the plain PBQRPattern.
                if (OPCode.Auth.equals(pattern.opCode())) {
                    return authPattern(codeString);
                } else {
                    return uri;
                }
            });
        }
        // These three fixed host prefixes are the only strings treated as legacy codes.
        if (codeString.startsWith("https://qr.topay.ae") || codeString.startsWith("https://qr.test2pay.com") || codeString.startsWith("https://qr.evdatro.com")) {
            return lift(legacyPattern(codeString));
        } else {
            return lift(new UnsupportedPattern(codeString));
        }
    }

    /**
     * Returns the input on the success side, so resolvePattern only receives a string already
     * checked for null.
     */
    public Result<BizError, CodePattern> parse(String codeString) {
        return trying(() -> {
            Objects.requireNonNull(codeString, "parse: codeString should not be null");
            return codeString;
        }).mapLeft(SystemBizError::with)
                .mapLeft(Cast::cast)
                .flatMap(this::resolvePattern);
    }

}
