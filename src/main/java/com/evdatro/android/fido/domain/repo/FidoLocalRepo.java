/*
 * Declares the device-side FIDO operations, each returning a Result with a ModelError on the left.
 * They cover finding which biometric types the device supports, reading the authenticator AAIDs
 * for a type and checking a registration request's policy. They also start open and close
 * operations whose outcome arrives later through a String callback or a Short error callback.
 */
package com.evdatro.android.fido.domain.repo;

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

public interface FidoLocalRepo {
    Result<ModelError, FidoType> isSupportedFido(FidoType type);

    Result<ModelError, List<AAID>> loadingDeviceAAIDs(FidoType fidoType);

    Result<ModelError, FidoPolicyCheckResult> checkFidoPolicy(UAFRegCheckReq uafRegCheckReq);

    Result<ModelError, Nothing> openDevice(UAFDeRegReq uafDeRegReq, Satan<String> callback, Satan<Short> errorCallback);

    Result<ModelError, Nothing> closeDevice(UAFDeRegReq uafDeRegReq, Satan<String> callback, Satan<Short> errorCallback);
}
