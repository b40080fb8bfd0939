/*
 * Stand-in for the state the native wallet client library (hundun_android) keeps on the device:
 * the runtime info and HundunCallback it was initialized with, the device id, the signed-in
 * session, the guard token, and the mini apps whose packages it downloaded. The backend's own
 * state is in State; this is the client's.
 */
package com.evdatro.stub.backend;

import com.evdatro.android.hundun.HundunCallback;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class NativeClient {

    private static String runtimeInfo;
    private static HundunCallback callback;
    private static String deviceId;
    private static String uid;
    private static String accessKey;
    private static String accessToken;
    private static String guardToken;
    private static String language;

    /** The mini apps whose packages the library holds, by miniAppKey (their details as the server gave them). */
    static final Map<String, JsonObject> miniApps = new ConcurrentHashMap<>();

    private NativeClient() {
    }

    /** The folder the host gave the library for its files (the runtime info's storePath). */
    static synchronized File storeDir() {
        return new File(Backend.parse(runtimeInfo).get("storePath").getAsString());
    }

    static synchronized void initialize(String runtimeInfoJson, String runtimeDeviceId, HundunCallback hundunCallback) {
        runtimeInfo = runtimeInfoJson;
        callback = hundunCallback;
        if (runtimeDeviceId != null && !runtimeDeviceId.isEmpty()) {
            deviceId = runtimeDeviceId;
        }
    }

    static synchronized void language(String contentLanguage) {
        language = contentLanguage;
    }

    /** The content language the host set, or null. */
    public static synchronized String language() {
        return language;
    }

    static synchronized boolean initialized() {
        return runtimeInfo != null;
    }

    /** The device id given at initialization, or one made once for this install. */
    static synchronized String deviceId() {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
        }
        return deviceId;
    }

    static synchronized void signIn(String signedInUid, String key, String token) {
        if (!Objects.equals(signedInUid, uid)) {
            // another user's guard token proves nothing for this one
            guardToken = null;
        }
        uid = signedInUid;
        accessKey = key;
        accessToken = token;
    }

    static synchronized void signOut() {
        uid = null;
        accessKey = null;
        accessToken = null;
        guardToken = null;
    }

    public static synchronized String uid() {
        return uid;
    }

    static synchronized String accessKey() {
        return accessKey;
    }

    public static synchronized String accessToken() {
        return accessToken;
    }

    static synchronized String guardToken() {
        return guardToken;
    }

    static synchronized void guardToken(String token) {
        guardToken = token;
    }

    /**
     * Tells the host of a call the server refused, as the library does: onCredentialExpired for an
     * expired session, then onNetworkError with the reply's head code and the reply.
     */
    static void reportFailure(String code, String message) {
        HundunCallback cb;
        synchronized (NativeClient.class) {
            cb = callback;
            if (Backend.CODE_TOKEN_EXPIRED.equals(code)) {
                uid = null;
                accessKey = null;
                accessToken = null;
            }
        }
        if (cb == null) {
            return;
        }
        if (Backend.CODE_TOKEN_EXPIRED.equals(code)) {
            cb.onCredentialExpired();
        }
        cb.onNetworkError(code, Backend.envelope(code, message, null));
    }
}
