/*
 * Reads, opens and closes a device's pay code status through the payCodeManage endpoints. The two
 * readers call info with a key and token pair built from the user credential, one waiting for the
 * reply and the other passing it to callbacks. The open and upload calls post the device id,
 * encrypted key and encrypted password to open, and closing posts the device id to disable. These
 * write methods reject null arguments as a local ModelError before any request is made. Each
 * reply's "status" entry is parsed into a PCSOpenStatus or SyncPCSKStatus, and a network or parse
 * failure is returned as a ModelError.
 */
package com.evdatro.android.paycode.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSClientError;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.paycode.domain.repo.PCSOpenStatusRemoteRepo;
import com.evdatro.android.paycode.domain.value.DeviceID;
import com.evdatro.android.paycode.domain.value.EncryptedPCSK;
import com.evdatro.android.paycode.domain.value.EncryptedPaymentPassword;
import com.evdatro.android.paycode.domain.value.PCSOpenStatus;
import com.evdatro.android.paycode.domain.value.SyncPCSKStatus;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Satan;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class PCSOpenStatusRemoteRepoImpl implements PCSOpenStatusRemoteRepo {

    /**
     * Both arguments must be non-null, since they are used directly and not inside Result.trying.
     */
    public Result<ModelError, PCSOpenStatus> queryPCSOpenStatus(UserCredential userCredential, DeviceID deviceID) {
        Map<String, String> map = new HashMap<>();
        map.put("deviceId", deviceID.value);
        CGSRequest<Map<String, String>> request = CGSRequest.with(CGSEndpoint.with("payCodeManage/info"), map);
        Tuple2<CGSAccessKey, CGSAccessToken> credential = Tuple2.with(CGSAccessKey.with(userCredential.accessKey().value), CGSAccessToken.with(userCredential.accessToken().value));
        Result<CGSNetworkError, CGSResponse<Map>> result = CGS.authCall(request, credential, Map.class);
        // A missing body is replaced by an empty map, so get("status") returns null and toString
        // throws inside Result.trying, which turns that into a CGSClientError. A status string
        // that PCSOpenStatus.with yields nothing for falls back to valueOf("0").
        return result.flatMap(response -> Result.trying(() -> PCSOpenStatus
                .with(response.body.getOrElse(HashMap::new).get("status").toString())
                .getOrElse(() -> PCSOpenStatus.valueOf("0"))).mapLeft(CGSClientError::with)).mapLeft(ModelError::fromNetworkError);
    }




    /**
     * The method returns as soon as the call is handed to CGS.asyncAuthCall, and its Left covers
     * only a failure to start that call. The reply arrives later through errCall or successCall.
     */
    public Result<ModelError, Nothing> asyncQueryOpenStatus(UserCredential credential, DeviceID deviceID, Satan<ModelError> errCall, Satan<PCSOpenStatus> successCall
    ) {
        Map<String, String> map = new HashMap<>();
        map.put("deviceId", deviceID.value);
        CGSRequest<Map<String, String>> request = CGSRequest.with(CGSEndpoint.with("payCodeManage/info"), map);
        Tuple2<CGSAccessKey, CGSAccessToken> cgsAuth = Tuple2.with(CGSAccessKey.with(credential.accessKey().value), CGSAccessToken.with(credential.accessToken().value));
        Result<CGSNetworkError, Nothing> asyncCall = CGS.asyncAuthCall(request, cgsAuth, Map.class, callBack -> {
            // A network failure, a response without a body or an unparsable status reaches errCall.
            // Here the status goes through valueOf directly, so there is no "0" fallback as in
            // queryPCSOpenStatus.
            Result<CGSNetworkError, PCSOpenStatus> outcome = callBack.flatMap(CGSResponse::safeGetBody)
                    .flatMap(r -> Result.trying(() -> PCSOpenStatus.valueOf(r.get("status").toString())).mapLeft(CGSClientError::with));
            // Only one side of the outcome holds a value, so each reply triggers just one of the
            // two callbacks.
            outcome.leftValue().foreach(l -> {
                errCall.engulf(ModelError.fromNetworkError(l));
            });
            outcome.rightValue().foreach(s -> {
                successCall.engulf(s);
            });
        });
        // mapping left model error here
        return asyncCall.mapLeft(ModelError::fromNetworkError);
    }


    /**
     * All four arguments must pass the null checks before the request is sent; a null one gives a
     * local ModelError and no network call.
     */
    public Result<ModelError, SyncPCSKStatus> updatePCSOpenStatusToBeOpened(UserCredential credential, DeviceID deviceID,
                                                                                        EncryptedPCSK encryptedPCSK, EncryptedPaymentPassword password) {
        // validate parameters
        return Result.trying(() -> {
            Objects.requireNonNull(credential, "UserCredential should not be null!");
            Objects.requireNonNull(deviceID, "DeviceID should not be null!");
            Objects.requireNonNull(encryptedPCSK, "EncryptedPCSK should not be null!");
            Objects.requireNonNull(password, "EncryptedPaymentPassword should not be null!");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(__ -> {
            Map<String, String> map = new HashMap<>();
            map.put("deviceId", deviceID.value);
            map.put("pcsk", encryptedPCSK.value);
            map.put("password", password.value);
            CGSRequest<Map<String, String>> request = CGSRequest.with(CGSEndpoint.with("payCodeManage/open"), map);
            // Unlike the two readers, which build a key and token pair, this passes
            // credential.value straight to authCall.
            Result<CGSNetworkError, CGSResponse<Map>> result = CGS.authCall(request, credential.value, Map.class);
            // mapping left network error here
            return result.flatMap(response -> Result.trying(() -> SyncPCSKStatus
                    .with(response.body.getOrElse(HashMap::new).get("status").toString())
                    .getOrElse(() -> SyncPCSKStatus.valueOf("0"))).mapLeft(CGSClientError::with)).mapLeft(ModelError::fromNetworkError);
        });
    }

    /**
     * Uses the same endpoint, body fields and reply parsing as updatePCSOpenStatusToBeOpened,
     * including the "0" fallback for SyncPCSKStatus.
     */
    public Result<ModelError, SyncPCSKStatus> uploadPCSK(UserCredential credential, DeviceID deviceID,
                                                                         EncryptedPCSK encryptedPCSK, EncryptedPaymentPassword password) {
        // validate parameters
        return Result.trying(() -> {
            Objects.requireNonNull(credential, "UserCredential should not be null!");
            Objects.requireNonNull(deviceID, "DeviceID should not be null!");
            Objects.requireNonNull(encryptedPCSK, "EncryptedPCSK should not be null!");
            Objects.requireNonNull(password, "EncryptedPaymentPassword should not be null!");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(__ -> {
            Map<String, String> map = new HashMap<>();
            map.put("deviceId", deviceID.value);
            map.put("pcsk", encryptedPCSK.value);
            map.put("password", password.value);
            CGSRequest<Map<String, String>> request = CGSRequest.with(CGSEndpoint.with("payCodeManage/open"), map);
            Result<CGSNetworkError, CGSResponse<Map>> result = CGS.authCall(request, credential.value, Map.class);
            // mapping left network error here
            return result.flatMap(response -> Result.trying(() -> SyncPCSKStatus
                    .with(response.body.getOrElse(HashMap::new).get("status").toString())
                    .getOrElse(() -> SyncPCSKStatus.valueOf("0"))).mapLeft(CGSClientError::with)).mapLeft(ModelError::fromNetworkError);
        });
    }

    /**
     * Posts only the device id to disable and parses the reply's status the way queryPCSOpenStatus
     * does, with the same "0" fallback. Null arguments stop before the request as a local
     * ModelError.
     */
    public Result<ModelError, PCSOpenStatus> updatePCSOpenStatusToBeClosed(UserCredential credential, DeviceID deviceID) {
        // validate parameters
        return Result.trying(() -> {
            Objects.requireNonNull(credential, "UserCredential should not be null!");
            Objects.requireNonNull(deviceID, "DeviceID should not be null!");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(__ -> {
            Map<String, String> map = new HashMap<>();
            map.put("deviceId", deviceID.value);
            CGSRequest<Map<String, String>> request = CGSRequest.with(CGSEndpoint.with("payCodeManage/disable"), map);
            Result<CGSNetworkError, CGSResponse<Map>> result = CGS.authCall(request, credential.value, Map.class);
            // mapping left network error here
            return result.flatMap(response -> Result.trying(() -> PCSOpenStatus
                    .with(response.body.getOrElse(HashMap::new).get("status").toString())
                    .getOrElse(() -> PCSOpenStatus.valueOf("0"))).mapLeft(CGSClientError::with)).mapLeft(ModelError::fromNetworkError);
        });
    }
}
