/*
 * Forwards CPC operations to HundunSDKNaive through one shared instance, unwrapping each DTO
 * argument to its raw value and wrapping each native return in an ApiResult of the matching type.
 * The types link the calls: genPccFinal yields a PCCFinal, which genCpcBarCode and genCpcEMVCoCode
 * accept. openCpc, closeCpc and both ready checks report a CpcReadyState, and the fallback switch
 * update and query share one type.
 */
package com.evdatro.android.hundun.naive;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.dto.CpcBarCode;
import com.evdatro.android.hundun.dto.CpcPaymentMethodFallbackSwitch;
import com.evdatro.android.hundun.dto.CpcReadyState;
import com.evdatro.android.hundun.dto.EMVCoCode;
import com.evdatro.android.hundun.dto.HundunEncryptedPassword;
import com.evdatro.android.hundun.dto.PCCFinal;
import com.evdatro.android.hundun.dto.PCCFinalMode;
import com.evdatro.android.hundun.dto.PaymentMethods;

public final class CpcApiBridge {

    private CpcApiBridge() {
    }

    public static final CpcApiBridge inst = new CpcApiBridge();

    public ApiResult<CpcReadyState> checkLocalCpcReadyState() {
        return ApiResult.create(HundunSDKNaive.checkLocalCpcReadyState());
    }

    public ApiResult<CpcReadyState> checkRemoteCpcReadyState() {
        return ApiResult.create(HundunSDKNaive.checkRemoteCpcReadyState());
    }

    public ApiResult<CpcReadyState> openCpc(HundunEncryptedPassword login_pwd) {
        // Only the password's value field is sent; a null login_pwd throws NullPointerException
        // here, before any native call.
        return ApiResult.create(HundunSDKNaive.openCpc(login_pwd.value));
    }

    public ApiResult<CpcReadyState> closeCpc() {
        return ApiResult.create(HundunSDKNaive.closeCpc());
    }

    public ApiResult<PCCFinal> genPccFinal(PCCFinalMode mode) {
        // The mode is sent as its value(), not as the object.
        return ApiResult.create(HundunSDKNaive.genPccFinal(mode.value()));
    }

    /**
     * Takes a PCCFinal such as one returned by genPccFinal and sends only its value field.
     */
    public ApiResult<CpcBarCode> genCpcBarCode(PCCFinal pccf) {
        return ApiResult.create(HundunSDKNaive.genCpcBarCode(pccf.value));
    }

    public ApiResult<EMVCoCode> genCpcEMVCoCode(PCCFinal pccf) {
        return ApiResult.create(HundunSDKNaive.genCpcEMVCoCode(pccf.value));
    }

    /**
     * Sends the switch's value() and wraps the switch state the native call returns.
     */
    public ApiResult<CpcPaymentMethodFallbackSwitch> updateCpcPaymentMethodFallbackSwitch(CpcPaymentMethodFallbackSwitch cpmfs) {
        return ApiResult.create(HundunSDKNaive.updateCpcPaymentMethodFallbackSwitch(cpmfs.value()));
    }

    public ApiResult<CpcPaymentMethodFallbackSwitch> queryCpcPaymentMethodFallbackSwitch() {
        return ApiResult.create(HundunSDKNaive.queryCpcPaymentMethodFallbackSwitch());
    }

    public ApiResult<PaymentMethods> queryCpcLatestPaymentMethods() {
        return ApiResult.create(HundunSDKNaive.queryCpcLatestPaymentMethods());
    }
}
