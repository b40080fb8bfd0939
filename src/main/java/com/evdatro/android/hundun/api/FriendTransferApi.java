/*
 * Wraps the native friend-transfer calls (init, submit, exchange, receipt, query, reject, cover
 * lookup and QR fixing) behind one shared bridge. Each bridge method turns its argument into a
 * request string with Request.create, calls the matching static native method, and parses the
 * reply with result(Class) into the given DTO. Plain values are sent as they are, while the
 * currency and the QR context are wrapped in single-entry maps. Receipt, query and reject take the
 * same request type and return the same response type; they differ only in which native entry
 * point they call.
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.Request;
import com.evdatro.android.hundun.dto.SupportCurrency;
import com.evdatro.android.hundun.dto.cover.CoverPoly;
import com.evdatro.android.hundun.dto.transfer.FriendTransferInitResp;
import com.evdatro.android.hundun.dto.transfer.FriendTransferReceiveRequest;
import com.evdatro.android.hundun.dto.transfer.FriendTransferReceiveResp;
import com.evdatro.android.hundun.dto.transfer.FriendTransferSubmitBean;
import com.evdatro.android.hundun.dto.transfer.FriendTransferSubmitRequest;
import com.evdatro.android.hundun.dto.transfer.TransferCommonExchangeBean;
import com.evdatro.android.hundun.dto.transfer.TransferCommonExchangeRequest;
import com.evdatro.android.hundun.dto.transfer.TransferFixQrCodeParing;

import java.util.Collections;

public class FriendTransferApi {
    static {
        // Loaded when the class is initialised, so every native method below can be linked on
        // first use.
        System.loadLibrary("hundun_android");
    }

    static native HundunResult<HundunError, String> transferInit(String identity);

    static native HundunResult<HundunError, String> transferSubmit(String s);


    static native HundunResult<HundunError, String> transferCoverQuery(String request);


    static native HundunResult<HundunError, String> commonExchange(String request);


    static native HundunResult<HundunError, String> transferReceipt(String requestAsJson);

    static native HundunResult<HundunError, String> transferQuery(String requestAsJson);

    static native HundunResult<HundunError, String> transferReject(String requestAsJson);

    static native HundunResult<HundunError, String> fixQrCode(String contextRecord);


    /**
     * Sole bridge instance; the private constructor blocks any other.
     */
    public static final FriendTransferApiBridge inst = new FriendTransferApiBridge();

    public static class FriendTransferApiBridge {

        private FriendTransferApiBridge() {
        }

        /**
         * The identity string goes to Request.create directly, with no map around it.
         */
        public ApiResult<FriendTransferInitResp> transferInit(String identity) {
            return FriendTransferApi.transferInit(Request.create(identity)).result(FriendTransferInitResp.class);
        }

        /**
         * Submits the filled FriendTransferSubmitRequest and parses the reply as a
         * FriendTransferSubmitBean.
         */
        public ApiResult<FriendTransferSubmitBean> transferSubmit(FriendTransferSubmitRequest request) {
            return FriendTransferApi.transferSubmit(Request.create(request)).result(FriendTransferSubmitBean.class);
        }

        public ApiResult<TransferCommonExchangeBean> commonExchange(TransferCommonExchangeRequest request) {
            return FriendTransferApi.commonExchange(Request.create(request)).result(TransferCommonExchangeBean.class);
        }

        /**
         * Shares its request and response types with transferQuery and transferReject below.
         */
        public ApiResult<FriendTransferReceiveResp> transferReceipt(FriendTransferReceiveRequest request) {
            return FriendTransferApi.transferReceipt(Request.create(request)).result(FriendTransferReceiveResp.class);
        }


        public ApiResult<FriendTransferReceiveResp> transferQuery(FriendTransferReceiveRequest request) {
            return FriendTransferApi.transferQuery(Request.create(request)).result(FriendTransferReceiveResp.class);
        }

        public ApiResult<FriendTransferReceiveResp> transferReject(FriendTransferReceiveRequest request) {
            return FriendTransferApi.transferReject(Request.create(request)).result(FriendTransferReceiveResp.class);
        }


        /**
         * Only the currency's value is sent, under the key "currency"; a null supportCurrency
         * throws before the native call.
         */
        public ApiResult<CoverPoly> transferCoverQuery(SupportCurrency supportCurrency) {
            return FriendTransferApi.transferCoverQuery(Request.create(Collections.singletonMap("currency", supportCurrency.value))).result(CoverPoly.class);
        }


        /**
         * The raw context string is sent under the key "context" and parsed into
         * TransferFixQrCodeParing.
         */
        public ApiResult<TransferFixQrCodeParing> fixQrCode(final String context) {
            return FriendTransferApi.fixQrCode(Request.create(
                    Collections.singletonMap("context", context))).result(
                    TransferFixQrCodeParing.class
            );
        }

    }


}
