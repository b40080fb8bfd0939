/*
 * Sends a device's PCMF counters to the server through an authenticated call to
 * payCodeManage/refresh. The method first checks its three arguments inside Result.trying, so a
 * null becomes a local ModelError before any request is built. Only after that does it assemble a
 * string map and call CGS.authCall, turning a failed call into a network ModelError. On success it
 * returns Nothing, so callers learn only whether the call went through.
 */
package com.evdatro.android.paycode.domain.repo.impl;

import android.util.Log;

import com.google.gson.Gson;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.paycode.domain.repo.PCMFRemoteRepo;
import com.evdatro.android.paycode.domain.value.DeviceID;
import com.evdatro.android.paycode.domain.value.PCMF;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class PCMFRemoteRepoImpl implements PCMFRemoteRepo {
    public Result<ModelError, Nothing> updatePCMF(UserCredential credential, final DeviceID deviceID, final PCMF pcmf) {
        return Result.trying(() -> {
            Objects.requireNonNull(credential, "UserCredential should not be null!");
            Objects.requireNonNull(deviceID, "DeviceID should not be null!");
            Objects.requireNonNull(pcmf, "PCMF should not be null!");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(__ -> {
            // Every value goes in as a string; a counter of 7, for example, is posted as "7".
            Map<String, String> map = new HashMap<>();
            map.put("deviceId", deviceID.value);
            map.put("counter", String.valueOf(pcmf.counter));
            map.put("timeStepCounter", String.valueOf(pcmf.tsc.value));
            // The whole PCMF is turned into JSON only for the debug log, while the request itself
            // carries just deviceId and the two counters.
            Log.d("pcmf_http:", new Gson().toJson(pcmf));
            CGSRequest<Map<String, String>> request = CGSRequest.with(CGSEndpoint.with("payCodeManage/refresh"), map);
            // The reply's body is not evaluated; a failed call is a network error.
            return CGS.authCall(request, credential.value, Map.class).mapLeft(ModelError::fromNetworkError).map(response -> Nothing.instance);
        });
    }
}
