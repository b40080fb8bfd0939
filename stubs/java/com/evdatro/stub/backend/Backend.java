/*
 * Stand-in for the wallet backend (the CGS server and what the native client library talks to),
 * which can't be had. One in-memory backend: State holds the data, each handler class registers
 * the calls it serves by name, and two front doors share it: BackendHttpServer
 * (the CGS HTTP client) and the JNI stand-in libraries (Backend.call).
 */
package com.evdatro.stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Backend {

    /** Serves one call: returns the reply body (any Gson-serializable value, or null for none). */
    public interface Handler {
        Object handle(Request request);
    }

    /** A call the backend refuses: code and message go back as the protocol's error. */
    public static final class Failure extends RuntimeException {
        public final String code;

        public Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One incoming call, whichever door it came through. */
    public static final class Request {
        public final String api;
        /** The JSON body; an empty object when the call has none. */
        public final JsonObject body;
        /** Header names in lower case. */
        public final Map<String, String> headers;
        /** The session of the caller's token, or null for a call without one. */
        public final State.Session session;
        /** An issued salt the caller sent, or null. */
        public final String salt;

        Request(String api, JsonObject body, Map<String, String> headers, State.Session session, String salt) {
            this.api = api;
            this.body = body;
            this.headers = headers;
            this.session = session;
            this.salt = salt;
        }

        public String str(String field) {
            JsonElement e = body.get(field);
            return e == null || e.isJsonNull() ? null : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
        }

        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        /** The session of an authenticated call; a call without one is refused with 401. */
        public State.Session requireSession() {
            if (session == null) {
                throw new Failure(CODE_TOKEN_EXPIRED, "Please log in again.");
            }
            return session;
        }

        public <T> T as(Class<T> type) {
            return GSON.fromJson(body, type);
        }
    }

    public static final String CODE_OK = "200";
    public static final String CODE_BAD_REQUEST = "400";
    public static final String CODE_TOKEN_EXPIRED = "401";
    public static final String CODE_NOT_FOUND = "404";
    public static final String CODE_SERVER_ERROR = "500";

    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static final State STATE = new State();
    private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();

    static {
        // The handler classes install their calls here.
        CoreHandlers.register();
        StartHandlers.register();
        IdentityHandlers.register();
        ProfileHandlers.register();
        WalletHandlers.register();
        TransferHandlers.register();
        CryptoHandlers.register(); VamHandlers.register(); PayLaterHandlers.register();
        HomeHandlers.register();
    }

    static {
        // The HTTP door opens with the backend, so the app's server root setting is in place
        // before the app first reads it, whichever door the app touches first.
        try {
            BackendHttpServer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private Backend() {
    }

    public static State state() {
        return STATE;
    }

    public static void register(String api, Handler handler) {
        HANDLERS.put(api, handler);
    }

    /**
     * JNI door: serves api with the JSON request (may be null or empty) and returns the reply body
     * as JSON ("null" when there is none). A refused call throws {@link Failure}.
     */
    public static String call(String api, String jsonRequest) {
        return call(api, jsonRequest, null);
    }

    /** As {@link #call(String, String)}, for a caller holding the access token of a session. */
    public static String call(String api, String jsonRequest, String accessToken) {
        State.Session session = null;
        if (accessToken != null && !accessToken.isEmpty()) {
            session = STATE.sessionByToken(accessToken);
            if (session == null) {
                throw new Failure(CODE_TOKEN_EXPIRED, "Your session has expired, please log in again.");
            }
        }
        return GSON.toJson(dispatch(api, parse(jsonRequest), Collections.emptyMap(), session, null));
    }

    /** Runs the handler registered for api; an api nobody serves is refused with 404. */
    static JsonElement dispatch(String api, JsonObject body, Map<String, String> headers, State.Session session, String salt) {
        Handler handler = HANDLERS.get(api);
        if (handler == null) {
            throw new Failure(CODE_NOT_FOUND, "This service is not available: " + api);
        }
        Object reply;
        synchronized (STATE) {
            reply = handler.handle(new Request(api, body, headers, session, salt));
        }
        return reply == null ? JsonNull.INSTANCE : GSON.toJsonTree(reply);
    }

    static JsonObject parse(String json) {
        if (json == null || json.trim().isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            throw new Failure(CODE_BAD_REQUEST, "The request could not be read.");
        }
    }

    /** The CGS reply envelope: {"head":{"code","msg","traceCode"},"body":...}. */
    static String envelope(String code, String msg, JsonElement body) {
        JsonObject head = new JsonObject();
        head.addProperty("code", code);
        head.addProperty("msg", msg);
        head.addProperty("traceCode", Long.toHexString(System.nanoTime()));
        JsonObject root = new JsonObject();
        root.add("head", head);
        if (body != null && !body.isJsonNull()) {
            root.add("body", body);
        }
        return GSON.toJson(root);
    }

    static Map<String, String> lowerCase(Map<String, String> headers) {
        Map<String, String> out = new HashMap<>();
        headers.forEach((k, v) -> out.put(k.toLowerCase(Locale.ROOT), v));
        return out;
    }
}
