/*
 * Java front for native UPI card calls: card open status, identify hints, agreements, activation,
 * card detail, PIN setup/change/reset, and MPC QR checks, parsing and submit. Each public method
 * calls one private static native method and wraps its HundunResult as an ApiResult, by createObj
 * with a response class, by create(), or by ApiResult.create. Arguments are encoded differently
 * per call: a keyed map, a positional list, a single value passed through GsonUtils.toJson, or a
 * raw string passed unchanged. Each native method therefore expects its own input shape.
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.dto.upi.UpiCardDetail;
import com.evdatro.android.hundun.dto.upi.UpiCheckCardOpenStatus;
import com.evdatro.android.hundun.dto.upi.UpiMpcPaymentShowingCommand;
import com.evdatro.android.hundun.utils.GsonUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpiApi {
    static {
        System.loadLibrary("hundun_android");
    }

    /**
     * Final shared instance; with the constructor private, it is the only one the class creates.
     */
    public static final UpiApi inst = new UpiApi();

    private UpiApi() {}


    private static native HundunResult<HundunError, String> naiveCheckCardOpeningStatus();

    public ApiResult<UpiCheckCardOpenStatus> checkCardOpeningStatus() {
        return naiveCheckCardOpeningStatus().createObj(UpiCheckCardOpenStatus.class);
    }



    private static native HundunResult<HundunError, String> naiveIsCardOpened();

    public ApiResult<UpiCheckCardOpenStatus> isCardOpened() {
        // Reuses UpiCheckCardOpenStatus, the same response class as checkCardOpeningStatus, though
        // it calls a separate native method.
        return naiveIsCardOpened().createObj(UpiCheckCardOpenStatus.class);
    }




    private static native HundunResult<HundunError, String> naiveGetActivateUpiIdentifyHint();

    public ApiResult<String> getActivateUpiIdentifyHint() {
        return ApiResult.create(naiveGetActivateUpiIdentifyHint());
    }




    private static native HundunResult<HundunError, String> naiveGetViewUpiCardDetailIdentifyHint();

    public ApiResult<String> getViewUpiCardDetailIdentifyHint() {
        return ApiResult.create(naiveGetViewUpiCardDetailIdentifyHint());
    }




    private static native HundunResult<HundunError, String> naiveGetUpiAgreements();

    public ApiResult<String> getUpiAgreements() {
        return ApiResult.create(naiveGetUpiAgreements());
    }



    private static native HundunResult<HundunError, HundunVoid> naiveActivateUpiCard(String argJson);

    public ApiResult<HundunVoid> activateUpiCard(String identifyTicket, List<String> agreementIds) {
        // Both keys are put even when their values are null, and agreementIds is nested as a list
        // value inside the map.
        Map<String, Object> argJson = new HashMap<>();
        argJson.put("identifyTicket", identifyTicket);
        argJson.put("agreementIds", agreementIds);
        return ApiResult.create(naiveActivateUpiCard(GsonUtils.toJson(argJson)));
    }





    private static native HundunResult<HundunError, String> naiveGetUpiCardDetail(String arg);

    public ApiResult<UpiCardDetail> getUpiCardDetail(String identifyTicket) {
        // The ticket alone goes through GsonUtils.toJson rather than being wrapped in a keyed map
        // as in activateUpiCard.
        return naiveGetUpiCardDetail(GsonUtils.toJson(identifyTicket)).createObj(UpiCardDetail.class);
    }





    private static native HundunResult<HundunError, HundunVoid> naiveSetupCardPin(String argJson);

    public ApiResult<HundunVoid> setupCardPin(String cardPin) {
        return ApiResult.create(naiveSetupCardPin(GsonUtils.toJson(cardPin)));
    }






    private static native HundunResult<HundunError, HundunVoid> naiveChangeCardPin(String argJson);

    public ApiResult<HundunVoid> changeCardPin(String identifyTicket, String oldPin, String newPin) {
        // Arguments are sent as a positional list, so the order identifyTicket, oldPin, newPin
        // matters; swapping the PINs would put them in the wrong slots.
        return ApiResult.create(naiveChangeCardPin(GsonUtils.toJson(Arrays.asList(identifyTicket, oldPin, newPin))));
    }






    private static native HundunResult<HundunError, HundunVoid> naiveResetCardPin(String argJson);

    public ApiResult<HundunVoid> resetCardPin(String identifyTicket, String newPin) {
        // Same positional form as changeCardPin but with two entries: identifyTicket, then newPin.
        return ApiResult.create(naiveResetCardPin(GsonUtils.toJson(Arrays.asList(identifyTicket, newPin))));
    }






    private static native HundunResult<HundunError, String> naiveIsCardPinSetup();

    public ApiResult<Boolean> isCardPinSetup() {
        return naiveIsCardPinSetup().createObj(Boolean.class);
    }




    private static native HundunResult<HundunError, String> naiveGetChangeUpiCardPinIdentifyHint();

    public ApiResult<String> getChangeUpiCardPinIdentifyHint() {
        return naiveGetChangeUpiCardPinIdentifyHint().create();
    }




    private static native HundunResult<HundunError, String> naiveGetResetUpiCardPinIdentifyHint();

    public ApiResult<String> getResetUpiCardPinIdentifyHint() {
        return naiveGetResetUpiCardPinIdentifyHint().create();
    }





    private static native HundunResult<HundunError, String> naiveIsUpiMpc(String arraystring);

    public ApiResult<Boolean> isUpiMpc_UI(String qrcode) {
        // Reads the reply as a Boolean via createObj, the same conversion isCardPinSetup uses.
        return naiveIsUpiMpc(GsonUtils.toJson(qrcode)).createObj(Boolean.class);
    }





    private static native HundunResult<HundunError, String> naiveParseUpiMpc(String qrcode);

    public ApiResult<UpiMpcPaymentShowingCommand> parseUpiMpc(String qrcode) {
        return naiveParseUpiMpc(GsonUtils.toJson(qrcode)).createObj(UpiMpcPaymentShowingCommand.class);
    }





    private static native HundunResult<HundunError, String> naiveSubmitUpiMpc(String arraystring);

    public ApiResult<String> submitUpiMpc(String arraystring) {
        // Unlike parseUpiMpc, the argument is passed to the native call unchanged, so the caller
        // must supply it already in the form the native side expects.
        return naiveSubmitUpiMpc(arraystring).createObj(String.class);
    }






    private static native HundunResult<HundunError, String> naiveGetMpcApproximatePaymentAmount(String arraystring);

    public ApiResult<String> getMpcApproximatePaymentAmount_UI(String qrcode) {
        // The qrcode string goes through unchanged, whereas isUpiMpc_UI and parseUpiMpc first
        // encode theirs with GsonUtils.toJson.
        return naiveGetMpcApproximatePaymentAmount(qrcode).create();
    }

}
