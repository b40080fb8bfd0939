/*
 * Stand-in for the wallet backend's wallet, cash desk, bank card, add-money and collect-money
 * services. State lives in the "wallet" slot of State: each user's bound bank
 * cards, collect codes and green points, and the orders the cash desk pays (merchant orders and
 * the user's own add-money orders). Balances are State.User.balance; the history is the shared
 * Bills record, whose list and trade-detail calls TransferHandlers serves.
 */
package com.evdatro.stub.backend;

import com.evdatro.stub.backend.Backend.Failure;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class WalletHandlers {

    /**
     * The cash desk links the backend hands out, in the form the app's link reader takes for an
     * order to pay (BIZ_TYPE 202); "ft" carries the order token.
     */
    public static final String CASHIER_URL = "https://qr.wallet.example/pay?BIZ_TYPE=202&ft=";
    /** The collect-money codes, in the form the app's link reader takes for them (BIZ_TYPE 101); "ft" carries the code. */
    public static final String COLLECT_URL = "https://qr.merchant-scan.example/collect?BIZ_TYPE=101&ft=";
    /** The bizType of a cash desk link, as the SDK's openCashDesk expects it. */
    public static final int BIZ_TYPE_CASHIER = 202;
    /** The bizType of a collect-money code: the payer's transfer page opens with it. */
    public static final int BIZ_TYPE_COLLECT = 101;

    public static final String CODE_INSUFFICIENT_BALANCE = "66047";
    /** The quota kind of adding money (DepositApi.naiveDepositQueryLimit's bizType). */
    static final String BIZ_DEPOSIT = "DEPOSIT";
    /** Product codes of the bills these services write (as the cash desk names its orders' products). */
    static final String PRODUCT_ADD_MONEY = "100101";
    static final String PRODUCT_PAYMENT = "200101";
    public static final String CODE_ORDER_CLOSED = "66009";
    public static final String CODE_NEED_PASSWORD = "60002";
    /** The short number of the desk's "add a card" method. */
    static final String NEW_CARD = "NEW_CARD";

    /** A bank card bound to a user. */
    public static final class Card {
        public final String cardId;
        public final String uid;
        public final String cardNo;
        public String holderName;
        public String expireDate;
        /** DC (debit) or CC (credit). */
        public String cardType;
        /** 1 Visa, 2 Mastercard, 3 American Express, 4 UnionPay. */
        public String cardOrg;
        public String bankName = "Emirates Test Bank";
        public String bankCode = "ETB";
        /** PROCESSING until the bank's 3DS check passes, then SUCCESS (or FAIL). */
        public String status = "SUCCESS";
        public long createTime = System.currentTimeMillis();
        /** The 3DS order of a bind that waits for the bank's check. */
        public String advanceOrderNo;
        /** Removing the card asks for a random charge check instead of the payment password. */
        public boolean randomChargeCheck;

        Card(String cardId, String uid, String cardNo) {
            this.cardId = cardId;
            this.uid = uid;
            this.cardNo = cardNo;
        }

        public String masked() {
            return "**** " + cardNo.substring(cardNo.length() - 4);
        }
    }

    /** An order the cash desk pays. */
    public static final class Order {
        public final String token;
        public final String orderNo;
        /** PAY for a merchant order, DEPOSIT for adding money to the wallet. */
        public final String bizType;
        public final BigDecimal amount;
        public final String currency;
        public final String payeeName;
        public final String payeeId;
        public String desc;
        /** INIT, then SUCCESS (paid) or FAIL. */
        public String status = "INIT";
        /** The user the order belongs to (a deposit), or who paid it; null for an unpaid merchant order. */
        public String payerUid;
        public String paymentOrderNo;
        public String methodShortNo;
        public String identifyTicket;
        public long gmtPay;
        /** Set by the feature that opened the order (CashDeskOrders): runs once it is paid, and records the bills. */
        public Runnable onPaid;
        /** Set for a fund-out order (TransferHandlers' withdrawals): where the money is once paid (APPLY, SUBMIT, SUCCESS, FAIL). */
        public java.util.function.Supplier<String> fundOutState;

        Order(String token, String orderNo, String bizType, BigDecimal amount, String currency, String payeeName, String payeeId) {
            this.token = token;
            this.orderNo = orderNo;
            this.bizType = bizType;
            this.amount = amount;
            this.currency = currency;
            this.payeeName = payeeName;
            this.payeeId = payeeId;
        }
    }

    /** A collect-money code: who collects, and the amount and note the payer should use. */
    public static final class CollectCode {
        public final String code;
        public final String uid;
        public BigDecimal amount;
        public String memo;
        public String nickName;

        CollectCode(String code, String uid) {
            this.code = code;
            this.uid = uid;
        }
    }

    /** These services' data. */
    public static final class Data {
        public final Map<String, Card> cards = new LinkedHashMap<>();
        public final Map<String, Order> orders = new LinkedHashMap<>();
        public final Map<String, CollectCode> collectCodes = new LinkedHashMap<>();
        /** The most a user may add to the wallet in a month. */
        public BigDecimal depositMonthlyLimit = new BigDecimal("50000.00");
        /** Each user's green points (whole points); a user not listed holds none. */
        public final Map<String, BigDecimal> greenPoints = new LinkedHashMap<>();
    }

    private WalletHandlers() {
    }

    public static Data data() {
        return Backend.state().slot("wallet", Data::new);
    }

    // ------------------------------------------------------------------------------------------
    // What a run or a test sets up (the merchant side and the user's history)
    // ------------------------------------------------------------------------------------------

    /** A merchant order waiting to be paid; its link is cashierUrl(order). */
    public static Order createMerchantOrder(String payeeName, BigDecimal amount, String currency, String desc) {
        synchronized (Backend.state()) {
            State st = Backend.state();
            Order o = new Order("tk" + st.randomHex(12), "MO" + st.randomHex(8).toUpperCase(Locale.ROOT), "PAY",
                    amount.setScale(2, RoundingMode.HALF_UP), currency, payeeName, "M" + st.randomHex(4));
            o.desc = desc;
            data().orders.put(o.token, o);
            return o;
        }
    }

    public static String cashierUrl(Order order) {
        return CASHIER_URL + order.token;
    }

    /** Binds a card to a user as a finished bind would. */
    public static Card addCard(String uid, String cardNo, String holderName, String expireDate) {
        synchronized (Backend.state()) {
            Card c = new Card("C" + Backend.state().randomHex(6), uid, cardNo.replace(" ", ""));
            c.holderName = holderName;
            c.expireDate = expireDate;
            c.cardType = "DC";
            c.cardOrg = cardOrg(c.cardNo);
            data().cards.put(c.cardId, c);
            return c;
        }
    }

    /** Writes one line of a user's history (Bills), with the lines its detail shows. */
    public static Bills.Bill record(String uid, int direction, BigDecimal amount, String currency, String productCode,
                                    String productName, String otherSideName, String orderNo, String memo) {
        synchronized (Backend.state()) {
            Bills.Bill b = Bills.add(uid, direction, amount.setScale(2, RoundingMode.HALF_UP), currency, productName,
                    productCode, orderNo, memo);
            b.details.put(direction == Bills.INCOME ? "From" : "To", otherSideName);
            return b;
        }
    }

    // ------------------------------------------------------------------------------------------
    // Backend calls
    // ------------------------------------------------------------------------------------------

    static void register() {
        registerWallet();
        registerBills();
        registerCards();
        registerCashDesk();
        registerDeposit();
        registerCollect();
        CodeHandlers.register();
        // The ways to withdraw that the wallet's Withdraw page lists (it bundles no default):
        // to a bank account (WithdrawApi.withdraw) and cash at a partner store (WalletApi.cashout).
        HomeHandlers.data().pages.put("withdraw_page", com.google.gson.JsonParser.parseString(WITHDRAW_PAGE).getAsJsonObject());
    }

    private static final String WITHDRAW_PAGE = "{\"pageKey\":\"withdraw_page\",\"etag\":\"withdraw-1\",\"protocolVersion\":\"1.0.0\",\"layout\":{\"widgets\":["
            + "{\"id\":\"v_withdraw_bank\",\"type\":\"LabelView\",\"version\":\"1.0.0\",\"attributes\":{\"title\":\"bank\",\"target\":\"route://native/withdraw/withdraw\"},\"language\":{\"bank\":\"Bank account\"}},"
            + "{\"id\":\"v_withdraw_cash\",\"type\":\"LabelView\",\"version\":\"1.0.0\",\"attributes\":{\"title\":\"cash\",\"target\":\"route://native/wallet/cashout\"},\"language\":{\"cash\":\"Cash at a partner store\"}}"
            + "]}}";

    private static void registerWallet() {
        State st = Backend.state();

        Backend.register("/cashdesk/queryBalance", req -> {
            State.User u = user(st, req);
            List<Object> list = new ArrayList<>();
            for (JsonElement type : array(req.body, "accountTypes")) {
                String t = type.getAsString();
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("accountType", t);
                item.put("balance", money("BASIC".equals(t) ? u.balance : BigDecimal.ZERO));
                item.put("currencyCode", u.currency);
                list.add(item);
            }
            return Collections.singletonMap("balanceList", list);
        });

        // Extra content of a wallet page (the pay-later row): none is offered.
        Backend.register("/personal/queryTargetContent", req -> {
            user(st, req);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("hasShow", "N");
            body.put("text", "");
            return body;
        });

        Backend.register("/personal/queryAccountInfo", req -> {
            State.User u = user(st, req);
            List<Object> list = new ArrayList<>();
            for (JsonElement type : array(req.body, "accountTypes")) {
                String t = type.getAsString();
                BigDecimal balance = "BASIC".equals(t) ? u.balance : BigDecimal.ZERO;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("accountType", t);
                item.put("accountStatus", "ACTIVE");
                item.put("balance", money(balance));
                item.put("availableBalance", money(balance));
                item.put("freezeBalance", "0.00");
                item.put("currencyCode", u.currency);
                list.add(item);
            }
            return Collections.singletonMap("accountList", list);
        });

        // The wallet account's state: open, held on the Emirates ID once the user's KYC is done.
        Backend.register("SvaApi.naiveQueryStatusInfo", req -> {
            State.User u = user(st, req);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("statusCode", "ACTIVATED");
            body.put("svaType", "KYC_FINISH".equals(KycHandlers.kyc(u.uid).status) ? "EID" : "NON");
            body.put("upGrade", false);
            return body;
        });

        // The balances of the asked account types in the asked currency.
        Backend.register("SvaApi.naiveQueryAccountInfo", req -> {
            State.User u = user(st, req);
            JsonObject args = args(req);
            String currency = str(args, "currencyCode") != null ? str(args, "currencyCode") : u.currency;
            List<Object> list = new ArrayList<>();
            for (JsonElement type : array(args, "accountTypes")) {
                String t = type.getAsString();
                BigDecimal balance = "BASIC".equals(t) && currency.equals(u.currency) ? u.balance : BigDecimal.ZERO;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("accountType", t);
                item.put("accountStatus", "OPEN");
                item.put("balance", money(balance));
                item.put("availableBalance", money(balance));
                item.put("freezeBalance", "0.00");
                item.put("currencyCode", currency);
                list.add(item);
            }
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("accountList", list);
            body.put("memberId", u.uid);
            body.put("isActive", true);
            return body;
        });

        Backend.register("MemberAccountApi.queryMemberAllAccountsInfo", req -> {
            State.User u = user(st, req);
            List<Object> list = new ArrayList<>();
            list.add(account("Basic", u.balance, u.currency));
            list.add(account("BasicGP", data().greenPoints.getOrDefault(u.uid, BigDecimal.ZERO), "GP"));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("memberId", u.uid);
            info.put("activityStatus", "Active");
            info.put("accountList", list);
            return JniDoor.result(info);
        });

        // The latest transactions the wallet page lists.
        Backend.register("TxnApi.naiveTxnGetTransactions", req -> {
            State.User u = user(st, req);
            List<Object> list = new ArrayList<>();
            for (Bills.Bill b : Bills.of(u.uid)) {
                if (list.size() < 5) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("direction", b.direction);
                    item.put("createTime", b.createTime);
                    item.put("tradeAmount", money(b.amount));
                    item.put("billId", b.billId);
                    item.put("memo", b.memo);
                    item.put("productName", b.productName);
                    item.put("currencyCode", b.currency);
                    list.add(item);
                }
            }
            return JniDoor.result(Collections.singletonMap("dataList", list));
        });
    }

    private static void registerBills() {
        State st = Backend.state();

        // The kinds of transaction the history can be narrowed to (product codes).
        Backend.register("/personal/bill/queryFilterCondition", req -> {
            user(st, req);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("list", filters(new String[][]{{"ALL", "All"}, {PRODUCT_PAYMENT, "Payment"}, {PRODUCT_ADD_MONEY, "Add money"},
                    {TransferHandlers.PRODUCT_TRANSFER, "Transfer"}, {TransferHandlers.PRODUCT_WITHDRAW, "Withdraw"},
                    {TransferHandlers.PRODUCT_CASH_GIFT, "Cash gift"}, {TransferHandlers.PRODUCT_TOP_UP, "Mobile top-up"}}));
            body.put("paymentMethods", filters(new String[][]{{"AED", "Balance"}, {"GP", "G-Points"}}));
            return body;
        });

        // One bill by its id (the list and a trade's bill are TransferHandlers' calls over the same record).
        Backend.register("/personal/bill/detail", req -> {
            State.User u = user(st, req);
            Bills.Bill b = bill(u, str(req.body, "billId"));
            Map<String, Object> body = billDetail(b);
            body.put("otherSideName", b.details.getOrDefault(b.direction == Bills.INCOME ? "From" : "To", ""));
            body.put("orderNo", b.tradeNo);
            body.put("statusSlogan", "Completed");
            body.put("createTime", time(b.createTime));
            return body;
        });

        // Marketing events tied to a voucher: none run.
        Backend.register("/marketing/redpkg/list", req -> {
            user(st, req);
            return Collections.singletonMap("memberEvent", new ArrayList<>());
        });
    }

    private static void registerCards() {
        State st = Backend.state();

        Backend.register("BindCardApi.nativeQueryCardList", req -> {
            State.User u = user(st, req);
            List<Object> list = new ArrayList<>();
            for (Card c : data().cards.values()) {
                if (c.uid.equals(u.uid) && "SUCCESS".equals(c.status)) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("cardId", c.cardId);
                    item.put("cardType", c.cardType);
                    item.put("cardNo", c.masked());
                    item.put("cardOrg", cardOrgName(c));    // the card list shows it
                    item.put("bankName", c.bankName);
                    item.put("bankCode", c.bankCode);
                    item.put("cardCategory", "BANK_CARD");
                    item.put("accountHolderName", c.holderName);
                    item.put("activateDate", c.createTime);
                    item.put("createTime", c.createTime);
                    item.put("expireFlag", expired(c) ? "2" : "0");    // "2": past its valid date
                    list.add(item);
                }
            }
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("kycStatus", "VERIFIED");
            body.put("cardList", list);
            return JniDoor.result(body);
        });

        Backend.register("BindCardApi.nativeQueryBindCardTerms", req -> {
            user(st, req);
            Map<String, Object> contract = new LinkedHashMap<>();
            contract.put("order", 1);
            contract.put("contractName", "Card binding terms");
            contract.put("contractType", "BIND_CARD");
            contract.put("contractVersion", "1.0");
            contract.put("link", "https://wallet.example/terms/bind-card");
            return JniDoor.result(Collections.singletonMap("contracts", Collections.singletonList(contract)));
        });

        Backend.register("BindCardApi.nativeQueryIsNeedBillingAddress", req -> {
            user(st, req);
            return JniDoor.result(Collections.singletonMap("requireBillingAddress", "N"));
        });

        // Binds at once (a bind started from the cash desk pays right after).
        Backend.register("BindCardApi.nativeBindCard", req -> {
            Card c = newCard(user(st, req), args(req));
            data().cards.put(c.cardId, c);
            return JniDoor.result(Collections.singletonMap("cardId", c.cardId));
        });

        // Binds after the bank's 3DS check: the card waits until that check is done.
        Backend.register("BindCardApi.nativeBindCardAdnAdvance", req -> {
            Card c = newCard(user(st, req), args(req));
            c.status = "PROCESSING";
            data().cards.put(c.cardId, c);
            return JniDoor.result(advance(st, c));
        });

        Backend.register("BindCardApi.nativeBindCardAdvance", req -> {
            State.User u = user(st, req);
            Card c = card(u, str(args(req), "cardId"));
            c.status = "PROCESSING";
            return JniDoor.result(advance(st, c));
        });

        Backend.register("BindCardApi.nativeQueryBindCardStatus", req -> {
            State.User u = user(st, req);
            Card c = card(u, str(args(req), "cardId"));
            Map<String, Object> body = new LinkedHashMap<>();
            // The app's final states: NORMAL (bound), DISABLED (refused); anything else is still checked.
            body.put("status", "SUCCESS".equals(c.status) ? "NORMAL" : "FAIL".equals(c.status) ? "DISABLED" : c.status);
            body.put("cardId", c.cardId);
            body.put("cardNo", c.masked());
            body.put("cardOrg", cardOrgName(c));    // the result page shows it
            body.put("holderName", c.holderName);
            body.put("unityResultMsg", "SUCCESS".equals(c.status) ? "Your card has been added" : "FAIL".equals(c.status)
                    ? "The bank declined the card" : "The bank is checking your card");
            return JniDoor.result(body);
        });

        // The bank's 3DS page tells the backend how its check ended.
        Backend.register("/bank/3ds/complete", req -> {
            String orderNo = str(req.body, "orderNo");
            for (Card c : data().cards.values()) {
                if (orderNo != null && orderNo.equals(c.advanceOrderNo)) {
                    c.status = "Y".equals(str(req.body, "passed")) ? "SUCCESS" : "FAIL";
                    return Collections.singletonMap("status", c.status);
                }
            }
            throw new Failure(Backend.CODE_NOT_FOUND, "No card waits for this check.");
        });

        // Unbinding asks for the payment password (or the card's random charge check) first: it
        // answers an identify hint and an unbind token, and no result (the app reads a result as
        // the card being gone).
        Backend.register("BindCardApi.nativeUnBindCard", req -> {
            State.User u = user(st, req);
            Card c = card(u, str(args(req), "cardId"));
            IdentityHandlers.IdentifyTicket t = IdentityHandlers.newIdentifyTicket(u.uid, u.mobile, "UNBIND_CARD", null,
                    Collections.singletonList(c.randomChargeCheck ? "RANDOM_CHARGE" : "PASSWORD"));
            Map<String, String> tokens = st.slot("wallet.unbindTokens", LinkedHashMap::new);
            String token = "ub_" + st.randomHex(10);
            tokens.put(token, c.cardId + "|" + t.ticket);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("identifyHint", IdentityHandlers.hint(t, c.randomChargeCheck ? "Enter the amount charged to your card to remove it"
                    : "Enter your payment password to remove the card"));
            body.put("unbindToken", token);
            return JniDoor.result(body);
        });

        Backend.register("BindCardApi.nativeUnBindCardAdvance", req -> {
            State.User u = user(st, req);
            JsonObject args = args(req);
            Map<String, String> tokens = st.slot("wallet.unbindTokens", LinkedHashMap::new);
            String entry = tokens.get(str(args, "unbindToken"));
            if (entry == null) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "This request has expired, please start again.");
            }
            String[] parts = entry.split("\\|");
            IdentityHandlers.IdentifyTicket t = IdentityHandlers.data().identifyTickets.get(parts[1]);
            if (t == null || !parts[1].equals(str(args, "identifyTicket")) || !t.allPassed()) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "Please verify your payment password first.");
            }
            Card c = card(u, parts[0]);
            data().cards.remove(c.cardId);
            tokens.remove(str(args, "unbindToken"));
            return JniDoor.result(Collections.singletonMap("result", "SUCCESS"));
        });
    }

    private static void registerCashDesk() {
        State st = Backend.state();

        // Reads a wallet link: a cash desk link carries its order token in "ft"; a collect-money
        // code (101) names who collects, and the amount and note they set.
        Backend.register("FriendTransferApi.fixQrCode", req -> {
            String context = str(args(req), "context");
            if (context != null && context.startsWith(COLLECT_URL)) {
                CollectCode c = data().collectCodes.get(context.substring(COLLECT_URL.length()));
                State.User payee = c == null ? null : st.users.get(c.uid);
                if (payee == null) {
                    throw new Failure(Backend.CODE_NOT_FOUND, "This code is no longer valid.");
                }
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("uid", payee.uid);
                bean.put("memberId", payee.uid);
                bean.put("amount", c.amount == null ? null : money(c.amount));
                bean.put("nickName", c.nickName);
                bean.put("memo", c.memo);
                bean.put("memberName", payee.name);
                bean.put("realName", payee.name);
                Map<String, Object> urlInfo = new LinkedHashMap<>();
                urlInfo.put("client", Collections.singletonMap("bizType", BIZ_TYPE_COLLECT));
                urlInfo.put("extraJsonInfo", Backend.GSON.toJson(bean));
                return JniDoor.result(Collections.singletonMap("urlInfo", urlInfo));
            }
            if (context == null || !context.startsWith(CASHIER_URL)) {
                throw new Failure(Backend.CODE_NOT_FOUND, "This code is not supported.");
            }
            Order o = data().orders.get(context.substring(CASHIER_URL.length()));
            if (o == null) {
                throw new Failure(CODE_ORDER_CLOSED, "This order does not exist.");
            }
            Map<String, Object> urlInfo = new LinkedHashMap<>();
            urlInfo.put("client", Collections.singletonMap("bizType", BIZ_TYPE_CASHIER));
            urlInfo.put("service", Collections.singletonMap("token", o.token));
            return JniDoor.result(Collections.singletonMap("urlInfo", urlInfo));
        });

        // The order's page; the password typed on it passes the simplified ticket it carries.
        Backend.register("CashDeskApi.nativeInitCashDesk", req -> {
            State.User u = user(st, req);
            Order o = openOrder(u, str(args(req), "token"));
            Map<String, Object> body = cashDeskInit(u, o, str(args(req), "payMethodShortNo"));
            if (IdentityHandlers.data().paymentPasswords.containsKey(u.uid)) {
                IdentityHandlers.IdentifyTicket t = IdentityHandlers.newIdentifyTicket(u.uid, u.mobile, "PAYMENT", null,
                        Collections.singletonList("PASSWORD"));
                body.put("simplifiedIdentifyTicket", t.ticket);
            }
            return JniDoor.result(body);
        });

        // How the chosen method is confirmed: a payment password must be set first.
        Backend.register("CashDeskApi.nativeGetPaymentAuthStatus", req -> {
            State.User u = user(st, req);
            String status = IdentityHandlers.data().paymentPasswords.containsKey(u.uid) ? "CommonAuth" : "SetPassword";
            if ("CommonAuth".equals(status) && "true".equals(str(args(req), "isFundOut"))) {
                status = "WithdrawAuth";    // money leaving the wallet: TransferHandlers' nativeConfirmFundoutAuth
            }
            return JniDoor.result(Collections.singletonMap("status", status));
        });

        // Fixes the method and asks for the payment password (an identify hint).
        Backend.register("CashDeskApi.nativeConfirmPaymentAuth", req -> {
            State.User u = user(st, req);
            JsonObject args = args(req);
            Order o = openOrder(u, str(args, "token"));
            String shortNo = str(args, "payMethodShortNo");
            if (NEW_CARD.equals(shortNo) && args.has("paymentExtInfo")) {
                shortNo = "CARD_" + str(args.getAsJsonObject("paymentExtInfo"), "cardId");    // the card just bound from the desk
            }
            if (method(u, o, shortNo) == null) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "This payment method is not available.");
            }
            o.methodShortNo = shortNo;
            String simplified = str(args, "simplifiedIdentifyTicket");
            IdentityHandlers.IdentifyTicket typed = simplified == null ? null : IdentityHandlers.data().identifyTickets.get(simplified);
            if (typed != null && u.uid.equals(typed.uid) && typed.allPassed()) {
                o.identifyTicket = typed.ticket;
                return JniDoor.result(new LinkedHashMap<>());
            }
            IdentityHandlers.IdentifyTicket t = IdentityHandlers.newIdentifyTicket(u.uid, u.mobile, "PAYMENT", null,
                    Collections.singletonList("PASSWORD"));
            o.identifyTicket = t.ticket;
            return JniDoor.result(Collections.singletonMap("identifyHint", IdentityHandlers.hint(t, "Enter your payment password to pay")));
        });

        // Pays the order with the confirmed method once the password check has passed.
        Backend.register("CashDeskApi.nativeVerifyPayment", req -> {
            State.User u = user(st, req);
            Order o = openOrder(u, str(args(req), "token"));
            IdentityHandlers.IdentifyTicket t = o.identifyTicket == null ? null : IdentityHandlers.data().identifyTickets.get(o.identifyTicket);
            if (o.methodShortNo == null || t == null || !t.allPassed()) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "Please confirm the payment with your payment password.");
            }
            pay(st, u, o);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("paymentOrderNo", o.paymentOrderNo);
            body.put("orderNo", o.orderNo);
            body.put("paymentResult", "S");
            body.put("orderType", orderType(o));
            return JniDoor.result(body);
        });

        Backend.register("CashDeskApi.nativeQueryPaymentResult", req -> {
            State.User u = user(st, req);
            return JniDoor.result(paymentDetail(u, orderOf(u, args(req))));
        });

        // The result is final at once, so the poll reports it in one message.
        Backend.register("CashDeskApi.nativeQueryPaymentResultV2", req -> {
            State.User u = user(st, req);
            Map<String, Object> detail = paymentDetail(u, orderOf(u, args(req)));
            JniDoor.current().callback(1).push(Backend.GSON.toJson(Collections.singletonMap("successInfo", detail)));
            return null;
        });
        Backend.register("CashDeskApi.nativeStopPollingPaymentResult", req -> null);

        // Red packets after a payment: none are handed out.
        Backend.register("CashDeskApi.nativeQueryReadPacket", req -> {
            user(st, req);
            return JniDoor.result(new LinkedHashMap<>());
        });
    }

    private static void registerDeposit() {
        State st = Backend.state();

        Backend.register("DepositApi.naiveDepositInit", req -> {
            State.User u = user(st, req);
            Map<String, Object> type = new LinkedHashMap<>();
            type.put("accountType", "BASIC");
            type.put("currencyCode", u.currency);
            return JniDoor.result(Collections.singletonMap("accountTypeList", Collections.singletonList(type)));
        });

        // An add-money order of the user's own, paid at the cash desk with a card.
        Backend.register("DepositApi.naiveDepositSubmit", req -> {
            State.User u = user(st, req);
            JsonObject args = args(req);
            BigDecimal amount = decimal(str(args, "amount"));
            if (amount == null || amount.signum() <= 0) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "Please enter an amount above zero.");
            }
            BigDecimal remain = data().depositMonthlyLimit.subtract(depositedThisMonth(u.uid));
            if (amount.compareTo(remain) > 0) {
                throw new Failure("66012", "The amount is above your remaining limit of " + u.currency + " " + money(remain.max(BigDecimal.ZERO)) + ".");
            }
            String currency = str(args, "currencyCode") != null ? str(args, "currencyCode") : u.currency;
            Order o = new Order("tk" + st.randomHex(12), "DO" + st.randomHex(8).toUpperCase(Locale.ROOT), "DEPOSIT",
                    amount.setScale(2, RoundingMode.HALF_UP), currency, u.name, u.uid);
            o.payerUid = u.uid;
            o.desc = "Add money";
            data().orders.put(o.token, o);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("orderNo", o.orderNo);
            body.put("orderStatus", o.status);
            body.put("token", cashierUrl(o));
            return JniDoor.result(body);
        });
    }

    private static void registerCollect() {
        State st = Backend.state();

        // The code others scan to pay the user; with an amount set, they pay that amount.
        Backend.register("CollectApi.naiveBuildStaticCode", req -> {
            State.User u = user(st, req);
            JsonObject args = args(req);
            CollectCode c = new CollectCode(st.randomHex(10), u.uid);
            String amount = str(args, "amount");
            if (amount != null && !amount.isEmpty()) {
                c.amount = decimal(amount);
                if (c.amount == null || c.amount.signum() <= 0) {
                    throw new Failure(Backend.CODE_BAD_REQUEST, "The amount must be more than zero.");
                }
            }
            c.memo = str(args, "memo");
            c.nickName = str(args, "nickName") != null ? str(args, "nickName") : u.name;
            data().collectCodes.put(c.code, c);
            return JniDoor.result(Collections.singletonMap("staticCode", COLLECT_URL + c.code));
        });
    }

    // ------------------------------------------------------------------------------------------
    // Rules
    // ------------------------------------------------------------------------------------------

    /** Takes the money for an order; a balance too low for it is refused with 66047. */
    static void pay(State st, State.User u, Order o) {
        Object method = method(u, o, o.methodShortNo);
        boolean byBalance = "BAL".equals(o.methodShortNo);
        if (byBalance) {
            if (u.balance.compareTo(o.amount) < 0) {
                throw new Failure(CODE_INSUFFICIENT_BALANCE, "Your balance is not enough to pay this order.");
            }
            u.balance = u.balance.subtract(o.amount);
        } else if (method == null) {
            throw new Failure(Backend.CODE_BAD_REQUEST, "This payment method is not available.");
        }
        o.status = "SUCCESS";
        o.payerUid = u.uid;
        o.gmtPay = System.currentTimeMillis();
        o.paymentOrderNo = "PO" + st.randomHex(8).toUpperCase(Locale.ROOT);
        String methodName = byBalance ? "Balance" : ((Card) method).bankName + " " + ((Card) method).masked();
        if (o.onPaid != null) {
            o.onPaid.run();
        } else if ("DEPOSIT".equals(o.bizType)) {
            u.balance = u.balance.add(o.amount);
            record(u.uid, Bills.INCOME, o.amount, o.currency, PRODUCT_ADD_MONEY, "Add money", methodName, o.orderNo, o.desc);
        } else {
            Bills.Bill b = record(u.uid, Bills.EXPENSE, o.amount, o.currency, PRODUCT_PAYMENT, o.payeeName, o.payeeName, o.orderNo, o.desc);
            b.details.put("Paid with", methodName);
        }
    }

    /**
     * The order's cash desk page: the order, the user's methods (the balance first) and the chosen
     * one, which is the method the desk asks for (its short number) when there is one, else the first.
     */
    static Map<String, Object> cashDeskInit(State.User u, Order o, String chosenShortNo) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("payerId", u.uid);
        order.put("payeeId", o.payeeId);
        order.put("payeeName", o.payeeName);
        order.put("bizProductCode", "DEPOSIT".equals(o.bizType) ? PRODUCT_ADD_MONEY : PRODUCT_PAYMENT);
        order.put("partnerId", o.payeeId);
        order.put("orderNo", o.orderNo);
        order.put("currency", o.currency);
        order.put("amount", o.amount);
        order.put("orderDesc", o.desc);

        List<Object> methods = new ArrayList<>();
        if (!"DEPOSIT".equals(o.bizType)) {
            methods.add(balanceMethod(u, o));
        }
        for (Card c : data().cards.values()) {
            if (c.uid.equals(u.uid) && "SUCCESS".equals(c.status)) {
                methods.add(cardMethod(c, o));
            }
        }
        Map<String, Object> money = new LinkedHashMap<>();
        money.put("currency", o.currency);
        money.put("payMethodList", methods);
        // A new card is never the method the desk starts with; it is chosen once bound from its row.
        Object chosen = methods.isEmpty() ? null : methods.get(0);
        methods.add(newCardMethod(o));
        for (Object m : methods) {
            if (chosenShortNo != null && chosenShortNo.equals(((Map<?, ?>) m).get("payMethodShortNo"))) {
                chosen = m;
            }
        }
        if (chosen != null) {
            money.put("choosed", chosen);
        } else {
            money.put("unavailablePayMethodTips", "Add a bank card to pay this order.");
        }
        money.put("payAmount", o.amount);
        money.put("receiveAmount", o.amount);
        money.put("fee", BigDecimal.ZERO.setScale(2));

        Map<String, Object> config = new LinkedHashMap<>();
        config.put("payeeDisplayFlag", true);
        config.put("showDiscountEntryFlag", false);

        Map<String, Object> body = new LinkedHashMap<>();
        body.put("orderInfo", order);
        body.put("moneyPart", money);
        body.put("config", config);
        Map<String, Object> pwd = new LinkedHashMap<>();
        pwd.put("passwordMark", "PAYMENT_PASSWORD");
        pwd.put("memo", "");
        body.put("passwordInfos", Collections.singletonList(pwd));
        return body;
    }

    private static Map<String, Object> balanceMethod(State.User u, Order o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", "balance");
        m.put("channelCode", "14");
        m.put("accountType", "BASIC");
        m.put("balance", money(u.balance));
        m.put("availableBalance", money(u.balance));
        m.put("freezeBalance", "0.00");
        m.put("accountCurrency", u.currency);
        m.put("currencyCode", o.currency);
        m.put("amount", money(o.amount));
        m.put("supportFlag", true);
        m.put("usabilityFlag", "Y");
        m.put("payMethodShortNo", "BAL");
        m.put("priority", 1);
        Map<String, Object> display = new LinkedHashMap<>();
        display.put("mainText", "Balance");
        display.put("subtitle", "Available " + u.currency + " " + money(u.balance));
        display.put("allowAccessSubpage", "Y");
        m.put("displayItem", display);
        return m;
    }

    private static Map<String, Object> cardMethod(Card c, Order o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", "card_pay");
        m.put("channelCode", "15");
        m.put("cardId", c.cardId);
        m.put("cardType", c.cardType);
        m.put("cardNo", c.masked());
        m.put("cardAttribute", "PERSONAL");
        m.put("bankCode", c.bankCode);
        m.put("bankName", c.bankName);
        m.put("cardOrg", c.cardOrg);
        m.put("is3DS", "N");
        m.put("currencyCode", o.currency);
        m.put("amount", money(o.amount));
        m.put("supportFlag", true);
        m.put("usabilityFlag", expired(c) ? "N" : "Y");
        m.put("payMethodShortNo", "CARD_" + c.cardId);
        m.put("priority", 2);
        Map<String, Object> display = new LinkedHashMap<>();
        display.put("mainText", c.bankName + " " + c.masked());
        display.put("subtitle", "DC".equals(c.cardType) ? "Debit card" : "Credit card");
        display.put("allowAccessSubpage", "Y");
        m.put("displayItem", display);
        return m;
    }

    /** The desk's "add a card" row (quick pay): the desk binds a card from it, then pays with that card. */
    private static Map<String, Object> newCardMethod(Order o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", "quick_pay");
        m.put("channelCode", "17");
        m.put("cardType", "DC");
        m.put("cardAttribute", "PERSONAL");
        m.put("is3DS", "N");
        m.put("redirectUrl", "https://wallet.example/cashier/native-quick-pay");    // the desk's own bind-card screen
        m.put("currencyCode", o.currency);
        m.put("amount", money(o.amount));
        m.put("supportFlag", true);
        m.put("usabilityFlag", "Y");
        m.put("payMethodShortNo", NEW_CARD);
        m.put("priority", 3);
        Map<String, Object> display = new LinkedHashMap<>();
        display.put("mainText", "Add a new card");
        display.put("subtitle", "Debit card");
        display.put("allowAccessSubpage", "Y");
        m.put("displayItem", display);
        return m;
    }

    /** The method an order may be paid with, by its short number: "BAL" or a card; null if none. */
    private static Object method(State.User u, Order o, String shortNo) {
        if ("BAL".equals(shortNo)) {
            return "DEPOSIT".equals(o.bizType) ? null : "BAL";
        }
        if (shortNo != null && shortNo.startsWith("CARD_")) {
            Card c = data().cards.get(shortNo.substring(5));
            if (c != null && c.uid.equals(u.uid) && "SUCCESS".equals(c.status) && !expired(c)) {
                return c;
            }
        }
        return null;
    }

    private static Map<String, Object> paymentDetail(State.User u, Order o) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("orderNo", o.orderNo);
        d.put("paymentOrderNo", o.paymentOrderNo);
        d.put("paymentResult", "SUCCESS".equals(o.status) ? "S" : "FAIL".equals(o.status) ? "F" : "P");
        d.put("paymentStatus", o.fundOutState != null ? o.fundOutState.get() : o.status);
        d.put("returnMessage", "SUCCESS".equals(o.status) ? "Paid" : "FAIL".equals(o.status) ? "The payment failed" : "The payment is in progress");
        d.put("orderType", orderType(o));
        d.put("sellerName", o.payeeName);
        // Only a merchant's order names its merchant (the result page's merchant ID row); the
        // wallet's own orders (transfers, top-ups, deposits) have none.
        d.put("merchantId", "DEPOSIT".equals(o.bizType) || CashDeskOrders.byToken(o.token) != null ? null : o.payeeId);
        d.put("buyerId", u.uid);
        d.put("buyerName", u.name);
        d.put("orderAmount", o.amount.doubleValue());
        d.put("payAmount", o.amount.doubleValue());
        d.put("discountAmount", 0.0);
        d.put("currencyCode", o.currency);
        d.put("payAmountCurrencyCode", o.currency);
        d.put("payChannel", "BAL".equals(o.methodShortNo) ? "14" : "15");
        d.put("memo", o.desc);
        d.put("gmtPay", o.gmtPay == 0 ? null : time(o.gmtPay));
        d.put("gmtFinish", o.gmtPay == 0 ? null : time(o.gmtPay));
        d.put("allowRedirect", "N");
        d.put("showTransferBtn", "N");
        d.put("showSpiltBill", "N");
        return d;
    }

    /** DEPOSIT, FUNDOUT (money leaving the wallet: a withdrawal of CashDeskOrders) or TRADE, as the result page tells them apart. */
    private static String orderType(Order o) {
        if ("DEPOSIT".equals(o.bizType)) {
            return "DEPOSIT";
        }
        CashDeskOrders.Order f = CashDeskOrders.byToken(o.token);
        return f != null && f.fundOut ? "FUNDOUT" : "TRADE";
    }

    private static Order openOrder(State.User u, String token) {
        Order o = token == null ? null : data().orders.get(token);
        if (o == null) {
            throw new Failure(CODE_ORDER_CLOSED, "This order does not exist.");
        }
        if (o.payerUid != null && !o.payerUid.equals(u.uid)) {
            throw new Failure(CODE_ORDER_CLOSED, "This order belongs to someone else.");
        }
        if (!"INIT".equals(o.status)) {
            throw new Failure(CODE_ORDER_CLOSED, "This order has already been paid.");
        }
        return o;
    }

    /** The order a payment result asks about, by token or payment order number. */
    private static Order orderOf(State.User u, JsonObject args) {
        String token = str(args, "token");
        String paymentOrderNo = str(args, "paymentOrderNo");
        for (Order o : data().orders.values()) {
            if ((token != null && token.equals(o.token)) || (paymentOrderNo != null && paymentOrderNo.equals(o.paymentOrderNo))) {
                if (o.payerUid != null && !o.payerUid.equals(u.uid)) {
                    break;
                }
                return o;
            }
        }
        throw new Failure(Backend.CODE_NOT_FOUND, "This payment could not be found.");
    }

    private static Card newCard(State.User u, JsonObject args) {
        String cardNo = str(args, "cardNo") == null ? "" : str(args, "cardNo").replace(" ", "");
        if (!cardNo.matches("\\d{12,19}") || !luhn(cardNo)) {
            throw new Failure(Backend.CODE_BAD_REQUEST, "Please check the card number.");
        }
        String expire = str(args, "expireDate");
        if (expire == null || !expire.matches("\\d{2}/\\d{2}") || expired(expire)) {
            throw new Failure(Backend.CODE_BAD_REQUEST, "Please check the expiry date.");
        }
        String cvv = str(args, "cvv");
        if (cvv == null || !cvv.matches("\\d{3,4}")) {
            throw new Failure(Backend.CODE_BAD_REQUEST, "Please check the CVV.");
        }
        // A card whose bank check did not finish (its page was closed) is added anew, and its check starts over.
        data().cards.values().removeIf(c -> c.uid.equals(u.uid) && c.cardNo.equals(cardNo) && "PROCESSING".equals(c.status));
        for (Card c : data().cards.values()) {
            if (c.uid.equals(u.uid) && c.cardNo.equals(cardNo) && !"FAIL".equals(c.status)) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "This card has already been added.");
            }
        }
        Card c = new Card("C" + Backend.state().randomHex(6), u.uid, cardNo);
        c.holderName = str(args, "holderName");
        c.expireDate = expire;
        c.cardType = "CC".equals(str(args, "cardType")) ? "CC" : "DC";
        c.cardOrg = cardOrg(cardNo);
        return c;
    }

    /** The bank's 3DS page for a card that waits for it, and where it returns to. */
    private static Map<String, Object> advance(State st, Card c) {
        c.advanceOrderNo = "BA" + st.randomHex(8).toUpperCase(Locale.ROOT);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("cardId", c.cardId);
        body.put("orderNo", c.advanceOrderNo);
        body.put("payUrl", "https://bank.example/3ds?orderNo=" + c.advanceOrderNo);
        body.put("payReturnUrl", "https://wallet.example/3ds/return?orderNo=" + c.advanceOrderNo);
        return body;
    }

    private static Card card(State.User u, String cardId) {
        Card c = cardId == null ? null : data().cards.get(cardId);
        if (c == null || !c.uid.equals(u.uid)) {
            throw new Failure(Backend.CODE_NOT_FOUND, "This card could not be found.");
        }
        return c;
    }

    private static Bills.Bill bill(State.User u, String billId) {
        for (Bills.Bill b : Bills.of(u.uid)) {
            if (b.billId.equals(billId)) {
                return b;
            }
        }
        throw new Failure(Backend.CODE_NOT_FOUND, "This transaction could not be found.");
    }

    private static Map<String, Object> billDetail(Bills.Bill b) {
        List<Object> fields = new ArrayList<>();
        fields.add(nameValue("Transaction type", b.productName));
        fields.add(nameValue("Order number", b.tradeNo));
        fields.add(nameValue("Time", time(b.createTime)));
        b.details.forEach((k, v) -> fields.add(nameValue(k, v)));
        if (b.memo != null && !b.memo.isEmpty()) {
            fields.add(nameValue("Note", b.memo));
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("showFields", fields);
        body.put("title", b.productName);
        body.put("memo", b.memo);
        body.put("productCode", b.productCode);
        body.put("status", "SUCCESS");
        body.put("tradeAmount", money(b.amount));
        body.put("direction", b.direction);
        body.put("isShowBarcode", "N");
        body.put("tradeVoucherNo", b.tradeNo);
        body.put("beforeDiscountAmount", money(b.amount));
        body.put("currencyCode", b.currency);
        return body;
    }

    /** What a user may still add this month, as the add-money screen's quota (DepositApi.naiveDepositQueryLimit). */
    static Map<String, Object> depositLimit(State.User u) {
        BigDecimal limit = data().depositMonthlyLimit;
        BigDecimal used = depositedThisMonth(u.uid);
        Map<String, Object> resp = new LinkedHashMap<>();
        resp.put("remainAmount", TransferHandlers.amount(limit.subtract(used).max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP), u.currency));
        resp.put("limitMaximumAmount", TransferHandlers.amount(limit, u.currency));
        List<Map<String, Object>> items = new ArrayList<>();
        items.add(nameValue("Monthly limit", u.currency + " " + money(limit)));
        items.add(nameValue("Added this month", u.currency + " " + money(used)));
        resp.put("limitItems", items);
        return resp;
    }

    private static BigDecimal depositedThisMonth(String uid) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        BigDecimal sum = BigDecimal.ZERO;
        for (Bills.Bill b : Bills.of(uid)) {
            if (PRODUCT_ADD_MONEY.equals(b.productCode) && b.createTime >= c.getTimeInMillis()) {
                sum = sum.add(b.amount);
            }
        }
        return sum;
    }

    // ------------------------------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------------------------------

    static State.User user(State st, Backend.Request req) {
        State.User u = st.users.get(req.requireSession().uid);
        if (u == null) {
            throw new Failure(Backend.CODE_TOKEN_EXPIRED, "Please log in again.");
        }
        return u;
    }

    /** The "args" object a native call carries (Request.create), or the body itself. */
    static JsonObject args(Backend.Request req) {
        JsonElement a = req.body.get("args");
        return a != null && a.isJsonObject() ? a.getAsJsonObject() : req.body;
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
    }

    static JsonArray array(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static BigDecimal decimal(String s) {
        try {
            return s == null || s.trim().isEmpty() ? null : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static Map<String, Object> amount(BigDecimal amount, String currency) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("amount", amount.setScale(2, RoundingMode.HALF_UP));
        m.put("currency", currency);
        return m;
    }

    private static Map<String, Object> account(String type, BigDecimal balance, String currency) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("accountType", type);
        a.put("accountStatus", "Open");
        a.put("balance", balance);
        a.put("availableBalance", balance);
        a.put("freezeBalance", BigDecimal.ZERO);
        a.put("currencyCode", currency);
        return a;
    }

    private static Map<String, Object> nameValue(String name, String value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", name);
        m.put("value", value);
        return m;
    }

    private static List<Object> filters(String[][] items) {
        List<Object> list = new ArrayList<>();
        for (String[] i : items) {
            list.add(nameValue(i[0], i[1]));
        }
        return list;
    }

    private static String time(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Dubai"));
        return f.format(new Date(ms));
    }

    static boolean luhn(String digits) {
        int sum = 0;
        boolean twice = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int d = digits.charAt(i) - '0';
            if (twice) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
            twice = !twice;
        }
        return sum % 10 == 0;
    }

    static String cardOrg(String cardNo) {
        if (cardNo.startsWith("4")) return "1";
        if (cardNo.startsWith("5") || cardNo.startsWith("2")) return "2";
        if (cardNo.startsWith("34") || cardNo.startsWith("37")) return "3";
        if (cardNo.startsWith("62")) return "4";
        return "0";
    }

    /** The card organisation's name, which the card lists show (the bank's name for another). */
    static String cardOrgName(Card c) {
        String[] orgs = {"", "Visa", "Mastercard", "American Express", "UnionPay"};
        int org = c.cardOrg != null && c.cardOrg.matches("[1-4]") ? Integer.parseInt(c.cardOrg) : 0;
        return org > 0 ? orgs[org] : c.bankName;
    }

    private static boolean expired(Card c) {
        return c.expireDate != null && expired(c.expireDate);
    }

    /** MM/yy: a card is good through the last day of its month. */
    private static boolean expired(String mmYy) {
        int month = Integer.parseInt(mmYy.substring(0, 2));
        int year = 2000 + Integer.parseInt(mmYy.substring(3, 5));
        if (month < 1 || month > 12) {
            return true;
        }
        Calendar now = Calendar.getInstance();
        int y = now.get(Calendar.YEAR);
        int m = now.get(Calendar.MONTH) + 1;
        return year < y || (year == y && month < m);
    }
}
