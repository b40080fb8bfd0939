/*
 * Classifies an access token as Fresh, ToBeRefreshed or Expired from the exp field of its
 * Base64-encoded JSON payload. It also reports whether a refresh happened within the last five
 * minutes. Both methods read the wall clock and keep no state.
 */
package com.evdatro.android.session.domain.service.credential;

import android.util.Base64;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.SessionStatus;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public final class UserCredentialService {

    // a user's session will to be refreshed in advance.
    private static final long sessionRefreshInAdvance = 60 * 60 * 24 * 2 * 1000;
    // accessToken refresh limit ms
    private static final long refreshTokenLimitMs = 1000 * 60 * 5;

    public Result<ModelError, SessionStatus> userCredentialStatus(UserCredential it) {
        return Result.trying(() -> {
            // Invalid Base64, invalid JSON or a missing exp key throws inside Result.trying, and
            // fromLocalException maps that left value to a ModelError.
            String decodeToken = new String(Base64.decode(it.accessToken().value, Base64.DEFAULT), StandardCharsets.UTF_8);
            JSONObject tokenJson = new JSONObject(decodeToken);
            long exp = tokenJson.getLong("exp");
            if (System.currentTimeMillis() > exp) {
                return SessionStatus.Expired;
            }
            // exp is compared as epoch milliseconds. Example: 1 day ahead leaves 86,400,000 ms,
            // which is within the 2-day window of 172,800,000 ms, so the result is ToBeRefreshed;
            // 3 days ahead gives Fresh.
            if (exp - System.currentTimeMillis() <= sessionRefreshInAdvance) {
                return SessionStatus.ToBeRefreshed;
            }
            return SessionStatus.Fresh;
        }).mapLeft(NetworkError -> ModelError.fromLocalException(NetworkError));
    }


    // accessToken need validate less than 5 min
    public Result<ModelError, Boolean> isRefreshAccessTokenLimited(Long refreshTime) {
        // Example: a refresh 3 minutes ago gives 180,000 ≤ 300,000, so the call is limited. A null
        // refreshTime fails when it is unboxed.
        boolean isLimited = System.currentTimeMillis() - refreshTime <= refreshTokenLimitMs;
        return Result.liftRight(isLimited);
    }
}
