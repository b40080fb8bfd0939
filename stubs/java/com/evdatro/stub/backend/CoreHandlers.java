/*
 * Stand-in for the wallet backend's common services: salts, session refresh, silent
 * login, app configuration, configuration items, string resources, static UI elements and page
 * versions, and the risk monitor's token exchange. Answers from State.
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

        // Signs in with the server auth token the host app holds, issued to the uid the client
        // names (the client library names it; the CGS silent login does not).
        Backend.register("/personal/v2/auth/login", req -> {
            String uid = st.authTokens.get(req.str("authToken"));
            String named = req.str("uid");
            if (uid == null || !st.users.containsKey(uid) || named != null && !named.equals(uid)) {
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

        // String resources: the language package's version and where each language is.
        Backend.register("/cmsii/v1/app/language", req -> {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("protocolVersion", req.str("protocolVersion"));
            body.put("version", st.languageVersion);
            body.put("languages", st.languages);
            return body;
        });

        // Static UI elements of a page, and the page's version.
        Backend.Handler elements = req -> {
            String pageId = req.str("pageId");
            Map<String, String> page = pageId == null ? null : st.uiElements.get(pageId);
            if (page == null) {
                throw new Failure(Backend.CODE_NOT_FOUND, "No page " + pageId + ".");
            }
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("elements", page);
            body.put("pageVersion", st.pageVersions.getOrDefault(pageId, 1));
            return body;
        };
        Backend.register("/cms/v1/get-ui-static-elements", elements);
        Backend.register("/cms/v1/auth/get-ui-static-elements", req -> {
            req.requireSession();
            return elements.handle(req);
        });
        Backend.register("/cms/v1/get-ui-static-elements-version", req -> {
            String pageId = req.str("pageId");
            if (pageId == null || !st.uiElements.containsKey(pageId)) {
                throw new Failure(Backend.CODE_NOT_FOUND, "No page " + pageId + ".");
            }
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("pageVersion", st.pageVersions.getOrDefault(pageId, 1));
            return body;
        });

        // The same services as the client library asks for them (JNI door: {"args": ...} in,
        // {"result": ...} out where the library reads a result).
        Backend.register("RskmonApi.naiveExchangeToken", CoreHandlers::exchangeToken);
        Backend.register("CmsApi.naiveGetConfigItems", req -> result(st.appConfig));
        Backend.register("CmsApi.naiveGetConfiguration", req -> result(configItem(st, arg(req, "itemKey"))));
        // A key the language package lacks answers the default the request carries.
        Backend.register("CmsApi.naiveGetCmsLanguage", req -> result(st.strings.getOrDefault(arg(req, "key"), arg(req, "defaultValue"))));
        Backend.register("CmsApi.naiveDownloadLanguagePackage", req -> null);

        Backend.register("/cmsii/v1/app/configurationItem", req -> configItem(st, req.str("itemKey")));
    }

    private static Map<String, Object> configItem(State st, String key) {
        Map<String, Object> item = key == null ? null : st.configItems.get(key);
        if (item == null) {
            throw new Failure(Backend.CODE_NOT_FOUND, "No configuration item " + key + ".");
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("itemKey", key);
        body.put("version", item.get("version"));
        body.put("content", item.get("content"));
        return body;
    }

    /** A field of the client library's {"args": {...}} request. */
    private static String arg(Backend.Request req, String field) {
        com.google.gson.JsonElement args = req.body.get("args");
        if (args == null || !args.isJsonObject() || !args.getAsJsonObject().has(field)
                || args.getAsJsonObject().get(field).isJsonNull()) {
            return null;
        }
        return args.getAsJsonObject().get(field).getAsString();
    }

    private static Map<String, Object> result(Object value) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("result", value);
        return body;
    }

    /** The risk monitor's device token exchange (the client library's exchangeToken). */
    static Map<String, Object> exchangeToken(Backend.Request req) {
        State st = Backend.state();
        String deviceToken = req.str("deviceToken");
        if (deviceToken == null || deviceToken.isEmpty()) {
            throw new Failure(Backend.CODE_BAD_REQUEST, "deviceToken is required.");
        }
        String mapped = st.riskTokens.computeIfAbsent(deviceToken, k -> "rt_" + st.randomHex(16));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("mappedToken", mapped);
        return body;
    }

    private static Map<String, Object> salt(String salt) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("salt", salt);
        return body;
    }
}
