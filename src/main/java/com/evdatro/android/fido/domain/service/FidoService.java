/*
 * Local FIDO operations: every default method hands its arguments unchanged to the local
 * repository and returns that Result as is, adding no checks of its own. Support checks and AAID
 * loading take a FidoType, and the policy check takes a registration request. Opening and closing
 * a device take a deregistration request plus two Satan arguments, one typed String and one typed
 * Short.
 */
package com.evdatro.android.fido.domain.service;

import com.evdatro.android.fido.domain.value.AAID;
import com.evdatro.android.fido.domain.value.FidoPolicyCheckResult;
import com.evdatro.android.fido.domain.value.FidoType;
import com.evdatro.android.fido.domain.value.UAFDeRegReq;
import com.evdatro.android.fido.domain.value.UAFRegCheckReq;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Satan;

import java.util.List;

public interface FidoService extends FeatureSupport {
    
    default Result<ModelError, FidoType> isSupportedFido(FidoType fidoType) {
        return fidoLocalRepo().isSupportedFido(fidoType);
    }
    
    
    default Result<ModelError, List<AAID>> loadingDeviceAAIDs(FidoType fidoType){
        return fidoLocalRepo().loadingDeviceAAIDs(fidoType);
    }

    
    default Result<ModelError, FidoPolicyCheckResult> checkFidoPolicy(UAFRegCheckReq regCheckReq) {
        return fidoLocalRepo().checkFidoPolicy(regCheckReq);
    }

    /**
     * openDevice and closeDevice both take a UAFDeRegReq, so callers build the same request type
     * for either direction.
     */
    default Result<ModelError, Nothing> openDevice(UAFDeRegReq deRegReq,Satan<String> satan,Satan<Short> errorCodeSought) {
        return fidoLocalRepo().openDevice(deRegReq,satan,errorCodeSought);
    }


    default Result<ModelError, Nothing> closeDevice(UAFDeRegReq deRegReq,Satan<String> satan,Satan<Short> errorCodeSought) {
        return fidoLocalRepo().closeDevice(deRegReq,satan,errorCodeSought);
    }

}
