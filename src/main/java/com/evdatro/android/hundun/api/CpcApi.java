/*
 * Drives the CPC feature from Java. Most methods hand work to private static native methods in
 * hundun_android, passing JSON strings or callback objects, and wrap the HundunResult as an
 * ApiResult. The toggle-state and deduct-channel methods instead post CommonRequests to fixed
 * paths through UniversalApi and read the replies into DTO classes. The static block sits after
 * inst, but both run during class initialization, which finishes before any method of inst can be
 * called, so the library is loaded before any native call.
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.cpc.ToggleReq;
import com.evdatro.android.hundun.cpc.ToggleResult;
import com.evdatro.android.hundun.cpc.ToggleState;
import com.evdatro.android.hundun.dto.CommonRequest;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskPayChannelList;
import com.evdatro.android.hundun.utils.GsonUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Hundun-APP cpc
 */
public final class CpcApi {
    
    public static final CpcApi inst = new CpcApi();

    /**
     * The callback goes straight to the native side and is not invoked here; the String payload is
     * wrapped by ApiResult.create.
     */
    public ApiResult<String> checkShowState(OnLoadingShowState callback) {
        return ApiResult.create(naiveCheckShowState(callback));
    }

    public ApiResult<HundunVoid> showCpc(String codeRegionJson, OnCpcShowingCommand callback) {
        // A null region becomes "{}", an empty JSON object, so the native call always receives a
        // JSON string.
        if (codeRegionJson == null) {
            codeRegionJson = "{}";
        }
        return ApiResult.create(naiveShowCpc(codeRegionJson, callback));
    }

    /**
     * The native stop call has no return value, so this method reports no result to the caller.
     */
    public void stopShowingCpc() {
        naiveStopShowingCpc();
    }

    public ApiResult<HundunVoid> disableCpc() {
        return ApiResult.create(naiveDisableCpc());
    }

    public ApiResult<HundunVoid> enableCpcByPaymentPassword(String encryptedPassword) {
        // The password is sent as a one-key JSON object under encryptedPassword, serialized by
        // GsonUtils.
        return ApiResult.create(naiveEnableCpcByPaymentPassword(GsonUtils.toJson(
                Collections.singletonMap("encryptedPassword", encryptedPassword))));
    }

    public ApiResult<HundunVoid> enableCpcByIdentifyTicket(String identify_ticket) {
        // Same shape as the password path, but under the key identifyTicket; the parameter's
        // underscore name is not the JSON key.
        return ApiResult.create(naiveEnableCpcByIdentifyTicket(GsonUtils.toJson(
                Collections.singletonMap("identifyTicket", identify_ticket))));
    }

    public ApiResult<String> getCpcPaymentMethods() {
        // These two getters call create() on the HundunResult itself, whereas the others pass it
        // to ApiResult.create; either way the caller gets the raw String payload, unparsed here.
        return naiveGetCpcPaymentMethods().create();
    }

    public ApiResult<String> getCpcDefaultPaymentMethod() {
        return naiveGetCpcDefaultPaymentMethod().create();
    }

    /**
     * argJson goes to the native call as given, without the null default that showCpc applies and
     * without any check here.
     */
    public ApiResult<HundunVoid> setCpcDefaultPaymentMethod(String argJson) {
        return ApiResult.create(naiveSetCpcDefaultPaymentMethod(argJson));
    }

    public ApiResult<HundunVoid> refreshCpcPaymentMethods() {
        return ApiResult.create(naiveRefreshCpcPaymentMethods());
    }

    public ApiResult<HundunVoid> showCpcImmediately() {
        return ApiResult.create(naiveShowCpcImmediately());
    }

    public ApiResult<HundunVoid> setCodeRegion(String argJson) {
        return ApiResult.create(naiveSetCodeRegion(argJson));
    }

    public ApiResult<String> getEnableCpcIdentifyHint() {
        return ApiResult.create(naiveGetEnableCpcIdentifyHint());
    }

    public ApiResult<ToggleState> loadPayCodeToggleState() {
        // The request carries a null payload and only the path; the reply is read as ToggleState.
        return UniversalApi.post(CommonRequest.create(null, "/payCodeManage/configQuery"))
                .result(ToggleState.class);
    }

    public ApiResult<ToggleResult> updatePayCodeToggleState(ToggleReq req) {
        // Only req.type is sent, as cycleFlag; a null req throws NullPointerException before any
        // request is built.
        return UniversalApi
                .post(CommonRequest.create(Collections.singletonMap("cycleFlag", req.type), "/payCodeManage/config"))
                .result(ToggleResult.class);
    }

    public ApiResult<CashDeskPayChannelList> loadPayCodeDeductChannel() {
        return UniversalApi.post(CommonRequest.create(null, "/cashdesk/reloadDeductChannel"))
                .result(CashDeskPayChannelList.class);
    }

    public ApiResult<CashDeskPayChannelList> sortPayCodeDeductChannel(String idString) {
        // The preference is saved with type DEDUCT_CHANNEL_PREFERENCE and idString as its value,
        // and the reply is read as the same CashDeskPayChannelList type that
        // loadPayCodeDeductChannel returns.
        Map<String, Object> map = new HashMap<>();
        map.put("type", "DEDUCT_CHANNEL_PREFERENCE");
        map.put("value", idString);
        return UniversalApi.post(CommonRequest.create(map, "/personal/member/preference/save"))
                .result(CashDeskPayChannelList.class);
    }

    private static native HundunResult<HundunError, String> naiveCheckShowState(OnLoadingShowState callback);

    private static native HundunResult<HundunError, HundunVoid> naiveShowCpc(String codeRegionJson,
            OnCpcShowingCommand callback);

    private static native void naiveStopShowingCpc();

    private static native HundunResult<HundunError, HundunVoid> naiveDisableCpc();

    private static native HundunResult<HundunError, HundunVoid> naiveEnableCpcByPaymentPassword(String requestJson);

    private static native HundunResult<HundunError, HundunVoid> naiveEnableCpcByIdentifyTicket(String requestJson);

    private static native HundunResult<HundunError, String> naiveGetCpcPaymentMethods();

    private static native HundunResult<HundunError, String> naiveGetCpcDefaultPaymentMethod();

    private static native HundunResult<HundunError, HundunVoid> naiveSetCpcDefaultPaymentMethod(String argJson);

    private static native HundunResult<HundunError, HundunVoid> naiveRefreshCpcPaymentMethods();

    private static native HundunResult<HundunError, HundunVoid> naiveShowCpcImmediately();

    private static native HundunResult<HundunError, HundunVoid> naiveSetCodeRegion(String argJson);

    private static native HundunResult<HundunError, String> naiveGetEnableCpcIdentifyHint();

    static {
        System.loadLibrary("hundun_android");
    }

    /**
     * Private, so inst remains the single instance.
     */
    private CpcApi() {
    }

    /**
     * Callback handed to naiveShowCpc; its one method takes a String result.
     */
    public interface OnCpcShowingCommand {
        void onCpcShowingCommand(String result);
    }

    public interface OnLoadingShowState {
        void onLoadingShowState();
    }
}
