/*
 * Java front for native status, activation, lock/unlock, account, referrer and upgrade calls in
 * the hundun_android library. Each public method pairs with one private static native method.
 * Calls with no arguments go straight to native; the others build a request object or a map, turn
 * it into a JSON string with GsonUtils.toJson and pass that string down. The returned HundunResult
 * is turned into an ApiResult, mostly by handing a response class to createObj. Callers reach the
 * methods through the shared inst, since the constructor is private.
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.dto.sva.AccountInfoRequest;
import com.evdatro.android.hundun.dto.sva.AccountInfoResp;
import com.evdatro.android.hundun.dto.sva.CheckStatusResp;
import com.evdatro.android.hundun.dto.sva.CheckUpgradeResp;
import com.evdatro.android.hundun.dto.sva.OperationType;
import com.evdatro.android.hundun.dto.sva.QueryActiveResultResp;
import com.evdatro.android.hundun.dto.sva.StatusInfoResp;
import com.evdatro.android.hundun.dto.sva.SvaActiveResp;
import com.evdatro.android.hundun.dto.sva.SvaIdentifyMethodsRequest;
import com.evdatro.android.hundun.dto.sva.SvaLockRequest;
import com.evdatro.android.hundun.dto.sva.SvaLockResp;
import com.evdatro.android.hundun.utils.GsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SvaApi {
            private SvaApi(){}

    static{
        // Runs once when the class initialises, before inst is built, so the library is loaded
        // before any native call. If the library cannot be found, UnsatisfiedLinkError escapes
        // from class initialisation.
        System.loadLibrary("hundun_android");
    }


    /**
     * Shared instance with no fields of its own, so each call depends only on its arguments and
     * the native side.
     */
    public static SvaApi inst = new SvaApi();


    private static native HundunResult<HundunError, String> naiveQueryStatusInfo();

    public ApiResult<StatusInfoResp> queryStatusInfo() {
        return naiveQueryStatusInfo().createObj(StatusInfoResp.class);
    }


    private static native HundunResult<HundunError, String> naiveSvaActive();

    public ApiResult<SvaActiveResp> svaActive() {
        return naiveSvaActive().createObj(SvaActiveResp.class);
    }


    private static native HundunResult<HundunError, String> naiveQueryActiveResult();

    public ApiResult<QueryActiveResultResp> queryActiveResult() {
        return naiveQueryActiveResult().createObj(QueryActiveResultResp.class);
    }

    private static native HundunResult<HundunError, String> naiveCheckStatus();

    public ApiResult<CheckStatusResp> checkStatus() {
        return naiveCheckStatus().createObj(CheckStatusResp.class);
    }


    private static native HundunResult<HundunError, String> naiveGetIdentifyMethods(String argsJson);

    @Deprecated
    public ApiResult<String> getIdentifyMethods(SvaIdentifyMethodsRequest argsJson) {
        // Returns an ApiResult<String> through create() instead of mapping the reply to a response
        // class with createObj.
        return naiveGetIdentifyMethods(GsonUtils.toJson(argsJson)).create();
    }




    /**
     * Builds the same request type the deprecated overload takes, with only operationType set, so
     * the JSON matches a caller-built request holding just that field.
     */
    public ApiResult<String> getIdentifyMethods(OperationType operationType) {
        SvaIdentifyMethodsRequest req = new SvaIdentifyMethodsRequest();
        req.operationType = operationType;
        return naiveGetIdentifyMethods(GsonUtils.toJson(req)).create();
    }



    private static native HundunResult<HundunError, String> naiveSvaLock(String argsJson);

    @Deprecated
    public ApiResult<SvaLockResp> svaLock(SvaLockRequest argsJson) {
        return naiveSvaLock(GsonUtils.toJson(argsJson)).createObj(SvaLockResp.class);
    }

    /**
     * cisTicket is the only field set. svaUnlock below builds the identical request shape and
     * returns the same response type, differing only in the native call.
     */
    public ApiResult<SvaLockResp> svaLock(String cisTicket) {
        SvaLockRequest req = new SvaLockRequest();
        req.cisTicket = cisTicket;
        return naiveSvaLock(GsonUtils.toJson(req)).createObj(SvaLockResp.class);
    }




    private static native HundunResult<HundunError, String> naiveSvaUnlock(String argsJson);

    @Deprecated
    public ApiResult<SvaLockResp> svaUnlock(SvaLockRequest argsJson) {
        return naiveSvaUnlock(GsonUtils.toJson(argsJson)).createObj(SvaLockResp.class);
    }

    public ApiResult<SvaLockResp> svaUnlock(String cisTicket) {
        SvaLockRequest req = new SvaLockRequest();
        req.cisTicket = cisTicket;
        return naiveSvaUnlock(GsonUtils.toJson(req)).createObj(SvaLockResp.class);
    }



    private static native HundunResult<HundunError, String> naiveQueryAccountInfo(String argsJson);



    @Deprecated
    public ApiResult<AccountInfoResp> queryAccountInfo(AccountInfoRequest argsJson) {
        return naiveQueryAccountInfo(GsonUtils.toJson(argsJson)).createObj(AccountInfoResp.class);
    }

    /**
     * Both arguments are stored on the request unchanged, so a null list or currency code stays
     * null in the request.
     */
    public ApiResult<AccountInfoResp> queryAccountInfo(List<String> accountTypes,String currencyCode) {
        AccountInfoRequest req = new AccountInfoRequest();
        req.accountTypes = accountTypes;
        req.currencyCode = currencyCode;
        return naiveQueryAccountInfo(GsonUtils.toJson(req)).createObj(AccountInfoResp.class);
    }





    private static native HundunResult<HundunError, String> naiveQueryReferrerKycResult(String argsJson);

    /**
     * Sends a one-entry map keyed referralMid instead of a request class, and reuses
     * QueryActiveResultResp as the response type.
     */
    public ApiResult<QueryActiveResultResp> queryReferrerKycResult(String referralMid) {
        Map<String, String> arg = new HashMap<>();
        arg.put("referralMid", referralMid);
        return naiveQueryReferrerKycResult(GsonUtils.toJson(arg)).createObj(QueryActiveResultResp.class);
    }




    private static native HundunResult<HundunError, String> naiveCheckUpgrade();


    public ApiResult<CheckUpgradeResp> checkUpgrade() {
        return naiveCheckUpgrade().createObj(CheckUpgradeResp.class);
    }

    private static native HundunResult<HundunError, String> naiveSvaUpgrade();

    /**
     * Returns the same response class as checkUpgrade, so both replies can be read with the same
     * handling.
     */
    public ApiResult<CheckUpgradeResp> svaUpgrade() {
        return naiveSvaUpgrade().createObj(CheckUpgradeResp.class);
    }


}
