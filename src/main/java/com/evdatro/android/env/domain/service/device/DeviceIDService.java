/*
 * Derives device IDs from a source string in three steps: SHA-256 via PayBySecurity, then MD5 of
 * that digest string as lowercase hex, then a v2: prefix. Each failing step yields a left
 * ModelError instead of an exception. randomDeviceIDSource supplies a random UUID string that can
 * serve as the source.
 */
package com.evdatro.android.env.domain.service.device;

import com.evdatro.android.env.domain.value.DeviceID;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.security.PayBySecurity;
import com.evdatro.android.security.SourceString;
import com.evdatro.android.unbreakable.Result;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

public class DeviceIDService {

    /**
     * An empty Option from sha256 becomes a left carrying a local exception. A successful result
     * is v2: followed by 32 hex characters, 35 characters in all.
     */
    public Result<ModelError, DeviceID> encodeDeviceID(SourceString sourceString) {
        return PayBySecurity.sha256(sourceString).map(x -> x.value)
                .toResult(() -> ModelError.fromLocalException(new RuntimeException("SHA256 failed for encoding DeviceID")))
                .flatMap(this::md5).map(x -> "v2:" + x).map(DeviceID::with);
    }

    private Result<ModelError, String> md5(String s) {
        return Result.trying(() -> {
            // JCA algorithm lookup ignores case, so md5 resolves to the MD5 digest.
            MessageDigest md = MessageDigest.getInstance("md5");
            byte[] bytes = md.digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte hexByte : bytes) {
                // %02x prints a signed byte as its unsigned two-digit value, so byte -1 gives ff
                // and byte 10 gives 0a.
                sb.append(String.format("%02x", hexByte));
            }
            return sb.toString();
        }).mapLeft(ModelError::fromLocalException);
    }

    public Result<ModelError, String> randomDeviceIDSource() {
        return Result.trying(() -> UUID.randomUUID().toString()).mapLeft(ModelError::fromLocalException);
    }
}
