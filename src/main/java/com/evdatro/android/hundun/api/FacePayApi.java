/*
 * Exposes the native face-pay operations (query, close, change limit, open, open check and open
 * confirm) through a singleton bridge. Each bridge method builds any request string with
 * Request.create, calls the static native method, and turns the HundunResult into an ApiResult.
 * Void results go through create(), and payloads are parsed with result(Class) into FacePayState,
 * FacePayOpenApply or CommandResult.
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.Request;
import com.evdatro.android.hundun.dto.facepay.FacePayConfirmReq;
import com.evdatro.android.hundun.dto.facepay.FacePayOpenApply;
import com.evdatro.android.hundun.dto.facepay.FacePayState;
import com.evdatro.android.hundun.dto.tips.CommandResult;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;

public class FacePayApi {
    static {
        // Loaded when the class is initialised so the native methods below can be bound.
        System.loadLibrary("hundun_android");
    }

    static native HundunResult<HundunError, String> facePayOpenConfirm(String as_json);
    static native HundunResult<HundunError, String> facePayQuery();
    static native HundunResult<HundunError, HundunVoid> facePayClose();
    static native HundunResult<HundunError, HundunVoid> facePayChange(String amountAsJson);

    /**
     * Neither open call takes input; the native side builds the request itself.
     */
    static native HundunResult<HundunError, String> facePayOpen();
    static native HundunResult<HundunError, String> facePayOpenCheck();

    public static final FacePayApiBridge inst = new FacePayApiBridge();


    public static class FacePayApiBridge {
        private FacePayApiBridge() {
        }
        public ApiResult<FacePayState> facePayQuery() {
            return FacePayApi.facePayQuery().result(FacePayState.class);
        }

        public ApiResult<HundunVoid> facePayClose() {
            return FacePayApi.facePayClose().create();
        }

        /**
         * The limit is sent as a single-entry map keyed "amountLimit"; only success or error comes
         * back.
         */
        public ApiResult<HundunVoid> facePayChange(BigDecimal amountLimit) {
            return FacePayApi.facePayChange(Request.create(Collections.singletonMap("amountLimit", amountLimit))).create();
        }

        public ApiResult<FacePayOpenApply> facePayOpen() {
            return FacePayApi.facePayOpen().result(FacePayOpenApply.class);
        }

        public ApiResult<CommandResult> facePayOpenCheck() {
            return FacePayApi.facePayOpenCheck().result(CommandResult.class);
        }

        /**
         * Builds a two-entry map with keys "ticket" and "fileTag" and sends it to the same native
         * confirm call as the DTO overload below.
         */
        public ApiResult<CommandResult> facePayOpenConfirm(String ticket, String fileTag){
            HashMap<String, String> map = new HashMap<>(2);
            map.put("ticket", ticket);
            map.put("fileTag", fileTag);
            return FacePayApi.facePayOpenConfirm(Request.create(map)).result(CommandResult.class);
        }

        /**
         * Sends the whole FacePayConfirmReq object instead of the two-key map; it reaches the same
         * native entry point and result type.
         */
        @Deprecated
        public ApiResult<CommandResult> facePayOpenConfirm(FacePayConfirmReq facePayConfirmReq) {
            return FacePayApi.facePayOpenConfirm(Request.create(facePayConfirmReq)).result(CommandResult.class);
        }
    }

}
