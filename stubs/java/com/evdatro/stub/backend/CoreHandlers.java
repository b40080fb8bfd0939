/*
 * Stand-in for the wallet backend's common services (part 3): salts, session refresh, silent
 * login, app configuration and configuration items. Answers from State.
 */
package com.evdatro.stub.backend;

import com.evdatro.stub.backend.Backend.Failure;

import java.util.LinkedHashMap;
import java.util.Map;

final class CoreHandlers {

    private CoreHandlers() {
    }

    static void register() {
        State st = Backend.state();

        // Salt for an unauthenticated salted call, asked for under a salt key of the client's.
        Backend.register("/common/getAppSalt", req -> {
            String saltKey = req.str("saltKey");
            if (saltKey == null || saltKey.isEmpty()) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "saltKey is required.");
            }
            return salt(st.issueSalt(saltKey));
        });

        // Salt for a signed-in user.
        Backend.register("/common/getSalt", req -> salt(st.issueSalt(req.requireSession().uid)));

        // Replaces the caller's token with a fresh one (and a fresh access key).
        Backend.register("/common/refreshToken", req -> {
            State.Session old = req.requireSession();
            if (!old.accessToken.equals(req.str("token"))) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "The token to refresh does not match the session.");
            }
            State.Session fresh = st.openSession(old.uid);
            st.closeSession(old.accessToken);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("accessKey", fresh.accessKey);
            body.put("newToken", fresh.accessToken);
            return body;
        });

        // Signs in with the server auth token the host app holds.
        Backend.register("/personal/v2/auth/login", req -> {
            String uid = st.authTokens.get(req.str("authToken"));
            if (uid == null || !st.users.containsKey(uid)) {
                throw new Failure(Backend.CODE_TOKEN_EXPIRED, "Your sign-in has expired, please sign in again.");
            }
            State.Session session = st.openSession(uid);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("uid", uid);
            body.put("accessKey", session.accessKey);
            body.put("token", session.accessToken);
            return body;
        });

        Backend.register("/cmsii/v2/app/args", req -> {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("protocolVersion", st.appConfigProtocolVersion);
            body.put("version", st.appConfigVersion);
            body.put("config", st.appConfig);
            return body;
        });

        Backend.register("/cmsii/v1/app/configurationItem", req -> {
            String key = req.str("itemKey");
            Map<String, Object> item = key == null ? null : st.configItems.get(key);
            if (item == null) {
                throw new Failure(Backend.CODE_NOT_FOUND, "No configuration item " + key + ".");
            }
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("itemKey", key);
            body.put("version", item.get("version"));
            body.put("content", item.get("content"));
            return body;
        });
    }

    private static Map<String, Object> salt(String salt) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("salt", salt);
        return body;
    }
}
