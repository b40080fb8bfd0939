/*
 * Exposes the account-closure calls as a singleton whose methods each forward to one static native
 * function and turn the returned HundunResult into an ApiResult typed with the named response
 * class. Methods that take a request first pass it through Request.create, which yields the string
 * handed to the native side as requestJson. The other methods take no arguments. The class keeps
 * no state of its own, and none of its Java methods depends on another having been called first.
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.Request;
import com.evdatro.android.hundun.dto.delete.CheckLogoutRsp;
import com.evdatro.android.hundun.dto.delete.LogoutRequest;
import com.evdatro.android.hundun.dto.delete.LogoutRsp;
import com.evdatro.android.hundun.dto.delete.QueryBalanceRsp;
import com.evdatro.android.hundun.dto.delete.QueryReasonRsp;
import com.evdatro.android.hundun.dto.delete.SaveReasonRequest;
import com.evdatro.android.hundun.dto.delete.SaveReasonRsp;
import com.evdatro.android.hundun.dto.delete.UserLogoutRsp;
import com.evdatro.android.hundun.dto.identify.IdentifyHint;

public class AccountDeleteApi {

    /**
     * Shared instance; the constructor is private, so this is the only instance the class creates.
     */
    public static AccountDeleteApi inst = new AccountDeleteApi();

    static {
        // Runs when the class is initialized, so the library behind every native method below is
        // loaded before any of them can be invoked.
        System.loadLibrary("hundun_android");
    }

    private AccountDeleteApi() {

    }

    public ApiResult<UserLogoutRsp> init() {
        return AccountDeleteApi.naiveInit().result(UserLogoutRsp.class);
    }

    public ApiResult<QueryReasonRsp> queryReason() {
        return AccountDeleteApi.naiveQueryReason().result(QueryReasonRsp.class);
    }

    public ApiResult<SaveReasonRsp> saveReason(SaveReasonRequest request) {
        return AccountDeleteApi.naiveSaveReason(Request.create(request)).result(SaveReasonRsp.class);
    }

    public ApiResult<CheckLogoutRsp> check() {
        return AccountDeleteApi.naiveCheck().result(CheckLogoutRsp.class);
    }

    public ApiResult<QueryBalanceRsp> queryBalance() {
        return AccountDeleteApi.naiveQueryBalance().result(QueryBalanceRsp.class);
    }

    public ApiResult<IdentifyHint> identifyMethods() {
        return AccountDeleteApi.naiveIdentifyMethods().result(IdentifyHint.class);
    }

    public ApiResult<LogoutRsp> logout(LogoutRequest request) {
        return AccountDeleteApi.naiveLogout(Request.create(request)).result(LogoutRsp.class);
    }

    /**
     * Each native function returns either a HundunError or the reply as a string, which
     * result(Class) then converts.
     */
    private static native HundunResult<HundunError, String> naiveInit();
    private static native HundunResult<HundunError, String> naiveQueryReason();
    private static native HundunResult<HundunError, String> naiveSaveReason(String requestJson);
    private static native HundunResult<HundunError, String> naiveCheck();
    private static native HundunResult<HundunError, String> naiveQueryBalance();
    private static native HundunResult<HundunError, String> naiveIdentifyMethods();
    private static native HundunResult<HundunError, String> naiveLogout(String requestJson);
}
