/*
 * Stand-in for the wallet backend's profile services: shipping addresses and the
 * divisions (cities, areas) they name, the payment password (set, modify, reset), the bound email
 * (with the mails the backend sent), nickname and avatar, the mobile number, the accounts bound to
 * the wallet account, face pay, and account deletion. State lives in the "profile" slot of State;
 * payment passwords and identify tickets are the identity services' (IdentityHandlers).
 *
 * Also the balance account (SVA): it is active once the user's KYC is finished, and the user can
 * lock and unlock it after an identity check; activating it sends an unverified user to the KYC
 * centre. And the CMS page of the payment security settings, which the app has no default of,
 * and the signed-in user's profile and payment password state that the login's splash checks.
 */
package com.evdatro.stub.backend;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public final class ProfileHandlers {

    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");

    /** One shipping address of a user. */
    public static final class Address {
        public String id;
        public String firstName;
        public String phoneNumber;
        public String cityId;
        public String cityName;
        public String districtId;
        public String districtName;
        public String addressLine1;
        public String asDefault;
    }

    /** A user's face pay. */
    public static final class FacePay {
        static final BigDecimal MAX_LIMIT = new BigDecimal("500");
        public boolean open;
        public long effectiveTime;
        public BigDecimal limit = new BigDecimal("100");
    }

    /** One mail the backend sent. */
    public static final class Mail {
        public final String email;
        public final String code;
        public final String ticket;

        Mail(String email, String code, String ticket) {
            this.email = email;
            this.code = code;
            this.ticket = ticket;
        }
    }

    /** A payment password modify or reset started by its init call. */
    static final class PwdTicket {
        final String ticket;
        final String uid;
        final String token;
        final String identifyTicket;

        PwdTicket(String ticket, String uid, String token, String identifyTicket) {
            this.ticket = ticket;
            this.uid = uid;
            this.token = token;
            this.identifyTicket = identifyTicket;
        }
    }

    /** These services' data. */
    public static final class Data {
        /** uid -> addresses, oldest first. */
        public final Map<String, List<Address>> addresses = new HashMap<>();
        /** The divisions of the UAE: tid -> {layer, parent tid, name}. */
        public final Map<String, String[]> divisions = new LinkedHashMap<>();
        /** uid -> avatar link. */
        public final Map<String, String> headLinks = new HashMap<>();
        /** Every mail sent, oldest first. */
        public final List<Mail> mailbox = new ArrayList<>();
        /** mail ticket -> {uid, email, token}. */
        final Map<String, String[]> emailTickets = new HashMap<>();
        /** identify ticket of an email change -> uid. */
        final Map<String, String> emailChanges = new HashMap<>();
        final Map<String, PwdTicket> pwdTickets = new HashMap<>();
        /** uid -> face pay. */
        public final Map<String, FacePay> facePay = new HashMap<>();
        /** identify ticket of opening face pay -> uid. */
        final Map<String, String> facePayOpens = new HashMap<>();
        /** identify ticket of a mobile change -> {uid, token, new mobile}. */
        final Map<String, String[]> mobileChanges = new HashMap<>();
        /** identify ticket of an account deletion -> uid. */
        final Map<String, String> deletions = new HashMap<>();
        /** uid -> reasons the user gave for leaving. */
        public final Map<String, List<String>> leaveReasons = new HashMap<>();
        /** uids whose balance account (SVA) the user locked. */
        public final Set<String> lockedSva = new HashSet<>();
        /** identify ticket of a balance account lock or unlock -> {uid, LOCK or UNLOCK}. */
        final Map<String, String[]> svaLocks = new HashMap<>();
        int nextId = 1;
    }

    private ProfileHandlers() {
    }

    public static Data data() {
        return Backend.state().slot("profile", () -> {
            Data d = new Data();
            division(d, "4-1", "4", null, "Dubai");
            division(d, "4-2", "4", null, "Abu Dhabi");
            division(d, "4-3", "4", null, "Sharjah");
            division(d, "5-1", "5", "4-1", "Business Bay");
            division(d, "5-2", "5", "4-1", "Jumeirah");
            division(d, "5-3", "5", "4-1", "Deira");
            division(d, "5-4", "5", "4-2", "Al Reem Island");
            division(d, "5-5", "5", "4-2", "Khalifa City");
            division(d, "5-6", "5", "4-3", "Al Majaz");
            return d;
        });
    }

    private static void division(Data d, String tid, String layer, String pid, String name) {
        d.divisions.put(tid, new String[]{layer, pid, name});
    }

    /** The last mail sent to email, or null. */
    public static Mail lastMail(String email) {
        List<Mail> box = data().mailbox;
        for (int i = box.size() - 1; i >= 0; i--) {
            if (box.get(i).email.equalsIgnoreCase(email)) {
                return box.get(i);
            }
        }
        return null;
    }

    // ------------------------------------------------------------------------------------------
    // Backend calls
    // ------------------------------------------------------------------------------------------

    static void register() {
        State st = Backend.state();
        KycHandlers.register();

        // Shipping addresses (CGS).
        Backend.register("/ups/v1/resource/shippingAddressQuery", req -> {
            List<Address> list = addresses(req.requireSession().uid);
            int page = number(req.str("currentPage"), 1);
            int size = number(req.str("pageSize"), 20);
            int from = Math.min(list.size(), (page - 1) * size);
            return Collections.singletonMap("shippingAddressResps", new ArrayList<>(list.subList(from, Math.min(list.size(), from + size))));
        });
        Backend.register("/ups/v1/resource/shippingAddressAdd", req -> {
            List<Address> list = addresses(req.requireSession().uid);
            Address a = address(req, new Address());
            a.id = String.valueOf(data().nextId++);
            if (list.isEmpty()) {
                a.asDefault = "Y";
            }
            keepOneDefault(list, a);
            list.add(a);
            return Collections.singletonMap("id", a.id);
        });
        Backend.register("/ups/v1/resource/shippingAddressModify", req -> {
            List<Address> list = addresses(req.requireSession().uid);
            Address a = find(list, req.str("id"));
            address(req, a);
            keepOneDefault(list, a);
            return Collections.singletonMap("id", a.id);
        });
        Backend.register("/ups/v1/resource/shippingAddressDelete", req -> {
            List<Address> list = addresses(req.requireSession().uid);
            Address a = find(list, req.str("id"));
            list.remove(a);
            if ("Y".equals(a.asDefault) && !list.isEmpty()) {
                list.get(0).asDefault = "Y";
            }
            return Collections.singletonMap("id", a.id);
        });
        Backend.register("/ups/v1/resource/divisionQuery", req -> {
            req.requireSession();
            if (!"UAE".equals(req.str("country"))) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "Addresses can only be in the United Arab Emirates.");
            }
            String layer = req.str("layer");
            String pid = req.str("pid");
            List<Map<String, String>> out = new ArrayList<>();
            for (Map.Entry<String, String[]> e : data().divisions.entrySet()) {
                String[] v = e.getValue();
                if (v[0].equals(layer) && (pid == null || pid.isEmpty() || pid.equals(v[1]))) {
                    Map<String, String> item = new LinkedHashMap<>();
                    item.put("tid", e.getKey());
                    item.put("name", v[2]);
                    item.put("cnName", v[2]);
                    out.add(item);
                }
            }
            return Collections.singletonMap("divisionResps", out);
        });

        // Payment password.
        Backend.register("PaymentPasswordApi.paymentPwdSetCheck", req -> {
            String uid = req.requireSession().uid;
            Map<String, Object> state = new LinkedHashMap<>();
            state.put("set", IdentityHandlers.data().paymentPasswords.containsKey(uid));
            state.put("locked", false);
            return JniDoor.result(state);
        });
        // The splash's checks of the signed-in user (CGS): the profile, and whether a payment password is set.
        Backend.register("/ups/v1/resource/userProfileQuery", req -> {
            State.User user = st.users.get(req.requireSession().uid);
            Map<String, Object> profile = userInfo(user);
            profile.put("bizId", req.str("bizId"));
            profile.put("uid", user.uid);
            profile.put("kycType", "KYC_FINISH".equals(KycHandlers.kyc(user.uid).status) ? "FULL-KYC" : "NON-KYC");
            return profile;
        });
        Backend.register("/personal/paypassword/check", req ->
                Collections.singletonMap("set", IdentityHandlers.data().paymentPasswords.containsKey(req.requireSession().uid)));
        Backend.register("PaymentPasswordApi.paymentPwdSet", req -> {
            String uid = req.requireSession().uid;
            if (IdentityHandlers.data().paymentPasswords.containsKey(uid)) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "A payment password is already set, please modify it instead.");
            }
            IdentityHandlers.data().paymentPasswords.put(uid, newPassword(uid, str(args(req), "password")));
            return setResult();
        });
        Backend.register("PaymentPasswordApi.paymentPwdModifyInit", req -> {
            String uid = req.requireSession().uid;
            if (!IdentityHandlers.data().paymentPasswords.containsKey(uid)) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "Please set a payment password first");
            }
            return pwdInit(uid, st.users.get(uid).mobile, str(args(req), "token"), "CHANGE_PASSWORD", Collections.singletonList("PASSWORD"));
        });
        Backend.register("PaymentPasswordApi.paymentPwdModify", req -> {
            String uid = req.requireSession().uid;
            JsonObject a = args(req);
            PwdTicket t = passedPwdTicket(str(a, "ticket"), str(a, "token"), uid);
            IdentityHandlers.data().paymentPasswords.put(uid, newPassword(uid, str(a, "password")));
            data().pwdTickets.remove(t.ticket);
            return setResult();
        });
        // Forgotten password: a signed-in user, or the user of the mobile number given.
        Backend.register("PaymentPasswordApi.paymentPwdResetInit", req -> {
            JsonObject a = args(req);
            State.User user = req.session != null ? st.users.get(req.session.uid) : IdentityHandlers.userByMobile(st, str(a, "phoneNo"));
            if (user == null) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "No account is registered with this mobile number.");
            }
            List<String> methods = new ArrayList<>();
            methods.add("OTP");
            if (IdentityHandlers.data().emiratesIds.containsKey(user.uid)) {
                methods.add("EID");
            }
            return pwdInit(user.uid, user.mobile, str(a, "token"), "FORGET_PASSWORD", methods);
        });
        Backend.register("PaymentPasswordApi.paymentPwdReset", req -> {
            JsonObject a = args(req);
            PwdTicket t = data().pwdTickets.get(str(a, "ticket"));
            String uid = req.session != null ? req.session.uid : (t == null ? null : t.uid);
            t = passedPwdTicket(str(a, "ticket"), str(a, "token"), uid);
            // Without a session the client encrypted with a salt asked for under the reset token.
            IdentityHandlers.data().paymentPasswords.put(uid, newPassword(req.session != null ? uid : t.token, str(a, "password")));
            data().pwdTickets.remove(t.ticket);
            return setResult();
        });

        // Nickname and avatar.
        Backend.register("MemberAccountApi.setAccountNickname", req -> {
            State.User user = st.users.get(req.requireSession().uid);
            String nickname = str(args(req), "nickname");
            if (nickname == null || nickname.trim().isEmpty()) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "Please enter a nickname");
            }
            if (nickname.trim().length() > 20) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "A nickname has at most 20 characters");
            }
            user.name = nickname.trim();
            return JniDoor.result(userInfo(user));
        });
        Backend.register("MemberAccountApi.setAccountHeadImage", req -> {
            State.User user = st.users.get(req.requireSession().uid);
            String path = str(args(req), "path");
            if (path == null || path.isEmpty()) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "Please choose a picture");
            }
            // A picture on the device is uploaded as the file it is; a link is kept as given.
            if (!path.startsWith("http")) {
                java.io.File file = new java.io.File(path);
                if (!file.isFile() || file.length() == 0) {
                    throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "The picture could not be read.");
                }
                path = file.toURI().toString();
            }
            data().headLinks.put(user.uid, path);
            return JniDoor.result(userInfo(user));
        });

        // Email: a code goes to the address; binding it (or changing to it, after an identity
        // check) needs that code.
        Backend.register("ProfileApi.naiveQueryEmail", req ->
                Collections.singletonMap("email", st.users.get(req.requireSession().uid).email));
        Backend.register("ProfileApi.naiveSendByEmail", req -> {
            String uid = req.requireSession().uid;
            String email = req.str("email");
            if (email == null || !EMAIL.matcher(email).matches()) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "Please enter the correct email format.");
            }
            String ticket = "em_" + st.randomHex(10);
            String code = String.format(Locale.ROOT, "%06d", (int) (Long.parseLong(st.randomHex(4), 16) % 1000000));
            data().emailTickets.put(ticket, new String[]{uid, email, req.str("token")});
            data().mailbox.add(new Mail(email, code, ticket));
            return Collections.singletonMap("ticket", ticket);
        });
        Backend.register("ProfileApi.naiveEmailBind", req -> {
            State.User user = st.users.get(req.requireSession().uid);
            if (user.email != null && !user.email.isEmpty()) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "An email is already bound to this account.");
            }
            user.email = checkMailCode(req, user.uid);
            return bound("Your email is bound", user.email);
        });
        Backend.register("ProfileApi.naiveSubmitChange", req -> {
            String uid = req.requireSession().uid;
            State.User user = st.users.get(uid);
            if (user.email == null || user.email.isEmpty()) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "No email is bound to this account.");
            }
            IdentityHandlers.IdentifyTicket t = IdentityHandlers.newIdentifyTicket(uid, user.mobile, "CHANGE_EMAIL", null,
                    Collections.singletonList("OTP"));
            data().emailChanges.put(t.ticket, uid);
            return Collections.singletonMap("identifyHint", IdentityHandlers.hint(t, "Verify with an SMS code"));
        });
        Backend.register("ProfileApi.naiveConfirmChange", req -> {
            String uid = req.requireSession().uid;
            String identifyTicket = req.str("identifyTicket");
            IdentityHandlers.IdentifyTicket t = IdentityHandlers.data().identifyTickets.get(identifyTicket == null ? "" : identifyTicket);
            if (!uid.equals(data().emailChanges.get(identifyTicket)) || t == null || !t.allPassed()) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "Please verify your identity first.");
            }
            String email = checkMailCode(req, uid);
            data().emailChanges.remove(identifyTicket);
            IdentityHandlers.data().identifyTickets.remove(identifyTicket);
            st.users.get(uid).email = email;
            return bound("Your email is changed", email);
        });

        // Accounts bound to the wallet account: its mobile number and its email.
        Backend.register("OauthBindApi.queryPartnerBind", req -> {
            State.User user = st.users.get(req.requireSession().uid);
            List<Map<String, String>> items = new ArrayList<>();
            Map<String, String> phone = new LinkedHashMap<>();
            phone.put("partnerMark", "phoneNumber");
            phone.put("partnerName", StartHandlers.mask(user.mobile));
            phone.put("partnerUid", user.mobile);
            items.add(phone);
            // The email row is always listed; its partnerUid (the bound address) is empty until one is bound.
            boolean hasEmail = user.email != null && !user.email.isEmpty();
            Map<String, String> email = new LinkedHashMap<>();
            email.put("partnerMark", "email");
            email.put("partnerName", "Email");
            email.put("partnerUid", hasEmail ? user.email : "");
            email.put("partnerEmail", hasEmail ? user.email : "");
            items.add(email);
            Map<String, Object> rsp = new LinkedHashMap<>();
            rsp.put("mid", user.uid);
            rsp.put("authClientInfos", items);
            return JniDoor.result(rsp);
        });

        // Mobile change: the user proves who they are, then a code goes to the new number.
        Backend.register("MemberApi.mobileChangeInit", req -> {
            String uid = req.requireSession().uid;
            String token = str(args(req), "token");
            if (token == null || token.isEmpty()) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "The request is incomplete.");
            }
            List<String> methods = IdentityHandlers.data().paymentPasswords.containsKey(uid)
                    ? Collections.singletonList("PASSWORD") : Collections.singletonList("OTP");
            IdentityHandlers.IdentifyTicket t = IdentityHandlers.newIdentifyTicket(uid, st.users.get(uid).mobile, "CHANGE_MOBILE", null, methods);
            data().mobileChanges.put(t.ticket, new String[]{uid, token, null});
            return JniDoor.result(IdentityHandlers.hint(t, null));
        });
        Backend.register("MemberApi.mobileSendOtp", req -> {
            String uid = req.requireSession().uid;
            JsonObject a = args(req);
            String[] change = passedMobileChange(uid, str(a, "ticket"), str(a, "token"));
            String mobile = str(a, "mobile");
            if (mobile == null || !mobile.replaceAll("[^0-9]", "").matches("[0-9]{9,15}")) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "Please enter a valid mobile number");
            }
            State.User other = IdentityHandlers.userByMobile(st, mobile);
            if (other != null) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, other.uid.equals(uid)
                        ? "This is already your mobile number." : "This mobile number is already registered.");
            }
            change[2] = mobile;
            return JniDoor.result(Collections.singletonMap("ticket", IdentityHandlers.sendSms(mobile, str(a, "ticket")).ticket));
        });
        Backend.register("MemberApi.mobileChange", req -> {
            String uid = req.requireSession().uid;
            JsonObject a = args(req);
            IdentityHandlers.Otp otp = IdentityHandlers.data().otps.get(str(a, "ticket") == null ? "" : str(a, "ticket"));
            String[] change = otp == null ? null : passedMobileChange(uid, otp.owner, str(a, "token"));
            if (change == null || !otp.mobile.equals(change[2])) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "The code has expired, please send a new one");
            }
            String error = IdentityHandlers.checkOtp(otp, str(a, "code"));
            if (error != null) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, error);
            }
            data().mobileChanges.remove(otp.owner);
            IdentityHandlers.data().identifyTickets.remove(otp.owner);
            st.users.get(uid).mobile = change[2];
            Map<String, Object> toast = new LinkedHashMap<>();
            toast.put("tipText", "Your mobile number is changed to " + StartHandlers.mask(change[2]) + ".");
            return JniDoor.result(Collections.singletonMap("toastInfo", toast));
        });

        // The limits the face pay page shows and offers (configuration item facepay_limit_amounts,
        // read as FacePayActivity.FacePayConfig); facePayChange takes one up to MAX_LIMIT.
        Map<String, Object> limits = new LinkedHashMap<>();
        limits.put("limitAmounts", Arrays.asList(TransferHandlers.hundunAmount(new BigDecimal("50"), "AED"),
                TransferHandlers.hundunAmount(new BigDecimal("100"), "AED"), TransferHandlers.hundunAmount(FacePay.MAX_LIMIT, "AED")));
        limits.put("maxDailyTimes", 20);
        limits.put("maxDailyAmount", TransferHandlers.hundunAmount(new BigDecimal("5000"), "AED"));
        limits.put("maxSingleAmount", TransferHandlers.hundunAmount(new BigDecimal("1000"), "AED"));
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("version", 1);
        item.put("content", limits);
        st.configItems.put("facepay_limit_amounts", item);

        // Face pay: opening it takes an identity check and a face check (an uploaded liveness
        // package); then small payments within the limit need no password.
        Backend.register("FacePayApi.facePayQuery", req -> JniDoor.result(facePay(req.requireSession().uid)));
        Backend.register("FacePayApi.facePayOpen", req -> {
            String uid = req.requireSession().uid;
            if (!"KYC_FINISH".equals(KycHandlers.kyc(uid).status)) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "Please verify your identity (KYC) before you turn on face pay.");
            }
            List<String> methods = IdentityHandlers.data().paymentPasswords.containsKey(uid)
                    ? Collections.singletonList("PASSWORD") : Collections.singletonList("OTP");
            IdentityHandlers.IdentifyTicket t = IdentityHandlers.newIdentifyTicket(uid, st.users.get(uid).mobile, "FACE_PAY", null, methods);
            data().facePayOpens.put(t.ticket, uid);
            return JniDoor.result(Collections.singletonMap("identifyHint", IdentityHandlers.hint(t, null)));
        });
        // Once the user's identity check of an opening passed, the face check comes next.
        Backend.register("FacePayApi.facePayOpenCheck", req -> {
            String uid = req.requireSession().uid;
            for (Map.Entry<String, String> open : data().facePayOpens.entrySet()) {
                IdentityHandlers.IdentifyTicket t = IdentityHandlers.data().identifyTickets.get(open.getKey());
                if (open.getValue().equals(uid) && t != null && t.allPassed()) {
                    Map<String, Object> command = new LinkedHashMap<>();
                    command.put("commandType", "moveForward");
                    command.put("commandData", Collections.singletonMap("route", "route://native/profile/facepayLiveness"));
                    return JniDoor.result(command);
                }
            }
            throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "Please verify your identity first.");
        });
        Backend.register("FacePayApi.facePayOpenConfirm", req -> {
            String uid = req.requireSession().uid;
            JsonObject a = args(req);
            String ticket = str(a, "ticket");
            IdentityHandlers.IdentifyTicket t = IdentityHandlers.data().identifyTickets.get(ticket == null ? "" : ticket);
            if (!uid.equals(data().facePayOpens.get(ticket)) || t == null || !t.allPassed()) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "Please verify your identity first.");
            }
            byte[] pkg = KycHandlers.files().get(str(a, "fileTag") == null ? "" : str(a, "fileTag"));
            if (!KycHandlers.livenessPackage(pkg)) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "The face check failed, please try again");
            }
            data().facePayOpens.remove(ticket);
            IdentityHandlers.data().identifyTickets.remove(ticket);
            FacePay f = data().facePay.computeIfAbsent(uid, k -> new FacePay());
            f.open = true;
            f.effectiveTime = System.currentTimeMillis();
            Map<String, Object> command = new LinkedHashMap<>();
            command.put("commandType", "action");
            command.put("commandData", facePay(uid));
            return JniDoor.result(command);
        });
        Backend.register("FacePayApi.facePayChange", req -> {
            FacePay f = data().facePay.get(req.requireSession().uid);
            String limit = str(args(req), "amountLimit");
            BigDecimal amount;
            try {
                amount = new BigDecimal(limit);
            } catch (RuntimeException e) {
                amount = null;
            }
            if (f == null || !f.open) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "Face pay is not on.");
            }
            if (amount == null || amount.signum() <= 0 || amount.compareTo(FacePay.MAX_LIMIT) > 0) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "The limit must be more than 0 and at most " + FacePay.MAX_LIMIT + " AED.");
            }
            f.limit = amount;
            return null;
        });
        Backend.register("FacePayApi.facePayClose", req -> {
            FacePay f = data().facePay.get(req.requireSession().uid);
            if (f != null) {
                f.open = false;
            }
            return null;
        });

        // Account deletion (the hundun door, and the CGS one of the balance step).
        Backend.register("AccountDeleteApi.naiveInit", req -> {
            req.requireSession();
            return JniDoor.result(Collections.emptyMap());
        });
        Backend.register("AccountDeleteApi.naiveQueryReason", req -> {
            req.requireSession();
            return JniDoor.result(Collections.singletonMap("reasons", reasons()));
        });
        Backend.register("AccountDeleteApi.naiveSaveReason", req -> {
            String uid = req.requireSession().uid;
            List<String> ids = new ArrayList<>();
            for (com.google.gson.JsonElement r : IdentityHandlers.array(args(req), "reasons")) {
                ids.add(IdentityHandlers.str(r.getAsJsonObject(), "id"));
            }
            if (ids.isEmpty()) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "Please choose a reason.");
            }
            data().leaveReasons.put(uid, ids);
            return JniDoor.result(Collections.emptyMap());
        });
        Backend.register("AccountDeleteApi.naiveCheck", req ->
                JniDoor.result(Collections.singletonMap("checkItems", checkItems(st.users.get(req.requireSession().uid)))));
        Backend.Handler queryBalance = req -> balance(st.users.get(req.requireSession().uid));
        Backend.register("AccountDeleteApi.naiveQueryBalance", req -> JniDoor.result(queryBalance.handle(req)));
        Backend.register("/personal/member/logout/query-balance", queryBalance::handle);
        Backend.Handler identifyMethods = req -> {
            String uid = req.requireSession().uid;
            List<String> methods = IdentityHandlers.data().paymentPasswords.containsKey(uid)
                    ? Collections.singletonList("PASSWORD") : Collections.singletonList("OTP");
            IdentityHandlers.IdentifyTicket t = IdentityHandlers.newIdentifyTicket(uid, st.users.get(uid).mobile, "DELETE_ACCOUNT", null, methods);
            data().deletions.put(t.ticket, uid);
            return IdentityHandlers.hint(t, null);
        };
        Backend.register("AccountDeleteApi.naiveIdentifyMethods", req -> JniDoor.result(identifyMethods.handle(req)));
        Backend.register("/personal/member/logout/identify-methods", identifyMethods::handle);
        Backend.Handler logout = req -> {
            String uid = req.requireSession().uid;
            String ticket = str(args(req), "ticket");
            IdentityHandlers.IdentifyTicket t = IdentityHandlers.data().identifyTickets.get(ticket == null ? "" : ticket);
            if (!uid.equals(data().deletions.get(ticket)) || t == null || !t.allPassed()) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "Please verify your identity first.");
            }
            data().deletions.remove(ticket);
            IdentityHandlers.data().identifyTickets.remove(ticket);
            State.User user = st.users.remove(uid);
            st.closeSessionsOf(uid);
            IdentityHandlers.data().paymentPasswords.remove(uid);
            data().addresses.remove(uid);
            Map<String, Object> rsp = new LinkedHashMap<>();
            rsp.put("respMsg", "Your account " + StartHandlers.mask(user.mobile) + " has been deleted.");
            rsp.put("down", true);
            return rsp;
        };
        Backend.register("AccountDeleteApi.naiveLogout", req -> JniDoor.result(logout.handle(req)));
        Backend.register("/personal/member/logout", logout::handle);

        // The balance account (SVA); its natives read the reply as it is (no "result" envelope).
        // Its status info and balances are the wallet's (WalletHandlers).
        Backend.register("SvaApi.naiveCheckStatus", req ->
                Collections.singletonMap("statusCode", svaStatus(req.requireSession().uid)));
        Backend.register("SvaApi.naiveSvaActive", req -> {
            String uid = req.requireSession().uid;
            return Collections.singletonMap("targetIdentity",
                    "UNACTIVE".equals(svaStatus(uid)) ? KYC_CENTRE : "route://native/wallet/wallet");
        });
        Backend.register("SvaApi.naiveQueryActiveResult", req -> {
            String status = svaStatus(req.requireSession().uid);
            Map<String, Object> rsp = new LinkedHashMap<>();
            rsp.put("icon", "");
            rsp.put("statusCode", status);
            rsp.put("tipsText", "ACTIVATED".equals(status) ? "Your account is activated. Enjoy the full services."
                    : "BLOCKED".equals(status) ? "Your balance account is locked." : "Your account is not activated yet.");
            rsp.put("buttonText", "Done");
            return rsp;
        });
        Backend.register("SvaApi.naiveGetIdentifyMethods", req -> {
            String uid = req.requireSession().uid;
            String operation = str(args(req), "operationType");
            if (!"LOCK".equals(operation) && !"UNLOCK".equals(operation) || "UNACTIVE".equals(svaStatus(uid))) {
                throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "Your balance account is not activated.");
            }
            List<String> methods = IdentityHandlers.data().paymentPasswords.containsKey(uid)
                    ? Collections.singletonList("PASSWORD") : Collections.singletonList("OTP");
            IdentityHandlers.IdentifyTicket t = IdentityHandlers.newIdentifyTicket(uid, st.users.get(uid).mobile, "SVA_ACTIVE", null, methods);
            data().svaLocks.put(t.ticket, new String[]{uid, operation});
            return IdentityHandlers.hint(t, null);
        });
        Backend.register("SvaApi.naiveSvaLock", req -> svaLock(req, "LOCK"));
        Backend.register("SvaApi.naiveSvaUnlock", req -> svaLock(req, "UNLOCK"));

        // The payment security settings page (CMS): the app bundles no default of it.
        HomeHandlers.data().pages.put("security_settings", com.google.gson.JsonParser.parseString(SECURITY_SETTINGS).getAsJsonObject());
    }

    // ------------------------------------------------------------------------------------------
    // Rules
    // ------------------------------------------------------------------------------------------

    static final String KYC_CENTRE = "route://native/kyc/startVerifyCenter?source=ACTIVE_ACCOUNT";

    /** UNACTIVE until the user's KYC is finished, then ACTIVATED, or BLOCKED while the user locks it. */
    static String svaStatus(String uid) {
        if (!"KYC_FINISH".equals(KycHandlers.kyc(uid).status)) {
            return "UNACTIVE";
        }
        return data().lockedSva.contains(uid) ? "BLOCKED" : "ACTIVATED";
    }

    private static Object svaLock(Backend.Request req, String operation) {
        String uid = req.requireSession().uid;
        String ticket = str(args(req), "cisTicket");
        String[] lock = ticket == null ? null : data().svaLocks.get(ticket);
        IdentityHandlers.IdentifyTicket t = ticket == null ? null : IdentityHandlers.data().identifyTickets.get(ticket);
        if (lock == null || !lock[0].equals(uid) || !lock[1].equals(operation) || t == null || !t.allPassed()) {
            throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "Please verify your identity first.");
        }
        data().svaLocks.remove(ticket);
        IdentityHandlers.data().identifyTickets.remove(ticket);
        if ("LOCK".equals(operation)) {
            data().lockedSva.add(uid);
        } else {
            data().lockedSva.remove(uid);
        }
        Map<String, Object> rsp = new LinkedHashMap<>();
        rsp.put("svaType", "BASIC");
        rsp.put("statusCode", svaStatus(uid));
        return rsp;
    }

    private static final String SECURITY_SETTINGS = "{\"pageKey\":\"security_settings\",\"etag\":\"security-1\",\"protocolVersion\":\"1.0.0\",\"layout\":{\"widgets\":["
            + "{\"id\":\"pwd_modify\",\"type\":\"MeCellView\",\"version\":\"1.0.0\",\"attributes\":{\"title\":\"modify\",\"target\":\"route://native/profile/modifyPwd\"},\"language\":{\"modify\":\"Change payment password\"}},"
            + "{\"id\":\"pwd_forget\",\"type\":\"MeCellView\",\"version\":\"1.0.0\",\"attributes\":{\"title\":\"forget\",\"target\":\"route://native/profile/forgetPwd\"},\"language\":{\"forget\":\"Forgot payment password\"}},"
            + "{\"id\":\"fido_line\",\"type\":\"SeparatorLine\",\"version\":\"1.0.0\",\"attributes\":{}},"
            + "{\"id\":\"finger\",\"type\":\"SwitchBarView\",\"version\":\"1.0.0\",\"attributes\":{\"title\":\"finger\"},\"language\":{\"finger\":\"Fingerprint\"}},"
            + "{\"id\":\"face\",\"type\":\"SwitchBarView\",\"version\":\"1.0.0\",\"attributes\":{\"title\":\"face\"},\"language\":{\"face\":\"Face ID\"}},"
            + "{\"id\":\"facepay\",\"type\":\"MeCellView\",\"version\":\"1.0.0\",\"attributes\":{\"title\":\"facepay\",\"target\":\"route://native/profile/facepay\"},\"language\":{\"facepay\":\"Face pay\"}},"
            + "{\"id\":\"lock_balance_account\",\"type\":\"SwitchBarView\",\"version\":\"1.0.0\",\"attributes\":{\"title\":\"lock\"},\"language\":{\"lock\":\"Lock balance account\"}}"
            + "]}}";

    private static List<Address> addresses(String uid) {
        return data().addresses.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    private static Address find(List<Address> list, String id) {
        for (Address a : list) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "This address no longer exists.");
    }

    /** Fills a from the request after checking what an address needs. */
    private static Address address(Backend.Request req, Address a) {
        String name = req.str("firstName");
        String phone = req.str("phoneNumber");
        String line = req.str("addressLine1");
        if (name == null || name.trim().isEmpty()) {
            throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "Please enter the recipient's name");
        }
        if (phone == null || !phone.replaceAll("[^0-9]", "").matches("[0-9]{9,15}")) {
            throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "Please enter a valid mobile number");
        }
        String[] city = data().divisions.get(req.str("cityId") == null ? "" : req.str("cityId"));
        String[] area = data().divisions.get(req.str("districtId") == null ? "" : req.str("districtId"));
        if (city == null || area == null || !req.str("cityId").equals(area[1])) {
            throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "Please choose the city and area");
        }
        if (line == null || line.trim().isEmpty()) {
            throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "Please enter the address details");
        }
        a.firstName = name.trim();
        a.phoneNumber = phone;
        a.cityId = req.str("cityId");
        a.cityName = city[2];
        a.districtId = req.str("districtId");
        a.districtName = area[2];
        a.addressLine1 = line.trim();
        a.asDefault = "Y".equals(req.str("asDefault")) ? "Y" : (a.asDefault == null ? "N" : a.asDefault);
        return a;
    }

    /** A new default address takes the mark from the old one. */
    private static void keepOneDefault(List<Address> list, Address a) {
        if ("Y".equals(a.asDefault)) {
            for (Address other : list) {
                if (other != a) {
                    other.asDefault = "N";
                }
            }
        }
    }

    private static Map<String, Object> pwdInit(String uid, String mobile, String token, String event, List<String> methods) {
        if (token == null || token.isEmpty()) {
            throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "The request is incomplete.");
        }
        IdentityHandlers.IdentifyTicket idt = IdentityHandlers.newIdentifyTicket(uid, mobile, event, null, methods);
        PwdTicket t = new PwdTicket("pw_" + Backend.state().randomHex(10), uid, token, idt.ticket);
        data().pwdTickets.put(t.ticket, t);
        Map<String, Object> resp = new LinkedHashMap<>();
        resp.put("ticket", t.ticket);
        resp.put("identifyHint", IdentityHandlers.hint(idt, null));
        return JniDoor.result(resp);
    }

    /** The ticket of uid's modify or reset, its identity check passed and the token the same. */
    private static PwdTicket passedPwdTicket(String ticket, String token, String uid) {
        PwdTicket t = ticket == null ? null : data().pwdTickets.get(ticket);
        if (t == null || uid == null || !t.uid.equals(uid) || !t.token.equals(token)) {
            throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "This request has expired, please start again.");
        }
        IdentityHandlers.IdentifyTicket idt = IdentityHandlers.data().identifyTickets.get(t.identifyTicket);
        if (idt == null || !idt.allPassed()) {
            throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "Please verify your identity first.");
        }
        return t;
    }

    /**
     * The new password in encrypted ("encryptInput^clientRandom" under a server random issued to
     * owner), kept as the client sent its digest: six digits as they are, a SHA-1 or SHA-256
     * digest as "SHA-1:hex" or "SHA-256:hex".
     */
    private static String newPassword(String owner, String encrypted) {
        if (encrypted != null && encrypted.contains("^")) {
            String[] parts = encrypted.split("\\^", 2);
            byte[] input = IdentityHandlers.decode(parts[0]);
            byte[] clientRandom = IdentityHandlers.decode(parts[1]);
            Map<String, String> salts = Backend.state().salts;
            for (Iterator<Map.Entry<String, String>> it = salts.entrySet().iterator(); input != null && clientRandom != null && it.hasNext(); ) {
                Map.Entry<String, String> salt = it.next();
                if (!salt.getValue().equals(owner)) {
                    continue;
                }
                byte[] digest = IdentityHandlers.decrypt(salt.getKey(), clientRandom, input);
                if (digest == null) {
                    continue;
                }
                it.remove();
                String plain = new String(digest, StandardCharsets.UTF_8);
                if (digest.length == 6 && plain.matches("[0-9]{6}")) {
                    return plain;
                }
                if (digest.length == 20) {
                    return "SHA-1:" + IdentityHandlers.hex(digest);
                }
                if (digest.length == 32) {
                    return "SHA-256:" + IdentityHandlers.hex(digest);
                }
                break;
            }
        }
        throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "The payment password must be 6 digits.");
    }

    /** The mobile change of uid under identify ticket and token, its identity check passed. */
    private static String[] passedMobileChange(String uid, String ticket, String token) {
        String[] change = ticket == null ? null : data().mobileChanges.get(ticket);
        if (change == null || !change[0].equals(uid) || !change[1].equals(token)) {
            throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "This request has expired, please start again.");
        }
        IdentityHandlers.IdentifyTicket t = IdentityHandlers.data().identifyTickets.get(ticket);
        if (t == null || !t.allPassed()) {
            throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "Please verify your identity first.");
        }
        return change;
    }

    private static Map<String, Object> facePay(String uid) {
        FacePay f = data().facePay.get(uid);
        Map<String, Object> limit = new LinkedHashMap<>();
        limit.put("amount", f == null ? new BigDecimal("100") : f.limit);
        limit.put("currency", "AED");
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("openFlag", f != null && f.open);
        state.put("effectiveTime", f == null ? 0 : f.effectiveTime);
        state.put("expiredTime", 0);
        state.put("amountLimit", limit);
        return state;
    }

    private static Map<String, Object> setResult() {
        return JniDoor.result(Collections.singletonMap("result", true));
    }

    private static Map<String, Object> userInfo(State.User user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("headLink", data().headLinks.getOrDefault(user.uid, ""));
        info.put("nickname", user.name);
        info.put("maskedMobile", StartHandlers.mask(user.mobile));
        return info;
    }

    /** The address of a mail ticket of uid whose code and token the request repeats. */
    private static String checkMailCode(Backend.Request req, String uid) {
        String ticket = req.str("ticket");
        String[] sent = ticket == null ? null : data().emailTickets.get(ticket);
        if (sent == null || !sent[0].equals(uid) || !sent[1].equalsIgnoreCase(req.str("email"))
                || (sent[2] != null && !sent[2].equals(req.str("token")))) {
            throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "The code has expired, please send a new one");
        }
        Mail mail = null;
        for (Mail m : data().mailbox) {
            if (m.ticket.equals(ticket)) {
                mail = m;
            }
        }
        if (mail == null || !mail.code.equals(req.str("code"))) {
            throw new Backend.Failure(Backend.CODE_BAD_REQUEST, "The code is incorrect, please try again");
        }
        data().emailTickets.remove(ticket);
        return sent[1];
    }

    private static Map<String, Object> bound(String title, String email) {
        Map<String, Object> tips = new LinkedHashMap<>();
        tips.put("type", "Toast");
        tips.put("tipTitle", title);
        tips.put("tipText", title + ": " + email);
        return Collections.singletonMap("tipsInfo", tips);
    }

    private static List<Map<String, String>> reasons() {
        List<Map<String, String>> list = new ArrayList<>();
        String[][] all = {{"1", "I no longer use this account"}, {"2", "I have another account"}, {"3", "I am worried about my privacy"}};
        for (String[] r : all) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("id", r[0]);
            m.put("type", "OPTION");
            m.put("title", r[1]);
            m.put("description", "");
            list.add(m);
        }
        return list;
    }

    private static List<Map<String, String>> checkItems(State.User user) {
        Map<String, String> item = new LinkedHashMap<>();
        boolean empty = user.balance.signum() == 0;
        item.put("isPass", empty ? "Y" : "N");
        item.put("icon", "");
        item.put("title", "Balance");
        item.put("content", empty ? "Your wallet is empty" : "Your wallet still holds " + user.balance.toPlainString() + " " + user.currency);
        item.put("jumpMsg", "");
        item.put("jumpUrl", "");
        return Collections.singletonList(item);
    }

    /** "Y" when the wallet is empty (deletion may go on), "N" while it holds money; with the balance of each account. */
    private static Map<String, Object> balance(State.User user) {
        Map<String, Object> amount = new LinkedHashMap<>();
        amount.put("amount", user.balance);
        amount.put("currency", user.currency);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("icon", "");
        info.put("accountName", user.currency + " wallet");
        info.put("balance", amount);
        Map<String, Object> rsp = new LinkedHashMap<>();
        rsp.put("balanceStatus", user.balance.signum() == 0 ? "Y" : "N");
        rsp.put("balanceInfo", Collections.singletonList(info));
        return rsp;
    }

    private static JsonObject args(Backend.Request req) {
        return IdentityHandlers.args(req.body);
    }

    private static String str(JsonObject o, String field) {
        return IdentityHandlers.str(o, field);
    }

    private static int number(String s, int orElse) {
        try {
            return s == null ? orElse : Math.max(1, Integer.parseInt(s));
        } catch (NumberFormatException e) {
            return orElse;
        }
    }
}
