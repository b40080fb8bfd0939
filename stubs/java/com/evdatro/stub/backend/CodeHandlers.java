/*
 * Stand-in for the wallet backend's code services: the user's pay code (the code a
 * merchant's till reads), the UnionPay virtual card (enrol, PIN, details), paying a UnionPay
 * merchant's QR code (EMVCo merchant-presented payload) through the cash desk, and the tokens of
 * tap-to-pay (HCE). State lives in the "codes" slot of State, per user.
 */
package com.evdatro.stub.backend;

import com.evdatro.stub.backend.Backend.Failure;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class CodeHandlers {

    /** UnionPay's registered application id, which a UnionPay merchant account in a QR code names. */
    public static final String UNIONPAY_AID = "A000000333";
    /** A merchant code that is not a UnionPay payload, or is broken. */
    public static final String CODE_NOT_UPI_CODE = "73102";
    /** AED per unit of the currencies a UnionPay merchant may charge in (ISO 4217 numeric). */
    private static final Map<String, BigDecimal> AED_RATES = new LinkedHashMap<>();

    static {
        // The stub converts at these fixed rates, so a quoted wallet amount for the same code
        // never changes. A card network converts at its current rate instead. A code in any
        // currency outside these three is refused when it is read.
        AED_RATES.put("784", BigDecimal.ONE);
        AED_RATES.put("156", new BigDecimal("0.51"));
        AED_RATES.put("840", new BigDecimal("3.6725"));
    }

    /** What a user holds of the code services. */
    public static final class UserCodes {
        public boolean payCodeEnabled;
        /** The pay code on screen, and the one before (a till may still read it). */
        public String payCode;
        public String previousPayCode;
        /** The method a pay code pays with: "BAL" or a card short number. */
        public String payCodeMethod = "BAL";
        public String codeRegion;
        public JniDoor.Push showing;

        /** NotActivated, then Activated. */
        public String upiStatus = "NotActivated";
        public String upiCardNo;
        public String upiExpiry;
        public String upiCvv;
        public String upiPinHash;
        /** The UnionPay card's code on screen beside the pay code. */
        public String upiPayCode;
        public List<String> upiAgreements = new ArrayList<>();

        public boolean hceEnabled;
        public String hceTokenId;
        public String hceLukSecret;
        public int hceKeysIssued;
    }

    /** A UnionPay merchant code that was read: what the user is about to pay. */
    public static final class MerchantCode {
        public final String commandId;
        public final String uid;
        public final String merchantName;
        public final String merchantId;
        public final String merchantCity;
        public final String countryCode;
        public final String currency;
        public final BigDecimal amount;
        /** 01 the payer types a tip, 02 a fixed tip, 03 a percentage; null none. */
        public final String tipIndicator;
        public final BigDecimal fixedTip;
        public final BigDecimal tipPercent;

        MerchantCode(String commandId, String uid, Map<String, String> tags) {
            this.commandId = commandId;
            this.uid = uid;
            this.merchantName = tags.get("59");
            this.merchantCity = tags.get("60");
            this.countryCode = tags.get("58");
            this.currency = tags.get("53");
            this.amount = WalletHandlers.decimal(tags.get("54"));
            this.tipIndicator = tags.get("55");
            this.fixedTip = WalletHandlers.decimal(tags.get("56"));
            this.tipPercent = WalletHandlers.decimal(tags.get("57"));
            String id = null;
            for (Map.Entry<String, String> e : tags.entrySet()) {
                if (isMerchantAccount(e.getKey()) && e.getValue().contains(UNIONPAY_AID)) {
                    Map<String, String> sub = tlv(e.getValue());
                    id = sub.get("01") != null ? sub.get("01") : sub.get("02");
                }
            }
            this.merchantId = id;
        }
    }

    public static final class Data {
        public final Map<String, UserCodes> users = new LinkedHashMap<>();
        public final Map<String, MerchantCode> merchantCodes = new LinkedHashMap<>();
    }

    private CodeHandlers() {
    }

    public static Data data() {
        return Backend.state().slot("codes", Data::new);
    }

    public static UserCodes of(String uid) {
        return data().users.computeIfAbsent(uid, k -> new UserCodes());
    }

    // ------------------------------------------------------------------------------------------
    // The merchant side (what a till or a merchant's printed code does)
    // ------------------------------------------------------------------------------------------

    /**
     * A UnionPay merchant's QR code (EMVCo merchant-presented): static without an amount, with
     * one the payer pays that amount. currency is ISO 4217 numeric ("784" AED).
     */
    public static String merchantQr(String merchantId, String name, String city, String currency, BigDecimal amount) {
        StringBuilder sb = new StringBuilder();
        sb.append(field("00", "01"));
        sb.append(field("01", amount == null ? "11" : "12"));
        sb.append(field("15", field("00", UNIONPAY_AID + "01") + field("01", merchantId)));
        // Every code this stub prints carries merchant category 5812 and country AE, whatever
        // merchant and city are passed in. A real merchant's code carries its own category and
        // country.
        sb.append(field("52", "5812"));
        sb.append(field("53", currency));
        if (amount != null) {
            sb.append(field("54", amount.setScale(2, RoundingMode.HALF_UP).toPlainString()));
        }
        sb.append(field("58", "AE"));
        sb.append(field("59", name));
        sb.append(field("60", city));
        sb.append("6304");
        return sb + crc(sb.toString());
    }

    /**
     * A till reads the user's pay code and charges it: the money goes from the pay code's method
     * and the code screen is told the outcome. Returns the order number.
     */
    public static String chargePayCode(String payCode, String sellerName, BigDecimal amount) {
        synchronized (Backend.state()) {
            State st = Backend.state();
            for (Map.Entry<String, UserCodes> e : data().users.entrySet()) {
                UserCodes c = e.getValue();
                if (c.payCodeEnabled && payCode != null && (payCode.equals(c.payCode) || payCode.equals(c.previousPayCode))) {
                    State.User u = st.users.get(e.getKey());
                    WalletHandlers.Order o = WalletHandlers.createMerchantOrder(sellerName, amount, u.currency, "Pay code");
                    o.methodShortNo = c.payCodeMethod;
                    c.previousPayCode = null;
                    c.payCode = newPayCode(st, "28");
                    try {
                        WalletHandlers.pay(st, u, o);
                    } catch (Failure f) {
                        o.status = "FAIL";
                        push(c, failed(u, o, f));
                        return o.orderNo;
                    }
                    push(c, paid(u, o));
                    return o.orderNo;
                }
            }
            throw new Failure(Backend.CODE_NOT_FOUND, "This pay code is not valid.");
        }
    }

    // ------------------------------------------------------------------------------------------
    // Backend calls
    // ------------------------------------------------------------------------------------------

    static void register() {
        registerPayCode();
        registerUpiCard();
        registerMerchantCode();
        registerHce();
    }

    private static void registerPayCode() {
        State st = Backend.state();

        Backend.register("CpcApi.naiveCheckShowState", req -> {
            State.User u = WalletHandlers.user(st, req);
            String state;
            if (!IdentityHandlers.data().paymentPasswords.containsKey(u.uid)) {
                state = "NeedSetPaymentPassword";
            } else if (!of(u.uid).payCodeEnabled) {
                state = "NeedEnableCpc";
            } else {
                state = "ReadyToShow";
            }
            return Collections.singletonMap("state", state);
        });

        Backend.register("CpcApi.naiveGetEnableCpcIdentifyHint", req -> {
            State.User u = WalletHandlers.user(st, req);
            IdentityHandlers.IdentifyTicket t = IdentityHandlers.newIdentifyTicket(u.uid, u.mobile, "ENABLE_PAY_CODE", null,
                    Collections.singletonList("PASSWORD"));
            return Collections.singletonMap("identifyHint", IdentityHandlers.hint(t, "Enter your payment password to turn on the pay code"));
        });

        Backend.register("CpcApi.naiveEnableCpcByIdentifyTicket", req -> {
            State.User u = WalletHandlers.user(st, req);
            requirePassed(u, WalletHandlers.str(WalletHandlers.args(req), "identifyTicket"));
            of(u.uid).payCodeEnabled = true;
            return null;
        });

        Backend.register("CpcApi.naiveEnableCpcByPaymentPassword", req -> {
            State.User u = WalletHandlers.user(st, req);
            String error = IdentityHandlers.checkPassword(u.uid, u.uid, WalletHandlers.str(WalletHandlers.args(req), "encryptedPassword"));
            if (error != null) {
                throw new Failure(Backend.CODE_BAD_REQUEST, error);
            }
            of(u.uid).payCodeEnabled = true;
            return null;
        });

        Backend.register("CpcApi.naiveDisableCpc", req -> {
            UserCodes c = of(WalletHandlers.user(st, req).uid);
            c.payCodeEnabled = false;
            c.payCode = null;
            c.previousPayCode = null;
            c.showing = null;
            return null;
        });

        // Shows the pay code: the code goes to the screen now, and each payment outcome later.
        Backend.register("CpcApi.naiveShowCpc", req -> {
            State.User u = WalletHandlers.user(st, req);
            UserCodes c = of(u.uid);
            if (!c.payCodeEnabled) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "Please turn on the pay code first.");
            }
            JsonElement region = WalletHandlers.args(req).get("codeRegion");
            c.codeRegion = region == null || region.isJsonNull() ? null : region.getAsString();
            c.showing = JniDoor.current().callback(1);
            refresh(st, c);
            return null;
        });

        Backend.register("CpcApi.naiveShowCpcImmediately", req -> {
            UserCodes c = of(WalletHandlers.user(st, req).uid);
            if (c.showing != null) {
                refresh(st, c);
            }
            return null;
        });

        Backend.register("CpcApi.naiveStopShowingCpc", req -> {
            of(WalletHandlers.user(st, req).uid).showing = null;
            return null;
        });

        Backend.register("CpcApi.naiveSetCodeRegion", req -> {
            JsonElement region = WalletHandlers.args(req).get("codeRegion");
            of(WalletHandlers.user(st, req).uid).codeRegion = region == null || region.isJsonNull() ? null : region.getAsString();
            return null;
        });

        Backend.register("CpcApi.naiveGetCpcPaymentMethods", req -> {
            State.User u = WalletHandlers.user(st, req);
            List<Object> list = new ArrayList<>();
            list.add(balanceItem(u));
            for (WalletHandlers.Card card : WalletHandlers.data().cards.values()) {
                if (card.uid.equals(u.uid) && "SUCCESS".equals(card.status)) {
                    list.add(cardItem(card));
                }
            }
            return Collections.singletonMap("paymentMethods", list);
        });

        Backend.register("CpcApi.naiveGetCpcDefaultPaymentMethod", req -> {
            State.User u = WalletHandlers.user(st, req);
            String method = of(u.uid).payCodeMethod;
            if (method.startsWith("CARD_")) {
                WalletHandlers.Card card = WalletHandlers.data().cards.get(method.substring(5));
                if (card != null && "SUCCESS".equals(card.status)) {
                    return cardItem(card);
                }
            }
            return balanceItem(u);
        });

        Backend.register("CpcApi.naiveSetCpcDefaultPaymentMethod", req -> {
            State.User u = WalletHandlers.user(st, req);
            JsonObject args = WalletHandlers.args(req);
            String cardId = WalletHandlers.str(args, "cardId");
            WalletHandlers.Card card = cardId == null ? null : WalletHandlers.data().cards.get(cardId);
            of(u.uid).payCodeMethod = card != null && card.uid.equals(u.uid) ? "CARD_" + card.cardId : "BAL";
            return null;
        });

        Backend.register("CpcApi.naiveRefreshCpcPaymentMethods", req -> {
            UserCodes c = of(WalletHandlers.user(st, req).uid);
            push(c, Collections.singletonMap("RefreshedPaymentMethods", new LinkedHashMap<>()));
            return null;
        });

        // The pay code settings page: whether the code refreshes on its own.
        Backend.register("/payCodeManage/configQuery", req -> {
            WalletHandlers.user(st, req);
            // The settings page always reads cycleFlag true, and the save call below keeps none of
            // the arguments it is sent. A changed refresh setting therefore never sticks in this
            // stub.
            return Collections.singletonMap("cycleFlag", true);
        });
        Backend.register("/payCodeManage/config", req -> {
            WalletHandlers.user(st, req);
            return Collections.singletonMap("status", "SUCCESS");
        });
    }

    private static void registerUpiCard() {
        State st = Backend.state();

        Backend.register("UpiApi.naiveCheckCardOpeningStatus", req -> cardStatus(st, req));
        Backend.register("UpiApi.naiveIsCardOpened", req -> cardStatus(st, req));

        Backend.register("UpiApi.naiveGetUpiAgreements", req -> {
            WalletHandlers.user(st, req);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("agreementIds", Collections.singletonList("UPI-CARD-TERMS-1"));
            body.put("agreementTips", "I have read and agree to the UnionPay card terms");
            return body;
        });

        Backend.register("UpiApi.naiveGetActivateUpiIdentifyHint", req -> hint(st, req, "ACTIVATE_UPI", "Enter your payment password to get the card"));
        Backend.register("UpiApi.naiveGetViewUpiCardDetailIdentifyHint", req -> hint(st, req, "VIEW_UPI_CARD", "Enter your payment password to see the card"));
        Backend.register("UpiApi.naiveGetResetUpiCardPinIdentifyHint", req -> hint(st, req, "RESET_UPI_PIN", "Enter your payment password to reset the PIN"));
        Backend.register("UpiApi.naiveGetChangeUpiCardPinIdentifyHint", req -> hint(st, req, "CHANGE_UPI_PIN", "Enter your payment password to change the PIN"));

        // Issues the virtual UnionPay card once the terms are accepted and the check has passed.
        Backend.register("UpiApi.naiveActivateUpiCard", req -> {
            State.User u = WalletHandlers.user(st, req);
            JsonObject args = WalletHandlers.args(req);
            requirePassed(u, WalletHandlers.str(args, "identifyTicket"));
            List<String> agreed = new ArrayList<>();
            for (JsonElement e : WalletHandlers.array(args, "agreementIds")) {
                agreed.add(e.getAsString());
            }
            if (!agreed.contains("UPI-CARD-TERMS-1")) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "Please accept the card terms.");
            }
            UserCodes c = of(u.uid);
            if ("Activated".equals(c.upiStatus)) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "Your card is already active.");
            }
            c.upiAgreements = agreed;
            c.upiCardNo = cardNumber(st, "62");
            c.upiExpiry = expiry(5);
            c.upiCvv = String.format(Locale.ROOT, "%03d", Long.parseLong(st.randomHex(2), 16) % 1000);
            c.upiStatus = "Activated";
            return null;
        });

        Backend.register("UpiApi.naiveGetUpiCardDetail", req -> {
            State.User u = WalletHandlers.user(st, req);
            requirePassed(u, quoted(WalletHandlers.str(req.body, "arg0")));
            UserCodes c = activeCard(u);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("cardNo", c.upiCardNo);
            body.put("expiryDate", c.upiExpiry);
            body.put("cvv", c.upiCvv);
            return body;
        });

        Backend.register("UpiApi.naiveIsCardPinSetup", req -> of(WalletHandlers.user(st, req).uid).upiPinHash != null);

        Backend.register("UpiApi.naiveSetupCardPin", req -> {
            State.User u = WalletHandlers.user(st, req);
            UserCodes c = activeCard(u);
            if (c.upiPinHash != null) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "The PIN is already set.");
            }
            c.upiPinHash = pinHash(u.uid, checkedPin(quoted(WalletHandlers.str(req.body, "arg0"))));
            return null;
        });

        Backend.register("UpiApi.naiveResetCardPin", req -> {
            State.User u = WalletHandlers.user(st, req);
            List<String> parts = strings(req.body.get("arg0"));
            requirePassed(u, parts.size() > 0 ? parts.get(0) : null);
            activeCard(u).upiPinHash = pinHash(u.uid, checkedPin(parts.size() > 1 ? parts.get(1) : null));
            return null;
        });

        Backend.register("UpiApi.naiveChangeCardPin", req -> {
            State.User u = WalletHandlers.user(st, req);
            List<String> parts = strings(req.body.get("arg0"));
            requirePassed(u, parts.size() > 0 ? parts.get(0) : null);
            UserCodes c = activeCard(u);
            if (parts.size() < 3 || !pinHash(u.uid, parts.get(1)).equals(c.upiPinHash)) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "The current PIN is incorrect.");
            }
            c.upiPinHash = pinHash(u.uid, checkedPin(parts.get(2)));
            return null;
        });
    }

    private static void registerMerchantCode() {
        State st = Backend.state();

        Backend.register("UpiApi.naiveIsUpiMpc", req -> {
            try {
                Map<String, String> tags = mpm(quoted(WalletHandlers.str(req.body, "arg0")));
                return unionPayAccount(tags);
            } catch (Failure f) {
                return false;
            }
        });

        // Reads a UnionPay merchant code into what the confirm page shows.
        Backend.register("UpiApi.naiveParseUpiMpc", req -> {
            State.User u = WalletHandlers.user(st, req);
            activeCard(u);
            Map<String, String> tags = mpm(quoted(WalletHandlers.str(req.body, "arg0")));
            if (!unionPayAccount(tags)) {
                throw new Failure(CODE_NOT_UPI_CODE, "This is not a UnionPay merchant code.");
            }
            MerchantCode m = new MerchantCode("mc_" + st.randomHex(8), u.uid, tags);
            if (m.merchantName == null || m.currency == null || !AED_RATES.containsKey(m.currency)) {
                throw new Failure(CODE_NOT_UPI_CODE, "This merchant code cannot be paid here.");
            }
            data().merchantCodes.put(m.commandId, m);
            Map<String, Object> show = new LinkedHashMap<>();
            show.put("transactionCurrency", currencyName(m.currency));
            show.put("transactionAmount", m.amount);
            show.put("paymentCurrency", u.currency);
            show.put("paymentAmount", m.amount == null ? null : toAed(m.amount, m.currency));
            show.put("transactionTipsProportion", m.tipPercent == null ? null : m.tipPercent.movePointLeft(2).toPlainString());
            show.put("transactionTipsAmount", m.fixedTip);
            show.put("merchantName", m.merchantName);
            show.put("merchantCountryCode", m.countryCode);
            show.put("merchantId", m.merchantId);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("commandId", m.commandId);
            body.put("paymentShow", Collections.singletonMap(showKind(m), show));
            return body;
        });

        // [commandId, amount, tip] in the merchant's currency -> what it costs in the wallet's.
        Backend.register("UpiApi.naiveGetMpcApproximatePaymentAmount", req -> {
            State.User u = WalletHandlers.user(st, req);
            List<String> parts = strings(req.body.get("arg0"));
            MerchantCode m = merchantCode(u, parts.isEmpty() ? null : parts.get(0));
            BigDecimal total = total(m, parts);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("amount", toAed(total, m.currency));
            body.put("currency", u.currency);
            return body;
        });

        // Makes the cash desk order for the merchant code; its link carries the token.
        Backend.register("UpiApi.naiveSubmitUpiMpc", req -> {
            State.User u = WalletHandlers.user(st, req);
            List<String> parts = strings(req.body.get("arg0"));
            MerchantCode m = merchantCode(u, parts.isEmpty() ? null : parts.get(0));
            BigDecimal total = total(m, parts);
            WalletHandlers.Order o = WalletHandlers.createMerchantOrder(m.merchantName, toAed(total, m.currency), u.currency,
                    "UnionPay " + m.merchantName + (m.merchantCity == null ? "" : ", " + m.merchantCity));
            o.payerUid = u.uid;
            data().merchantCodes.remove(m.commandId);
            return Backend.GSON.toJson(WalletHandlers.cashierUrl(o));
        });
    }

    private static void registerHce() {
        State st = Backend.state();

        Backend.register("/upic/common/v1/auth/identify-hint", req -> {
            State.User u = WalletHandlers.user(st, req);
            IdentityHandlers.IdentifyTicket t = IdentityHandlers.newIdentifyTicket(u.uid, u.mobile,
                    WalletHandlers.str(req.body, "riskEventType"), null, Collections.singletonList("OTP"));
            return Collections.singletonMap("identifyHint", IdentityHandlers.hint(t, "Enter the code we sent to your phone"));
        });

        Backend.register("/upic/hce/v1/auth/hce-status", req -> {
            UserCodes c = of(WalletHandlers.user(st, req).uid);
            return Collections.singletonMap("hceEnabled", c.hceEnabled ? "Y" : "N");
        });

        // Issues the tap-to-pay token of the user's UnionPay card to this phone.
        Backend.register("/upic/hce/v1/auth/apply-hce-token", req -> {
            State.User u = WalletHandlers.user(st, req);
            requirePassed(u, WalletHandlers.str(req.body, "identifyTicket"));
            UserCodes c = activeCard(u);
            String properties = WalletHandlers.str(req.body, "sdkProperties");
            if (properties == null || !properties.contains("walletId")) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "The phone did not say which wallet it runs.");
            }
            c.hceTokenId = "tok_" + st.randomHex(8);
            c.hceLukSecret = st.randomHex(16);
            c.hceKeysIssued = 0;
            c.hceEnabled = true;
            String tokenPan = cardNumber(st, "62");
            Map<String, Object> cardInfo = new LinkedHashMap<>();
            cardInfo.put("tokenId", c.hceTokenId);
            cardInfo.put("pan", tokenPan);
            cardInfo.put("expiry", c.upiExpiry);
            cardInfo.put("lukSecret", c.hceLukSecret);
            cardInfo.put("keys", keys(st, c, 5));
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("cardInfo", Backend.GSON.toJson(cardInfo));
            body.put("maskedPan", "**** " + tokenPan.substring(tokenPan.length() - 4));
            body.put("cardFaceId", "upi_default");
            body.put("identifyToken", WalletHandlers.str(req.body, "identifyTicket"));
            return body;
        });

        // New limited-use keys for the token the secret names.
        Backend.register("/upic/hce/v1/auth/replenish-hce", req -> {
            State.User u = WalletHandlers.user(st, req);
            UserCodes c = of(u.uid);
            if (!c.hceEnabled || c.hceLukSecret == null || !c.hceLukSecret.equals(WalletHandlers.str(req.body, "lukSecret"))) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "Tap to pay is not set up on this phone.");
            }
            List<String> list = new ArrayList<>();
            for (Map<String, Object> key : keys(st, c, 5)) {
                list.add(Backend.GSON.toJson(key));
            }
            return Collections.singletonMap("tokenKey", list);
        });

        Backend.register("/upic/hce/v1/auth/disabled-hce", req -> {
            UserCodes c = of(WalletHandlers.user(st, req).uid);
            c.hceEnabled = false;
            c.hceTokenId = null;
            c.hceLukSecret = null;
            return Collections.singletonMap("hceEnabled", "N");
        });
    }

    // ------------------------------------------------------------------------------------------
    // Rules
    // ------------------------------------------------------------------------------------------

    private static Map<String, Object> cardStatus(State st, Backend.Request req) {
        UserCodes c = of(WalletHandlers.user(st, req).uid);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", c.upiStatus);
        return body;
    }

    private static Map<String, Object> hint(State st, Backend.Request req, String event, String text) {
        State.User u = WalletHandlers.user(st, req);
        IdentityHandlers.IdentifyTicket t = IdentityHandlers.newIdentifyTicket(u.uid, u.mobile, event, null,
                Collections.singletonList("PASSWORD"));
        return IdentityHandlers.hint(t, text);
    }

    private static void requirePassed(State.User u, String ticket) {
        IdentityHandlers.IdentifyTicket t = ticket == null ? null : IdentityHandlers.data().identifyTickets.get(ticket);
        if (t == null || !u.uid.equals(t.uid) || !t.allPassed()) {
            throw new Failure(Backend.CODE_BAD_REQUEST, "Please verify your identity first.");
        }
    }

    private static UserCodes activeCard(State.User u) {
        UserCodes c = of(u.uid);
        if (!"Activated".equals(c.upiStatus)) {
            throw new Failure(Backend.CODE_BAD_REQUEST, "Please get your UnionPay card first.");
        }
        return c;
    }

    /** Six digits, not one repeated digit and not a straight run. */
    private static String checkedPin(String pin) {
        if (pin == null || !pin.matches("\\d{6}")) {
            throw new Failure(Backend.CODE_BAD_REQUEST, "The PIN must be 6 digits.");
        }
        boolean same = true;
        boolean up = true;
        boolean down = true;
        for (int i = 1; i < 6; i++) {
            int d = pin.charAt(i) - pin.charAt(i - 1);
            same &= d == 0;
            up &= d == 1;
            down &= d == -1;
        }
        if (same || up || down) {
            throw new Failure(Backend.CODE_BAD_REQUEST, "The PIN is too simple.");
        }
        return pin;
    }

    private static String pinHash(String uid, String pin) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((uid + ":" + pin).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void refresh(State st, UserCodes c) {
        c.previousPayCode = c.payCode;
        c.payCode = newPayCode(st, "28");
        Map<String, Object> code = new LinkedHashMap<>();
        code.put("pbBarCode", c.payCode);
        code.put("pbQrCode", c.payCode);
        String command = "ShowOnlyPBCode";
        if ("Activated".equals(c.upiStatus)) {
            // The UnionPay card's code beside it: bar and QR code in mainland China, QR code elsewhere.
            c.upiPayCode = newPayCode(st, "62");
            code.put("upiQrCode", c.upiPayCode);
            if ("ChinaMainIsland".equals(c.codeRegion)) {
                code.put("upiBarCode", c.upiPayCode);
                command = "ShowPBAndUpiChinaMainlandCodes";
            } else {
                command = "ShowPBAndUpiNonChinaMainlandCodes";
            }
        }
        push(c, Collections.singletonMap(command, code));
    }

    /** 18 digits: the prefix ("28" the wallet's, "62" UnionPay's) and 16 random ones. */
    private static String newPayCode(State st, String prefix) {
        StringBuilder sb = new StringBuilder(prefix);
        String hex = st.randomHex(16);
        for (int i = 0; i < 16; i++) {
            sb.append(Character.digit(hex.charAt(i), 16) % 10);
        }
        return sb.toString();
    }

    private static void push(UserCodes c, Object command) {
        if (c.showing != null) {
            c.showing.push(Backend.GSON.toJson(command));
        }
    }

    private static Map<String, Object> paid(State.User u, WalletHandlers.Order o) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("sellerName", o.payeeName);
        order.put("partnerId", o.payeeId);
        order.put("orderNo", o.orderNo);
        order.put("orderAmount", o.amount.doubleValue());
        order.put("currencyCode", o.currency);
        order.put("buyerName", u.name);
        order.put("goodsName", o.desc);
        Map<String, Object> channel = new LinkedHashMap<>();
        boolean byBalance = "BAL".equals(o.methodShortNo);
        channel.put("channelCode", byBalance ? "14" : "15");
        channel.put("channelName", byBalance ? "Balance" : "Bank card");
        if (!byBalance) {
            WalletHandlers.Card card = WalletHandlers.data().cards.get(o.methodShortNo.substring(5));
            channel.put("cardNo", card.masked());
            channel.put("cardType", card.cardType);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("paymentOrderNo", o.paymentOrderNo);
        result.put("paymentChannel", channel.get("channelCode"));
        result.put("payAmount", o.amount.doubleValue());
        result.put("discountAmount", 0.0);
        result.put("gPointAmount", 0.0);
        result.put("gPointCount", 0);
        result.put("payAmountCurrencyCode", o.currency);
        result.put("payChannelInfo", channel);
        result.put("merchantId", o.payeeId);
        // The outcome always names AE as the merchant's country, whoever charged the code.
        result.put("merchantCountry", "AE");
        Map<String, Object> paid = new LinkedHashMap<>();
        paid.put("tradeOrder", order);
        paid.put("paymentResult", result);
        return Collections.singletonMap("HandlePaid", paid);
    }

    private static Map<String, Object> failed(State.User u, WalletHandlers.Order o, Failure f) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("sellerName", o.payeeName);
        order.put("orderNo", o.orderNo);
        order.put("orderAmount", o.amount.doubleValue());
        order.put("currencyCode", o.currency);
        order.put("buyerName", u.name);
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("errCode", f.code);
        error.put("errMsg", f.getMessage());
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("tradeOrder", order);
        body.put("paymentError", error);
        return Collections.singletonMap("HandleFailedToPay", body);
    }

    private static Map<String, Object> balanceItem(State.User u) {
        Map<String, Object> display = new LinkedHashMap<>();
        display.put("mainText", "Balance");
        display.put("subtitle", u.currency + " " + WalletHandlers.money(u.balance));
        Map<String, Object> common = new LinkedHashMap<>();
        common.put("paymentType", "Balance");
        common.put("availability", "Y");
        common.put("channelCode", "14");
        common.put("display", display);
        Map<String, Object> balance = new LinkedHashMap<>();
        balance.put("accountType", "BASIC");
        balance.put("accountCurrency", u.currency);
        balance.put("balance", u.balance.doubleValue());
        balance.put("availableBalance", u.balance.doubleValue());
        balance.put("freezeBalance", 0.0);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("common", common);
        item.put("spec", Collections.singletonMap("Balance", balance));
        return item;
    }

    private static Map<String, Object> cardItem(WalletHandlers.Card card) {
        Map<String, Object> display = new LinkedHashMap<>();
        display.put("mainText", card.bankName + " " + card.masked());
        display.put("subtitle", "DC".equals(card.cardType) ? "Debit card" : "Credit card");
        Map<String, Object> common = new LinkedHashMap<>();
        common.put("paymentType", "CardPay");
        common.put("availability", "Y");
        common.put("channelCode", "15");
        common.put("display", display);
        Map<String, Object> spec = new LinkedHashMap<>();
        spec.put("cardId", card.cardId);
        spec.put("cardType", card.cardType);
        spec.put("cardNo", card.cardNo.substring(card.cardNo.length() - 4));
        spec.put("bankCode", card.bankCode);
        spec.put("bankName", card.bankName);
        spec.put("cardOrg", card.cardOrg);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("common", common);
        item.put("spec", Collections.singletonMap("CardPay", spec));
        return item;
    }

    private static List<Map<String, Object>> keys(State st, UserCodes c, int n) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Map<String, Object> key = new LinkedHashMap<>();
            key.put("keyId", c.hceTokenId + "-" + (++c.hceKeysIssued));
            key.put("keyValue", st.randomHex(16));
            list.add(key);
        }
        return list;
    }

    private static MerchantCode merchantCode(State.User u, String commandId) {
        MerchantCode m = commandId == null ? null : data().merchantCodes.get(commandId);
        if (m == null || !m.uid.equals(u.uid)) {
            throw new Failure(CODE_NOT_UPI_CODE, "Please scan the merchant code again.");
        }
        return m;
    }

    /** The amount with its tip, in the merchant's currency; a fixed amount wins over the typed one. */
    private static BigDecimal total(MerchantCode m, List<String> parts) {
        BigDecimal amount = m.amount != null ? m.amount : WalletHandlers.decimal(parts.size() > 1 ? parts.get(1) : null);
        if (amount == null || amount.signum() <= 0) {
            throw new Failure(Backend.CODE_BAD_REQUEST, "Please enter an amount above zero.");
        }
        BigDecimal tip = BigDecimal.ZERO;
        if ("01".equals(m.tipIndicator)) {
            BigDecimal typed = WalletHandlers.decimal(parts.size() > 2 ? parts.get(2) : null);
            tip = typed == null ? BigDecimal.ZERO : typed.max(BigDecimal.ZERO);
        } else if ("02".equals(m.tipIndicator) && m.fixedTip != null) {
            tip = m.fixedTip;
        } else if ("03".equals(m.tipIndicator) && m.tipPercent != null) {
            tip = amount.multiply(m.tipPercent).movePointLeft(2);
        }
        return amount.add(tip).setScale(2, RoundingMode.HALF_UP);
    }

    private static String showKind(MerchantCode m) {
        String amount = m.amount != null ? "FixedAmount" : "CustomizedAmount";
        String tips = "02".equals(m.tipIndicator) ? "FixedTips" : "03".equals(m.tipIndicator) ? "ProportionalTips"
                : "01".equals(m.tipIndicator) ? "CustomizedTips" : "NoTips";
        return amount + tips;
    }

    private static BigDecimal toAed(BigDecimal amount, String currency) {
        return amount.multiply(AED_RATES.get(currency)).setScale(2, RoundingMode.HALF_UP);
    }

    private static String currencyName(String numeric) {
        switch (numeric) {
            case "784":
                return "AED";
            case "156":
                return "CNY";
            case "840":
                return "USD";
            default:
                return numeric;
        }
    }

    // ------------------------------------------------------------------------------------------
    // EMVCo merchant-presented payload: ID (2 digits), length (2 digits), value; tag 63 is the
    // CRC-16/CCITT-FALSE of everything before its value.
    // ------------------------------------------------------------------------------------------

    /** A string the app sends as a JSON string literal (the PIN, a ticket, a merchant code), or as it came. */
    private static String quoted(String arg) {
        if (arg != null && arg.startsWith("\"")) {
            try {
                return Backend.GSON.fromJson(arg, String.class);
            } catch (RuntimeException e) {
                return arg;
            }
        }
        return arg;
    }

    static Map<String, String> mpm(String payload) {
        if (payload == null || payload.length() < 12 || !payload.startsWith("000201")) {
            throw new Failure(CODE_NOT_UPI_CODE, "This is not a merchant code.");
        }
        int crcAt = payload.lastIndexOf("6304");
        if (crcAt < 0 || crcAt + 8 != payload.length()
                || !crc(payload.substring(0, crcAt + 4)).equalsIgnoreCase(payload.substring(crcAt + 4))) {
            throw new Failure(CODE_NOT_UPI_CODE, "The merchant code is damaged.");
        }
        return tlv(payload.substring(0, crcAt));
    }

    private static Map<String, String> tlv(String s) {
        Map<String, String> tags = new LinkedHashMap<>();
        int i = 0;
        try {
            while (i < s.length()) {
                String id = s.substring(i, i + 2);
                int len = Integer.parseInt(s.substring(i + 2, i + 4));
                tags.put(id, s.substring(i + 4, i + 4 + len));
                i += 4 + len;
            }
        } catch (RuntimeException e) {
            throw new Failure(CODE_NOT_UPI_CODE, "The merchant code is damaged.");
        }
        return tags;
    }

    private static boolean isMerchantAccount(String id) {
        int n = Integer.parseInt(id);
        return n >= 2 && n <= 51;
    }

    static boolean unionPayAccount(Map<String, String> tags) {
        for (Map.Entry<String, String> e : tags.entrySet()) {
            if (isMerchantAccount(e.getKey()) && e.getValue().contains(UNIONPAY_AID)) {
                return true;
            }
        }
        return false;
    }

    private static String field(String id, String value) {
        return id + String.format(Locale.ROOT, "%02d", value.length()) + value;
    }

    static String crc(String s) {
        int crc = 0xFFFF;
        for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
                crc &= 0xFFFF;
            }
        }
        return String.format(Locale.ROOT, "%04X", crc);
    }

    // ------------------------------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------------------------------

    /** A card number of 16 digits with the prefix and a valid check digit. */
    private static String cardNumber(State st, String prefix) {
        StringBuilder sb = new StringBuilder(prefix);
        String hex = st.randomHex(16);
        int i = 0;
        while (sb.length() < 15) {
            sb.append(Character.digit(hex.charAt(i++), 16) % 10);
        }
        for (int d = 0; d <= 9; d++) {
            if (WalletHandlers.luhn(sb.toString() + d)) {
                return sb.toString() + d;
            }
        }
        throw new IllegalStateException();
    }

    /** MM/yy, the given number of years from now. */
    private static String expiry(int years) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.YEAR, years);
        return String.format(Locale.ROOT, "%02d/%02d", c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.YEAR) % 100);
    }

    /** The strings of a JSON array argument (it may arrive as a JSON text). */
    private static List<String> strings(JsonElement e) {
        List<String> list = new ArrayList<>();
        if (e != null && e.isJsonPrimitive()) {
            try {
                e = com.google.gson.JsonParser.parseString(e.getAsString());
            } catch (RuntimeException ignored) {
                return list;
            }
        }
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                list.add(x.isJsonNull() ? null : x.getAsString());
            }
        }
        return list;
    }
}
