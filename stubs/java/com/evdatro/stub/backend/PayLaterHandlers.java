/*
 * Stand-in for the wallet backend's pay later service, as the native client library's
 * PayLaterApi reaches it: a user applies (agreeing to the pay later agreement) and gets a credit
 * line; purchases paid with pay later use the credit and fall into monthly bills; the user repays
 * an amount or chosen bills through the cash desk (CashDeskOrders), from the wallet balance, which
 * frees the credit again. Auto repay is turned on after the payment password; an upgrade (once the
 * profile is complete and auto repay on) raises the credit line; bills can be sent by email after
 * an emailed code. State lives in the "paylater" slot of State.
 */
package com.evdatro.stub.backend;

import com.evdatro.stub.backend.Backend.Failure;
import com.evdatro.stub.backend.Backend.Request;
import com.google.gson.JsonElement;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class PayLaterHandlers {

    static final String AED = "AED";
    static final String AGREEMENT_ID = "PAY_LATER_AGREEMENT_V1";
    static final String AUTO_REPAY_AGREEMENT_ID = "PAY_LATER_AUTO_REPAY_V1";
    /** The credit line after an approved upgrade. */
    static final BigDecimal UPGRADED_CREDIT = new BigDecimal("5000.00");
    static final String[][] OCCUPATIONS = {{"EMPLOYED", "Employed"}, {"SELF_EMPLOYED", "Self-employed"}, {"STUDENT", "Student"}, {"OTHER", "Other"}};
    static final String[][] SALARY_RANGES = {{"BELOW_5000", "Below AED 5,000"}, {"5000_15000", "AED 5,000 - 15,000"}, {"ABOVE_15000", "Above AED 15,000"}};
    static final String[][] STAY_PERIODS = {{"BELOW_1", "Less than 1 year"}, {"1_3", "1 - 3 years"}, {"ABOVE_3", "More than 3 years"}};
    /** The credit line a new account gets. */
    static final BigDecimal INITIAL_CREDIT = new BigDecimal("1500.00");
    /** Days after a bill's month ends before it must be repaid. */
    static final int REPAY_FREE_DAYS = 15;

    /** A purchase paid with pay later. */
    static final class Purchase {
        final String id;
        final String merchant;
        final String address;
        final BigDecimal amount;
        final long time;
        /** What of it is still owed. */
        BigDecimal owed;

        Purchase(String id, String merchant, String address, BigDecimal amount, long time) {
            this.id = id;
            this.merchant = merchant;
            this.address = address;
            this.amount = amount;
            this.time = time;
            this.owed = amount;
        }
    }

    /** A repayment: made once its cash desk order is paid. */
    static final class Repayment {
        final BigDecimal amount;
        final long created;
        long paidTime;
        String state = "UnPaid";
        /** The bills it is for, or null for a repayment of an amount. */
        final List<String> billIds;

        Repayment(BigDecimal amount, long created, List<String> billIds) {
            this.amount = amount;
            this.created = created;
            this.billIds = billIds;
        }
    }

    static final class Account {
        final String uid;
        final long channelId;
        BigDecimal credit = INITIAL_CREDIT;
        boolean payLaterDefault;
        boolean autoRepay;
        /** The profile the upgrade asks for: occupation, salary range, stay in the UAE (null until saved). */
        String[] profile;
        /** The upgrade application: null, Processing, Approved or Rejected. */
        String upgrade;
        String billEmail;
        boolean billSubscribed;
        final List<Purchase> purchases = new ArrayList<>();
        final List<Repayment> repayments = new ArrayList<>();

        Account(String uid, long channelId) {
            this.uid = uid;
            this.channelId = channelId;
        }

        BigDecimal owed() {
            BigDecimal sum = BigDecimal.ZERO;
            for (Purchase p : purchases) {
                sum = sum.add(p.owed);
            }
            return sum;
        }
    }

    static final class Data {
        final Map<String, Account> accounts = new HashMap<>();
        long nextId = 500001;
    }

    private PayLaterHandlers() {
    }

    static Data data() {
        return Backend.state().slot("paylater", Data::new);
    }

    /** A purchase the user paid with pay later (at a merchant's cash desk); returns its id. */
    public static String spend(String uid, String merchant, BigDecimal amount, long time) {
        synchronized (Backend.state()) {
            Data d = data();
            Account a = d.accounts.get(uid);
            if (a == null) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "Pay later is not open for this user.");
            }
            if (a.credit.subtract(a.owed()).compareTo(amount) < 0) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "Not enough pay later credit.");
            }
            Purchase p = new Purchase("PT" + (d.nextId++), merchant, "Dubai, UAE", amount, time);
            a.purchases.add(p);
            return p.id;
        }
    }

    /** What the user still owes on pay later. */
    public static BigDecimal owed(String uid) {
        synchronized (Backend.state()) {
            Account a = data().accounts.get(uid);
            return a == null ? BigDecimal.ZERO : a.owed();
        }
    }

    static void register() {
        registerMore();
        Backend.register("PayLaterApi.naiveOpeningState", req ->
                data().accounts.containsKey(req.requireSession().uid) ? "Opened" : "NotOpened");
        Backend.register("PayLaterApi.naiveInitApplyNow", req -> pageInfo(data().accounts.containsKey(req.requireSession().uid)));
        Backend.register("PayLaterApi.naiveSubmitPayLaterApplication", req -> {
            Data d = data();
            String uid = req.requireSession().uid;
            JsonElement ids = req.body.get("arg0");
            boolean agreed = false;
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement e : ids.getAsJsonArray()) {
                    agreed |= AGREEMENT_ID.equals(e.getAsString());
                }
            }
            if (!agreed) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "Please agree to the pay later agreement.");
            }
            if (!d.accounts.containsKey(uid)) {
                d.accounts.put(uid, new Account(uid, d.nextId++));
            }
            return Collections.singletonMap("Message", "");
        });
        Backend.register("PayLaterApi.naiveApplyNowPolling", req -> {
            JniDoor.NativeCall call = JniDoor.current();
            if (call != null && call.args.length > 0 && call.args[0] != null) {
                call.callback(0).push(Backend.GSON.toJson(pageInfo(data().accounts.containsKey(req.requireSession().uid))));
            }
            return null;
        });
        Backend.register("PayLaterApi.naiveStopInitApplyNowPolling", req -> null);
        Backend.register("/paylater/apply/v1/auth/query-repay-info", req -> {
            req.requireSession();
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("repayDate", "the " + REPAY_FREE_DAYS + "th of the next month");
            r.put("repayFreeDay", REPAY_FREE_DAYS + 30);
            return r;
        });

        Backend.register("PayLaterApi.naiveGetCreditOverview", req -> {
            Account a = account(req);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("consumedAmount", money(a.owed()));
            r.put("availableBalance", money(a.credit.subtract(a.owed())));
            r.put("fineAmount", money(BigDecimal.ZERO));
            r.put("accountStatus", "Available");
            r.put("repayBillState", lastRepayment(a) != null && "Processing".equals(lastRepayment(a).state) ? "Repaying" : "Finished");
            r.put("repayState", "CommonRepay");
            return r;
        });
        Backend.Handler summary = req -> {
            Account a = account(req);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("cardLevel", "Classic");
            r.put("cardFace", "");
            r.put("upgradeQualified", a.upgrade == null ? "Qualified" : "UnQualified");
            r.put("initialCredit", money(a.credit));
            r.put("channelId", a.channelId);
            return r;
        };
        Backend.register("PayLaterApi.naiveGetPayLaterCardSummary", summary);
        Backend.register("PayLaterApi.naiveRefreshPayLaterCardSummary", summary);
        Backend.register("/paylater/summary/v1/auth/query-card-open", req ->
                Collections.singletonMap("withholding", account(req).payLaterDefault ? "Y" : "N"));
        Backend.register("PayLaterApi.naiveSetupDefaultPaymentMethodToPayLater", req -> {
            Account a = account(req);
            JsonElement id = req.body.get("arg0");
            if (id == null || id.getAsLong() != a.channelId) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "This pay later card is not yours.");
            }
            a.payLaterDefault = true;
            return null;
        });

        Backend.register("PayLaterApi.naiveGetRepaySummary", req -> {
            Account a = account(req);
            Map<String, Object> byAmount = new LinkedHashMap<>();
            byAmount.put("totalMinRepayAmount", money(minRepay(a)));
            byAmount.put("totalConsumedAmount", money(a.owed()));
            List<Object> bills = new ArrayList<>();
            for (String month : months(a)) {
                Map<String, Object> bill = bill(a, month);
                if (!"Paid".equals(bill.get("billState"))) {
                    bills.add(bill);
                }
            }
            Map<String, Object> byBills = new LinkedHashMap<>();
            byBills.put("billCount", bills.size());
            byBills.put("bills", bills);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("availableBalance", money(a.credit.subtract(a.owed())));
            r.put("repayByAmount", byAmount);
            r.put("repayByBills", byBills);
            return r;
        });
        Backend.register("PayLaterApi.naiveRepayByAmount", req -> {
            Account a = account(req);
            BigDecimal amount;
            try {
                amount = new BigDecimal(CryptoHandlers.str(req.body, "amount"));
            } catch (RuntimeException e) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "Enter the amount to repay.");
            }
            if (amount.signum() <= 0 || amount.compareTo(a.owed()) > 0) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "The amount must be between AED 0.01 and AED "
                        + a.owed().toPlainString() + ".");
            }
            return repay(a, amount.setScale(2, RoundingMode.HALF_UP), null);
        });
        Backend.register("PayLaterApi.naiveRepayByBills", req -> {
            Account a = account(req);
            List<String> ids = new ArrayList<>();
            JsonElement e = req.body.get("billIds");
            if (e != null && e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) {
                    ids.add(x.getAsString());
                }
            }
            BigDecimal amount = BigDecimal.ZERO;
            for (String id : ids) {
                if (!months(a).contains(id)) {
                    throw new Failure(Backend.CODE_NOT_FOUND, "The bill was not found.");
                }
                amount = amount.add(owedIn(a, id));
            }
            if (amount.signum() <= 0) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "These bills are already paid.");
            }
            return repay(a, amount, ids);
        });
        Backend.register("PayLaterApi.naiveQueryLatestBillState", req -> {
            Account a = account(req);
            Repayment r = lastRepayment(a);
            if (r == null) {
                throw new Failure(Backend.CODE_NOT_FOUND, "There is no repayment yet.");
            }
            SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH);
            boolean done = "Successful".equals(r.state);
            List<Object> steps = new ArrayList<>();
            steps.add(step("Repayment submitted", "Successful", f.format(r.created)));
            steps.add(step("Processing", done ? "Successful" : "Processing", done ? f.format(r.paidTime) : ""));
            steps.add(step("Credit restored", done ? "Successful" : "NotStarted", done ? f.format(r.paidTime) : ""));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("latestRepayState", r.state);
            m.put("repayAmount", money(r.amount));
            m.put("repaySteps", steps);
            return m;
        });

        Backend.register("PayLaterApi.naiveFindPayLaterYearlyBills", req -> {
            Account a = account(req);
            String year = unquote(CryptoHandlers.str(req.body, "arg0"));
            List<Object> bills = new ArrayList<>();
            List<String> months = months(a);
            Collections.reverse(months);
            for (String month : months) {
                if (month.startsWith(year + "-")) {
                    bills.add(bill(a, month));
                }
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("billCount", bills.size());
            r.put("bills", bills);
            return r;
        });
        Backend.register("PayLaterApi.naiveFindPayLaterTransactions", req -> {
            Account a = account(req);
            String month = unquote(CryptoHandlers.str(req.body, "arg0"));
            if (!months(a).contains(month)) {
                throw new Failure(Backend.CODE_NOT_FOUND, "The bill was not found.");
            }
            SimpleDateFormat f = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            List<Object> list = new ArrayList<>();
            for (Purchase p : a.purchases) {
                if (month.equals(month(p.time))) {
                    Map<String, Object> t = new LinkedHashMap<>();
                    t.put("transactionId", p.id);
                    t.put("transactionDate", f.format(p.time));
                    t.put("merchantAddress", p.address);
                    t.put("merchantName", p.merchant);
                    t.put("amount", money(p.amount));
                    list.add(t);
                }
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("bill", bill(a, month));
            r.put("transactions", list);
            return r;
        });
    }

    /** Auto repay, the upgrade, a purchase's detail and the e-bill subscription. */
    static void registerMore() {
        Backend.register("PayLaterApi.naiveGetAutoRepayServiceInfo", req -> {
            Account a = account(req);
            Map<String, Object> agreement = new LinkedHashMap<>();
            agreement.put("agreementTips", "I have read and agree to the <a href=\"https://www.example.com/paylater/auto-repay\">Auto Repay Agreement</a>");
            agreement.put("agreementIds", Collections.singletonList(AUTO_REPAY_AGREEMENT_ID));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("autoPayState", a.autoRepay ? "On" : "Off");
            r.put("agreement", agreement);
            r.put("intro", "On the " + REPAY_FREE_DAYS + "th of each month what your bill still owes is paid from your wallet balance.");
            return r;
        });
        Backend.register("PayLaterApi.naiveGetIdentifyHintOfAutoRepay", req -> {
            Account a = account(req);
            IdentityHandlers.IdentifyTicket t = IdentityHandlers.newIdentifyTicket(a.uid, Backend.state().users.get(a.uid).mobile,
                    "PAYMENT", null, Collections.singletonList("PASSWORD"));
            return Backend.GSON.toJson(IdentityHandlers.hint(t, "Enter your payment password to turn on auto repay"));
        });
        Backend.register("PayLaterApi.naiveSubmitAutoRepayServiceOpeningRequest", req -> {
            Account a = account(req);
            JsonElement ids = req.body.get("agreementIds");
            if (ids == null || !ids.isJsonArray() || !ids.toString().contains(AUTO_REPAY_AGREEMENT_ID)) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "Please agree to the auto repay agreement.");
            }
            String ticket = CryptoHandlers.str(req.body, "identifyTicket");
            IdentityHandlers.IdentifyTicket t = ticket == null ? null : IdentityHandlers.data().identifyTickets.get(ticket);
            if (t == null || !t.allPassed() || !a.uid.equals(t.uid)) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "Please verify with your payment password first.");
            }
            a.autoRepay = true;
            List<Object> fields = new ArrayList<>();
            fields.add(field("Repay from", "Wallet balance"));
            fields.add(field("Repay on", "The " + REPAY_FREE_DAYS + "th of each month"));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("autoPayState", "On");
            r.put("fields", fields);
            return r;
        });

        Backend.register("PayLaterApi.naiveQueryUpgradeApplyTasks", req -> {
            Account a = account(req);
            List<Object> tasks = new ArrayList<>();
            tasks.add(task("Complete your profile", "route://native/paylater/profile", a.profile != null));
            tasks.add(task("Turn on auto repay", "route://native/paylater/autoRepay", a.autoRepay));
            return Collections.singletonMap("tasks", tasks);
        });
        Backend.register("PayLaterApi.naiveInitCompleteProfilePage", req -> {
            Account a = account(req);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("occupations", options(OCCUPATIONS, a.profile == null ? null : a.profile[0]));
            r.put("salaryRanges", options(SALARY_RANGES, a.profile == null ? null : a.profile[1]));
            r.put("stayPeriods", options(STAY_PERIODS, a.profile == null ? null : a.profile[2]));
            return r;
        });
        Backend.register("PayLaterApi.naiveSavePayLaterProfile", req -> {
            Account a = account(req);
            String[] profile = {CryptoHandlers.str(req.body, "occupation"), CryptoHandlers.str(req.body, "salaryRange"),
                    CryptoHandlers.str(req.body, "uaeStayPeriod")};
            String[][][] lists = {OCCUPATIONS, SALARY_RANGES, STAY_PERIODS};
            for (int i = 0; i < profile.length; i++) {
                boolean known = false;
                for (String[] o : lists[i]) {
                    known |= o[0].equals(profile[i]);
                }
                if (!known) {
                    throw new Failure(Backend.CODE_BAD_REQUEST, "Please choose your occupation, salary range and stay in the UAE.");
                }
            }
            a.profile = profile;
            return null;
        });
        Backend.register("PayLaterApi.naiveSubmitPayLaterUpgradeApplication", req -> {
            Account a = account(req);
            if (a.profile == null || !a.autoRepay) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "Please finish the upgrade tasks first.");
            }
            if (a.upgrade != null) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "You have applied for the upgrade already.");
            }
            a.upgrade = "Processing";
            return null;
        });
        // Reviewed at the first poll: a user who owes nothing past a bill's due day is approved.
        Backend.register("PayLaterApi.naiveApplyUpgradeResult", req -> {
            Account a = account(req);
            if ("Processing".equals(a.upgrade)) {
                boolean overdue = false;
                for (String month : months(a)) {
                    overdue |= "UnPaid".equals(bill(a, month).get("billState")) || "PartiallyPaid".equals(bill(a, month).get("billState"));
                }
                a.upgrade = overdue ? "Rejected" : "Approved";
                if (!overdue) {
                    a.credit = UPGRADED_CREDIT;
                }
            }
            Object result = "Approved".equals(a.upgrade) ? Collections.singletonMap("Approved", money(a.credit))
                    : "Rejected".equals(a.upgrade) ? Collections.singletonMap("Rejected", "Please repay your bills first.")
                    : "Processing";
            JniDoor.NativeCall call = JniDoor.current();
            if (call != null && call.args.length > 0 && call.args[0] != null) {
                call.callback(0).push(Backend.GSON.toJson(result));
            }
            return null;
        });
        Backend.register("PayLaterApi.naiveStopPollingPayLaterUpgradeResult", req -> null);

        Backend.register("PayLaterApi.naiveFindPayLaterTransactionDetail", req -> {
            Account a = account(req);
            String id = unquote(CryptoHandlers.str(req.body, "arg0"));
            for (Purchase p : a.purchases) {
                if (p.id.equals(id)) {
                    Map<String, Object> r = new LinkedHashMap<>();
                    r.put("orderNo", p.id);
                    r.put("orderAmount", money(p.amount));
                    r.put("productDescription", p.merchant);
                    r.put("paymentMethod", "Pay later");
                    r.put("createTime", new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH).format(p.time));
                    r.put("merOrderNo", "M" + p.id);
                    return r;
                }
            }
            throw new Failure(Backend.CODE_NOT_FOUND, "The transaction was not found.");
        });

        Backend.register("PayLaterApi.naiveGetPayLaterBillSubscription", req -> {
            Account a = account(req);
            Map<String, Object> sub = new LinkedHashMap<>();
            sub.put("email", a.billEmail);
            sub.put("subscriptionSwitch", a.billSubscribed ? "On" : "Off");
            return Collections.singletonMap("subscription", sub);
        });
        // The code goes to the email address (it lands in the outbox); the reply is its ticket.
        Backend.register("PayLaterApi.naiveSendPayLaterBillSubscriptionEmailOtp", req -> {
            Account a = account(req);
            String email = unquote(CryptoHandlers.str(req.body, "arg0"));
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "Please enter a valid email address.");
            }
            return IdentityHandlers.sendSms(email, a.uid).ticket;
        });
        Backend.register("PayLaterApi.naiveSubscribePayLaterBillNotification", req -> {
            Account a = account(req);
            String email = CryptoHandlers.str(req.body, "email");
            IdentityHandlers.Otp otp = IdentityHandlers.data().otps.get(CryptoHandlers.str(req.body, "ticket"));
            if (otp == null || !a.uid.equals(otp.owner) || !otp.mobile.equals(email)) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "Please send a code to this email address first.");
            }
            String wrong = IdentityHandlers.checkOtp(otp, CryptoHandlers.str(req.body, "otp"));
            if (wrong != null) {
                throw new Failure(Backend.CODE_BAD_REQUEST, wrong);
            }
            a.billEmail = email;
            a.billSubscribed = true;
            return null;
        });
        Backend.register("PayLaterApi.naiveSwitchPayLaterBillNotification", req -> {
            Account a = account(req);
            if (a.billEmail == null) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "Please add the email address for your bills first.");
            }
            a.billSubscribed = "On".equals(unquote(CryptoHandlers.str(req.body, "arg0")));
            return null;
        });
    }

    private static Map<String, Object> field(String key, String value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("key", key);
        m.put("value", value);
        return m;
    }

    private static Map<String, Object> task(String title, String route, boolean finished) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("logo", "");
        m.put("title", title);
        m.put("route", route);
        m.put("state", finished ? "Finished" : "NotFinished");
        return m;
    }

    private static List<Object> options(String[][] values, String selected) {
        List<Object> list = new ArrayList<>();
        for (String[] v : values) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("value", v[0]);
            m.put("title", v[1]);
            m.put("selected", v[0].equals(selected));
            list.add(m);
        }
        return list;
    }

    private static Account account(Request req) {
        Account a = data().accounts.get(req.requireSession().uid);
        if (a == null) {
            throw new Failure(Backend.CODE_BAD_REQUEST, "Pay later is not open for you yet.");
        }
        return a;
    }

    /** The application page: three steps, all finished once the account is open. */
    private static Map<String, Object> pageInfo(boolean opened) {
        List<Object> steps = new ArrayList<>();
        steps.add(applyStep("Apply", "Agree to the pay later agreement", opened ? "Finished" : "Processing"));
        steps.add(applyStep("Credit review", "We check your wallet history", opened ? "Finished" : "NotStarted"));
        steps.add(applyStep("Use pay later", "Shop now, pay later", opened ? "Finished" : "NotStarted"));
        Map<String, Object> agreement = new LinkedHashMap<>();
        agreement.put("agreementTips", "I have read and agree to the <a href=\"https://www.example.com/paylater/agreement\">Pay Later Agreement</a>");
        agreement.put("agreementIds", Collections.singletonList(AGREEMENT_ID));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("progress", Collections.singletonMap("steps", steps));
        r.put("agreement", agreement);
        return r;
    }

    private static Map<String, Object> applyStep(String title, String subTitle, String state) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", title);
        m.put("subTitle", subTitle);
        m.put("state", state);
        return m;
    }

    private static Map<String, Object> step(String title, String state, String time) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", title);
        m.put("subTitle", "");
        m.put("handleState", state);
        m.put("handleTime", time);
        return m;
    }

    /**
     * Opens the cash desk order of a repayment (paid from the wallet balance); when it is paid the
     * amount repays the oldest purchases first (or the chosen bills). Returns the order's token.
     */
    private static String repay(Account a, BigDecimal amount, List<String> billIds) {
        Repayment r = new Repayment(amount, System.currentTimeMillis(), billIds);
        a.repayments.add(r);
        CashDeskOrders.Order order = CashDeskOrders.open("PAY_LATER_REPAY", a.uid, "Pay later", amount, AED, "Pay later repayment", false, o -> {
            BigDecimal left = r.amount;
            for (Purchase p : a.purchases) {
                if (left.signum() <= 0) {
                    break;
                }
                if (r.billIds != null && !r.billIds.contains(month(p.time))) {
                    continue;
                }
                BigDecimal part = p.owed.min(left);
                p.owed = p.owed.subtract(part);
                left = left.subtract(part);
            }
            r.state = "Successful";
            r.paidTime = o.payTime;
        });
        r.state = "Processing";
        return order.token;
    }

    private static Repayment lastRepayment(Account a) {
        return a.repayments.isEmpty() ? null : a.repayments.get(a.repayments.size() - 1);
    }

    /** 10% of what is owed (at least AED 10, at most all of it). */
    private static BigDecimal minRepay(Account a) {
        BigDecimal owed = a.owed();
        return owed.multiply(new BigDecimal("0.10")).setScale(2, RoundingMode.UP).max(new BigDecimal("10.00")).min(owed);
    }

    /** The months (yyyy-MM) the user bought something in, oldest first. */
    private static List<String> months(Account a) {
        List<String> months = new ArrayList<>();
        for (Purchase p : a.purchases) {
            String m = month(p.time);
            if (!months.contains(m)) {
                months.add(m);
            }
        }
        Collections.sort(months);
        return months;
    }

    private static BigDecimal owedIn(Account a, String month) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Purchase p : a.purchases) {
            if (month.equals(month(p.time))) {
                sum = sum.add(p.owed);
            }
        }
        return sum;
    }

    /** The bill of a month: issued once the month is over; its amount due and state from what is still owed. */
    private static Map<String, Object> bill(Account a, String month) {
        BigDecimal consumed = BigDecimal.ZERO;
        BigDecimal owed = BigDecimal.ZERO;
        for (Purchase p : a.purchases) {
            if (month.equals(month(p.time))) {
                consumed = consumed.add(p.amount);
                owed = owed.add(p.owed);
            }
        }
        Calendar begin = Calendar.getInstance();
        begin.set(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(5)) - 1, 1, 0, 0, 0);
        Calendar end = (Calendar) begin.clone();
        end.add(Calendar.MONTH, 1);
        end.add(Calendar.DAY_OF_MONTH, -1);
        boolean issued = !month.equals(month(System.currentTimeMillis()));
        String state = owed.signum() == 0 ? "Paid" : !issued ? "NotIssued" : owed.compareTo(consumed) < 0 ? "PartiallyPaid" : "UnPaid";
        SimpleDateFormat day = new SimpleDateFormat("dd/MM", Locale.ENGLISH);
        Map<String, Object> interval = new LinkedHashMap<>();
        interval.put("beginDate", day.format(begin.getTime()));
        interval.put("endDate", day.format(end.getTime()));
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("id", month);
        b.put("billInterval", interval);
        b.put("billMonth", new SimpleDateFormat("MMM yyyy", Locale.ENGLISH).format(begin.getTime()));
        b.put("consumedAmount", money(owed));
        b.put("paidAmount", money(consumed.subtract(owed)));
        b.put("fineAmount", money(BigDecimal.ZERO));
        b.put("billState", state);
        b.put("repayState", "CommonRepay");
        return b;
    }

    private static String month(long time) {
        return new SimpleDateFormat("yyyy-MM", Locale.ENGLISH).format(time);
    }

    private static String unquote(String s) {
        return s == null ? "" : s.replace("\"", "");
    }

    private static Map<String, Object> money(BigDecimal amount) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("currency", AED);
        m.put("amount", amount.setScale(2, RoundingMode.HALF_UP));
        return m;
    }
}
