/*
 * Stand-in for the wallet backend's login, guard, identity-check and authorization services, and
 * for the identify flow the native client library runs on the device. State lives in the
 * "identity" slot of State: payment passwords, Emirates IDs, OTPs sent (the SMS outbox), identify
 * tickets and what of them passed, guard tickets, the users who have yet to sign the current user
 * contract, OAuth client apps, scan-to-login QR codes and the third-party sign-in accounts bound to
 * wallet users.
 */
package com.evdatro.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class IdentityHandlers {

    /** An OTP can be used this long (ms). */
    public static final long OTP_LIFETIME_MS = 5 * 60 * 1000;
    /** Wrong codes (or passwords) allowed before the check is locked. */
    public static final int MAX_ATTEMPTS = 3;

    /** One SMS the backend sent. */
    public static final class Sms {
        public final String mobile;
        public final String code;
        public final String ticket;

        Sms(String mobile, String code, String ticket) {
            this.mobile = mobile;
            this.code = code;
            this.ticket = ticket;
        }
    }

    /** An OTP issued under a ticket. */
    public static final class Otp {
        public final String ticket;
        public final String mobile;
        public final String code;
        /** The identify or guard ticket it verifies (or the token of a third-party sign-up), or null for a plain login SMS. */
        public final String owner;
        public long expiresAt;
        public int attemptsLeft = MAX_ATTEMPTS;
        public boolean used;

        Otp(String ticket, String mobile, String code, String owner, long expiresAt) {
            this.ticket = ticket;
            this.mobile = mobile;
            this.code = code;
            this.owner = owner;
            this.expiresAt = expiresAt;
        }
    }

    /** A ticket that a set of identity checks must pass. */
    public static final class IdentifyTicket {
        public final String ticket;
        /** The user being checked (null for a mobile that has no account yet). */
        public String uid;
        public final String mobile;
        public final String eventType;
        /** The login attempt (its token) this ticket belongs to, or null. */
        public final String loginToken;
        public final List<String> methods;
        public final Set<String> passed = new LinkedHashSet<>();
        public int attemptsLeft = MAX_ATTEMPTS;

        IdentifyTicket(String ticket, String uid, String mobile, String eventType, String loginToken, List<String> methods) {
            this.ticket = ticket;
            this.uid = uid;
            this.mobile = mobile;
            this.eventType = eventType;
            this.loginToken = loginToken;
            this.methods = methods;
        }

        public boolean allPassed() {
            return passed.containsAll(methods);
        }
    }

    /** A guard ticket: the checks a feature needs before a guard token is issued. */
    public static final class GuardTicket {
        public final String ticket;
        public final String uid;
        public final String feature;
        /** The identify ticket of a risk check, or null. */
        public final String identifyTicket;
        /** Member-status checks still open: KYC, PWD, OTP. */
        public final Set<String> memberChecks = new LinkedHashSet<>();

        GuardTicket(String ticket, String uid, String feature, String identifyTicket) {
            this.ticket = ticket;
            this.uid = uid;
            this.feature = feature;
            this.identifyTicket = identifyTicket;
        }
    }

    /** A third-party app that may ask wallet users for an OAuth grant. */
    public static final class OAuthClient {
        public final String clientId;
        public final String name;
        public final String description;
        public final String redirectUri;
        public final Map<String, String> scopes = new LinkedHashMap<>();

        public OAuthClient(String clientId, String name, String description, String redirectUri) {
            this.clientId = clientId;
            this.name = name;
            this.description = description;
            this.redirectUri = redirectUri;
        }
    }

    /** These services' data. */
    public static final class Data {
        /** uid -> payment password. */
        public final Map<String, String> paymentPasswords = new HashMap<>();
        /** uid -> {full name, Emirates ID number}. */
        public final Map<String, String[]> emiratesIds = new HashMap<>();
        /** Every SMS sent, oldest first. */
        public final List<Sms> outbox = new ArrayList<>();
        public final Map<String, Otp> otps = new HashMap<>();
        public final Map<String, IdentifyTicket> identifyTickets = new HashMap<>();
        public final Map<String, GuardTicket> guardTickets = new HashMap<>();
        /** guard token -> uid. */
        public final Map<String, String> guardTokens = new HashMap<>();
        /**
         * uid -> the checks a guarded feature asks of that user before it opens: identify methods
         * (PASSWORD, OTP, EID, LIVE_DETECT) and member-status checks (KYC, PWD, OTP, as "MEMBER_x").
         * A user with none passes the guard at once.
         */
        public final Map<String, List<String>> guardChecks = new HashMap<>();
        /**
         * Users who have not signed the current user contract (it changed since they signed it):
         * the guard asks them to sign it before a feature opens; signing takes them off.
         */
        public final Set<String> userContractUnsigned = new LinkedHashSet<>();
        /** clientId -> the OAuth client app. */
        public final Map<String, OAuthClient> oauthClients = new LinkedHashMap<>();
        /** "uid|clientId" -> granted access token. */
        public final Map<String, String> oauthGrants = new HashMap<>();
        /** Users who signed the random charge agreement. */
        public final Set<String> signedAgreements = new LinkedHashSet<>();
        /** QR code -> status (CREATED, SCANNED, AUTHORIZED, REJECTED, INVALID). */
        public final Map<String, String> qrCodes = new HashMap<>();
        /** QR code -> the uid that scanned it. */
        public final Map<String, String> qrScannedBy = new HashMap<>();
        /**
         * Third-party sign-in accounts bound to wallet users: "provider|credential" -> uid, the
         * credential being what the provider's sign-in hands the app for the account.
         */
        public final Map<String, String> thirdPartyAccounts = new HashMap<>();
    }

    private IdentityHandlers() {
    }

    public static Data data() {
        State st = Backend.state();
        return st.slot("identity", () -> {
            Data d = new Data();
            State.User user = st.defaultUser();
            d.paymentPasswords.put(user.uid, "123456");
            d.emiratesIds.put(user.uid, new String[]{"TEST USER", "784-1990-1234567-1"});
            OAuthClient client = new OAuthClient("demo-shop", "Demo Shop", "An online shop that lets you sign in with your wallet",
                    "https://shop.example.com/oauth/callback");
            client.scopes.put("user_info", "Your name and mobile number");
            client.scopes.put("pay", "Pay orders with your wallet");
            d.oauthClients.put(client.clientId, client);
            // The default user's Twitter and UAE PASS accounts: those the device's sign-in
            // stand-ins (TwitterAuthClient, UAEPassController) are signed in as.
            d.thirdPartyAccounts.put("twitter|twitter-token-testuser", user.uid);
            d.thirdPartyAccounts.put("uaepass|uaepass-code-testuser", user.uid);
            return d;
        });
    }

    // ------------------------------------------------------------------------------------------
    // Backend calls
    // ------------------------------------------------------------------------------------------

    static void register() {
        State st = Backend.state();

        // Login with a mobile number: a login attempt (its token) gets identify options; a mobile
        // with no account is registered when the check passes.
        Backend.register("LoginApi.login", req -> {
            JsonObject args = args(req.body);
            String mobile = str(args, "mobile");
            String token = str(args, "token");
            if (mobile == null || mobile.trim().isEmpty() || mobile.endsWith("-")) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "Please enter your mobile number");
            }
            if (token == null || token.isEmpty()) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "The login request is incomplete.");
            }
            State.User user = userByMobile(st, mobile);
            Data d = data();
            List<Object> options = new ArrayList<>();
            options.add(hint(newIdentifyTicket(user == null ? null : user.uid, mobile, "USERNAME_PASSWORD_LOGIN", token,
                    Collections.singletonList("OTP")), "Verify with an SMS code"));
            if (user != null && d.paymentPasswords.containsKey(user.uid)) {
                options.add(hint(newIdentifyTicket(user.uid, mobile, "USERNAME_PASSWORD_LOGIN", token,
                        Collections.singletonList("PASSWORD")), "Verify with your payment password"));
            }
            return JniDoor.result(Collections.singletonMap("identifyOptions", options));
        });

        // The agreements a scene asks the user to accept (the login page shows those of LOGIN).
        Backend.register("LoginApi.commonContractQuery", req -> {
            JsonElement scene = req.body.get("args");
            return JniDoor.result(contracts(scene != null && scene.isJsonPrimitive() ? scene.getAsString() : "LOGIN"));
        });

        // The login check: the attempt's identify ticket must have passed.
        Backend.register("LoginApi.loginCheck", req -> {
            JsonObject args = args(req.body);
            IdentifyTicket t = data().identifyTickets.get(str(args, "identifyTicket"));
            if (t == null || t.loginToken == null || !t.loginToken.equals(str(args, "token"))) {
                throw new Backend.Failure("611", "This login has expired, please try again.");
            }
            if (!t.allPassed()) {
                throw new Backend.Failure("611", "Please verify your identity first.");
            }
            data().identifyTickets.remove(t.ticket);
            State.User user = t.uid == null ? null : st.users.get(t.uid);
            if (user == null) {
                user = st.addUser(t.mobile, t.mobile);
            }
            return session(st, user.uid, nextStep(user.uid));
        });

        // Sign-in with a third-party account (Facebook, Google, Twitter): a bound account signs its
        // user in; a new one is bound by the app's sign-up, a mobile number and its SMS code.
        Backend.register("OauthLoginApi.thirdLogin", req -> {
            String uid = data().thirdPartyAccounts.get(thirdPartyAccount(args(req.body)));
            if (uid == null) {
                return JniDoor.result(Collections.singletonMap("process", "ToBindThird"));
            }
            return signIn(st, uid, new LinkedHashMap<>());
        });
        Backend.register("OauthLoginApi.sendSms", req -> {
            JsonObject args = args(req.body);
            String mobile = str(args, "mobile");
            if (mobile == null || mobile.trim().isEmpty() || mobile.endsWith("-")) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "Please enter your mobile number");
            }
            return JniDoor.result(Collections.singletonMap("ticket", sendSms(mobile, str(args, "token")).ticket));
        });
        Backend.register("OauthLoginApi.thirdRegister", req -> {
            JsonObject args = args(req.body);
            Otp otp = data().otps.get(str(args, "ticket"));
            if (otp == null || otp.owner == null || !otp.owner.equals(str(args, "token"))) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "The code has expired, please send a new one");
            }
            String error = checkOtp(otp, str(args, "code"));
            if (error != null) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, error);
            }
            String account = thirdPartyAccount(args.getAsJsonObject("oauthResult"));
            State.User user = userByMobile(st, otp.mobile);
            if (user == null) {
                user = st.addUser(otp.mobile, otp.mobile);
            }
            data().thirdPartyAccounts.put(account, user.uid);
            return signIn(st, user.uid, new LinkedHashMap<>());
        });
        // Sign-in with UAE PASS: a bound account signs its user in; another is told to register.
        Backend.register("OauthLoginApi.uaePassLogin", req -> {
            String uid = data().thirdPartyAccounts.get(thirdPartyAccount(args(req.body)));
            Map<String, Object> process = new LinkedHashMap<>();
            process.put("needBind", false);
            if (uid == null) {
                Map<String, Object> tips = new LinkedHashMap<>();
                tips.put("type", "Dialog");
                tips.put("tipText", "No wallet account uses this UAE PASS account yet. Please register with UAE PASS.");
                process.put("tipsInfo", tips);
                return JniDoor.result(process);
            }
            return signIn(st, uid, process);
        });
        // Registration with UAE PASS: an account no wallet user has becomes a new wallet user (with
        // no mobile, as UAE PASS has no profile service here), signed in; a bound one is refused.
        Backend.register("OauthLoginApi.uaePassRegister", req -> {
            String account = thirdPartyAccount(args(req.body));
            if (data().thirdPartyAccounts.containsKey(account)) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST,
                        "A wallet account already uses this UAE PASS account. Please log in with UAE PASS.");
            }
            State.User user = st.addUser(null, null);
            data().thirdPartyAccounts.put(account, user.uid);
            return session(st, user.uid, Collections.singletonMap("process", nextStep(user.uid)));
        });

        // Identity checks of an identify ticket.
        Backend.register("IdentifyApi.sendOTP", req -> {
            IdentifyTicket t = identifyTicket(str(req.body, "identifyTicket"));
            String mobile = t.mobile != null ? t.mobile : st.users.get(t.uid).mobile;
            return JniDoor.result(sendSms(mobile, t.ticket).ticket);
        });
        Backend.register("IdentifyApi.verifyOTP", req -> {
            IdentifyTicket t = identifyTicket(str(req.body, "identifyTicket"));
            Otp otp = data().otps.get(str(req.body, "otpTicket"));
            if (otp == null || !t.ticket.equals(otp.owner)) {
                return reject("The code has expired, please send a new one", t.attemptsLeft);
            }
            String error = checkOtp(otp, str(req.body, "otp"));
            if (error != null) {
                return reject(error, otp.attemptsLeft);
            }
            return pass(t, "OTP");
        });
        Backend.register("IdentifyApi.verifyEid", req -> {
            IdentifyTicket t = identifyTicket(str(req.body, "identifyTicket"));
            String[] eid = t.uid == null ? null : data().emiratesIds.get(t.uid);
            if (eid == null) {
                return reject("No Emirates ID is registered for this account", 0);
            }
            if (t.attemptsLeft <= 0) {
                return reject("Too many failed attempts, please try again later", 0);
            }
            if (!sameName(eid[0], str(req.body, "fullName")) || !digits(eid[1]).equals(digits(str(req.body, "eid")))) {
                t.attemptsLeft--;
                return reject("The name or Emirates ID number does not match our records", t.attemptsLeft);
            }
            return pass(t, "EID");
        });
        Backend.register("IdentifyApi.verifyLiving", req -> {
            IdentifyTicket t = identifyTicket(str(req.body, "identifyTicket"));
            if (!livenessPackage(str(req.body, "data"))) {
                t.attemptsLeft--;
                return reject("The face check failed, please try again", t.attemptsLeft);
            }
            return pass(t, "LIVE_DETECT");
        });
        Backend.register("IdentifyApi.verifyPaymentPWD", req -> {
            IdentifyTicket t = identifyTicket(str(req.body, "identifyTicket"));
            String uid = t.uid;
            String owner = req.session != null ? req.session.uid : t.ticket;
            String error = checkPassword(uid, owner, str(req.body, "pwd"));
            if (error != null) {
                t.attemptsLeft--;
                return reject(error, t.attemptsLeft);
            }
            return pass(t, "PASSWORD");
        });
        Backend.register("IdentifyApi.queryAvailableMode", req -> {
            String uid = req.session != null ? req.session.uid : identifyTicket(str(req.body, "identifyTicket")).uid;
            Map<String, Object> mode = new LinkedHashMap<>();
            mode.put("guideSetFido", false);
            List<Object> infos = new ArrayList<>();
            if (uid != null && data().paymentPasswords.containsKey(uid)) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("passwordMark", "PAYMENT_PASSWORD");
                infos.add(info);
                mode.put("message", "");
            } else {
                mode.put("message", "Please set a payment password first");
            }
            mode.put("result", "pass");
            mode.put("passwordInfos", infos);
            return JniDoor.result(mode);
        });

        // Random charge: a small random amount is charged to a bound card; the user reads it
        // from the card statement and types it back.
        Backend.register("/grc/random/charge/v1/init", req -> {
            IdentifyTicket t = identifyTicket(str(req.body, "identifyTicket"));
            Map<String, Object> init = new LinkedHashMap<>();
            init.put("agreementIds", Collections.singletonList("RANDOM_CHARGE_AGREEMENT_V1"));
            init.put("agreementTips", "I agree to the <b>Random Charge Agreement</b>: a small amount is charged to my card and refunded.");
            init.put("signed", data().signedAgreements.contains(t.uid));
            return init;
        });
        Backend.register("/grc/random/charge/v1/confirmPay", req -> {
            IdentifyTicket t = identifyTicket(str(req.body, "identifyTicket"));
            if (!array(req.body, "agreementIds").toString().contains("RANDOM_CHARGE_AGREEMENT_V1")) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "Please agree to the Random Charge Agreement first.");
            }
            data().signedAgreements.add(t.uid);
            long tradeNo = Long.parseLong(st.randomHex(6), 16);
            // Between 0.10 and 0.99: what the card statement shows.
            String amount = String.format(Locale.ROOT, "0.%02d", 10 + Integer.parseInt(st.randomHex(1), 16) % 90);
            Map<String, String> charges = st.slot("identity.randomCharge", HashMap::new);
            charges.put(t.ticket + "|" + tradeNo, amount);
            return Collections.singletonMap("tradeRequestNo", tradeNo);
        });
        Backend.register("/risk-identify/v1/auth/random-charge/verify", req -> {
            IdentifyTicket t = identifyTicket(str(req.body, "identifyTicket"));
            Map<String, String> charges = st.slot("identity.randomCharge", HashMap::new);
            String charged = charges.get(t.ticket + "|" + str(req.body, "tradeRequestNo"));
            if (charged == null) {
                return reject("No random charge was made for this check", 0).get("result");
            }
            if (new java.math.BigDecimal(charged).compareTo(new java.math.BigDecimal(str(req.body, "amount"))) != 0) {
                t.attemptsLeft--;
                return reject("The amount is not correct", t.attemptsLeft).get("result");
            }
            return pass(t, "RANDOM_CHARGE").get("result");
        });

        // Guard: whether a feature may open for the signed-in user, and the checks it needs.
        Backend.register("GuardApiBridge.naiveCheckRemoteGuardJudgement", req -> {
            String uid = req.requireSession().uid;
            Data d = data();
            String feature = str(args(req.body), "destination");
            List<String> checks = d.guardChecks.getOrDefault(uid, Collections.emptyList());
            Map<String, Object> reply = new LinkedHashMap<>();
            if (checks.isEmpty() && !d.userContractUnsigned.contains(uid)) {
                reply.put("guardToken", issueGuardToken(uid));
                return JniDoor.result(reply);
            }
            List<String> methods = new ArrayList<>();
            List<String> member = new ArrayList<>();
            for (String c : checks) {
                if (c.startsWith("MEMBER_")) {
                    member.add(c.substring("MEMBER_".length()));
                } else {
                    methods.add(c);
                }
            }
            IdentifyTicket idt = methods.isEmpty() ? null : newIdentifyTicket(uid, st.users.get(uid).mobile, "PAYMENT", null, methods);
            GuardTicket gt = new GuardTicket("gt_" + st.randomHex(12), uid, feature, idt == null ? null : idt.ticket);
            gt.memberChecks.addAll(member);
            d.guardTickets.put(gt.ticket, gt);
            List<Object> actions = new ArrayList<>();
            if (idt != null) {
                actions.add(action("GA_RISK_IDENTIFY", Backend.GSON.toJson(hint(idt, null))));
            }
            if (!member.isEmpty()) {
                Map<String, String> status = new LinkedHashMap<>();
                status.put("isKyc", member.contains("KYC") ? "Y" : "N");
                status.put("isPayPwd", member.contains("PWD") ? "Y" : "N");
                status.put("isCheckOTP", member.contains("OTP") ? "Y" : "N");
                actions.add(action("GA_MEMBER_STATUS", Backend.GSON.toJson(status)));
            }
            if (d.userContractUnsigned.contains(uid)) {
                actions.add(action("GA_USER_CONTRACT", ""));
            }
            reply.put("guardTicket", gt.ticket);
            reply.put("actions", actions);
            return JniDoor.result(reply);
        });
        Backend.register("GuardApiBridge.naiveGuardConfirm", req -> {
            String uid = req.requireSession().uid;
            GuardTicket gt = guardTicket(str(args(req.body), "guardTicket"), uid);
            IdentifyTicket idt = gt.identifyTicket == null ? null : data().identifyTickets.get(gt.identifyTicket);
            if ((gt.identifyTicket != null && (idt == null || !idt.allPassed())) || !gt.memberChecks.isEmpty()) {
                throw new Backend.Failure("608", "Please finish the verification first.");
            }
            data().guardTickets.remove(gt.ticket);
            if (idt != null) {
                data().identifyTickets.remove(idt.ticket);
            }
            return JniDoor.result(Collections.singletonMap("guardToken", issueGuardToken(uid)));
        });
        // Member-status checks of a guard ticket (the screens send their guard ticket along in
        // the flow; the open ticket of the signed-in user is the one checked).
        Backend.register("GuardApiBridge.naiveUserMobileQuery", req ->
                JniDoor.result(Collections.singletonMap("mobile", st.users.get(req.requireSession().uid).mobile)));
        Backend.register("GuardApiBridge.naiveSendSms", req -> {
            String uid = req.requireSession().uid;
            GuardTicket gt = openGuardTicket(uid);
            return JniDoor.result(Collections.singletonMap("ticket", sendSms(st.users.get(uid).mobile, gt.ticket).ticket));
        });
        Backend.register("GuardApiBridge.naiveVerifySms", req -> {
            String uid = req.requireSession().uid;
            GuardTicket gt = openGuardTicket(uid);
            JsonObject args = args(req.body);
            Otp otp = data().otps.get(str(args, "ticket"));
            if (otp == null || !gt.ticket.equals(otp.owner)) {
                throw new Backend.Failure("OTP_EXPIRED", "The code has expired, please send a new one");
            }
            String error = checkOtp(otp, str(args, "code"));
            if (error != null) {
                throw new Backend.Failure("OTP_INCORRECT", error);
            }
            gt.memberChecks.remove("OTP");
            return JniDoor.result(Collections.singletonMap("ticket", otp.ticket));
        });
        Backend.register("GuardApiBridge.naiveGuardPwdVerify", req -> {
            String uid = req.requireSession().uid;
            GuardTicket gt = openGuardTicket(uid);
            String error = checkPassword(uid, uid, str(args(req.body), "password"));
            if (error != null) {
                throw new Backend.Failure("PWD_INCORRECT", error);
            }
            gt.memberChecks.remove("PWD");
            return JniDoor.result(Collections.singletonMap("ticket", gt.ticket));
        });
        Backend.register("GuardApiBridge.naiveGuardKycVerify", req -> {
            String uid = req.requireSession().uid;
            GuardTicket gt = openGuardTicket(uid);
            JsonObject args = args(req.body);
            String[] eid = data().emiratesIds.get(uid);
            boolean ok = eid != null && sameName(eid[0], str(args, "fullName")) && digits(eid[1]).equals(digits(str(args, "emiratesId")));
            if (ok) {
                gt.memberChecks.remove("KYC");
            }
            return JniDoor.result(Collections.singletonMap("verify", ok));
        });

        // The user contract a guard ticket asks the user to sign: a new version of the protocols
        // signed before (an ordinary upgrade: the user may also go on without signing), and
        // signing it.
        Backend.register("GuardApiBridge.naiveUserContractQuery", req -> {
            guardTicket(str(args(req.body), "guardTicket"), req.requireSession().uid);
            return JniDoor.result(contracts("GUARD"));
        });
        Backend.register("GuardApiBridge.naiveUserContractSign", req -> {
            String uid = req.requireSession().uid;
            guardTicket(str(args(req.body), "guardTicket"), uid);
            data().userContractUnsigned.remove(uid);
            return JniDoor.result(Collections.singletonMap("success", "Y"));
        });

        // OAuth: the app that asks, and the grant.
        Backend.register("/oauth2/resource/app-by-client-id", req -> {
            String uid = req.requireSession().uid;
            OAuthClient client = oauthClient(str(req.body, "clientId"));
            Map<String, Object> app = new LinkedHashMap<>();
            app.put("clientId", client.clientId);
            app.put("name", client.name);
            app.put("description", client.description);
            app.put("redirectUri", client.redirectUri);
            app.put("secureUrlList", Collections.singletonList(client.redirectUri));
            app.put("logo", "");
            app.put("manualAuthorize", true);
            List<Object> scopes = new ArrayList<>();
            client.scopes.forEach((value, description) -> {
                Map<String, String> s = new LinkedHashMap<>();
                s.put("value", value);
                s.put("description", description);
                scopes.add(s);
            });
            app.put("scopes", scopes);
            String granted = data().oauthGrants.get(uid + "|" + client.clientId);
            if (granted != null) {
                Map<String, Object> token = new LinkedHashMap<>();
                token.put("token", granted);
                token.put("refreshToken", "r" + granted);
                token.put("expiredIn", State.TOKEN_LIFETIME_MS);
                token.put("createTIme", System.currentTimeMillis());
                app.put("token", token);
            }
            return app;
        });
        Backend.register("/oauth2/authz/code", req -> {
            String uid = req.requireSession().uid;
            OAuthClient client = oauthClient(str(req.body, "clientId"));
            if (!client.redirectUri.equals(str(req.body, "redirectUri"))) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "The redirect address is not registered for this app.");
            }
            String scope = str(req.body, "scope");
            for (String s : scope == null ? new String[0] : scope.trim().split("\\s+")) {
                if (!s.isEmpty() && !client.scopes.containsKey(s)) {
                    throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "The app asks for an unknown scope: " + s);
                }
            }
            String token = "oat_" + st.randomHex(16);
            data().oauthGrants.put(uid + "|" + client.clientId, token);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("token", token);
            reply.put("refreshToken", "r" + token);
            reply.put("expiredIn", State.TOKEN_LIFETIME_MS);
            return reply;
        });

        // Scan to log in: a web page shows a QR code (create); the signed-in app scans it and the
        // user decides. The code is the app's scan-to-login link: pbqr:// and, in Base64,
        // "authorize/" with a token.
        Backend.register("/authorizationToken/v1.0/create", req -> {
            String qr = "pbqr://" + Base64.getEncoder().encodeToString(("authorize/" + st.randomHex(10)).getBytes(StandardCharsets.UTF_8));
            data().qrCodes.put(qr, "CREATED");
            return Collections.singletonMap("qrCode", qr);
        });
        Backend.register("/authorizationToken/v1.0/status", req ->
                Collections.singletonMap("status", data().qrCodes.getOrDefault(str(req.body, "qrCode"), "INVALID")));
        Backend.register("/authorizationToken/v1.0/scan", req -> {
            String uid = req.requireSession().uid;
            String qr = str(req.body, "qrCode");
            String status = data().qrCodes.get(qr);
            if ("CREATED".equals(status)) {
                status = "SCANNED";
                data().qrCodes.put(qr, status);
                data().qrScannedBy.put(qr, uid);
            } else if (status == null) {
                status = "INVALID";
            }
            return interaction(qr, status, "SCANNED".equals(status)
                    ? "Log in on the computer with your wallet account?" : "This QR code can no longer be used.");
        });
        Backend.register("/authorizationToken/v1.0/decide", req -> {
            String uid = req.requireSession().uid;
            String qr = str(req.body, "qrCode");
            if (!"SCANNED".equals(data().qrCodes.get(qr)) || !uid.equals(data().qrScannedBy.get(qr))) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "This QR code can no longer be used.");
            }
            String status = "AUTHORIZE".equals(str(req.body, "decision")) ? "AUTHORIZED" : "REJECTED";
            data().qrCodes.put(qr, status);
            return interaction(qr, status, "AUTHORIZED".equals(status) ? "You are logged in on the computer." : "The login was rejected.");
        });

        // The login page's CMS page, which the app bundles no default of: the third-party sign-ins
        // it offers (widget oauth_login_list, one entry per provider).
        HomeHandlers.data().pages.put("payby_login", com.google.gson.JsonParser.parseString("{\"pageKey\":\"payby_login\",\"etag\":\"login-1\","
                + "\"protocolVersion\":\"1.0.0\",\"layout\":{\"widgets\":[{\"id\":\"oauth_login_list\",\"version\":\"1.0.0\",\"authClients\":["
                + "{\"partnerMark\":\"faceBook\",\"partnerName\":\"Facebook\",\"open\":true},"
                + "{\"partnerMark\":\"google\",\"partnerName\":\"Google\",\"open\":true},"
                + "{\"partnerMark\":\"twitter\",\"partnerName\":\"Twitter\",\"open\":true},"
                + "{\"partnerMark\":\"uaepass\",\"partnerName\":\"UAE PASS\",\"open\":true}]}]}}").getAsJsonObject());

        IdentifyFlow.register();
    }

    // ------------------------------------------------------------------------------------------
    // Rules
    // ------------------------------------------------------------------------------------------

    static IdentifyTicket newIdentifyTicket(String uid, String mobile, String eventType, String loginToken, List<String> methods) {
        IdentifyTicket t = new IdentifyTicket("idt_" + Backend.state().randomHex(12), uid, mobile, eventType, loginToken, new ArrayList<>(methods));
        data().identifyTickets.put(t.ticket, t);
        return t;
    }

    private static IdentifyTicket identifyTicket(String ticket) {
        IdentifyTicket t = ticket == null ? null : data().identifyTickets.get(ticket);
        if (t == null) {
            throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "This verification has expired, please start again.");
        }
        return t;
    }

    /** A third-party account as the provider's sign-in handed it to the app: "provider|credential". */
    private static String thirdPartyAccount(JsonObject oauthResult) {
        String credential = str(oauthResult, "accessToken");
        credential = credential != null ? credential : str(oauthResult, "idToken");
        credential = credential != null ? credential : str(oauthResult, "code");
        if (str(oauthResult, "provider") == null || credential == null) {
            throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "The sign-in was not finished, please try again.");
        }
        return str(oauthResult, "provider") + "|" + credential;
    }

    /** The current Terms of Use and Privacy Policy for scenes, as a new version of the protocols the user signed before. */
    private static Map<String, Object> contracts(String scenes) {
        List<Object> contracts = new ArrayList<>();
        contracts.add(contract("Terms of Use", "TERMS_OF_USE", "https://wallet.example.com/terms", 1, scenes));
        contracts.add(contract("Privacy Policy", "PRIVACY_POLICY", "https://wallet.example.com/privacy", 2, scenes));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("contracts", contracts);
        reply.put("versionUpgrade", "COMMON");
        reply.put("isFirstSign", "N");
        return reply;
    }

    /** Opens a session for uid: the reply's process is the app's next step, and the client keeps the session. */
    private static Map<String, Object> signIn(State st, String uid, Map<String, Object> process) {
        process.put("process", nextStep(uid));
        return session(st, uid, process);
    }

    /** The app's next step once signed in: home, or setting the payment password first. */
    private static String nextStep(String uid) {
        return data().paymentPasswords.containsKey(uid) ? "ToHome" : "SetPassword";
    }

    /** A reply of result with a new session for uid, which the client keeps. */
    private static Map<String, Object> session(State st, String uid, Object result) {
        State.Session session = st.openSession(uid);
        Map<String, Object> reply = JniDoor.result(result);
        reply.put("uid", uid);
        reply.put("accessKey", session.accessKey);
        reply.put("token", session.accessToken);
        return reply;
    }

    private static GuardTicket guardTicket(String ticket, String uid) {
        GuardTicket gt = ticket == null ? null : data().guardTickets.get(ticket);
        if (gt == null || !gt.uid.equals(uid)) {
            throw new Backend.Failure("608", "This verification has expired, please start again.");
        }
        return gt;
    }

    private static GuardTicket openGuardTicket(String uid) {
        for (GuardTicket gt : data().guardTickets.values()) {
            if (gt.uid.equals(uid)) {
                return gt;
            }
        }
        throw new Backend.Failure("608", "This verification has expired, please start again.");
    }

    private static String issueGuardToken(String uid) {
        long exp = System.currentTimeMillis() + 24L * 3600 * 1000;
        String payload = "{\"uid\":\"" + uid + "\",\"exp\":" + exp + ",\"rf\":0,\"jti\":\"" + Backend.state().randomHex(6) + "\"}";
        String token = Base64.getEncoder().encodeToString(payload.getBytes(StandardCharsets.UTF_8));
        data().guardTokens.put(token, uid);
        return token;
    }

    /** Sends an OTP to mobile for the owner ticket; the SMS lands in the outbox. */
    static Otp sendSms(String mobile, String owner) {
        State st = Backend.state();
        String code = String.format(Locale.ROOT, "%06d", (int) (Long.parseLong(st.randomHex(4), 16) % 1000000));
        Otp otp = new Otp("otp_" + st.randomHex(10), mobile, code, owner, System.currentTimeMillis() + OTP_LIFETIME_MS);
        data().otps.put(otp.ticket, otp);
        data().outbox.add(new Sms(mobile, code, otp.ticket));
        return otp;
    }

    /** The last SMS sent to mobile, or null. */
    public static Sms lastSms(String mobile) {
        List<Sms> outbox = data().outbox;
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i).mobile.equals(mobile)) {
                return outbox.get(i);
            }
        }
        return null;
    }

    /** Null when the code is right; otherwise what is wrong. A right code is used up. */
    static String checkOtp(Otp otp, String code) {
        if (otp.used || otp.expiresAt < System.currentTimeMillis()) {
            return "The code has expired, please send a new one";
        }
        if (otp.attemptsLeft <= 0) {
            return "Too many wrong codes, please send a new one";
        }
        if (code == null || !otp.code.equals(code.trim())) {
            otp.attemptsLeft--;
            return "The code is incorrect, please try again";
        }
        otp.used = true;
        return null;
    }

    /**
     * Null when encrypted ("encryptInput^clientRandom", under a server random issued to owner)
     * holds the user's payment password; otherwise what is wrong. The secure keyboard encrypts the
     * input digest (the input, its SHA-1 or its SHA-256) with AES/CBC: key = SHA-256(server random
     * || client random)[0..16], iv = SHA-256(client random)[0..16], in Base64 or hex.
     */
    static String checkPassword(String uid, String owner, String encrypted) {
        String password = uid == null ? null : data().paymentPasswords.get(uid);
        if (password == null) {
            return "Please set a payment password first";
        }
        if (encrypted == null || !encrypted.contains("^")) {
            return "The payment password is incorrect";
        }
        String[] parts = encrypted.split("\\^", 2);
        byte[] input = decode(parts[0]);
        byte[] clientRandom = decode(parts[1]);
        if (input == null || clientRandom == null) {
            return "The payment password is incorrect";
        }
        Map<String, String> salts = Backend.state().salts;
        for (Iterator<Map.Entry<String, String>> it = salts.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> salt = it.next();
            if (!owner.equals(salt.getValue())) {
                continue;
            }
            byte[] digest = decrypt(salt.getKey(), clientRandom, input);
            if (digest != null && passwordMatches(password, digest)) {
                it.remove();
                return null;
            }
        }
        return "The payment password is incorrect";
    }

    static byte[] decrypt(String serverRandom, byte[] clientRandom, byte[] input) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            sha.update(serverRandom.getBytes(StandardCharsets.UTF_8));
            sha.update(clientRandom);
            byte[] key = Arrays.copyOf(sha.digest(), 16);
            byte[] iv = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(clientRandom), 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(input);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Whether digest (the input, its SHA-1 or its SHA-256) holds the stored password: a plain one,
     * or one stored as the digest it was set with ("SHA-1:hex" or "SHA-256:hex", see
     * ProfileHandlers), which only a digest of the same kind can match.
     */
    static boolean passwordMatches(String password, byte[] digest) {
        int colon = password.indexOf(':');
        if (colon > 0) {
            String algorithm = password.substring(0, colon);
            String hex = password.substring(colon + 1);
            return hex.equals(hex(digest)) || hex.equals(hex(hash(algorithm, new String(digest, StandardCharsets.UTF_8))));
        }
        return Arrays.equals(digest, password.getBytes(StandardCharsets.UTF_8))
                || Arrays.equals(digest, hash("SHA-1", password)) || Arrays.equals(digest, hash("SHA-256", password));
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static byte[] hash(String algorithm, String s) {
        try {
            return MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /** Lower-case hex or Base64; null when neither. */
    static byte[] decode(String s) {
        if (s.matches("([0-9a-f]{2})+")) {
            byte[] b = new byte[s.length() / 2];
            for (int i = 0; i < b.length; i++) {
                b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
            }
            return b;
        }
        try {
            return Base64.getDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** A liveness package as the face detector makes it: Base64 of a JSON with its frames. */
    private static boolean livenessPackage(String base64) {
        if (base64 == null || base64.trim().isEmpty()) {
            return false;
        }
        try {
            JsonObject pkg = Backend.parse(new String(Base64.getDecoder().decode(base64.trim()), StandardCharsets.UTF_8));
            JsonElement frames = pkg.get("frames");
            return frames != null && frames.isJsonPrimitive() && frames.getAsInt() > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static OAuthClient oauthClient(String clientId) {
        OAuthClient client = clientId == null ? null : data().oauthClients.get(clientId);
        if (client == null) {
            throw new Backend.Failure(Backend.CODE_NOT_FOUND, "This app is not registered.");
        }
        return client;
    }

    private static Map<String, Object> interaction(String qr, String status, String content) {
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("qrCode", qr);
        token.put("status", status);
        Map<String, Object> dialogue = new LinkedHashMap<>();
        dialogue.put("title", "Log in on a computer");
        dialogue.put("content", content);
        dialogue.put("contentPicUrl", "");
        dialogue.put("alert", "Only confirm a login that you started yourself.");
        dialogue.put("alertPicUrl", "");
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("token", token);
        reply.put("dialogue", dialogue);
        return reply;
    }

    private static Map<String, Object> pass(IdentifyTicket t, String method) {
        t.passed.add(method);
        return JniDoor.result(identifyResult("pass", "", "0", t.attemptsLeft));
    }

    private static Map<String, Object> reject(String message, int retryTimes) {
        return JniDoor.result(identifyResult("reject", message, "REJECT", Math.max(0, retryTimes)));
    }

    static Map<String, Object> identifyResult(String result, String message, String code, int retryTimes) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("result", result);
        r.put("message", message);
        r.put("code", code);
        r.put("retryTimes", String.valueOf(retryTimes));
        return r;
    }

    /**
     * The route the client library's link resolver makes of the authorize module's data, or null
     * for other data: a scanned login QR code (pbqr:// whose Base64 authority reads
     * "authorize...") opens scan to log in, an https link to /oauth/authorize opens in-app OAuth,
     * each through the module API's method that takes it.
     */
    static String authorizeRoute(URI uri, String data) {
        if ("pbqr".equalsIgnoreCase(uri.getScheme()) && uri.getAuthority() != null) {
            try {
                if (new String(Base64.getDecoder().decode(uri.getAuthority()), StandardCharsets.UTF_8).startsWith("authorize")) {
                    return "route://native/authorize/authorizeLogin?qrCode=" + URLEncoder.encode(data, StandardCharsets.UTF_8);
                }
            } catch (IllegalArgumentException notBase64) {
                return null;
            }
        }
        if (("https".equalsIgnoreCase(uri.getScheme()) || "http".equalsIgnoreCase(uri.getScheme())) && "/oauth/authorize".equals(uri.getPath())) {
            return "route://native/authorize/innerOAuth?oAuthUrl=" + URLEncoder.encode(data, StandardCharsets.UTF_8);
        }
        return null;
    }

    static Map<String, Object> hint(IdentifyTicket t, String hintText) {
        List<Object> methods = new ArrayList<>();
        for (String m : t.methods) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("method", m);
            item.put("memo", "");
            item.put("hint", hintText != null ? hintText : "Verify with " + m.toLowerCase(Locale.ROOT).replace('_', ' '));
            methods.add(item);
        }
        Map<String, Object> hint = new LinkedHashMap<>();
        hint.put("identifyTicket", t.ticket);
        hint.put("identifyMethods", methods);
        hint.put("retryTimes", t.attemptsLeft);
        return hint;
    }

    private static Map<String, Object> contract(String name, String type, String link, int order, String scenes) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("contractName", name);
        c.put("contractType", type);
        c.put("contractVersion", "1.0");
        c.put("link", link);
        c.put("order", order);
        c.put("scenes", scenes);
        return c;
    }

    private static Map<String, Object> action(String code, String args) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("type", "NATIVE");
        a.put("code", code);
        a.put("args", args);
        return a;
    }

    /** The user of a mobile number, however it is written ("+971-50..." or "+97150..."). */
    static State.User userByMobile(State st, String mobile) {
        String digits = digits(mobile);
        for (State.User u : st.users.values()) {
            if (u.mobile != null && digits(u.mobile).equals(digits)) {
                return u;
            }
        }
        return null;
    }

    private static boolean sameName(String expected, String given) {
        return given != null && expected.replace(" ", "").equalsIgnoreCase(given.replace(" ", ""));
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    /** The "args" object of a request made with Request.create, or the body itself. */
    static JsonObject args(JsonObject body) {
        JsonElement a = body.get("args");
        return a != null && a.isJsonObject() ? a.getAsJsonObject() : body;
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
    }

    static String readFile(String path) {
        try {
            return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static JsonArray array(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}
