/*
 * Classifies a guard token by its expiry. The token value is Base64-decoded, read as UTF-8 JSON
 * into a GuardTokenData, and its exp timestamp is compared with the current clock against a
 * refresh window taken from rf. Any exception on the way, including a null parse result, ends up
 * as a ModelError on the left of the Result.
 */
package com.evdatro.android.guard.domain.service.guard;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evdatro.android.env.domain.value.GuardToken;
import com.evdatro.android.guard.domain.repo.impl.resp.GuardTokenData;
import com.evdatro.android.guard.domain.value.GuardTokenStatus;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Result;

import java.nio.charset.StandardCharsets;

public final class GuardService {
    public Result<ModelError, GuardTokenStatus> checkGuardTokenStatus(GuardToken input) {
        return Result.trying(() -> {
            byte[] decodeByte = Base64.decode(input.value, Base64.DEFAULT);
            String decodeString = new String(decodeByte, StandardCharsets.UTF_8);
            GuardTokenData guardTokenData = new Gson().fromJson(decodeString, GuardTokenData.class);
            if (guardTokenData != null) {
                long exp = guardTokenData.exp;
                // rf is the refresh window in days
                long rfPeriod = guardTokenData.rf.intValue() * 24L * 60 * 60 * 1000;
                // exp is used as epoch milliseconds, the same unit as currentTimeMillis.
                long diff = exp - System.currentTimeMillis();
                // Example with rfPeriod of 3 days: a diff of 5 days gives Valid, 1 day gives
                // ToBeRefreshed, and -1 ms gives Expired. If rf is 0, any non-negative diff is
                // Valid.
                if (diff < 0) {
                    return GuardTokenStatus.Expired;
                } else if (diff < rfPeriod) {
                    return GuardTokenStatus.ToBeRefreshed;
                } else {
                    return GuardTokenStatus.Valid;
                }
            } else {
                // Gson yields null for an empty document, so that case becomes a parse exception
                // and is mapped like any other failure.
                throw new JsonSyntaxException("GuardToken Json parse guard_error");
            }
        }).mapLeft(ModelError::fromLocalException);
    }
}
