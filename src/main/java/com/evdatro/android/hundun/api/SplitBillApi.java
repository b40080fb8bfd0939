/*
 * Wraps split-bill operations for both the requester and the participants of a bill. Each method
 * turns its request object into a String with Request.create and passes it to a matching native
 * function in hundun_android. Natives that return a String payload are parsed into the named
 * response class with result(Class). Natives declared with HundunVoid are wrapped with create()
 * and have no payload to parse. The class keeps no state besides the shared inst.
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.Request;
import com.evdatro.android.hundun.dto.PageData;
import com.evdatro.android.hundun.dto.splitbill.BillNo;
import com.evdatro.android.hundun.dto.splitbill.CreateBillRequest;
import com.evdatro.android.hundun.dto.splitbill.MyParticipantSplitBillHistory;
import com.evdatro.android.hundun.dto.splitbill.MyRequestSplitBillHistory;
import com.evdatro.android.hundun.dto.splitbill.MyRequestSplitBillItem;
import com.evdatro.android.hundun.dto.splitbill.PaySplitBillRequest;
import com.evdatro.android.hundun.dto.splitbill.PaySplitBillResponse;
import com.evdatro.android.hundun.dto.splitbill.QuerySplitBillDetailWithSubBillRequest;
import com.evdatro.android.hundun.dto.splitbill.SendBillToTargetHostRequest;
import com.evdatro.android.hundun.dto.splitbill.SplitBillCollectingResponse;

import java.util.HashMap;

public final class SplitBillApi {

    /**
     * inst is built before the static block loads the library, because initializers run in textual
     * order; the constructor calls no native code. The field is not final, so it can be
     * reassigned.
     */
    public static SplitBillApi inst = new SplitBillApi();

    static {
        System.loadLibrary("hundun_android");
    }

    private SplitBillApi () {}


    /**
     *create a split bill
     */
    public ApiResult<BillNo> createSplitBill(CreateBillRequest request) {
        // BillNo is also the request type of closeSplitBill, querySplitBillDetail and
        // sendReminder, so a created bill number can be passed straight back to them.
        return nativeCreateSplitBill(Request.create(request)).result(BillNo.class);
    }

    /**
     *close a split bill
     */
    public ApiResult<HundunVoid> closeSplitBill(BillNo request) {
        // Uses create() instead of result(Class) because the native returns HundunVoid, leaving no
        // payload to parse.
        return nativeCloseSplitBill(Request.create(request)).create();
    }

    /**
     *query bill details by bill number
     */
    public ApiResult<SplitBillCollectingResponse> querySplitBillDetail(BillNo request) {
        return nativeQuerySplitBillDetail(Request.create(request)).result(SplitBillCollectingResponse.class);
    }

    public ApiResult<MyRequestSplitBillItem> querySplitBillDetailWithSubBill(String billNum, String subBillNum) {
        // Builds the body by hand with the keys billNo and subBillNo; a null argument is still
        // put, since HashMap allows null values.
        HashMap<String, String> map = new HashMap<>(2);
        map.put("billNo", billNum);
        map.put("subBillNo", subBillNum);
        return nativeQuerySplitBillDetailWithSubBill(Request.create(map)).result(MyRequestSplitBillItem.class);
    }

    @Deprecated
    public ApiResult<MyRequestSplitBillItem> querySplitBillDetailWithSubBill(QuerySplitBillDetailWithSubBillRequest request) {
        // Uses the same native as the String overload, but serializes whatever fields the request
        // object carries instead of the two-key map.
        return nativeQuerySplitBillDetailWithSubBill(Request.create(request)).result(MyRequestSplitBillItem.class);
    }

    /**
     * send reminder
     */
    public ApiResult<HundunVoid> sendReminder(BillNo request) {
        return nativeSendReminder(Request.create(request)).create();
    }


    /**
     *send bill to target host
     */
    public ApiResult<HundunVoid> sendBillToHostApp(SendBillToTargetHostRequest request) {
        return nativeSendBillToHostApp(Request.create(request)).create();
    }

    /**
     *query my bill history
     */
    public ApiResult<MyRequestSplitBillHistory> queryMyRequestHistoryBill(PageData request) {
        // The same PageData type pages both histories, the requester's here and the participant's
        // below, but each goes to its own native and response class.
        return nativeQueryMyRequestHistoryBill(Request.create(request)).result(MyRequestSplitBillHistory.class);
    }

    /**
     *participant queries his historical bills
     */
    public ApiResult<MyParticipantSplitBillHistory> queryMyParticipantHistoryBill(PageData request) {
        return nativeQueryMyParticipantHistoryBill(Request.create(request)).result(MyParticipantSplitBillHistory.class);
    }

    /**
     *participant pays a bill
     */
    public ApiResult<PaySplitBillResponse> paySplitBill(PaySplitBillRequest request) {
        return nativePaySplitBill(Request.create(request)).result(PaySplitBillResponse.class);
    }


    /**
     * The natives declared with HundunVoid back the methods that use create(); the String ones
     * return a payload that result(Class) parses.
     */
    private static native HundunResult<HundunError, String> nativeCreateSplitBill(String request);

    private static native HundunResult<HundunError, HundunVoid> nativeCloseSplitBill(String request);

    private static native HundunResult<HundunError, HundunVoid> nativeSendReminder(String request);

    private static native HundunResult<HundunError, HundunVoid> nativeSendBillToHostApp(String request);

    private static native HundunResult<HundunError, String> nativeQuerySplitBillDetail(String request);

    private static native HundunResult<HundunError, String> nativeQuerySplitBillDetailWithSubBill(String request);

    private static native HundunResult<HundunError, String> nativeQueryMyRequestHistoryBill(String request);

    private static native HundunResult<HundunError, String> nativeQueryMyParticipantHistoryBill(String request);

    private static native HundunResult<HundunError, String> nativePaySplitBill(String request);
}
