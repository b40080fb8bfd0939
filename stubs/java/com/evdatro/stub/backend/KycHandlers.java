/*
 * Stand-in for the wallet backend's KYC services: the Emirates ID verification of a user
 * (agreement, the ID document's data and images, the check against the identity authority's
 * register, the face check) and the verify status the app shows. State lives in the "kyc" slot of
 * State; a user who passes gets the Emirates ID the identity checks use (IdentityHandlers).
 *
 * Also the bank cards a user bound (WalletHandlers) as the KYC card page lists them, the KYC
 * centre's notices, and the referral codes a user enters there (each user's own code, made when
 * first asked for, is valid for the others); the referrer's page: the user's code, the users it
 * referred, and the verification of a customer (a wallet user) the referrer starts with the SMS
 * code sent to the customer's mobile and goes on with for them, to its result; and the CMS page
 * that offers the UnionPay card on the result of an activated account.
 *
 * Steps of a verification (nextStep): SIGN (the agreement), OCR (the ID document), ICA (confirm
 * its data against the register), LIVEPIC (the face check), AUDIT (done, in review), after which
 * the user's status is KYC_FINISH.
 */
package com.evdatro.stub.backend;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class KycHandlers {

    /** One entry of the identity authority's register. */
    public static final class Person {
        public final String eid;
        public final String name;
        public final String nationality;
        public final String gender;
        public final String birthDate;
        public final String expiryDate;

        public Person(String eid, String name, String nationality, String gender, String birthDate, String expiryDate) {
            this.eid = eid;
            this.name = name;
            this.nationality = nationality;
            this.gender = gender;
            this.birthDate = birthDate;
            this.expiryDate = expiryDate;
        }
    }

    /** A user's verification. */
    public static final class Kyc {
        public final String uid;
        public String token;
        public String step = "SIGN";
        public String status = "NOT_KYC";
        /** The document data the user gave (saveEId), checked against the register at ICA. */
        public Map<String, String> document = new HashMap<>();
        public Person person;

        Kyc(String uid) {
            this.uid = uid;
        }
    }

    /** These services' data. */
    public static final class Data {
        /** Emirates ID number (digits only) -> the person it belongs to. */
        public final Map<String, Person> register = new LinkedHashMap<>();
        public final Map<String, Kyc> kyc = new HashMap<>();
        /** Whether the referral campaign is on (the KYC centre then takes a referral code). */
        public boolean referralsOpen = true;
        /** uid -> the user's own referral code, made when first asked for. */
        public final Map<String, String> referralCodes = new HashMap<>();
        /** uid -> the referral code the user entered (another user's), or the code of the referrer who started their verification. */
        public final Map<String, String> referredBy = new HashMap<>();
        /** uid -> when the user was referred (ms). */
        public final Map<String, Long> referredAt = new HashMap<>();
        /** Notices by scene ("KYC": the KYC centre's), as the notice pull serves them. */
        public final Map<String, java.util.List<Map<String, Object>>> notices = new HashMap<>();
    }

    private KycHandlers() {
    }

    public static Data data() {
        return Backend.state().slot("kyc", () -> {
            Data d = new Data();
            person(d, new Person("784-1990-1234567-1", "TEST USER", "ARE", "M", "1990-01-01", "2030-01-01"));
            person(d, new Person("784-1985-7654321-3", "SARA AHMED", "ARE", "F", "1985-05-20", "2029-06-30"));
            person(d, new Person("784-1992-1111111-9", "JOHN SMITH", "GBR", "M", "1992-11-02", "2028-03-15"));
            return d;
        });
    }

    private static void person(Data d, Person p) {
        d.register.put(digits(p.eid), p);
    }

    // ------------------------------------------------------------------------------------------
    // Backend calls
    // ------------------------------------------------------------------------------------------

    static void register() {
        State st = Backend.state();

        Backend.register("KycApi.naiveKycInit", req -> {
            Kyc k = kyc(req.requireSession().uid);
            Map<String, Object> resp = resume(k);
            if (k.person != null) {
                resp.put("idNumber", k.person.eid);
                resp.put("nameEnglish", k.person.name);
                resp.put("nationality", k.person.nationality);
                resp.put("gender", k.person.gender);
                resp.put("birthDate", k.person.birthDate);
                resp.put("invalidTime", k.person.expiryDate);
            }
            return resp;
        });
        // The agreement, signed on the eID path (identityContract) or the passport path.
        Backend.register("KycApi.naiveIdentityContract", req -> next(step(req, "SIGN"), "OCR"));
        Backend.register("/personal/kyc/passport/signProtocol", req -> {
            Kyc k = step(req, "SIGN");
            if (!"Y".equals(req.str("agree"))) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "Please agree to the terms to go on.");
            }
            return next(k, "OCR");
        });
        Backend.register("KycApi.naiveUploadFile", req -> {
            req.requireSession();
            // The path comes as a JSON string.
            String path = req.str("arg0");
            if (path != null && path.startsWith("\"")) {
                path = com.google.gson.JsonParser.parseString(path).getAsString();
            }
            File file = path == null ? null : new File(path);
            byte[] bytes;
            try {
                bytes = file != null && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            } catch (java.io.IOException e) {
                bytes = null;
            }
            if (bytes == null || bytes.length == 0) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "The file could not be uploaded.");
            }
            String id = "file_" + st.randomHex(8);
            files().put(id, bytes);
            return Collections.singletonMap("fileId", id);
        });
        // The document's data as the scanner read it (or the user typed it), with the images. The
        // images alone (the scanner read nothing) go on to ICA, where the user types the data in:
        // this backend reads no document from an image.
        Backend.register("KycApi.naiveSaveEid", req -> {
            Kyc k = kycOf(req);
            if (!"OCR".equals(k.step) && !"ICA".equals(k.step)) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "This step is already done.");
            }
            boolean imagesOnly = req.str("idn") == null && req.str("name") == null
                    && files().containsKey(String.valueOf(req.str("front"))) && files().containsKey(String.valueOf(req.str("back")));
            String problem = imagesOnly ? null : documentProblem(req.str("idn"), req.str("name"), req.str("expiryDate"));
            if (problem != null) {
                return tips(problem);
            }
            for (String f : new String[]{"idn", "name", "nationality", "gender", "birthday", "expiryDate", "front", "back", "ocrServiceProvider"}) {
                k.document.put(f, req.str(f));
            }
            k.step = "ICA";
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("nextStep", k.step);
            data.put("token", k.token);
            data.put("idn", req.str("idn"));
            data.put("name", req.str("name"));
            data.put("gender", req.str("gender"));
            data.put("nationality", req.str("nationality"));
            data.put("birthDate", req.str("birthday"));
            data.put("expiryDate", req.str("expiryDate"));
            return command("moveForward", data);
        });
        // The check against the register: the number must be one issued to this name, and not
        // verified by another account.
        Backend.register("KycApi.naiveIcaAuthenticate", req -> {
            Kyc k = kycOf(req);
            if (!"ICA".equals(k.step)) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "Please scan your Emirates ID first.");
            }
            String problem = documentProblem(req.str("eid"), req.str("fullName"), req.str("expiryDate"));
            Person p = problem == null ? data().register.get(digits(req.str("eid"))) : null;
            if (problem == null && (p == null || !sameName(p.name, req.str("fullName")))) {
                problem = "The name or Emirates ID number does not match the identity authority's records.";
            }
            if (problem == null) {
                for (Kyc other : data().kyc.values()) {
                    if (other != k && other.person == p && "KYC_FINISH".equals(other.status)) {
                        problem = "This Emirates ID is already verified with another account.";
                    }
                }
            }
            if (problem != null) {
                return tips(problem);
            }
            k.person = p;
            k.step = "LIVEPIC";
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("nextStep", k.step);
            data.put("token", k.token);
            return command("moveForward", data);
        });
        // The face check: the uploaded liveness package of the detector.
        Backend.register("KycApi.naiveAuthLive", req -> {
            Kyc k = kycOf(req);
            if (!"LIVEPIC".equals(k.step)) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "Please confirm your Emirates ID first.");
            }
            byte[] pkg = files().get(req.str("fileTarget") == null ? "" : req.str("fileTarget"));
            Map<String, Object> resp = new LinkedHashMap<>();
            if (!livenessPackage(pkg)) {
                resp.put("verify", false);
                resp.put("canManual", false);
                resp.put("respMsg", "The face check failed, please try again");
                return resp;
            }
            k.step = "AUDIT";
            k.status = "KYC_FINISH";
            IdentityHandlers.data().emiratesIds.put(k.uid, new String[]{k.person.name, k.person.eid});
            resp.put("verify", true);
            resp.put("nextStep", k.step);
            resp.put("fullName", k.person.name);
            resp.put("eid", k.person.eid);
            resp.put("nationality", k.person.nationality);
            resp.put("sex", k.person.gender);
            resp.put("dateOfBirth", k.person.birthDate);
            resp.put("expiryDate", k.person.expiryDate);
            return resp;
        });
        Backend.register("KycApi.naiveQueryVerifyStatus", req -> {
            Kyc k = kyc(req.requireSession().uid);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("kycStatus", k.status);
            info.put("nextStep", "KYC_FINISH".equals(k.status) ? "FINISH" : k.step);
            if (k.person != null && "KYC_FINISH".equals(k.status)) {
                info.put("name", k.person.name);
                info.put("nameEnglish", k.person.name);
                info.put("idNumber", mask(k.person.eid));
                info.put("nationality", k.person.nationality);
                info.put("gender", k.person.gender);
                info.put("birthDate", k.person.birthDate);
                info.put("invalidTime", k.person.expiryDate);
            }
            // The stand-in verifies no passports: the passport path is never finished.
            Map<String, Object> passport = new LinkedHashMap<>();
            passport.put("passportStatus", "NON");
            Map<String, Object> resp = new LinkedHashMap<>();
            resp.put("memberId", k.uid);
            resp.put("retainFlag", false);
            resp.put("kycInfo", info);
            resp.put("passportInfo", passport);
            return resp;
        });
        // The notices of a scene (the KYC centre's is "KYC").
        Backend.register("/personal/notice/pull", req -> {
            req.requireSession();
            java.util.List<Map<String, Object>> list = data().notices.get(req.str("scene") == null ? "" : req.str("scene"));
            return Collections.singletonMap("messages", list == null ? Collections.emptyList() : list);
        });
        // Referral codes: the KYC centre takes another user's code before the verification starts.
        Backend.register("KycApi.naiveKycShowInvitationCode", req -> {
            req.requireSession();
            return Collections.singletonMap("isOpenKycInvite", data().referralsOpen);
        });
        Backend.register("KycApi.naiveQueryInvitationCode", req -> {
            String code = data().referredBy.get(req.requireSession().uid);
            Map<String, Object> resp = new LinkedHashMap<>();
            resp.put("invitationCode", code);
            resp.put("codeOwnerId", code == null ? null : ownerOf(code));
            return resp;
        });
        Backend.register("KycApi.naiveV3InvitationCode", req -> {
            String uid = req.requireSession().uid;
            String code = req.str("invitationCode") == null ? "" : req.str("invitationCode").trim().toUpperCase(Locale.ROOT);
            String owner = ownerOf(code);
            Map<String, Object> resp = new LinkedHashMap<>();
            resp.put("result", owner != null && !owner.equals(uid));
            resp.put("message", owner == null ? "This referral code is not valid." : owner.equals(uid) ? "You can't use your own referral code." : null);
            if (owner != null && !owner.equals(uid)) {
                data().referredBy.put(uid, code);
                data().referredAt.put(uid, System.currentTimeMillis());
            }
            return resp;
        });
        // The referrer's page: the user's own code, and the users it referred, newest first (a page
        // of them, or those of one mobile number); an unfinished verification has a button that
        // goes on with it (Resubmit while the Emirates ID is to be given, else Retry).
        Backend.register("KycApi.naiveQueryReferrerCode", req ->
                command("moveForward", Collections.singletonMap("referrerCode", referralCode(req.requireSession().uid))));
        Backend.register("KycApi.naiveQueryInvitationRecord", req -> {
            String code = referralCode(req.requireSession().uid);
            String mobile = req.str("referralMobile");
            java.util.List<Map<String, Object>> records = new java.util.ArrayList<>();
            for (Map.Entry<String, String> e : data().referredBy.entrySet()) {
                State.User u = st.users.get(e.getKey());
                if (!e.getValue().equals(code) || mobile != null && !digits(mobile).equals(digits(u.mobile))) {
                    continue;
                }
                Kyc k = kyc(u.uid);
                boolean done = "KYC_FINISH".equals(k.status);
                boolean eid = "OCR".equals(k.step) || "ICA".equals(k.step);
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("referralMid", u.uid);
                record.put("referralMobile", u.mobile);
                record.put("inviteStatus", done ? "Verified" : "Not verified");
                record.put("createTime", data().referredAt.getOrDefault(u.uid, 0L));
                Map<String, Object> button = new LinkedHashMap<>();
                button.put("btnCode", eid ? "Resubmit" : "Retry");
                button.put("btnText", eid ? "Submit Emirates ID" : "Retry");
                record.put("opButton", done ? null : button);
                records.add(record);
            }
            records.sort((a, b) -> Long.compare((Long) b.get("createTime"), (Long) a.get("createTime")));
            int size = Integer.parseInt(req.str("pageSize"));
            int from = Math.min(records.size(), Math.max(0, Integer.parseInt(req.str("pageNum")) - 1) * size);
            return command("moveForward", Collections.singletonMap("records", records.subList(from, Math.min(records.size(), from + size))));
        });
        // The referrer (a verified user) starts a customer's verification with the SMS code sent to
        // the customer's mobile: a wallet user not yet verified, and not referred by another user.
        Backend.register("KycApi.naiveStartReferrerKyc", req -> {
            String uid = req.requireSession().uid;
            IdentityHandlers.Otp otp = IdentityHandlers.data().otps.get(String.valueOf(req.str("ticket")));
            if (otp == null || !String.valueOf(req.str("token")).equals(otp.owner) || !digits(otp.mobile).equals(digits(req.str("mobile")))) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "The code has expired, please send a new one");
            }
            String error = IdentityHandlers.checkOtp(otp, req.str("verifyCode"));
            if (error != null) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, error);
            }
            State.User customer = IdentityHandlers.userByMobile(st, otp.mobile);
            String code = referralCode(uid);
            String referred = customer == null ? null : data().referredBy.get(customer.uid);
            String problem = customer == null ? "No wallet user has this mobile number. Ask the customer to sign up first."
                    : "KYC_FINISH".equals(kyc(customer.uid).status) ? "This customer's identity is already verified."
                    : referred != null && !referred.equals(code) ? "This customer was referred by another user." : null;
            if (problem != null) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("type", "DIALOG");
                data.put("tipText", problem);
                data.put("redirectView", Collections.singletonList(Collections.singletonMap("viewName", "OK")));
                return command("tips", data);
            }
            if (referred == null) {
                data().referredBy.put(customer.uid, code);
                data().referredAt.put(customer.uid, System.currentTimeMillis());
            }
            return command("moveForward", resumeForReferrer(kyc(customer.uid)));
        });
        Backend.register("KycApi.naiveSupplyEidInit", req -> resumeForReferrer(customer(req)));
        Backend.register("KycApi.naiveReferralRetry", req -> command("moveForward", resumeForReferrer(customer(req))));
        // The result of a customer's verification, as the referrer's result page shows it.
        Backend.register("SvaApi.naiveQueryReferrerKycResult", req -> {
            String mid = String.valueOf(req.str("referralMid"));
            if (!req.requireSession().uid.equals(ownerOf(data().referredBy.get(mid)))) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "This customer was not referred by you.");
            }
            String status = ProfileHandlers.svaStatus(mid);
            Map<String, Object> resp = new LinkedHashMap<>();
            resp.put("icon", "");
            resp.put("statusCode", status);
            resp.put("tipsText", "ACTIVATED".equals(status) ? "The customer's account is activated." : "The customer's account is not activated yet.");
            resp.put("buttonText", "Done");
            return resp;
        });
        // The limits of the user's account, as the KYC centre lists them (a negative amount: no
        // limit); a verified user gets the higher ones.
        Backend.register("KycApi.naiveKycQueryUserLimit", req -> {
            boolean verified = "KYC_FINISH".equals(kyc(req.requireSession().uid).status);
            Map<String, Object> resp = new LinkedHashMap<>();
            resp.put("limitList", java.util.Arrays.asList(
                    limit("Wallet balance", verified ? "50000" : "3000"),
                    limit("Monthly top-up", verified ? "100000" : "3000"),
                    limit("Transfers to friends", verified ? "-1" : "0")));
            resp.put("isVip", "N");
            return resp;
        });
        // Where the wallet's KYC entries (unlock balance, renew or upgrade the ID) send the user:
        // the KYC centre, which shows the user's status and the verification to go on with.
        Backend.register("KycApi.naiveKycPageRouter", req -> {
            kyc(req.requireSession().uid);
            return command("moveForward", Collections.singletonMap("nextStep", "route://native/kyc/startVerifyCenter"));
        });
        Backend.register("KycApi.naiveKycStatus", req -> {
            Kyc k = kyc(req.requireSession().uid);
            Map<String, Object> resp = new LinkedHashMap<>();
            resp.put("kycStatus", k.status);
            resp.put("isKyc", "KYC_FINISH".equals(k.status) ? "Y" : "N");
            resp.put("isPayPwd", IdentityHandlers.data().paymentPasswords.containsKey(k.uid) ? "Y" : "N");
            return resp;
        });
        // The bank cards the user bound through the cash desk (WalletHandlers), for the KYC card page.
        Backend.register("KycApi.naiveKycQueryPaymentCardList", req -> {
            String uid = req.requireSession().uid;
            String name = kyc(uid).person != null ? kyc(uid).person.name : Backend.state().users.get(uid).name;
            java.util.List<Map<String, Object>> cards = new java.util.ArrayList<>();
            for (WalletHandlers.Card c : WalletHandlers.data().cards.values()) {
                if (c.uid.equals(uid) && "SUCCESS".equals(c.status)) {
                    Map<String, Object> card = new LinkedHashMap<>();
                    card.put("cardId", c.cardId);
                    card.put("accountHolderName", c.holderName != null ? c.holderName : name);
                    card.put("bankCode", c.bankCode);
                    card.put("bankName", c.bankName);
                    card.put("cardNo", c.masked());
                    card.put("cardType", c.cardType);
                    // The card page shows the organisation's name.
                    card.put("cardOrg", WalletHandlers.cardOrgName(c));
                    card.put("createTime", c.createTime);
                    card.put("iconUrl", "");
                    cards.add(card);
                }
            }
            return Collections.singletonMap("cardList", cards);
        });
        Backend.register("KycApi.naiveNationalityName", req -> {
            Map<String, String> names = new LinkedHashMap<>();
            names.put("ARE", "United Arab Emirates");
            names.put("GBR", "United Kingdom");
            names.put("IND", "India");
            names.put("PAK", "Pakistan");
            names.put("EGY", "Egypt");
            return Collections.singletonMap("nationalityNames", names);
        });
        // The CMS page that offers the UnionPay card on the KYC result of an activated account.
        HomeHandlers.data().pages.put("v_entrance_upi", com.google.gson.JsonParser.parseString("{\"pageKey\":\"v_entrance_upi\",\"etag\":\"upi-1\","
                + "\"protocolVersion\":\"1.0.0\",\"layout\":{\"widgets\":[{\"id\":\"id_entrance_upi\",\"version\":\"1.0.0\",\"upiEntrance\":true}]}}").getAsJsonObject());
    }

    // ------------------------------------------------------------------------------------------
    // Rules
    // ------------------------------------------------------------------------------------------

    /** Uploaded files, whichever door they came through: file id -> bytes (shared with BackendHttpServer). */
    static Map<String, byte[]> files() {
        return Backend.state().slot("files", HashMap::new);
    }

    private static Map<String, Object> limit(String title, String amount) {
        Map<String, Object> value = new LinkedHashMap<>();
        value.put("amount", new java.math.BigDecimal(amount));
        value.put("currency", "AED");
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("title", title);
        item.put("value", value);
        return item;
    }

    /** The user's own referral code, which other users enter. */
    public static String referralCode(String uid) {
        return data().referralCodes.computeIfAbsent(uid, u -> "R" + Backend.state().randomHex(3).toUpperCase(Locale.ROOT));
    }

    /** The unfinished verification of the customer (referralMid) the caller referred. */
    private static Kyc customer(Backend.Request req) {
        String mid = String.valueOf(req.str("referralMid"));
        if (!req.requireSession().uid.equals(ownerOf(data().referredBy.get(mid))) || "KYC_FINISH".equals(kyc(mid).status)) {
            throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "This customer's verification can't be continued.");
        }
        return kyc(mid);
    }

    /** A fresh token for a verification, which goes on from its step. */
    private static Map<String, Object> resume(Kyc k) {
        k.token = "kyc_" + Backend.state().randomHex(10);
        Map<String, Object> resp = new LinkedHashMap<>();
        resp.put("token", k.token);
        resp.put("nextStep", k.step);
        resp.put("kycStatus", k.status);
        resp.put("memberId", k.uid);
        resp.put("canManual", true);
        return resp;
    }

    /** The verification of a customer, which the referrer goes on with for them. */
    private static Map<String, Object> resumeForReferrer(Kyc k) {
        Map<String, Object> resp = resume(k);
        resp.put("referralMid", k.uid);
        return resp;
    }

    private static String ownerOf(String code) {
        for (Map.Entry<String, String> e : data().referralCodes.entrySet()) {
            if (e.getValue().equals(code)) {
                return e.getKey();
            }
        }
        return null;
    }

    /** The user's verification; a user whose Emirates ID the identity checks already hold has passed. */
    public static Kyc kyc(String uid) {
        return data().kyc.computeIfAbsent(uid, u -> {
            Kyc k = new Kyc(u);
            String[] eid = IdentityHandlers.data().emiratesIds.get(u);
            Person p = eid == null ? null : data().register.get(digits(eid[1]));
            if (p != null) {
                k.person = p;
                k.step = "AUDIT";
                k.status = "KYC_FINISH";
            }
            return k;
        });
    }

    /** The verification the request's token belongs to: the caller's own, or that of a customer the caller referred. */
    private static Kyc kycOf(Backend.Request req) {
        String uid = req.requireSession().uid;
        for (Kyc k : data().kyc.values()) {
            if (k.token != null && k.token.equals(req.str("token")) && (k.uid.equals(uid) || uid.equals(ownerOf(data().referredBy.get(k.uid))))) {
                return k;
            }
        }
        throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "This verification has expired, please start again.");
    }

    private static Kyc step(Backend.Request req, String step) {
        Kyc k = kycOf(req);
        if (!step.equals(k.step)) {
            throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "This step is already done.");
        }
        return k;
    }

    private static Map<String, Object> next(Kyc k, String step) {
        k.step = step;
        Map<String, Object> resp = new LinkedHashMap<>();
        resp.put("nextStep", step);
        resp.put("token", k.token);
        return resp;
    }

    /** What is wrong with the data of an Emirates ID, or null. */
    static String documentProblem(String eid, String name, String expiry) {
        String d = digits(eid);
        if (name == null || name.trim().isEmpty()) {
            return "Please enter the name on your Emirates ID.";
        }
        if (!d.matches("784[0-9]{12}")) {
            return "Please enter a valid Emirates ID number.";
        }
        if (expiry != null && !expiry.isEmpty()) {
            LocalDate date = date(expiry);
            if (date == null) {
                return "Please enter the expiry date of your Emirates ID.";
            }
            if (date.isBefore(LocalDate.now())) {
                return "Your Emirates ID has expired.";
            }
        }
        return null;
    }

    private static LocalDate date(String s) {
        for (String pattern : new String[]{"yyyy-MM-dd", "dd/MM/yyyy", "yyyyMMdd", "dd-MM-yyyy"}) {
            try {
                return LocalDate.parse(s.trim(), DateTimeFormatter.ofPattern(pattern, Locale.ROOT));
            } catch (RuntimeException e) {
                // next pattern
            }
        }
        return null;
    }

    /** A liveness package as the face detector makes it: Base64 of a JSON with its frames. */
    static boolean livenessPackage(byte[] file) {
        if (file == null) {
            return false;
        }
        try {
            JsonObject pkg = Backend.parse(new String(Base64.getDecoder().decode(new String(file, StandardCharsets.UTF_8).trim()), StandardCharsets.UTF_8));
            return pkg.has("frames") && pkg.get("frames").getAsInt() > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static Map<String, Object> command(String type, Object data) {
        Map<String, Object> resp = new LinkedHashMap<>();
        resp.put("commandType", type);
        resp.put("commandData", Backend.GSON.toJson(data));
        return resp;
    }

    private static Map<String, Object> tips(String text) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("type", "DIALOG");
        data.put("tipText", text);
        return command("tips", data);
    }

    private static boolean sameName(String expected, String given) {
        return given != null && expected.replace(" ", "").equalsIgnoreCase(given.replace(" ", ""));
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    /** "784-1990-1234567-1" gives "784-****-*****67-1". */
    private static String mask(String eid) {
        return eid.substring(0, 4) + "****-*****" + eid.substring(eid.length() - 4);
    }
}
