/*
 * Checks that a PCSK is present and wraps its value as an EncryptedPCSK. A null PCSK becomes a
 * ModelError built from the requireNonNull exception, and any transformation of the value happens
 * inside EncryptedPCSK.with, not here.
 */
package com.evdatro.android.paycode.domain.service.pcsk;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.paycode.domain.value.EncryptedPCSK;
import com.evdatro.android.paycode.domain.value.PCSK;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.Objects;

public final class PCSKService {

    public Result<ModelError, EncryptedPCSK> encryptedPCSK(PCSK pcsk) {
        return Result.trying(() -> {
            Objects.requireNonNull(pcsk, "PCSK should not be null!");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).mapRight(__ -> {
            return EncryptedPCSK.with(pcsk.value);
        });
    }


}
