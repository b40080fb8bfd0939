/*
 * Renders an already built PCCFinal as a bar code or an EMVCo QR code, turning a null input into a
 * ModelError instead of letting the exception escape.
 */
package com.evdatro.android.paycode.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.paycode.domain.value.PCCFinal;
import com.evdatro.android.paycode.domain.value.PayCode;
import com.evdatro.android.unbreakable.Result;

import java.util.Objects;

interface PayCodeRender extends ServiceComponentSupport {

    default Result<ModelError, PayCode.BarCode> renderBarCode(PCCFinal pccFinal) {
        // requireNonNull inside Result.trying turns a null pccFinal into a left value through
        // ModelError.fromLocalException, so createBarCode is reached only with a non-null
        // argument.
        return Result.trying(() -> {
                    Objects.requireNonNull(pccFinal, "renderBarCode pccFinal should not be null");
                    return pccFinal;
                })
                .mapLeft(ModelError::fromLocalException)
                .flatMap(payCodeRenderService()::createBarCode);
    }

    /**
     * Applies the same null guard as renderBarCode, then calls createEMVCoQRCode.
     */
    default Result<ModelError, PayCode.EMVCoQRCode> renderEMVCoQRCode(PCCFinal pccFinal){
        return Result.trying(() -> {
                    Objects.requireNonNull(pccFinal, "renderBarCode pccFinal should not be null");
                    return pccFinal;
                })
                .mapLeft(ModelError::fromLocalException)
                .flatMap(payCodeRenderService()::createEMVCoQRCode);
    }
}
