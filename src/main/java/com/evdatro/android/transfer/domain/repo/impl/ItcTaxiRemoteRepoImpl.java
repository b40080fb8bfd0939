/*
 * Submits a scanned QR code's value for the signed-in user and returns the server's ItcTaxiResp.
 * Result.trying first checks both arguments, so a null becomes a local ModelError and no call is
 * made. Only when that passes does flatMap build the request, make the authenticated call with the
 * credential's key and token pair, and take the body from the response, mapping any network
 * failure to a ModelError.
 */
package com.evdatro.android.transfer.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.transfer.domain.repo.ItcTaxiRepo;
import com.evdatro.android.transfer.domain.repo.dto.ItcTaxiReq;
import com.evdatro.android.transfer.domain.repo.dto.ItcTaxiResp;
import com.evdatro.android.transfer.domain.value.QrCode;
import com.evdatro.android.unbreakable.Function0;
import com.evdatro.android.unbreakable.Function1;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.Objects;

public class ItcTaxiRemoteRepoImpl implements ItcTaxiRepo {

    @Override
    public Result<ModelError, ItcTaxiResp> itcTaxiSubmitQuery(UserCredential userCredential, QrCode qrCode) {
        return Result.trying((Function0<Nothing>) () -> {
                    // The messages name the missing argument and travel inside the
                    // NullPointerException that fromLocalException receives.
                    Objects.requireNonNull(userCredential, "ItcTaxiRemoteRepoImpl#userCredential should not be null!");
                    Objects.requireNonNull(qrCode, "ItcTaxiRemoteRepoImpl#qrCode should not be null!");
                    return Nothing.instance;
                })
                .mapLeft(e -> ModelError.fromLocalException(e))
                .flatMap((Function1<Nothing, Result<ModelError, ItcTaxiResp>>) n -> {
                    ItcTaxiReq req = new ItcTaxiReq();
                    // Only the string value of the QrCode is sent, and a new request object is
                    // built on each call.
                    req.qrCode = qrCode.value;
                    // userCredential.value is cast to the key and token pair that authCall takes.
                    // safeGetBody then turns the response into the typed body or a
                    // CGSNetworkError, which mapLeft converts.
                    return CGS.authCall(
                                    CGSRequest.with(CGSEndpoint.with("/customerFrontend/adtaxi/submit"), req),
                                    (Tuple2<CGSAccessKey, CGSAccessToken>) userCredential.value, ItcTaxiResp.class)
                            .flatMap(CGSResponse::safeGetBody)
                            .mapLeft(ModelError::fromNetworkError);
                });
    }
}
