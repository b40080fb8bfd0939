/*
 * Exposes the Pay Later features to app code as a singleton whose methods mostly forward to static
 * native functions in the hundun_android library. Inputs are either absent or packed into a DTO
 * and turned into a JSON string with GsonUtils.toJson. Native results come back as HundunResult
 * values: createObj turns the string payload into the requested DTO, and HundunVoid results are
 * wrapped with ApiResult.create. Two flows use callbacks: a polling method hands native code a
 * lambda that receives JSON strings, decodes them and passes them to the app callback, and each
 * flow has a separate stop method that calls its own native function. Two queries skip the natives
 * and post to fixed paths through UniversalApi.
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.dto.CommonRequest;
import com.evdatro.android.hundun.dto.paylater.PayLaterApplyNowPageInfo;
import com.evdatro.android.hundun.dto.paylater.PayLaterApplyReceipt;
import com.evdatro.android.hundun.dto.paylater.PayLaterAutoRepayReceipt;
import com.evdatro.android.hundun.dto.paylater.PayLaterAutoRepayReceiptReq;
import com.evdatro.android.hundun.dto.paylater.PayLaterAutoRepayServiceInfo;
import com.evdatro.android.hundun.dto.paylater.PayLaterBillReceiveReq;
import com.evdatro.android.hundun.dto.paylater.PayLaterBillSubscriptionResult;
import com.evdatro.android.hundun.dto.paylater.PayLaterBillSubscriptionSwitch;
import com.evdatro.android.hundun.dto.paylater.PayLaterCardOpenResp;
import com.evdatro.android.hundun.dto.paylater.PayLaterCardSummary;
import com.evdatro.android.hundun.dto.paylater.PayLaterCompleteProfilePageInfo;
import com.evdatro.android.hundun.dto.paylater.PayLaterConsumedAmount;
import com.evdatro.android.hundun.dto.paylater.PayLaterCreditOverview;
import com.evdatro.android.hundun.dto.paylater.PayLaterLatestRepay;
import com.evdatro.android.hundun.dto.paylater.PayLaterOpeningState;
import com.evdatro.android.hundun.dto.paylater.PayLaterProfile;
import com.evdatro.android.hundun.dto.paylater.PayLaterRepayBillIds;
import com.evdatro.android.hundun.dto.paylater.PayLaterRepayBillTransactions;
import com.evdatro.android.hundun.dto.paylater.PayLaterRepayByBills;
import com.evdatro.android.hundun.dto.paylater.PayLaterRepayInfoResp;
import com.evdatro.android.hundun.dto.paylater.PayLaterRepaySummary;
import com.evdatro.android.hundun.dto.paylater.PayLaterTransactionDetail;
import com.evdatro.android.hundun.dto.paylater.PayLaterUpgradeResult;
import com.evdatro.android.hundun.dto.paylater.PayLaterUpgradeTaskList;
import com.evdatro.android.hundun.utils.GsonUtils;

import java.math.BigDecimal;
import java.util.List;

public class PayLaterApi {

    static {
        // Runs once when the class is initialised, before any native method below can be used;
        // without it each native call would fail with UnsatisfiedLinkError.
        System.loadLibrary("hundun_android");
    }

    /**
     * Private so inst stays the only instance; the class has no instance fields, so that instance
     * carries no state of its own.
     */
    private PayLaterApi() {
    }

    /**
     * Get the paylater opening state
     */
    public ApiResult<PayLaterOpeningState> getOpeningState() {
        return naiveOpeningState().createObj(PayLaterOpeningState.class);
    }

    /**
     * Built after the static block has loaded the library, since static initialisers run in source
     * order.
     */
    public static final PayLaterApi inst = new PayLaterApi();

    /**
     * Registers a bridge lambda with native code and returns only the outcome of that
     * registration, not of any later update. Each JSON string the native side passes in is decoded
     * into PayLaterApplyNowPageInfo and forwarded. stopInitApplyNowPolling is the matching stop
     * call and is not made here.
     */
    public ApiResult<HundunVoid> initApplyNowPolling(OnPayLaterApplyNowPollingCommand callback) {
        return ApiResult.create(naiveApplyNowPolling(payLaterApplyNowPageInfo -> {
            // Checked on each delivery: with a null callback the lambda stays registered, but
            // strings are neither decoded nor passed anywhere.
            if(callback != null){
                // The lambda runs on whichever thread native code calls it from, so decoding and
                // the app callback run on that thread too.
                callback.OnPayLaterApplyNowPollingCommand(GsonUtils.fromJson(payLaterApplyNowPageInfo,PayLaterApplyNowPageInfo.class));
            }
        }));
    }

    /**
     * App-facing callback, given one decoded page info per call from the native side.
     */
    public interface OnPayLaterApplyNowPollingCommand{
        void OnPayLaterApplyNowPollingCommand(PayLaterApplyNowPageInfo payLaterApplyNowPageInfo);
    }

    /**
     * Raw-string form that native code actually invokes; package-private so app code only sees the
     * decoded interface above.
     */
    interface nativeOnPayLaterApplyNowPollingCommand{
        void OnPayLaterApplyNowPollingCommand(String payLaterApplyNowPageInfo);
    }

    private static native HundunResult<HundunError, HundunVoid> naiveApplyNowPolling(nativeOnPayLaterApplyNowPollingCommand command);


    /**
     * Same bridge pattern for the upgrade outcome: native strings are decoded into
     * PayLaterUpgradeResult and handed to callback if it is not null.
     * stopPollingPayLaterUpgradeResult is the matching stop call.
     */
    public ApiResult<HundunVoid> pollPayLaterUpgradeResult(OnPayLaterUpgradeResultCommand callback) {
        return ApiResult.create(naiveApplyUpgradeResult(payLaterUpgradeResult -> {
            if(callback != null){
                callback.OnPayLaterUpgradeResultCommand(GsonUtils.fromJson(payLaterUpgradeResult,PayLaterUpgradeResult.class));
            }
        }));
    }

    public interface OnPayLaterUpgradeResultCommand{
        void OnPayLaterUpgradeResultCommand(PayLaterUpgradeResult payLaterUpgradeResult);
    }
    /**
     * String form invoked from native code, adapted by the lambda in pollPayLaterUpgradeResult.
     */
    interface nativeOnPayLaterUpgradeResultCommand{
        void OnPayLaterUpgradeResultCommand(String payLaterUpgradeResult);
    }

    private static native HundunResult<HundunError, HundunVoid> naiveApplyUpgradeResult(nativeOnPayLaterUpgradeResultCommand command);


    // Activate Pay Later
    public ApiResult<PayLaterApplyNowPageInfo> getInitApplyNow() {
        // One-off fetch of the same page type that initApplyNowPolling delivers through its
        // callback.
        return naiveInitApplyNow().createObj(PayLaterApplyNowPageInfo.class);
    }

    public ApiResult<PayLaterApplyReceipt> submitPayLaterApplication(List<String> id) {
        // The whole id list is sent as a single JSON array string, so three ids make one request,
        // not three.
        return naiveSubmitPayLaterApplication(GsonUtils.toJson(id)).createObj(PayLaterApplyReceipt.class);
    }

    public void stopInitApplyNowPolling() {
        // The native HundunResult is dropped here, so this method passes back neither success nor
        // error.
        naiveStopInitApplyNowPolling();
    }


    /**
     * Deduction spending
     */
    public ApiResult<PayLaterAutoRepayServiceInfo> getAutoRepayServiceInfo() {
        return naiveGetAutoRepayServiceInfo().createObj(PayLaterAutoRepayServiceInfo.class);
    }

    public ApiResult<String> getIdentifyHintOfAutoRepay() {
        // Passes the native string payload back as is through create(), with no DTO decoding.
        return naiveGetIdentifyHintOfAutoRepay().create();
    }

    /**
     * Older overload taking a caller-built request; the overload below builds the same DTO from
     * its two arguments and sends it the same way.
     */
    @Deprecated
    public ApiResult<PayLaterAutoRepayReceipt> submitAutoRepayServiceOpeningRequest(PayLaterAutoRepayReceiptReq request) {
        return naiveSubmitAutoRepayServiceOpeningRequest(GsonUtils.toJson(request)).createObj(PayLaterAutoRepayReceipt.class);
    }

    public ApiResult<PayLaterAutoRepayReceipt> submitAutoRepayServiceOpeningRequest(List<String> agreementIds, String identifyTicket) {
        PayLaterAutoRepayReceiptReq request = new PayLaterAutoRepayReceiptReq();
        request.agreementIds = agreementIds;
        request.identifyTicket = identifyTicket;
        return naiveSubmitAutoRepayServiceOpeningRequest(GsonUtils.toJson(request)).createObj(PayLaterAutoRepayReceipt.class);
    }

    /**
     * Card Home Page
     */
    public ApiResult<PayLaterCardSummary> getPayLaterCardSummary() {
        // Both this method and refreshPayLaterCardSummary decode into PayLaterCardSummary, but
        // they call separate native functions.
        return naiveGetPayLaterCardSummary().createObj(PayLaterCardSummary.class);
    }

    public ApiResult<PayLaterCardSummary> refreshPayLaterCardSummary() {
        return naiveRefreshPayLaterCardSummary().createObj(PayLaterCardSummary.class);
    }

    public ApiResult<PayLaterCreditOverview> getCreditOverview() {
        return naiveGetCreditOverview().createObj(PayLaterCreditOverview.class);
    }

    public ApiResult<HundunVoid> setupDefaultPaymentMethodToPayLater(long payLaterChannelId) {
        // The id goes through GsonUtils.toJson, so the native side gets the JSON text of the long
        // (42 is sent as 42). The reply carries no data.
        return ApiResult.create(naiveSetupDefaultPaymentMethodToPayLater(GsonUtils.toJson(payLaterChannelId)));
    }

    public ApiResult<PayLaterRepaySummary> getRepaySummary() {
        return naiveGetRepaySummary().createObj(PayLaterRepaySummary.class);
    }

    /**
     * Older overload letting the caller pick the currency code; the reply is decoded as a plain
     * String.
     */
    @Deprecated
    public ApiResult<String> repayByAmount(BigDecimal amount, String currency) {
        PayLaterConsumedAmount payLaterConsumedAmount = new PayLaterConsumedAmount();
        payLaterConsumedAmount.amount = amount;
        payLaterConsumedAmount.currency = currency;
        return naiveRepayByAmount(GsonUtils.toJson(payLaterConsumedAmount)).createObj(String.class);
    }

    public ApiResult<String> repayByAmount(BigDecimal amount) {
        PayLaterConsumedAmount payLaterConsumedAmount = new PayLaterConsumedAmount();
        payLaterConsumedAmount.amount = amount;
        // Currency is fixed here, so an amount of 100 is sent as 100 in AED whatever the caller
        // intends.
        payLaterConsumedAmount.currency = "AED";
        return naiveRepayByAmount(GsonUtils.toJson(payLaterConsumedAmount)).createObj(String.class);
    }

    /**
     * Older overload sending a caller-built PayLaterRepayBillIds; the overload below wraps a plain
     * id list in the same DTO, so both send the same shape.
     */
    @Deprecated
    public ApiResult<String> repayByBills(PayLaterRepayBillIds ids) {
        return naiveRepayByBills(GsonUtils.toJson(ids)).createObj(String.class);
    }

    public ApiResult<String> repayByBills(List<String> billIds) {
        PayLaterRepayBillIds ids = new PayLaterRepayBillIds();
        ids.billIds = billIds;
        return naiveRepayByBills(GsonUtils.toJson(ids)).createObj(String.class);
    }

    // query latest bill state
    public ApiResult<PayLaterLatestRepay> queryLatestBillState() {
        return naiveQueryLatestBillState().createObj(PayLaterLatestRepay.class);
    }

    /**
     * Upgrade Pay Later
     */
    public ApiResult<PayLaterUpgradeTaskList> queryUpgradeApplyTasks() {
        return naiveQueryUpgradeApplyTasks().createObj(PayLaterUpgradeTaskList.class);
    }

    public ApiResult<PayLaterCompleteProfilePageInfo> initCompleteProfilePage() {
        return naiveInitCompleteProfilePage().createObj(PayLaterCompleteProfilePageInfo.class);
    }

    @Deprecated
    public ApiResult<HundunVoid> savePayLaterProfile(PayLaterProfile request) {
        return ApiResult.create(naiveSavePayLaterProfile(GsonUtils.toJson(request)));
    }

    /**
     * Builds PayLaterProfile from the three strings and sends them as given; no value is checked
     * in this class.
     */
    public ApiResult<HundunVoid> savePayLaterProfile(String occupation, String salaryRange, String uaeStayPeriod) {
        PayLaterProfile request = new PayLaterProfile();
        request.occupation = occupation;
        request.salaryRange = salaryRange;
        request.uaeStayPeriod = uaeStayPeriod;
        return ApiResult.create(naiveSavePayLaterProfile(GsonUtils.toJson(request)));
    }

    public ApiResult<HundunVoid> submitPayLaterUpgradeApplication() {
        // The reply carries no data, only success or error; the upgrade outcome is read through
        // pollPayLaterUpgradeResult.
        return ApiResult.create(naiveSubmitPayLaterUpgradeApplication());
    }


    public void stopPollingPayLaterUpgradeResult() {
        // Returns nothing because its native function is declared void, so a failed stop cannot be
        // seen here.
        naiveStopPollingPayLaterUpgradeResult();
    }

    /**
     * query paylater yearly bills
     */
    public ApiResult<PayLaterRepayByBills> findPayLaterYearlyBills(String payLaterBillYear) {
        // This single-string input, and those in the two methods below, is JSON-encoded first, so
        // the native side receives a quoted JSON string rather than the bare text.
        return naiveFindPayLaterYearlyBills(GsonUtils.toJson(payLaterBillYear)).createObj(PayLaterRepayByBills.class);
    }

    public ApiResult<PayLaterRepayBillTransactions> findPayLaterTransactions(String payLaterRepayBillId) {
        return naiveFindPayLaterTransactions(GsonUtils.toJson(payLaterRepayBillId)).createObj(PayLaterRepayBillTransactions.class);
    }

    public ApiResult<PayLaterTransactionDetail> findPayLaterTransactionDetail(String payLaterTransactionId) {
        return naiveFindPayLaterTransactionDetail(GsonUtils.toJson(payLaterTransactionId)).createObj(PayLaterTransactionDetail.class);
    }

    /**
     * Query PayLater Bill Subscription Status and Email
     */
    public ApiResult<PayLaterBillSubscriptionResult> getPayLaterBillSubscription() {
        return naiveGetPayLaterBillSubscription().createObj(PayLaterBillSubscriptionResult.class);
    }

    /**
     * Send Email OTP
     */
    public ApiResult<String> sendPayLaterBillSubscriptionEmailOtp(String payLaterBillReceiveEmail) {
        // The email is JSON-encoded like the other single-string inputs, and the reply is kept as
        // a plain String.
        return naiveSendPayLaterBillSubscriptionEmailOtp(GsonUtils.toJson(payLaterBillReceiveEmail)).createObj(String.class);
    }

    /**
     * Subscription Pay Later Bill Notification
     */
    @Deprecated
    public ApiResult<HundunVoid> subscribePayLaterBillNotification(PayLaterBillReceiveReq payLaterBillReceiveReq) {
        return ApiResult.create(naiveSubscribePayLaterBillNotification(GsonUtils.toJson(payLaterBillReceiveReq)));
    }

    /**
     * Builds the request from email, OTP and ticket, the same DTO that the deprecated overload
     * takes ready-made.
     */
    public ApiResult<HundunVoid> subscribePayLaterBillNotification(String email, String otp, String ticket) {
        PayLaterBillReceiveReq payLaterBillReceiveReq = new PayLaterBillReceiveReq();
        payLaterBillReceiveReq.email = email;
        payLaterBillReceiveReq.otp = otp;
        payLaterBillReceiveReq.ticket = ticket;
        return ApiResult.create(naiveSubscribePayLaterBillNotification(GsonUtils.toJson(payLaterBillReceiveReq)));
    }

    /**
     * Pay Later Bill Switch
     */
    public ApiResult<HundunVoid> switchPayLaterBillNotification(PayLaterBillSubscriptionSwitch payLaterBillSubscriptionSwitch) {
        // Takes the caller-built switch DTO; there is no field-by-field overload for this call.
        return ApiResult.create(naiveSwitchPayLaterBillNotification(GsonUtils.toJson(payLaterBillSubscriptionSwitch)));
    }

    public ApiResult<PayLaterRepayInfoResp> queryRepayInfo() {
        // Bypasses the native functions of this class: it posts a CommonRequest with a null first
        // argument to a fixed path through UniversalApi and decodes the reply with result().
        // queryCardOpen takes the same route.
        return UniversalApi.post(CommonRequest.create(null,
                        "/paylater/apply/v1/auth/query-repay-info"))
                .result(PayLaterRepayInfoResp.class);
    }

    public ApiResult<PayLaterCardOpenResp> queryCardOpen() {
        return UniversalApi.post(CommonRequest.create(null,
                        "/paylater/summary/v1/auth/query-card-open"))
                .result(PayLaterCardOpenResp.class);
    }

    /**
     * The only native declared without private, so other classes in the package can reach the raw
     * string result that getOpeningState decodes.
     */
    static native HundunResult<HundunError, String> naiveOpeningState();

    private static native HundunResult<HundunError, String> naiveInitApplyNow();

    private static native HundunResult<HundunError, String> naiveSubmitPayLaterApplication(String payLaterApplyReq);

    private static native HundunResult<HundunError, HundunVoid> naiveStopInitApplyNowPolling();

    private static native HundunResult<HundunError, String> naiveGetAutoRepayServiceInfo();

    private static native HundunResult<HundunError, String> naiveGetIdentifyHintOfAutoRepay();

    private static native HundunResult<HundunError, String> naiveSubmitAutoRepayServiceOpeningRequest(String payLaterAutoRepayReceiptReq);

    private static native HundunResult<HundunError, String> naiveGetPayLaterCardSummary();

    private static native HundunResult<HundunError, String> naiveRefreshPayLaterCardSummary();

    private static native HundunResult<HundunError, String> naiveGetCreditOverview();

    private static native HundunResult<HundunError, HundunVoid> naiveSetupDefaultPaymentMethodToPayLater(String channelId);

    private static native HundunResult<HundunError, String> naiveGetRepaySummary();

    private static native HundunResult<HundunError, String> naiveRepayByAmount(String payLaterConsumedAmount);

    private static native HundunResult<HundunError, String> naiveRepayByBills(String payLaterRepayBillIds);

    private static native HundunResult<HundunError, String> naiveQueryLatestBillState();

    private static native HundunResult<HundunError, String> naiveQueryUpgradeApplyTasks();

    private static native HundunResult<HundunError, String> naiveInitCompleteProfilePage();

    private static native HundunResult<HundunError, HundunVoid> naiveSavePayLaterProfile(String payLaterProfile);

    private static native HundunResult<HundunError, HundunVoid> naiveSubmitPayLaterUpgradeApplication();

    private static native void naiveStopPollingPayLaterUpgradeResult();

    private static native HundunResult<HundunError, String> naiveFindPayLaterYearlyBills(String payLaterBillYear);

    private static native HundunResult<HundunError, String> naiveFindPayLaterTransactions(String payLaterRepayBillId);

    private static native HundunResult<HundunError, String> naiveFindPayLaterTransactionDetail(String payLaterTransactionId);

    private static native HundunResult<HundunError, String> naiveGetPayLaterBillSubscription();

    private static native HundunResult<HundunError, String> naiveSendPayLaterBillSubscriptionEmailOtp(String payLaterBillReceiveEmail);

    private static native HundunResult<HundunError, HundunVoid> naiveSubscribePayLaterBillNotification(String payLaterBillReceiveReq);

    private static native HundunResult<HundunError, HundunVoid> naiveSwitchPayLaterBillNotification(String payLaterBillSubscriptionSwitch);
}
