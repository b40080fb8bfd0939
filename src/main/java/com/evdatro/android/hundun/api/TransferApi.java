/*
 * Java front for native transfer calls: taxi QR lookup, mobile-number payee setup and submit,
 * recent transfer lists, and friend lookup by identity. Each public method wraps its input with
 * Request.create, usually as a one-key singletonMap. It then calls one private static native
 * method and maps the HundunResult to a typed ApiResult through result().
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.Request;
import com.evdatro.android.hundun.dto.transfer.ItcTaxiResp;
import com.evdatro.android.hundun.dto.transfer.TransferIdentityInfo;
import com.evdatro.android.hundun.dto.transfer.TransferPayeeMobileInfo;
import com.evdatro.android.hundun.dto.transfer.TransferRecentSendInfos;
import com.evdatro.android.hundun.dto.transfer.TransferScenesArgs;
import com.evdatro.android.hundun.dto.transfer.TransferSubmit;
import com.evdatro.android.hundun.dto.transfer.TransferSubmitInfo;

import java.util.Collections;

public final class TransferApi {
    private TransferApi(){}

        private static native HundunResult<HundunError, String> naiveItcTaxiSubmitQuery(String request);

    public ApiResult<ItcTaxiResp> itcTaxiSubmitQuery(String qrCode) {


        // The QR code goes under the key qrCode with no checks in Java.
        return  naiveItcTaxiSubmitQuery(Request.create(Collections.singletonMap("qrCode",qrCode))).result(ItcTaxiResp.class);
    }





    private static native HundunResult<HundunError, String> naiveMobileInit(String request);



    public ApiResult<TransferPayeeMobileInfo> mobileInit(String payeeMobile) {
        return  naiveMobileInit(Request.create(Collections.singletonMap("payeeMobile",payeeMobile))).result(TransferPayeeMobileInfo.class);
    }


    private static native HundunResult<HundunError, String> naiveToFriendInit(String request);
        @Deprecated
    public ApiResult<TransferPayeeMobileInfo> mobileInit(String mobile, String partnerId) {

        // Delegates to the single-argument mobileInit with only mobile, so both overloads send the
        // same request.
        return mobileInit(mobile);
    }




    private static native HundunResult<HundunError, String> naiveMobileSubmit(String request);


    public ApiResult<TransferSubmitInfo> mobileSubmit(TransferSubmit argsJson) {

        return  naiveMobileSubmit(Request.create(argsJson)).result(TransferSubmitInfo.class);
    }


    private static native HundunResult<HundunError, String> naiveMobileQuery(String request);

    private static native HundunResult<HundunError, String> naiveMobileStatusQuery(String request);


    private static native HundunResult<HundunError, String> naiveCommonTransferRecent(String request);

    public ApiResult<TransferRecentSendInfos> commonTransferRecent(TransferScenesArgs  scenes) {

        // The TransferScenesArgs object is nested under the key scenes, so it sits inside the
        // wrapper map rather than forming the top-level argument.
        return naiveCommonTransferRecent(Request.create(Collections.singletonMap("scenes",scenes))).result(TransferRecentSendInfos.class);
    }





    public ApiResult<TransferIdentityInfo> toFriendInit(String identity) {
        // Calls naiveToFriendInit, declared further up beside the deprecated mobileInit, with the
        // identity under the key identity.
        return naiveToFriendInit(Request.create(Collections.singletonMap("identity",identity))).result(TransferIdentityInfo.class);
    }





    static{
        // Static initialisers run in source order, so the library loads before inst below is
        // created.
        System.loadLibrary("hundun_android");
    }


    public static TransferApi inst = new TransferApi();
}
