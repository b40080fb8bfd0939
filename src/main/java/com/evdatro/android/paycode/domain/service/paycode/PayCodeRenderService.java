/*
 * Turns a finished PCCFinal into displayable pay codes: a bar code built directly from its raw
 * value, or an EMVCo QR code whose construction is handed to the EMVCoGen singleton; both return a
 * Result.
 */
package com.evdatro.android.paycode.domain.service.paycode;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.paycode.domain.value.PCCFinal;
import com.evdatro.android.paycode.domain.value.PayCode;
import com.evdatro.android.unbreakable.Result;

public final class PayCodeRenderService {

    public Result<ModelError, PayCode.BarCode> createBarCode(PCCFinal pccFinal) {
        return Result.lift(PayCode.barCode(pccFinal.value));
    }

    public Result<ModelError, PayCode.EMVCoQRCode> createEMVCoQRCode(PCCFinal pccFinal) {
        return EMVCoGen.instance.createEMVCoQRCode(pccFinal);
    }

}
