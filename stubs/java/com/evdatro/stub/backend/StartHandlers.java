/*
 * Stand-in for what the native wallet client library and the backend answer to the SDK's start:
 * initialization, the device id, the session (sign-in with the host's token, refresh,
 * sign-out, credential), server randoms, the guard token and the signed-in user. Client calls are
 * answered from NativeClient, server calls from State.
 */
package com.evdatro.stub.backend;

import com.evdatro.android.hundun.HundunCallback;
import com.evdatro.android.hundun.dto.HundunRuntimeInfo;
import com.evdatro.android.hundun.dto.ServerAuthToken;
import com.evdatro.android.hundun.dto.TenantUID;
import com.evdatro.stub.backend.Backend.Failure;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

final class StartHandlers {

    private StartHandlers() {
    }

    static void register() {
        State st = Backend.state();

        // Initialization: the runtime info (JSON, or the object for HundunSDKNaive) and the host's
        // HundunCallback.
        JniDoor.NativeHandler init = call -> {
            Object info = call.args[0];
            String json = info instanceof String ? (String) info : Backend.GSON.toJson(info);
            String deviceId = info instanceof HundunRuntimeInfo ? ((HundunRuntimeInfo) info).deviceId
                    : Backend.parse(json).has("deviceId") ? str(Backend.parse(json), "deviceId") : null;
            NativeClient.initialize(json, deviceId, (HundunCallback) call.args[1]);
            return null;
        };
        JniDoor.serve("InitApi.naiveInitialize", init);
        JniDoor.serve("InitApi.naiveReInitialize", init);
        JniDoor.serve("HundunSDKNaive.initialize", init);
        JniDoor.serve("InitApi.naiveSetEnvContentLanguage", call -> {
            requireInitialized();
            NativeClient.language(str(args(call), "contentLanguage"));
            return null;
        });

        // The device id is there before initialization: the SDK reads it to put it in the runtime
        // info it initializes with.
        JniDoor.serve("HundunSDKNaive.getDeviceId", call -> {
            return Collections.singletonMap("value", NativeClient.deviceId());
        });

        // Session.
        JniDoor.serve("HundunSDKNaive.loginWithAuthToken", call -> {
            requireInitialized();
            JsonObject request = new JsonObject();
            request.addProperty("uid", ((TenantUID) call.args[0]).value);
            request.addProperty("authToken", ((ServerAuthToken) call.args[1]).value);
            JsonObject reply = Backend.parse(JniDoor.server("/personal/v2/auth/login", request.toString(), null));
            NativeClient.signIn(str(reply, "uid"), str(reply, "accessKey"), str(reply, "token"));
            return null;
        });
        JniDoor.serve("SessionApi.naiveLoginNormally", call -> {
            requireInitialized();
            JsonObject login = call.body();
            String uid = str(login, "tenantUid");
            String token = str(login, "accessToken");
            State.Session session;
            synchronized (st) {
                session = st.sessionByToken(token);
            }
            if (session == null || !session.uid.equals(uid) || !session.accessKey.equals(str(login, "accessKey"))) {
                throw new Failure(Backend.CODE_TOKEN_EXPIRED, "Your sign-in has expired, please sign in again.");
            }
            NativeClient.signIn(uid, session.accessKey, token);
            return null;
        });
        JniDoor.serve("HundunSDKNaive.refreshSession", call -> {
            String token = requireSession();
            JsonObject reply = Backend.parse(JniDoor.server("/common/refreshToken",
                    "{\"token\":" + Backend.GSON.toJson(token) + "}", token));
            NativeClient.signIn(NativeClient.uid(), str(reply, "accessKey"), str(reply, "newToken"));
            return null;
        });
        JniDoor.NativeHandler logout = call -> {
            String token = NativeClient.accessToken();
            if (token != null) {
                synchronized (st) {
                    st.closeSession(token);
                }
            }
            NativeClient.signOut();
            return null;
        };
        JniDoor.serve("SessionApi.logout", logout);
        JniDoor.serve("HundunSDKNaive.logout", logout);
        JniDoor.serve("SessionApi.naiveIsAvailable", call -> JniDoor.result(String.valueOf(NativeClient.accessToken() != null)));
        JniDoor.serve("HundunSDKNaive.sessionCurrentTenantId", call -> {
            requireSession();
            return JniDoor.result(NativeClient.uid());
        });
        JniDoor.serve("SessionApi.sessionCurrentCredential", call -> {
            requireSession();
            Map<String, Object> credential = new LinkedHashMap<>();
            credential.put("accessKey", NativeClient.accessKey());
            credential.put("accessToken", NativeClient.accessToken());
            return JniDoor.result(credential);
        });

        // Server randoms (salts): of the session, or asked for under a salt key.
        JniDoor.NativeHandler sessionSalt = call -> {
            String token = requireSession();
            return Collections.singletonMap("value", str(Backend.parse(JniDoor.server("/common/getSalt", "{}", token)), "salt"));
        };
        JniDoor.serve("HundunSDKNaive.getServerRandom", sessionSalt);
        JniDoor.serve("UtilApiBridge.nativeGetServerRandom", sessionSalt);
        JniDoor.NativeHandler keySalt = call -> {
            JsonElement args = call.body().get("args");
            String saltKey = args != null && args.isJsonObject() ? str(args.getAsJsonObject(), "saltKey") : call.str(0);
            JsonObject request = new JsonObject();
            request.addProperty("saltKey", saltKey);
            return Collections.singletonMap("value",
                    str(Backend.parse(JniDoor.server("/common/getAppSalt", request.toString(), NativeClient.accessToken())), "salt"));
        };
        JniDoor.serve("HundunSDKNaive.getServerRandomWithKey", keySalt);
        JniDoor.serve("UtilApiBridge.nativeGetServerRandomWithKey", keySalt);

        // Guard token: kept by the client; a guard flow hands it in.
        JniDoor.serve("GuardApiBridge.naiveSetGuardToken", call -> {
            NativeClient.guardToken(str(args(call), "guardToken"));
            return null;
        });
        JniDoor.serve("GuardApiBridge.naiveClearGuardToken", call -> {
            NativeClient.guardToken(null);
            return null;
        });
        JniDoor.serve("GuardApiBridge.naiveCheckLocalGuardStatus", call -> {
            String guardToken = NativeClient.guardToken();
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("guardToken", guardToken);
            status.put("checkResult", guardToken == null ? "NoToken" : "Pass");
            return JniDoor.result(status);
        });
        // The client's guard token does not age, so it never needs an update: the callback is
        // called only once one is held, with that token.
        JniDoor.serve("GuardApiBridge.naiveAsyncUpdateTokenOnDemand", call -> {
            String guardToken = NativeClient.guardToken();
            if (guardToken != null) {
                call.callback(0).push("{\"guardToken\":" + Backend.GSON.toJson(guardToken) + "}");
            }
            return null;
        });

        // The signed-in user.
        Backend.register("MemberAccountApi.getAccountBaseInfo", req -> {
            State.User user = user(st, req);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("headLink", ProfileHandlers.data().headLinks.getOrDefault(user.uid, ""));
            info.put("nickname", user.name);
            info.put("maskedMobile", mask(user.mobile));
            return JniDoor.result(info);
        });
        Backend.register("MemberAccountApi.queryMemberMaskedMobile", req -> mask(user(st, req).mobile));
        Backend.register("MemberAccountApi.queryMemberBasicAccountInfo", req -> {
            State.User user = user(st, req);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("memberId", user.uid);
            info.put("balance", user.balance);
            info.put("currency", user.currency);
            info.put("activityStatus", "Active");
            return JniDoor.result(info);
        });
    }

    private static State.User user(State st, Backend.Request req) {
        State.User user = st.users.get(req.requireSession().uid);
        if (user == null) {
            throw new Failure(Backend.CODE_NOT_FOUND, "No such user.");
        }
        return user;
    }

    /** "+971500000001" gives "+971*****0001". */
    static String mask(String mobile) {
        if (mobile == null || mobile.length() <= 8) {
            return mobile;
        }
        StringBuilder sb = new StringBuilder(mobile.substring(0, 4));
        for (int i = 4; i < mobile.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(mobile.substring(mobile.length() - 4)).toString();
    }

    private static void requireInitialized() {
        if (!NativeClient.initialized()) {
            throw new Failure(Backend.CODE_BAD_REQUEST, "The SDK is not initialized.");
        }
    }

    private static String requireSession() {
        String token = NativeClient.accessToken();
        if (token == null) {
            throw new Failure(Backend.CODE_TOKEN_EXPIRED, "Please log in first.");
        }
        return token;
    }

    /** The "args" object of a request made by Request.create. */
    private static JsonObject args(JniDoor.NativeCall call) {
        JsonElement args = call.body().get("args");
        return args != null && args.isJsonObject() ? args.getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
