/*
 * Calls the pay-code management endpoints through CGS. The query, async query, open and disable
 * operations each send the device id as a map (opening also sends the encrypted key and password)
 * and read a "status" value from the map-shaped response. The synchronous calls return a Result
 * with network and parsing errors converted to ModelError. They build status values with the value
 * types' with(...) factories and fall back to valueOf("0") when those yield nothing. The async
 * query instead reports through an error callback and a success callback.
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

public class MockPCSOpenStatusRemoteRepoImpl implements PCSOpenStatusRemoteRepo {
    @Override
    public Result<ModelError, PCSOpenStatus> queryPCSOpenStatus(UserCredential credential, DeviceID deviceID) {
        // Precondition: credential and deviceID must be non-null, since both are dereferenced
        // before any Result is built.
        Map<String, String> req = new HashMap<>();
        req.put("deviceId", deviceID.value);
        // Authenticates with the access key and token pair. A missing body becomes an empty map,
        // so get("status") is null and toString throws. Result.trying turns that into a
        // CGSClientError and then a ModelError. Example: the body {"status":"1"} gives
        // PCSOpenStatus.with("1"), or valueOf("0") if with yields nothing.
        return CGS.authCall(
                CGSRequest.with(CGSEndpoint.with("payCodeManage/info"), req),
                Tuple2.with(CGSAccessKey.with(credential.accessKey().value), CGSAccessToken.with(credential.accessToken().value)),
                Map.class)
                .flatMap(response -> Result.trying(() ->
                                PCSOpenStatus.with(response.body.getOrElse(HashMap::new).get("status").toString())
                                        .getOrElse(() -> PCSOpenStatus.valueOf("0")))
                        .mapLeft(CGSClientError::with))
                .mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, Nothing> asyncQueryOpenStatus(UserCredential credential, DeviceID deviceID, Satan<ModelError> errorCallback, Satan<PCSOpenStatus> successCallback) {
        Map<String, String> req = new HashMap<>();
        req.put("deviceId", deviceID.value);
        // Unlike the synchronous query, the body comes from safeGetBody and the status from
        // valueOf with no "0" fallback, so anything valueOf throws reaches errorCallback as a
        // CGSClientError. The returned Result is asyncAuthCall's own, with its error side mapped
        // to ModelError.
        return CGS.asyncAuthCall(
                CGSRequest.with(CGSEndpoint.with("payCodeManage/info"), req),
                Tuple2.with(CGSAccessKey.with(credential.accessKey().value), CGSAccessToken.with(credential.accessToken().value)),
                Map.class,
                result -> {
                    // The two branches are independent; a network error, a missing body or an
                    // unparsable status runs only errorCallback.
                    Result<CGSNetworkError, PCSOpenStatus> outcome = result.flatMap(CGSResponse::safeGetBody)
                            .flatMap(map -> Result.trying(() -> PCSOpenStatus.valueOf(map.get("status").toString())).mapLeft(CGSClientError::with));
                    outcome.leftValue().foreach(networkError -> errorCallback.engulf(ModelError.fromNetworkError(networkError)));
                    outcome.rightValue()
                            .foreach(status -> successCallback.engulf(status));
                }).mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, SyncPCSKStatus> updatePCSOpenStatusToBeOpened(UserCredential userCredential, DeviceID deviceID, EncryptedPCSK encryptedPCSK, EncryptedPaymentPassword encryptedPaymentPassword) {
        return Result.liftLeft(ModelError.with("", ""));
    }

    @Override
    public Result<ModelError, SyncPCSKStatus> uploadPCSK(UserCredential credential, DeviceID deviceID, EncryptedPCSK encryptedPCSK, EncryptedPaymentPassword encryptedPaymentPassword) {
        // The null checks run inside Result.trying, so a null argument yields a ModelError from
        // fromLocalException and no request is sent. For example, a null encryptedPCSK gives a
        // Left carrying the "EncryptedPCSK should not be null!" exception.
        return Result.trying(() -> {
            Objects.requireNonNull(credential, "UserCredential should not be null!");
            Objects.requireNonNull(deviceID, "DeviceID should not be null!");
            Objects.requireNonNull(encryptedPCSK, "EncryptedPCSK should not be null!");
            Objects.requireNonNull(encryptedPaymentPassword, "EncryptedPaymentPassword should not be null!");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
                .flatMap(nothing -> {
                    Map<String, String> requestBody = new HashMap<>();
                    requestBody.put("deviceId", deviceID.value);
                    requestBody.put("pcsk", encryptedPCSK.value);
                    requestBody.put("password", encryptedPaymentPassword.value);
                    // This call authenticates with credential.value instead of a key and token
                    // tuple. The status is parsed like the query's, with
                    // SyncPCSKStatus.valueOf("0") as the fallback.
                    return CGS.authCall(
                            CGSRequest.with(CGSEndpoint.with("payCodeManage/open"), requestBody),
                            credential.value,
                            Map.class)
                            .flatMap(response -> Result.trying(() ->
                                            SyncPCSKStatus.with(response.body.getOrElse(HashMap::new).get("status").toString())
                                                    .getOrElse(() -> SyncPCSKStatus.valueOf("0")))
                                    .mapLeft(CGSClientError::with))
                            .mapLeft(ModelError::fromNetworkError);
                });
    }

    @Override
    public Result<ModelError, PCSOpenStatus> updatePCSOpenStatusToBeClosed(UserCredential credential, DeviceID deviceID) {
        // Applies the same guard as uploadPCSK: a null credential or device id becomes a local
        // ModelError before any call is made.
        return Result.trying(() -> {
            Objects.requireNonNull(credential, "UserCredential should not be null!");
            Objects.requireNonNull(deviceID, "DeviceID should not be null!");
            return Nothing.instance;
        })
                .mapLeft(ModelError::fromLocalException)
                .flatMap(nothing -> {
                    Map<String, String> requestBody = new HashMap<>();
                    requestBody.put("deviceId", deviceID.value);
                    // The response is parsed as a PCSOpenStatus with the same empty-body handling
                    // and "0" fallback, so the success value is the status the server reports
                    // after disabling.
                    return CGS.authCall(
                                    CGSRequest.with(CGSEndpoint.with("payCodeManage/disable"), requestBody),
                                    credential.value,
                                    Map.class)
                            .flatMap(response -> Result.trying(() ->
                                            PCSOpenStatus.with(response.body.getOrElse(HashMap::new).get("status").toString())
                                                    .getOrElse(() -> PCSOpenStatus.valueOf("0")))
                                    .mapLeft(CGSClientError::with))
                            .mapLeft(ModelError::fromNetworkError);
                });
    }
}
