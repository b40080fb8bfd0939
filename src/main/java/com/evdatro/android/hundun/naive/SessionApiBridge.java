/*
 * Forwards session login, refresh and logout to HundunSDKNaive through one shared instance,
 * returning each HundunResult unchanged.
 */
package com.evdatro.android.hundun.naive;

import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.dto.ServerAuthToken;
import com.evdatro.android.hundun.dto.TenantUID;

public final class SessionApiBridge {

    private SessionApiBridge() {
    }

    public static final SessionApiBridge inst = new SessionApiBridge();

    /**
     * The tenant id and token objects are passed whole, not unwrapped to raw values as the
     * ApiResult bridges do.
     */
    public HundunResult<HundunError, HundunVoid> loginWithAuthToken(TenantUID uid, ServerAuthToken token) {
        return HundunSDKNaive.loginWithAuthToken(uid, token);
    }

    public HundunResult<HundunError, HundunVoid> refreshSession() {
        return HundunSDKNaive.refreshSession();
    }

    public HundunResult<HundunError, HundunVoid> logout() {
        return HundunSDKNaive.logout();
    }

}
