/*
 * Checks and binds a student card by posting to fixed paths through UniversalApi, not through
 * native methods of its own. It also has no static library load.
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.Request;
import com.evdatro.android.hundun.dto.nyu.CheckCardResult;

import java.util.Collections;

public class NyuCardApi {

    public static final NyuCardApi inst = new NyuCardApi();

    public ApiResult<CheckCardResult> studentCardCheck() {
        // The check is posted with a null body.
        return UniversalApi.post(Request.create(null, "/personal/student-card/nyu/v1/auth/check"))
                .result(CheckCardResult.class);
    }

    public ApiResult<String> studentCardBind(String authorizationCode) {
        // Bind and change-bind both parse a CheckCardResult and keep only its cardId, so callers
        // receive just that id as a String.
        return UniversalApi.post(Request.create(Collections.singletonMap("authorizationCode", authorizationCode), "/personal/student-card/nyu/v1/auth/bind"))
                .result(CheckCardResult.class)
                .map(checkCardResult -> checkCardResult.cardId);
    }

    public ApiResult<String> studentCardChangeBind(String authorizationCode) {
        return UniversalApi.post(Request.create(Collections.singletonMap("authorizationCode", authorizationCode), "/personal/student-card/nyu/v1/auth/change-bind-card"))
                .result(CheckCardResult.class)
                .map(checkCardResult -> checkCardResult.cardId);
    }
}
