/*
 * Stand-in for the wallet backend's data store: the in-memory state behind Backend. Users,
 * sessions and tokens, salts and the app's configuration live here; a handler class whose data
 * fits none of these keeps it in a slot of its own (slot(name, init)).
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
        strings.put("eid_fullNameEmptyToast", "Please enter your full name");
        strings.put("eid_eidNoEmptyToast", "Please enter your Emirates ID number");
        // Below: texts other screens read by key with no text of their own (StringResource.setText,
        // setHint and getStringByKey with no default leave their views empty).
        // Random charge check: the charge notice and the amount entry.
        strings.put("identify_dear_customer", "Dear customer,");
        strings.put("identify_charge_confirm_msg1", "To verify your identity, we will charge a small random amount to your card.");
        strings.put("identify_charge_confirm_msg2", "Find the amount on your card statement or in your bank's SMS.");
        strings.put("identify_charge_confirm_msg3", "Then enter it here to finish the check.");
        strings.put("identify_charge_confirm_notify", "The amount is refunded to your card.");
        strings.put("identify_charge_verify_msg1", "We have charged a small amount to your card.");
        strings.put("identify_charge_verify_msg2", "Enter the amount charged: AED 0.");
        strings.put("identify_charge_verify_msg3", "You find it on your card statement or in your bank's SMS.");
        strings.put("identify_charge_verify_msg4", "The amount is refunded to your card.");
        // Face pay (Me, Payment settings).
        strings.put("facepay", "Face pay");
        strings.put("face_pay_store_payment", "Pay in stores with your face");
        strings.put("face_pay_switch_close", "Once enabled, you can pay in stores by scanning your face, with no need to take out your phone.");
        strings.put("face_pay_verification_amount_limit", "Pay without extra verification up to");
        strings.put("face_pay_limit_dec", "Payments above this amount ask you to verify again.");
        strings.put("face_pay_tips", "Face pay limits");
        strings.put("face_pay_max_daily_amount", "Maximum amount per day");
        strings.put("face_pay_max_single_amount", "Maximum amount per payment");
        strings.put("face_pay_max_daily_time", "Maximum payments per day");
        // Split bill: the new bill's form, the bill's collect page and the history lists.
        strings.put("cash_common_TotalAmount", "Total amount");
        strings.put("AED", "AED");
        strings.put("payby_or", "or");
        strings.put("split_bill_people_title", "Number of people");
        strings.put("split_bill_people_hint", "Enter the number of people");
        strings.put("payby_people", "Person");
        strings.put("split_bill_include_myself", "Include myself");
        strings.put("split_bill_include_myself_tips", "Your own share is counted in the split and not collected.");
        strings.put("split_bill_order_description", "Description");
        strings.put("split_bill_order_description_hint", "What is this bill for?");
        strings.put("split_bill_per_person", "Each person pays");
        strings.put("split_bill_total_collection", "Total to collect");
        strings.put("split_bill_scan_title", "Friends can scan this code to pay their share");
        strings.put("split_bill_scan_dec", "Scan with");
        strings.put("split_bill_no_one_paid_yet", "No one has paid yet");
        strings.put("empty_list_no_records", "No records");
        strings.put("split_bill_empty_list_tips_txt", "You have no split bills yet.");
        strings.put("split_bill_empty_list_tips_click", "Split a bill");
        strings.put("split_bill_history", "Split bill history");
        // Payment results (cash desk, pay code, taxi): the offer to split the bill, and its link.
        strings.put("split_bill_order_result_share_txt", "Paid for a group? Share the cost with friends:");
        strings.put("split_bill_title", "Split bill");
        // Card form, card check and the card added.
        strings.put("common_others", "Others");
        strings.put("bind_card_verifying", "Verifying your card");
        strings.put("bind_card_num", "Card number");
        strings.put("your_toolkit_by_side", "Your toolkit by your side");
        // Pay code page.
        strings.put("pcs_text_pay_in", "Pay in");
        strings.put("this_service_is_provided_by", "This service is provided by");
        // Transfer: the transfer page, the mobile number entry and the transfer form.
        strings.put("transfer_via", "Send money to");
        strings.put("recent_contacts", "Recent contacts");
        strings.put("phone_input_no_recent", "No recent contacts");
        strings.put("phone_account", "Mobile number");
        strings.put("input_hint", "Enter a mobile number");
        strings.put("transfer_to", "Transfer to");
        strings.put("transfer_remark_hint", "Add a note (optional)");
        strings.put("transfer_inactivated", "Not activated");
        strings.put("transfer_not_registered", "Not registered");
        strings.put("crypto_transfer_inactive", "Not activated");
        strings.put("submit_confirm", "Confirm");
        strings.put("payby_amount", "Amount");
        // A contact's mobile number to confirm (collect money from a friend).
        strings.put("contacts_change_mobile_tips", "Check your friend's mobile number");
        strings.put("crypto_transfer_mobile_num", "Mobile number");
        // Country code list.
        strings.put("search_text", "Search");
        // Nickname.
        strings.put("/payby/setnickname/nick", "Nickname");
        // Sign-up after signing in with another account: the mobile number and its SMS code.
        strings.put("/payby/login/thirdBindTip", "Add your mobile number to finish signing up.");
        strings.put("/payby/login/title", "Mobile number");
        strings.put("/payby/login/mobile_num", "Enter your mobile number");
        strings.put("/payby/login/verification_code_title", "Verification code");
        strings.put("/payby/login/verificationCodeHint", "Enter the code");
        // Home screen widget guide (Me, Settings, Shortcuts).
        strings.put("payby_payby_widget", "Wallet widget");
        strings.put("payby_widget_desc", "Reach Scan and your payment code from your home screen.");
        strings.put("payby_add_widget", "Add the widget");
        strings.put("payby_widget_desc1_title", "Touch and hold an empty part of your home screen");
        strings.put("payby_widget_desc1_desc", "Your home screen shows its edit options.");
        strings.put("payby_widget_desc2_title", "Tap Widgets");
        strings.put("payby_widget_desc2_desc", "Find the wallet in the list of widgets.");
        strings.put("payby_widget_desc3_title", "Drag the widget to your home screen");
        // UAE PASS data sharing.
        strings.put("immediately_verification", "Verify your identity now");
        strings.put("uaepass_data_sharing_dec", "Share your identity details from UAE PASS to verify your account in one step.");
        strings.put("uaepass_data_sharing_skip_reason", "You can skip this and verify later.");
        strings.put("what_is_uaepass", "What is UAE PASS?");
        strings.put("uaepass_continue_with_uaepass", "Continue with UAE PASS");
        strings.put("uaepass_whats_uaepass_tips", "UAE PASS is the UAE's national digital identity. It shares your verified details with your consent.");
        // Virtual bank account: the offer, the name form, the application and the account.
        strings.put("vam_virtual_bank_account", "Virtual bank account");
        strings.put("vam_active_now", "Activate now");
        strings.put("payby_first_name", "First name");
        strings.put("payby_first_name_input_hint", "Enter your first name");
        strings.put("payby_family_name", "Family name");
        strings.put("payby_family_name_input_hint", "Enter your family name");
        strings.put("vam_application_submit", "Application submitted");
        strings.put("vam_active_submitted_tips", "We are opening your account. We will let you know when it is ready.");
        strings.put("vam_account_holder", "Account holder");
        strings.put("vam_valid_thru", "Valid thru");
        strings.put("vam_account_type", "Account type");
        strings.put("vam_account_no", "Account number");
        strings.put("vam_iban", "IBAN");
        strings.put("vam_collection_record", "Collection records");
        strings.put("order_receive", "Receive");
        // Tips cash gift: its code page, the claim and the history lists.
        strings.put("tips_gift_scan_tips", "Your friend scans this code to receive the cash gift");
        strings.put("payby_share", "Share");
        strings.put("tips_gift_no_one_accepted", "No one has accepted it yet");
        strings.put("tips_gift_claim_desc", "The money is in your balance.");
        // Cash gift history's year picker.
        strings.put("/sdk/cashGift/history/ok", "OK");
        // E-ATM cash in code.
        strings.put("/sdk/E-ATM/cashIn/pxr_sdk_cash_in_upper", "Cash in code");
        strings.put("/sdk/E-ATM/cashIn/pxr_sdk_cash_in_hint", "Show this code at a partner store to add cash to your balance.");
        strings.put("/sdk/E-ATM/cashIn/cash_in_search_nearby_stores", "Find nearby stores");
        // Shared clipboard link.
        strings.put("market_click_to_start", "Tap to start");
        strings.put("market_clipboard_click_here", "Open");
        // Web page's notice when a permission it asked for was denied.
        strings.put("/sdk/webview/web_permission", "This page needs a permission that was denied. You can allow it in Settings.");
        strings.put("/sdk/webview/tip", "Permission needed");
        strings.put("/sdk/webview/OK", "OK");
        strings.put("/sdk/webview/cancel", "Cancel");
        // The web page's and the mini app's request to read the contacts.
        strings.put("h5_read_contact_dialog_message", "The page will read your contacts so that you can pick one.");
        // A CMS item's tips.
        strings.put("dont_show_this_again", "Don't show this again");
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

    /** A handler class's own data, made by init on first use. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T slot(String name, Supplier<T> init) {
        return (T) slots.computeIfAbsent(name, k -> init.get());
    }
}
