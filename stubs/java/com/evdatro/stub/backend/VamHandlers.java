/*
 * Stand-in for the wallet backend's virtual bank account service, as the native client
 * library's VamApi reaches it: a user applies for a virtual account (an IBAN that receives bank
 * transfers into the wallet), the partner bank opens it, and its details are shown. State lives in
 * the "vam" slot of State.
 */
package com.evdatro.stub.backend;

import com.evdatro.stub.backend.Backend.Failure;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class VamHandlers {

    static final String BANK_CODE = "047";
    static final String BANK_NAME = "Demo Partner Bank";

    /** One user's virtual account: applied for ("opening"), then open. */
    static final class Account {
        final String uid;
        final String holder;
        final String accountNo;
        final String iban;
        final String expireDate;
        String state = "opening";

        Account(String uid, String holder, String accountNo, String iban, String expireDate) {
            this.uid = uid;
            this.holder = holder;
            this.accountNo = accountNo;
            this.iban = iban;
            this.expireDate = expireDate;
        }
    }

    static final class Data {
        final Map<String, Account> accounts = new HashMap<>();
    }

    private VamHandlers() {
    }

    static Data data() {
        return Backend.state().slot("vam", Data::new);
    }

    static void register() {
        Backend.register("VamApi.nativeCheckVamActivateState", req -> {
            State.User user = Backend.state().users.get(req.requireSession().uid);
            Account a = data().accounts.get(user.uid);
            if (a != null && "opening".equals(a.state)) {
                // The partner bank has confirmed the application by the time the user looks again.
                a.state = "open";
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("state", a == null ? "non_open" : a.state);
            reply.put("needName", user.name == null || user.name.trim().isEmpty());
            return JniDoor.result(reply);
        });
        Backend.register("VamApi.nativeActivateVam", req -> {
            Data d = data();
            State.User user = Backend.state().users.get(req.requireSession().uid);
            Account a = d.accounts.get(user.uid);
            if (a == null) {
                String name = name(req.body);
                if (name == null || name.trim().isEmpty()) {
                    name = user.name;
                }
                if (name == null || name.trim().isEmpty()) {
                    throw new Failure(Backend.CODE_BAD_REQUEST, "Enter your first and family name.");
                }
                String accountNo = accountNo(user.uid);
                Calendar expire = Calendar.getInstance();
                expire.add(Calendar.YEAR, 5);
                a = new Account(user.uid, name.trim().toUpperCase(Locale.ROOT), accountNo, iban(accountNo),
                        new SimpleDateFormat("MM/yy", Locale.ENGLISH).format(expire.getTime()));
                d.accounts.put(user.uid, a);
            }
            return JniDoor.result(java.util.Collections.singletonMap("state", a.state));
        });
        Backend.register("VamApi.nativeQueryVamInfo", req -> {
            Account a = data().accounts.get(req.requireSession().uid);
            if (a == null || !"open".equals(a.state)) {
                throw new Failure(Backend.CODE_NOT_FOUND, "You have no virtual bank account yet.");
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("accountHolder", a.holder);
            reply.put("accountType", "Current account");
            reply.put("accountNo", a.accountNo);
            reply.put("iban", a.iban);
            reply.put("bankName", BANK_NAME);
            reply.put("bankCode", BANK_CODE);
            reply.put("expireDate", a.expireDate);
            return JniDoor.result(reply);
        });
    }

    /** The name the user typed (the app sends {"args": {"name": ...}}, with a null name for none). */
    private static String name(JsonObject body) {
        JsonElement args = body.get("args");
        if (args == null || !args.isJsonObject()) {
            return null;
        }
        JsonElement n = args.getAsJsonObject().get("name");
        return n == null || n.isJsonNull() ? null : n.getAsString();
    }

    /** A 16-digit account number of the user at the partner bank. */
    static String accountNo(String uid) {
        String digits = uid.replaceAll("[^0-9]", "");
        StringBuilder sb = new StringBuilder("1019");
        for (int i = 0; i < 12 - digits.length(); i++) {
            sb.append('0');
        }
        return sb.append(digits).toString();
    }

    /** The UAE IBAN of an account: AE, two check digits (ISO 13616, mod 97), bank code, account. */
    static String iban(String accountNo) {
        String bban = BANK_CODE + accountNo;
        // Letters A=10 .. Z=35: "AE" becomes 1014, moved to the end with "00" check digits.
        int check = 98 - new BigInteger(bban + "1014" + "00").mod(BigInteger.valueOf(97)).intValue();
        return String.format(Locale.ROOT, "AE%02d%s", check, bban);
    }
}
