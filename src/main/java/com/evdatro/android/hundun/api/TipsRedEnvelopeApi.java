/*
 * Java front for native calls that start, send, receive, detail and list tips red envelopes. Each
 * public method forwards to one private static native method, wrapping any arguments with
 * Request.create. It then converts the returned HundunResult into a typed ApiResult by passing a
 * response class to result(). Arguments arrive either as request objects or as small maps built on
 * the spot. The static block loads the native library before the shared inst is created.
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.Request;
import com.evdatro.android.hundun.dto.PageData;
import com.evdatro.android.hundun.dto.tipscashgift.TipsReceiveDetail;
import com.evdatro.android.hundun.dto.tipscashgift.TipsReceiveHistories;
import com.evdatro.android.hundun.dto.tipscashgift.TipsReceiveRequest;
import com.evdatro.android.hundun.dto.tipscashgift.TipsReceiveResponse;
import com.evdatro.android.hundun.dto.tipscashgift.TipsSendHistories;
import com.evdatro.android.hundun.dto.tipscashgift.TipsSendInitResponse;
import com.evdatro.android.hundun.dto.tipscashgift.TipsSendRequest;
import com.evdatro.android.hundun.dto.tipscashgift.TipsSendResponse;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class TipsRedEnvelopeApi {
    private TipsRedEnvelopeApi(){}
        static{
        // Runs once per class initialisation; a missing library raises UnsatisfiedLinkError here
        // rather than at the first native call.
        System.loadLibrary("hundun_android");
    }

    public static TipsRedEnvelopeApi inst = new TipsRedEnvelopeApi();

    private static native HundunResult<HundunError, String> nativeTipsSendInit();

    public ApiResult<TipsSendInitResponse> tipsSendInit() {
        // The init call takes no arguments, so no Request is built and only the response class
        // matters.
        return nativeTipsSendInit().result(TipsSendInitResponse.class);
    }

    private static native HundunResult<HundunError, String> nativeSendTipsRedEnvelope(String request);
    public ApiResult<TipsSendResponse> sendTipsRedEnvelope(TipsSendRequest tipsSendRequest) {
        return nativeSendTipsRedEnvelope(Request.create(tipsSendRequest)).result(TipsSendResponse.class);
    }




    private static native HundunResult<HundunError, String> nativeReceiveTipsRedEnvelope(String request);








    public ApiResult<TipsReceiveResponse> receiveTipsRedEnvelope(String orderNoTicket, String ticket) {
        // The map holds exactly the two keys orderNoTicket and ticket. HashMap accepts null
        // values, so a null argument is put in as given rather than rejected.
        Map<String, String> param = new HashMap<>(3);
        param.put("orderNoTicket", orderNoTicket);
        param.put("ticket", ticket);
        return nativeReceiveTipsRedEnvelope(Request.create(param)).result(TipsReceiveResponse.class);
    }


    @Deprecated
    public ApiResult<TipsReceiveResponse> receiveTipsRedEnvelope(TipsReceiveRequest tipsReceiveRequest) {
        // Takes a prebuilt TipsReceiveRequest and reaches the same native call as the two-string
        // overload above.
        return nativeReceiveTipsRedEnvelope(Request.create(tipsReceiveRequest)).result(TipsReceiveResponse.class);
    }

    private static native HundunResult<HundunError, String> nativeTipsRedEnvelopeDetail(String request);
    public ApiResult<TipsReceiveDetail> tipsRedEnvelopeDetail(String orderNo) {
        // singletonMap gives an immutable one-entry map, enough for the single orderNo key.
        Map<String, String> param = Collections.singletonMap("orderNo", orderNo);
        return nativeTipsRedEnvelopeDetail(Request.create(param)).result(TipsReceiveDetail.class);
    }

    private static native HundunResult<HundunError, String> nativeTipsRedEnvelopeSendHistory(String request);
    /**
     * Send and receive history share the PageData argument type, but they call separate native
     * methods and map to different history classes.
     */
    public ApiResult<TipsSendHistories> tipsRedEnvelopeSendHistory(PageData tipsRedEnvelopeHistoryRequest) {
        return nativeTipsRedEnvelopeSendHistory(Request.create(tipsRedEnvelopeHistoryRequest)).result(TipsSendHistories.class);
    }

    private static native HundunResult<HundunError, String> nativeTipsRedEnvelopeReceiveHistory(String request);
    public ApiResult<TipsReceiveHistories> tipsRedEnvelopeReceiveHistory(PageData tipsRedEnvelopeReceiveRequest) {
        return nativeTipsRedEnvelopeReceiveHistory(Request.create(tipsRedEnvelopeReceiveRequest)).result(TipsReceiveHistories.class);
    }
}
