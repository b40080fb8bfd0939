/*
 * Offers the login calls through a nested bridge object. Each LoginApiBridge method builds its
 * input, wraps it with Request.create, calls the matching private native method of the outer
 * class, and types the result with result. The natives come from hundun_android, which the static
 * block loads when LoginApi is initialized, and reading inst already triggers that.
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.Request;
import com.evdatro.android.hundun.dto.login.ContractQuery;
import com.evdatro.android.hundun.dto.login.IdentifyOptions;
import com.evdatro.android.hundun.dto.login.LoginProcess;

import java.util.HashMap;
import java.util.Map;

public class LoginApi {

    public static final LoginApiBridge inst = new LoginApiBridge();

    static {
        System.loadLibrary("hundun_android");
    }

    private static native HundunResult<HundunError, String> commonContractQuery(String request);

    private static native HundunResult<HundunError, String> login(String request);

    private static native HundunResult<HundunError, String> loginCheck(String request);

    public static class LoginApiBridge {
        private LoginApiBridge() {
        }

        public ApiResult<ContractQuery> commonContractQuery(String scenes) {
            // scenes is wrapped directly as a string rather than placed in a map.
            return LoginApi.commonContractQuery(Request.create(scenes)).result(ContractQuery.class);
        }

        public ApiResult<IdentifyOptions> login(String mobile, String token) {
            // The capacity of 2 matches the two keys, mobile and token, so the map never resizes.
            Map<String, String> map = new HashMap<>(2);
            map.put("mobile", mobile);
            map.put("token", token);
            return LoginApi.login(Request.create(map)).result(IdentifyOptions.class);
        }

        public ApiResult<LoginProcess> loginCheck(String identifyTicket, String token) {
            Map<String, String> map = new HashMap<>(2);
            // identifyTicket is paired with token in the same way that mobile is paired with token
            // in login.
            map.put("identifyTicket", identifyTicket);
            map.put("token", token);
            return LoginApi.loginCheck(Request.create(map)).result(LoginProcess.class);
        }
    }
}
