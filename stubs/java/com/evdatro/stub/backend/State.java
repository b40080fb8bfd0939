/*
 * Stand-in for the wallet backend's data store: the in-memory state behind Backend. Users,
 * sessions and tokens, salts and the app's configuration live here; a part whose data fits none
 * of these keeps it in a slot of its own (slot(name, init)).
 */
package com.evdatro.stub.backend;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public final class State {

    /** An access token lives this long (ms). */
    public static final long TOKEN_LIFETIME_MS = 7L * 24 * 3600 * 1000;

    public static final class User {
        public final String uid;
        public String mobile;
        public String name;
        public String email;
        public String currency = "AED";
        public BigDecimal balance = BigDecimal.ZERO;

        User(String uid) {
            this.uid = uid;
        }
    }

    public static final class Session {
        public final String uid;
        public final String accessKey;
        public final String accessToken;
        public final long exp;

        Session(String uid, String accessKey, String accessToken, long exp) {
            this.uid = uid;
            this.accessKey = accessKey;
            this.accessToken = accessToken;
            this.exp = exp;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private long nextUid = 10001;

    public final Map<String, User> users = new LinkedHashMap<>();
    /** access token -> session */
    public final Map<String, Session> sessions = new HashMap<>();
    /** server auth token the host app holds -> uid */
    public final Map<String, String> authTokens = new HashMap<>();
    /** issued salt -> the salt key it was asked for (or the uid for a session salt) */
    public final Map<String, String> salts = new HashMap<>();
    /** Risk device token -> the token it maps to. */
    public final Map<String, String> riskTokens = new HashMap<>();

    /** App configuration (what /cmsii/v2/app/args serves) and its version. */
    public final Map<String, Object> appConfig = new LinkedHashMap<>();
    public int appConfigVersion = 1;
    public String appConfigProtocolVersion = "1.0.0";
    /** Configuration items by item key: {"version": int, "content": any}. */
    public final Map<String, Map<String, Object>> configItems = new LinkedHashMap<>();
    /** Texts of the app's language package by key (what the client library's getCmsLanguage reads). */
    public final Map<String, String> strings = new LinkedHashMap<>();
    /** Version of the language package; languages holds {langType, langLabel, url} per language. */
    public int languageVersion = 1;
    public final java.util.List<Map<String, Object>> languages = new java.util.ArrayList<>();
    /** Static UI elements (text by element key) and their version, by page id. */
    public final Map<String, Map<String, String>> uiElements = new LinkedHashMap<>();
    public final Map<String, Integer> pageVersions = new HashMap<>();

    private final Map<String, Object> slots = new HashMap<>();

    State() {
        appConfig.put("specialConfigRefreshIntervalSec", 120.0);
        appConfig.put("languageRefreshIntervalSec", 120.0);
        appConfig.put("layoutRefreshIntervalSec", 120.0);
        // The language package's texts of the identity checks' Emirates ID and OTP screens, which
        // read them by key with no text of their own.
        strings.put("eid_mainHint", "Enter your name and ID number as they are on your Emirates ID.");
        strings.put("eid_fullNameTitle", "Full name");
        strings.put("eid_fullNameHint", "Your full name");
        strings.put("eid_eidNoTitle", "Emirates ID number");
        strings.put("eid_eidNoHint", "784-XXXX-XXXXXXX-X");
        strings.put("eid_submitButton", "Submit");
        strings.put("otp_phoneNumberTitle", "Mobile number");
        strings.put("otp_verificationCodeTitle", "Verification code");
        strings.put("otp_sendButtonTitle", "Send");
        strings.put("otp_verifyButtonTitle", "Verify");
        User user = addUser("+971500000001", "Test User");
        user.email = "test.user@example.com";
        user.balance = new BigDecimal("1000.00");
    }

    public User addUser(String mobile, String name) {
        User user = new User(String.valueOf(nextUid++));
        user.mobile = mobile;
        user.name = name;
        users.put(user.uid, user);
        return user;
    }

    public User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile != null && u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    /** The first user: the one a run signs in as unless it adds others. */
    public User defaultUser() {
        return users.values().iterator().next();
    }

    /** Opens a session: a fresh access key and a token (Base64 JSON holding uid and exp in ms). */
    public Session openSession(String uid) {
        long exp = System.currentTimeMillis() + TOKEN_LIFETIME_MS;
        String payload = "{\"uid\":\"" + uid + "\",\"exp\":" + exp + ",\"jti\":\"" + randomHex(8) + "\"}";
        String token = Base64.getEncoder().encodeToString(payload.getBytes(StandardCharsets.UTF_8));
        Session session = new Session(uid, randomHex(16), token, exp);
        sessions.put(token, session);
        return session;
    }

    /** The live session of a token, or null (unknown or expired). */
    public Session sessionByToken(String token) {
        Session s = token == null ? null : sessions.get(token);
        if (s != null && s.exp < System.currentTimeMillis()) {
            sessions.remove(token);
            return null;
        }
        return s;
    }

    public void closeSession(String token) {
        sessions.remove(token);
    }

    public void closeSessionsOf(String uid) {
        sessions.values().removeIf(s -> s.uid.equals(uid));
    }

    /** A server auth token for uid, as the host app's own server would hand it out. */
    public String issueAuthToken(String uid) {
        String token = "sat_" + randomHex(16);
        authTokens.put(token, uid);
        return token;
    }

    public String issueSalt(String owner) {
        String salt = randomHex(16);
        salts.put(salt, owner);
        return salt;
    }

    public String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** A part's own data, made by init on first use. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T slot(String name, Supplier<T> init) {
        return (T) slots.computeIfAbsent(name, k -> init.get());
    }
}
