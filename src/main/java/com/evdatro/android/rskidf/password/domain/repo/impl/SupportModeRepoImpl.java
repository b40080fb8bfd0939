/*
 * Asks the server which verification modes are available for a given event and identify ticket,
 * and returns them as an AvailableModeRsp. A null credential selects the v2 endpoint, called
 * without access key and token; otherwise the v1 endpoint is called with them.
 */
package com.evdatro.android.rskidf.password.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSClientError;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.rskidf.common.domain.event.EventType;
import com.evdatro.android.rskidf.common.domain.util.Utils;
import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;
import com.evdatro.android.rskidf.common.domain.value.VerifyMessage;
import com.evdatro.android.rskidf.common.domain.value.VerifyResult;
import com.evdatro.android.rskidf.password.domain.repo.SupportModeRepo;
import com.evdatro.android.rskidf.password.domain.value.pojo.AvailableModePoJo;
import com.evdatro.android.rskidf.password.domain.value.rsp.AvailableModeRsp;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.HashMap;
import java.util.Map;

public class SupportModeRepoImpl implements SupportModeRepo {
    @Override
    public Result<ModelError, AvailableModeRsp> querySupportMode(UserCredential userCredential, EventType eventType, IdentifyTicket identifyTicket) {
        Map<String, String> sendMap = new HashMap<>();
        // requestId is rebuilt per call; eventType and identifyTicket are read through their value
        // fields, so a null argument throws here before any call is made.
        sendMap.put("requestId", Utils.buildRequestId().value);
        sendMap.put("eventType", eventType.value);
        sendMap.put("identifyTicket", identifyTicket.value);

        Result<CGSNetworkError, CGSResponse<AvailableModePoJo>> responseResult;
        // A plain null check on the credential, not an Option, decides the branch, and the two
        // branches differ in API version as well as in authentication.
        if (userCredential == null) {
            responseResult = CGS.unAuthCall(
                    CGSRequest.with(
                            CGSEndpoint.with("/risk-identify/v2/authed/password/query-available-modes"),
                            sendMap
                    ), AvailableModePoJo.class);
        } else {
            responseResult = CGS.authCall(
                    CGSRequest.with(
                            CGSEndpoint.with("/risk-identify/v1/authed/password/query-available-modes"),
                            sendMap
                    ),
                    Tuple2.with(CGSAccessKey.with(userCredential.accessKey().value),
                            CGSAccessToken.with(userCredential.accessToken().value)), AvailableModePoJo.class);
        }

        return responseResult.flatMap(cgsResponse ->
                Result.trying(() -> {
                            // A missing body is replaced by a default AvailableModePoJo, so its
                            // default field values pass through instead of an error.
                            AvailableModePoJo availableModePoJo =cgsResponse.body.getOrElse(() -> new AvailableModePoJo());
                            // Result and message are wrapped into domain values while
                            // passwordInfos and guideSetFido are passed through unchanged; any
                            // exception here becomes a CGSClientError and then a ModelError.
                            return new AvailableModeRsp(VerifyResult.getResult(availableModePoJo.result), VerifyMessage.with(availableModePoJo.message), availableModePoJo.passwordInfos, availableModePoJo.guideSetFido
                            );
                        }
                ).mapLeft(CGSClientError::with)
        ).mapLeft(ModelError::fromNetworkError);
    }
}
