/*
 * Implements the sending-side calls as authenticated CGS requests built from the credential's
 * access key and token. Initialisation and sending decode straight into their beans and read the
 * body inside Result.trying. The cover query first validates its arguments and fetches an untyped
 * body. It then uses the instance's Gson to log that body and convert it into a map of cover data.
 */
package com.evdatro.android.cashgift.domain.repo.impl;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evdatro.android.cashgift.domain.repo.RedPkgSendRemoteRepo;
import com.evdatro.android.cashgift.domain.value.CoverPoly;
import com.evdatro.android.cashgift.domain.value.RedPkgCoverReq;
import com.evdatro.android.cashgift.domain.value.RedPkgInitBean;
import com.evdatro.android.cashgift.domain.value.RedpgkSendBean;
import com.evdatro.android.cashgift.domain.value.RedpgkSendRequest;
import com.evdatro.android.cashgift.domain.value.WhiteListRequest;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;
import com.evdatro.android.unsafe.Cast;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Objects;

public class RedPkgSendRemoteRepoImpl implements RedPkgSendRemoteRepo {

    /**
     * One Gson per repository instance, used only by the cover query, for logging and for the JSON
     * round trip.
     */
    private Gson gson = new Gson();

    @Override
    public Result<ModelError, RedPkgInitBean> redPkgInit(UserCredential userCredential, WhiteListRequest request) {

        // Network errors are mapped first; any exception from reading the body then becomes a
        // local-exception ModelError.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/socialpay/redpkg/send/init"), request),
            Tuple2.with(
                CGSAccessKey.with(userCredential.accessKey().value),
                CGSAccessToken.with(userCredential.accessToken().value)),
            RedPkgInitBean.class
        ).mapLeft(ModelError::fromNetworkError)
            .flatMap(response -> Result.trying(() -> response.body.unsafeGet()).mapLeft(ModelError::fromLocalException));
    }

    @Override
    public Result<ModelError, RedpgkSendBean> redPkgSend(UserCredential userCredential, RedpgkSendRequest request) {

        // Same pipeline as initialisation, posting the send request and decoding into the send
        // bean.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/socialpay/redpkg/send"), request),
            Tuple2.with(CGSAccessKey.with(userCredential.accessKey().value), CGSAccessToken.with(userCredential.accessToken().value)),
            RedpgkSendBean.class
        ).mapLeft(ModelError::fromNetworkError).flatMap(response -> Result.trying(() -> response.body.unsafeGet()).mapLeft(ModelError::fromLocalException));
    }

    @Override
    public Result<ModelError, Map<String, CoverPoly>> redPkgCoverQuery(UserCredential userCredential, RedPkgCoverReq req) {

        // A null credential or null request is reported as a left ModelError via
        // fromLocalException. This way the dereferences in the call below only run on non-null
        // values.
        return Result.trying(() -> {
            Objects.requireNonNull(userCredential, "UserCredential should not be null");
            Objects.requireNonNull(req, "RedPkgCoverReq should not be null");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(unused -> {
            // The body is requested as Object, so it arrives without CoverPoly typing. Errors from
            // the call and from safeGetBody share one type, which the final mapLeft turns into a
            // network ModelError.
            return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/socialpay/redpkg/cover/query"), req),
                Tuple2.with(CGSAccessKey.with(userCredential.accessKey().value), CGSAccessToken.with(userCredential.accessToken().value)),
                Object.class
            ).flatMap(CGSResponse::safeGetBody).map(resp -> {
                Log.d("LIB_CASH_GIFT", gson.toJson(resp));
                // The anonymous TypeToken subclass keeps the Map<String, CoverPoly> type that
                // erasure would otherwise lose. Serialising the untyped body back to JSON and
                // parsing it with this type rebuilds CoverPoly values under the same keys.
                Type type = new TypeToken<Map<String, CoverPoly>>() {
                }.getType();
                return Cast.<Map<String, CoverPoly>>cast(gson.fromJson(gson.toJson(resp), type));
            }).mapLeft(ModelError::fromNetworkError);
        });

    }
}
