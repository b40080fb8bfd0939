/*
 * Wraps the cash-in and cash-out calls of the native hundun_android library behind one shared
 * bridge object. Each bridge method turns its typed arguments into a request string with
 * Request.create and calls the matching static native method. It then turns the native
 * HundunResult into an ApiResult, either as void through create() or by parsing a payload type
 * through result(Class). The two show methods also take a listener: the native side hands back
 * JSON strings, which the bridge parses with GsonUtils into command objects before passing them to
 * the caller.
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.Request;
import com.evdatro.android.hundun.callback.NativeCallback;
import com.evdatro.android.hundun.dto.HundunAmount;
import com.evdatro.android.hundun.dto.PageData2;
import com.evdatro.android.hundun.dto.eatm.CashInCommand;
import com.evdatro.android.hundun.dto.eatm.CashOrderBean;
import com.evdatro.android.hundun.dto.eatm.CashOutCommand;
import com.evdatro.android.hundun.dto.eatm.PayQueryFbsFeeBean;
import com.evdatro.android.hundun.dto.eatm.PayQueryFbsFeeRequest;
import com.evdatro.android.hundun.utils.GsonUtils;

import java.util.Collections;

public class EatmApi {
    static {
        // The library is loaded when the class is initialised, before any native method here is
        // first called; a missing library fails class initialisation with UnsatisfiedLinkError.
        System.loadLibrary("hundun_android");
    }

    static native HundunResult<HundunError, HundunVoid> showCashIn(NativeCallback callback);

    static native void stopShowCashIn();

    static native HundunResult<HundunError, HundunVoid> cancelShowCashIn();

    static native HundunResult<HundunError, String> cashInQueryOrderPage(String pageDataAsJson);

    static native HundunResult<HundunError, String> cashOutQueryPbsFee(String queryPbsFeeRequestAsJson);

    static native HundunResult<HundunError, HundunVoid> showCashOut(String amountRecord, NativeCallback callback);

    static native void stopShowCashOut();

    static native void cancelShowCashOut();

    static native HundunResult<HundunError, String> calculateCustomerFee(String amountRecord);

    static native HundunResult<HundunError, String> cashOutQueryOrderPage(String pageDataAsJson);

    /**
     * The private constructor makes this field the only bridge instance, so callers reach every
     * operation through EatmApi.inst.
     */
    public static final EatmApiBridge inst = new EatmApiBridge();

    public static class EatmApiBridge {
        private EatmApiBridge() {
        }

        /**
         * The lambda runs for each JSON string the native side passes to the NativeCallback,
         * parsing it into a CashInCommand. The ApiResult returned here comes only from the native
         * showCashIn call itself.
         */
        public ApiResult<HundunVoid> showCashIn(OnCashInShowingCommand callback) {
            return EatmApi.showCashIn(resultAsJson ->
                    callback.onCashInShowingCommand(GsonUtils.fromJson(resultAsJson, CashInCommand.class))
            ).create();
        }

        /**
         * Stopping returns nothing, unlike cancelShowCashIn, so the caller gets no error from this
         * path.
         */
        public void stopShowCashIn() {
            EatmApi.stopShowCashIn();
        }

        public ApiResult<HundunVoid> cancelShowCashIn() {
            return EatmApi.cancelShowCashIn().create();
        }

        /**
         * The amount is put in a single-entry map keyed "amount" before Request.create builds the
         * request string. The fee in the reply is parsed back into a HundunAmount.
         */
        public ApiResult<HundunAmount> calculateCustomerFee(HundunAmount amount) {
            return EatmApi.calculateCustomerFee(Request.create(Collections.singletonMap("amount", amount)))
                    .result(HundunAmount.class);
        }


        /**
         * Uses the same "amount" wrapping as calculateCustomerFee, and parses each callback string
         * into a CashOutCommand.
         */
        public ApiResult<HundunVoid> showCaseOut(HundunAmount amount, OnCashOutShowingCommand callback) {
            return EatmApi.showCashOut(Request.create(Collections.singletonMap("amount", amount)),
                    resultAsJson ->
                            callback.onCashOutShowingCommand(GsonUtils.fromJson(resultAsJson, CashOutCommand.class))
            ).create();
        }

        public void stopShowCaseOut() {
            EatmApi.stopShowCashOut();
        }

        /**
         * Unlike cancelShowCashIn, the cash-out cancel is void, so its outcome is not reported.
         */
        public void cancelShowCashOut() {
            EatmApi.cancelShowCashOut();
        }

        /**
         * Both order-page queries take a PageData2 and parse a CashOrderBean; they differ only in
         * which native entry point they call.
         */
        public ApiResult<CashOrderBean> cashInQueryOrderPage(PageData2 request) {
            return EatmApi.cashInQueryOrderPage(Request.create(request)).result(CashOrderBean.class);
        }

        public ApiResult<CashOrderBean> cashOutQueryOrderPage(PageData2 request) {
            return EatmApi.cashOutQueryOrderPage(Request.create(request)).result(CashOrderBean.class);
        }

        /**
         * Only the token comes from the caller; payChannel is the fixed string "14" on every call.
         */
        public ApiResult<PayQueryFbsFeeBean> cashOutQueryPbsFee(String token) {
            PayQueryFbsFeeRequest data = new PayQueryFbsFeeRequest();
            data.token = token;
            data.payChannel = "14";
            return EatmApi.cashOutQueryPbsFee(Request.create(data)).result(PayQueryFbsFeeBean.class);
        }


    }

    /**
     * Implemented by callers of showCashIn; it receives each command the native side emits,
     * already parsed.
     */
    public interface OnCashInShowingCommand {
        void onCashInShowingCommand(CashInCommand cashInCommand);
    }


    public interface OnCashOutShowingCommand {
        void onCashOutShowingCommand(CashOutCommand cashOutCommand);
    }

}
