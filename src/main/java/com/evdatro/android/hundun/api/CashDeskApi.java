/*
 * Exposes cash desk payment operations as a singleton whose methods build an argument object, turn
 * it into a request string with Request.create, call a matching static native method in the
 * hundun_android library, and convert the returned HundunResult into a typed ApiResult. Most
 * operations come in pairs: one overload takes a prepared args object, the other fills one from
 * loose parameters. The three deduct-channel methods use UniversalApi.post with a fixed server
 * path instead of a native call. Payment-result polling is started with
 * queryPaymentResultWithCallback, which hands the native side a string callback adapter, and is
 * ended with stopPollingPaymentResult.
 */
package com.evdatro.android.hundun.api;

import android.util.Log;

import com.google.gson.Gson;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.Request;
import com.evdatro.android.hundun.dto.CommonRequest;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskBizType;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskConfirmAuthResult;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskConfirmFoudoutArgs;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskConfirmPayArgs;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskDefaultChannelConfig;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskDoPaymentArgs;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskDoPaymentResult;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskInitArgs;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskInitResult;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskOAuthArgs;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskOAuthResult;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskPayChannelList;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskPaymentDetailArgs;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskPaymentDetailResult;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskPaymentResult;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskPaymentType;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskPreparePayArgs;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskPreparePayResult;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskProtocolUpgradeArgs;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskProtocolUpgradeResult;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskRedPackArgs;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskRedPackResult;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskShareDetailArgs;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskShareDetailResult;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskSignProtocolArgs;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskSignProtocolResult;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskThirdPayInitRequest;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskThirdPayInitResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CashDeskApi {

    /**
     * Sole instance, since the constructor is private. It is created before the static block below
     * loads the native library, which works only because the constructor makes no native call.
     */
    public static final CashDeskApi inst = new CashDeskApi();

    private CashDeskApi() {
    }

    /**
     * Passes the caller's args object as it is; the overload below is for callers who only have a
     * token, coupon ids and a point count.
     */
    public ApiResult<CashDeskInitResult> initCashDesk(CashDeskInitArgs arg) {
        return nativeInitCashDesk(Request.create(arg)).result(CashDeskInitResult.class);
    }

    /**
     * The com_token_list argument is stored as couponIds and gpointcount as gpointCount; other
     * CashDeskInitArgs fields keep their defaults. gpointcount is a boxed Long, so a null count is
     * handed on unchanged.
     */
    public ApiResult<CashDeskInitResult> initCashDesk(String token, List<String> com_token_list, Long gpointcount) {
        CashDeskInitArgs cashDeskInitArgs = new CashDeskInitArgs();
        cashDeskInitArgs.token = token;
        cashDeskInitArgs.couponIds = com_token_list;
        cashDeskInitArgs.gpointCount = gpointcount;
        return nativeInitCashDesk(Request.create(cashDeskInitArgs)).result(CashDeskInitResult.class);
    }



    public ApiResult<CashDeskPreparePayResult> queryPaymentAuthType(CashDeskPreparePayArgs args) {
        return nativeGetPaymentAuthStatus(Request.create(args)).result(CashDeskPreparePayResult.class);
    }

    /**
     * isFundout is copied to isFundOut together with the payment type; both overloads reach the
     * same nativeGetPaymentAuthStatus call and return the same result type.
     */
    public ApiResult<CashDeskPreparePayResult> queryPaymentAuthType(boolean isFundout, CashDeskPaymentType paymentType) {
        CashDeskPreparePayArgs cashDeskPreparePayArgs = new CashDeskPreparePayArgs();
        cashDeskPreparePayArgs.paymentType = paymentType;
        cashDeskPreparePayArgs.isFundOut = isFundout;
        return nativeGetPaymentAuthStatus(Request.create(cashDeskPreparePayArgs)).result(CashDeskPreparePayResult.class);
    }


    /**
     * Confirms the payment side through nativeConfirmPaymentAuth; fund-out confirmation uses the
     * separate confirmFundoutAuth methods, which return the same CashDeskConfirmAuthResult type.
     */
    public ApiResult<CashDeskConfirmAuthResult> confirmPaymentAuth(CashDeskConfirmPayArgs args) {
        return nativeConfirmPaymentAuth(Request.create(args)).result(CashDeskConfirmAuthResult.class);
    }

    public ApiResult<CashDeskConfirmAuthResult> confirmFundoutAuth(CashDeskConfirmFoudoutArgs CashDeskConfirmFoudoutArgs) {
        return nativeConfirmFundoutAuth(Request.create(CashDeskConfirmFoudoutArgs)).result(CashDeskConfirmAuthResult.class);
    }

    /**
     * Builds the args with only the token set.
     */
    public ApiResult<CashDeskConfirmAuthResult> confirmFundoutAuth(String token) {
        CashDeskConfirmFoudoutArgs cashDeskConfirmFoudoutArgs = new CashDeskConfirmFoudoutArgs();
        cashDeskConfirmFoudoutArgs.token = token;
        return nativeConfirmFundoutAuth(Request.create(cashDeskConfirmFoudoutArgs)).result(CashDeskConfirmAuthResult.class);
    }

    /**
     * Maps to nativeVerifyPayment and has no loose-parameter overload, so callers must build
     * CashDeskDoPaymentArgs themselves.
     */
    public ApiResult<CashDeskDoPaymentResult> doPayment(CashDeskDoPaymentArgs args) {
        return nativeVerifyPayment(Request.create(args)).result(CashDeskDoPaymentResult.class);
    }

    /**
     * Single query for one payment result; for a stream of results use
     * queryPaymentResultWithCallback.
     */
    public ApiResult<CashDeskPaymentDetailResult> queryPaymentResult(CashDeskPaymentDetailArgs arg) {
        return nativeQueryPaymentResult(Request.create(arg)).result(CashDeskPaymentDetailResult.class);
    }

    /**
     * Fills paymentOrderNo, token and bizType, and sends them through the same native call as the
     * overload above.
     */
    public ApiResult<CashDeskPaymentDetailResult> queryPaymentResult(String token, String paymentOrderNo, CashDeskBizType bizType) {
        CashDeskPaymentDetailArgs cashDeskPaymentDetailArgs = new CashDeskPaymentDetailArgs();
        cashDeskPaymentDetailArgs.paymentOrderNo = paymentOrderNo;
        cashDeskPaymentDetailArgs.token = token;
        cashDeskPaymentDetailArgs.bizType = bizType;
        return nativeQueryPaymentResult(Request.create(cashDeskPaymentDetailArgs)).result(CashDeskPaymentDetailResult.class);
    }

    /**
     * The returned ApiResult carries no payload (HundunVoid); payment results are delivered only
     * through the adapter below, not through the return value.
     */
    public ApiResult<HundunVoid> queryPaymentResultWithCallback(CashDeskPaymentDetailArgs arg, OnLoopPaymentResultCallback callback) {
        // The anonymous adapter implements onNativeLoopPaymentResultCallback, the string interface
        // the native side is given, and converts each string it receives into the typed callback
        // the caller supplied.
        return nativeQueryPaymentResultV2(Request.create(arg), new onNativeLoopPaymentResultCallback() {
            @Override
            public void onLoopResult(String cashDeskPaymentResultJson) {
                // With a null callback each result string is dropped without being logged or
                // parsed.
                if (callback != null) {
                    Log.e("CASH_DESK_API","queryPaymentResultWithCallback: " +cashDeskPaymentResultJson);
                    // A new Gson instance is built for each result; malformed JSON makes fromJson
                    // throw JsonSyntaxException before the caller's callback runs.
                    CashDeskPaymentResult cashDeskPaymentResult = new Gson().fromJson(cashDeskPaymentResultJson, CashDeskPaymentResult.class);
                    callback.onCallback(cashDeskPaymentResult);
                }
            }
        }).create();
    }

    /**
     * Ends the polling started by queryPaymentResultWithCallback; it takes no arguments and names
     * no payment order.
     */
    public void stopPollingPaymentResult() {
        nativeStopPollingPaymentResult();
    }

    public ApiResult<CashDeskOAuthResult> queryH5AuthToken(CashDeskOAuthArgs arg) {
        return nativeGetH5AuthToken(Request.create(arg)).result(CashDeskOAuthResult.class);
    }

    /**
     * Builds CashDeskOAuthArgs from the app domain and code challenge and sends them through
     * nativeGetH5AuthToken.
     */
    public ApiResult<CashDeskOAuthResult> queryH5AuthToken(String appDomain, String codeChallenge) {
        CashDeskOAuthArgs cashDeskOAuthArgs = new CashDeskOAuthArgs();
        cashDeskOAuthArgs.appDomain = appDomain;
        cashDeskOAuthArgs.codeChallenge = codeChallenge;
        return nativeGetH5AuthToken(Request.create(cashDeskOAuthArgs)).result(CashDeskOAuthResult.class);
    }


    public ApiResult<CashDeskShareDetailResult> queryShareDetail(CashDeskShareDetailArgs arg) {
        return nativeQueryShareDetail(Request.create(arg)).result(CashDeskShareDetailResult.class);
    }

    /**
     * The pspOrderId parameter is stored in the tradeOrderNo field.
     */
    public ApiResult<CashDeskShareDetailResult> queryShareDetail(String pspOrderId) {
        CashDeskShareDetailArgs cashDeskShareDetailArgs = new CashDeskShareDetailArgs();
        cashDeskShareDetailArgs.tradeOrderNo = pspOrderId;
        return nativeQueryShareDetail(Request.create(cashDeskShareDetailArgs)).result(CashDeskShareDetailResult.class);
    }


    /**
     * Maps to the native method spelled nativeQueryReadPacket.
     */
    public ApiResult<CashDeskRedPackResult> queryRedPackage(CashDeskRedPackArgs arg) {
        return nativeQueryReadPacket(Request.create(arg)).result(CashDeskRedPackResult.class);
    }

    /**
     * vNo is stored as voucherNo.
     */
    public ApiResult<CashDeskRedPackResult> queryRedPackage(String vNo) {
        CashDeskRedPackArgs cashDeskRedPackArgs = new CashDeskRedPackArgs();
        cashDeskRedPackArgs.voucherNo = vNo;
        return nativeQueryReadPacket(Request.create(cashDeskRedPackArgs)).result(CashDeskRedPackResult.class);
    }

    /**
     * Only a prepared-args overload exists for protocol queries.
     */
    public ApiResult<CashDeskProtocolUpgradeResult> queryProtocol(CashDeskProtocolUpgradeArgs arg) {
        return nativeQueryMethodProtocol(Request.create(arg)).result(CashDeskProtocolUpgradeResult.class);
    }

    // 签署卡协议
    public ApiResult<CashDeskSignProtocolResult> signProtocol(CashDeskSignProtocolArgs arg) {
        return nativeSignMethodProtocol(Request.create(arg)).result(CashDeskSignProtocolResult.class);
    }

    /**
     * Builds the args with only the token set.
     */
    public ApiResult<CashDeskSignProtocolResult> signProtocol(String token) {
        CashDeskSignProtocolArgs cashDeskSignProtocolArgs = new CashDeskSignProtocolArgs();
        cashDeskSignProtocolArgs.token = token;
        return nativeSignMethodProtocol(Request.create(cashDeskSignProtocolArgs)).result(CashDeskSignProtocolResult.class);
    }

    /**
     * 查询默认扣款渠道配置
     */
    public ApiResult<CashDeskDefaultChannelConfig> queryIfSetDefaultDeductChannel() {
        // Sends the fixed preferenceType value DEFAULT_AUTO_DEBIT_PAY in an immutable one-entry
        // map to the preference query path through UniversalApi rather than a native method.
        Map<String, String> args = Collections.singletonMap("preferenceType", "DEFAULT_AUTO_DEBIT_PAY");
        return UniversalApi.post(CommonRequest.create(args, "/personal/preference/v1/auth/query-by-type")).result(CashDeskDefaultChannelConfig.class);
    }

    public ApiResult<CashDeskPayChannelList> loadGlobalDeductChannel() {
        // Sends the same one-entry map as queryIfSetDefaultDeductChannel but to the reload path,
        // and reads the reply as CashDeskPayChannelList.
        Map<String, String> args = Collections.singletonMap("preferenceType", "DEFAULT_AUTO_DEBIT_PAY");
        return UniversalApi.post(CommonRequest.create(args, "/cashdesk/reloadDeductChannel")).result(CashDeskPayChannelList.class);
    }

    public ApiResult<CashDeskPayChannelList> sortGlobalDeductChannel(String idString) {
        // The save path takes the keys type and value, unlike the preferenceType key of the two
        // methods above; idString is sent verbatim as value and the reply is read as
        // CashDeskPayChannelList.
        Map<String, Object> arg = new HashMap<>();
        arg.put("type", "DEFAULT_AUTO_DEBIT_PAY");
        arg.put("value", idString);
        return UniversalApi.post(CommonRequest.create(arg, "/personal/member/preference/save")).result(CashDeskPayChannelList.class);
    }

    /**
     * 三方支付初始化
     */
    public ApiResult<CashDeskThirdPayInitResult> initCashierThirdPay(CashDeskThirdPayInitRequest request) {
        // Turns the third-party pay request into a string with Request.create, like the other
        // native calls.
        return nativeThirdPayInit(Request.create(request)).result(CashDeskThirdPayInitResult.class);
    }

    static {
        // Loads hundun_android when the class is first initialized so the native methods below can
        // link; the other API classes load the same name, and repeated loads of a library already
        // loaded by the same class loader are ignored.
        System.loadLibrary("hundun_android");
    }

    // 初始化收银台平台订单
    static native HundunResult<HundunError, String> nativeInitCashDesk(String request);

    // 获取是否免密支付信息
    static native HundunResult<HundunError, String> nativeGetPaymentAuthStatus(String request);

    // 确认免密支付
    static native HundunResult<HundunError, String> nativeConfirmPaymentAuth(String request);

    // 确认出款鉴权
    static native HundunResult<HundunError, String> nativeConfirmFundoutAuth(String request);

    // 支付
    static native HundunResult<HundunError, String> nativeVerifyPayment(String request);

    // 查询支付结果,查询单次支付结果
    static native HundunResult<HundunError, String> nativeQueryPaymentResult(String request);

    // 轮询支付结果，每次结果通过回调返回
    static native HundunResult<HundunError, HundunVoid> nativeQueryPaymentResultV2(String request, onNativeLoopPaymentResultCallback kotlinOnLoopPaymentResultCallback);

    // 支付结果轮询中断（停止轮询）
    static native void nativeStopPollingPaymentResult();

    // H5场景code换取token
    static native HundunResult<HundunError, String> nativeGetH5AuthToken(String request);

    // 获取分享信息
    static native HundunResult<HundunError, String> nativeQueryShareDetail(String request);

    // 查询卡支付方式协议
    static native HundunResult<HundunError, String> nativeQueryMethodProtocol(String request);

    // 签署卡协议
    static native HundunResult<HundunError, String> nativeSignMethodProtocol(String request);

    // 查询收银台红包信息
    static native HundunResult<HundunError, String> nativeQueryReadPacket(String request);

    // 三方支付初始化
    static native HundunResult<HundunError, String> nativeThirdPayInit(String request);

    /**
     * Typed callback for callers of queryPaymentResultWithCallback, receiving each result already
     * parsed.
     */
    public interface OnLoopPaymentResultCallback {
        void onCallback(CashDeskPaymentResult cashDeskPaymentResult);
    }

    /**
     * Raw JSON callback handed to nativeQueryPaymentResultV2; queryPaymentResultWithCallback
     * supplies its own implementation of it.
     */
    public interface onNativeLoopPaymentResultCallback {
        void onLoopResult(String cashDeskPaymentResultJson);
    }
}
