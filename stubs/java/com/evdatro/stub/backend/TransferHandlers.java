/*
 * Stand-in for what the wallet backend (and the native client library in front of it) answers to
 * the money-moving features: transfers to a friend and to a mobile number (sent, then
 * received, rejected or refunded; the platforms a payee is registered on), the quotas they are
 * held to, withdrawals to bank accounts, group cash gifts and tips cash gifts, split bills, mobile
 * top-ups and eATM cash-in and cash-out orders. Money is paid through cash desk orders
 * (CashDeskOrders) from the users' balances in State, and every movement leaves a bill for each
 * user it touches (Bills). Answers from State and the request.
 */
package com.evdatro.stub.backend;

import com.evdatro.stub.backend.Backend.Failure;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TransferHandlers {

    static final String AED = "AED";
    /** A transfer nobody received is refunded to its payer after this long (ms). */
    static final long RECEIVE_WINDOW_MS = 24L * 3600 * 1000;
    /** Monthly quota of each kind of outgoing money (AED). */
    static final Map<String, BigDecimal> MONTHLY_LIMITS = new LinkedHashMap<>();

    static {
        MONTHLY_LIMITS.put("OFFLINE_TRANSFER", new BigDecimal("20000"));
        MONTHLY_LIMITS.put("TRANSFER_TO_MOBILE", new BigDecimal("10000"));
        MONTHLY_LIMITS.put("WITHDRAW", new BigDecimal("50000"));
    }

    /** Most one transfer can send (AED). */
    static final BigDecimal SINGLE_MAX = new BigDecimal("10000");
    /** Product codes of the bills these features write. */
    static final String PRODUCT_TRANSFER = "230101";
    static final String PRODUCT_MOBILE_TRANSFER = "230102";
    static final String PRODUCT_WITHDRAW = "230301";

    /** These features' own data in State. */
    public static final class Data {
        public final Map<String, FriendTransfer> transfers = new LinkedHashMap<>();
        final Map<String, MobileTransfer> mobileTransfers = new LinkedHashMap<>();
        /** Bank accounts by user. */
        final Map<String, List<BankAccount>> bankAccounts = new LinkedHashMap<>();
        final List<Withdrawal> withdrawals = new ArrayList<>();
        final Map<String, CashGift> gifts = new LinkedHashMap<>();
        final Map<String, TopUp> topUps = new LinkedHashMap<>();
        final Map<String, SplitBill> bills = new LinkedHashMap<>();
        final List<CashOrder> cashOrders = new ArrayList<>();
        final Map<String, Tips> tips = new LinkedHashMap<>();
    }

    /** A tips cash gift: equal shares anyone with its code can take, one each, until none is left. */
    static final class Tips {
        String orderNo;
        String ticket;
        String payerUid;
        BigDecimal total;
        BigDecimal single;
        int count;
        String subject;
        String coverId;
        String status = "WAIT_PAY";
        long payTime;
        final List<GiftShare> taken = new ArrayList<>();
    }

    static final String PRODUCT_TIPS = "230502";
    static final int[] TIPS_EACH = {5, 10, 20, 50};
    static final int[] TIPS_QUANTITIES = {1, 5, 10, 20};
    /** Covers of a tips cash gift: id and the wish it comes with. */
    static final String[][] TIPS_COVERS = {{"TC1", "Thank you!"}, {"TC2", "Great service!"}};

    /** A bill its creator splits: one share per person, each paid to the creator. */
    static final class SplitBill {
        String billNo;
        String payToken;
        String creatorUid;
        String creatorNickname;
        BigDecimal amount;
        BigDecimal share;
        int peopleNumber;
        int realPeopleNumber;
        String remark;
        String status = "RECEIVING";
        long createTime;
        final List<SubBill> subBills = new ArrayList<>();
    }

    /** One person's share of a split bill. */
    static final class SubBill {
        String subBillNo;
        String payerUid;
        String name;
        String hostApp;
        String targetType;
        String target;
        String status = "INIT";
        long createTime;
    }

    /** A split bill collects for this long (ms). */
    static final long SPLIT_WINDOW_MS = 7L * 24 * 3600 * 1000;
    static final String PRODUCT_SPLIT_BILL = "230601";

    /** An eATM order: cash put in or taken out at a partner store. */
    static final class CashOrder {
        String globalId;
        String uid;
        int type;
        BigDecimal amount;
        BigDecimal fee;
        String code;
        String status;
        long createdTime;
        long lastUpdatedTime;
        JniDoor.Push push;
    }

    static final int CASH_IN = 0;
    static final int CASH_OUT = 1;
    /** Fee of an eATM cash-out: 1% of the amount, at least AED 1. */
    static final BigDecimal CASH_OUT_FEE_RATE = new BigDecimal("0.01");

    /**
     * A mobile top-up. The number is sent sealed with the real server's public key, whose private
     * half the stand-in does not have: it stays as sent.
     */
    static final class TopUp {
        String orderNo;
        String uid;
        String sealedPhone;
        String operator;
        String packageType;
        String categoryCode;
        String skuCode;
        String title;
        BigDecimal amount;
        String status = "WAIT_PAY";
        long createTime;
        long payTime;
    }

    static final String PRODUCT_TOP_UP = "250501";
    static final String CATEGORY_RECHARGE = "000100010001";
    /** Operators of the UAE and their plans. */
    static final String[][] OPERATORS = {{"ETISALAT", "Etisalat"}, {"DU", "du"}};
    static final String[][] PLANS = {{"PREPAID", "Prepaid", "Pay as you go"}, {"POSTPAID", "Postpaid", "Pay by monthly bill"}};
    /** Recharge face values (AED) and data bundles (title, AED). */
    static final int[] RECHARGES = {10, 25, 50, 100};
    static final String[][] BUNDLES = {{"1 GB for 7 days", "20"}, {"5 GB for 30 days", "60"}, {"20 GB for 30 days", "150"}};

    /** A group cash gift: paid by its sender, then opened share by share until none is left. */
    static final class CashGift {
        String outTradeNo;
        String payerUid;
        String type;
        BigDecimal amount;
        String currency;
        int count;
        String subject;
        String notifyParam;
        String status = "WAIT_PAY";
        long createTime;
        long payTime;
        /** The shares not opened yet, in the order they will be handed out. */
        final List<BigDecimal> shares = new ArrayList<>();
        final List<GiftShare> opened = new ArrayList<>();
    }

    static final class GiftShare {
        String recordId;
        String uid;
        String receiveOutTradeNo;
        BigDecimal amount;
        long time;
    }

    /** Most one share of a cash gift can hold (AED). */
    static final BigDecimal GIFT_SHARE_MAX = new BigDecimal("200");
    static final BigDecimal GIFT_SHARE_MIN = new BigDecimal("0.01");
    /** Shares left unopened this long after paying go back to the sender (ms). */
    static final long GIFT_WINDOW_MS = 24L * 3600 * 1000;
    static final String PRODUCT_CASH_GIFT = "230501";

    /** A bank account a user withdraws to. */
    static final class BankAccount {
        String accountId;
        String iban;
        String bankName;
        String bankCode;
        String holderName;
        String nickname;
        String city;
        String country;
        String streetName;
        String apartmentNo;
        long createTime;
    }

    /** Money sent from a balance to a bank account: submitted when paid, done a day later. */
    static final class Withdrawal {
        String orderNo;
        String uid;
        BankAccount account;
        BigDecimal amount;
        BigDecimal fee;
        String currency;
        CashDeskOrders.Order order;
        long paidTime;
    }

    /** Fee of a withdrawal (AED). */
    static final BigDecimal WITHDRAW_FEE = new BigDecimal("2.00");
    /** A submitted withdrawal reaches the bank after this long (ms). */
    static final long SETTLE_MS = 24L * 3600 * 1000;

    /** A transfer to a friend: paid into the backend's hands, then received, rejected or refunded. */
    public static final class FriendTransfer {
        String outTradeNo;
        String orderNo;
        String payerUid;
        String payeeUid;
        BigDecimal amount;
        String currency;
        String memo;
        String payeeMemo;
        String notifyParam;
        String coverId;
        String status = "WAIT_PAY";
        /** When it was paid (ms); it goes back to the payer RECEIVE_WINDOW_MS later. */
        public long transferTime;
        long receivedTime;
        long rejectedTime;
        long refundedTime;
    }

    /** A transfer to a mobile number; its payee is the user of that number. */
    static final class MobileTransfer {
        String orderNo;
        String payerUid;
        String payeeMobile;
        String payeeUid;
        BigDecimal amount;
        String currency;
        String memo;
        String status = "WAIT_PAY";
        long transferTime;
        long receivedTime;
    }

    private TransferHandlers() {
    }

    public static Data data() {
        return Backend.state().slot("transfer", Data::new);
    }

    static void register() {
        registerLimits();
        registerFriendTransfer();
        registerMobileTransfer();
        registerWithdraw();
        registerCashGift();
        registerTopUp();
        registerBills();
        registerSplitBill();
        registerEatm();
        registerTips();
    }

    // ---------------------------------------------------------------- quotas

    private static void registerLimits() {
        // The pre-check of a business scene (KycApi.beforeCheck) that every money page of these features
        // asks first: logging in always passes; moving money needs a finished identity check, else
        // it is refused with a dialog that leads to the identity check.
        Backend.register("GuardApiBridge.naiveBeforeCheck", req -> {
            State.User user = user(req);
            String scene = str(args(req).get("scene"));
            Map<String, Object> resp = new LinkedHashMap<>();
            if ("LOGIN".equals(scene) || "KYC_FINISH".equals(KycHandlers.kyc(user.uid).status)) {
                resp.put("status", "PASS");
            } else {
                Map<String, Object> routing = new LinkedHashMap<>();
                routing.put("routingKey", "route://native/kyc/startKyc");
                routing.put("tips", "Please verify your identity to continue.");
                routing.put("cancelBtn", "Cancel");
                routing.put("confirmBtn", "Verify now");
                resp.put("status", "REJECT");
                resp.put("routing", routing);
            }
            return JniDoor.result(resp);
        });


        // How much more a user may send this month for a kind of outgoing money: the month's quota
        // less what was sent, and never more than the balance.
        Backend.register("DepositApi.naiveDepositQueryLimit", req -> {
            State.User user = user(req);
            String bizType = req.str("bizType");
            if (WalletHandlers.BIZ_DEPOSIT.equals(bizType)) {
                return WalletHandlers.depositLimit(user);    // adding money: WalletHandlers' quota
            }
            BigDecimal limit = MONTHLY_LIMITS.get(bizType);
            if (limit == null) {
                throw new Failure(Backend.CODE_NOT_FOUND, "There is no quota for " + bizType + ".");
            }
            Map<String, Object> resp = new LinkedHashMap<>();
            resp.put("remainAmount", amount(remain(user, bizType), AED));
            resp.put("limitMaximumAmount", amount(limit, AED));
            List<Map<String, Object>> items = new ArrayList<>();
            items.add(nameValue("Monthly limit", AED + " " + money(limit)));
            items.add(nameValue("Used this month", AED + " " + money(usedThisMonth(user.uid, bizType))));
            resp.put("limitItems", items);
            return resp;
        });
    }

    /** What a user may still send of bizType: min(quota left this month, balance), not below 0. */
    static BigDecimal remain(State.User user, String bizType) {
        BigDecimal left = MONTHLY_LIMITS.get(bizType).subtract(usedThisMonth(user.uid, bizType));
        BigDecimal remain = left.min(user.balance);
        return remain.signum() < 0 ? BigDecimal.ZERO : remain;
    }

    static BigDecimal usedThisMonth(String uid, String bizType) {
        String product = "OFFLINE_TRANSFER".equals(bizType) ? PRODUCT_TRANSFER
                : "TRANSFER_TO_MOBILE".equals(bizType) ? PRODUCT_MOBILE_TRANSFER : PRODUCT_WITHDRAW;
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long from = c.getTimeInMillis();
        BigDecimal used = BigDecimal.ZERO;
        for (Bills.Bill b : Bills.of(uid)) {
            if (b.direction == Bills.EXPENSE && product.equals(b.productCode) && b.createTime >= from) {
                used = used.add(b.amount);
            }
        }
        return used;
    }

    /**
     * Checks an amount a user wants to send: a positive number of AED within what the quota and
     * the balance allow.
     */
    static BigDecimal checkOutgoing(State.User payer, String amountText, String currency, String bizType) {
        BigDecimal amount = parseAmount(amountText);
        if (currency != null && !AED.equals(currency)) {
            throw new Failure(Backend.CODE_BAD_REQUEST, "Only AED can be sent.");
        }
        if (amount.compareTo(payer.balance) > 0) {
            throw new Failure(CashDeskOrders.CODE_INSUFFICIENT_BALANCE, "Your balance is not enough for this amount.");
        }
        if (amount.compareTo(remain(payer, bizType)) > 0) {
            throw new Failure("60002", "This amount is above what you can send this month.");
        }
        return amount;
    }

    static BigDecimal parseAmount(String text) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            throw new Failure(Backend.CODE_BAD_REQUEST, "Please enter an amount.");
        }
        if (amount.signum() <= 0) {
            throw new Failure(Backend.CODE_BAD_REQUEST, "The amount must be more than zero.");
        }
        if (amount.scale() > 2) {
            throw new Failure(Backend.CODE_BAD_REQUEST, "The amount can have at most two decimals.");
        }
        return amount;
    }

    // ---------------------------------------------------------------- transfer to a friend

    private static void registerFriendTransfer() {
        State st = Backend.state();

        // The friend to pay (by user id, mobile or email) and what can be sent.
        Backend.register("FriendTransferApi.transferInit", req -> {
            State.User payer = user(req);
            State.User payee = payee(str(req.body.get("args")));
            if (payee.uid.equals(payer.uid)) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "You can't transfer to yourself.");
            }
            Map<String, Object> resp = new LinkedHashMap<>();
            resp.put("payer", Collections.singletonMap("realName", payer.name));
            resp.put("payee", Collections.singletonMap("realName", payee.name));
            resp.put("supportCurrencies", Collections.singletonList(currency(payer, "OFFLINE_TRANSFER")));
            return JniDoor.result(resp);
        });

        // No covers are configured, in either currency.
        Backend.register("FriendTransferApi.transferCoverQuery", req -> {
            user(req);
            return JniDoor.result(new LinkedHashMap<>());
        });

        // The transfer is opened as a cash desk order; once paid, the money waits for the payee.
        Backend.register("FriendTransferApi.transferSubmit", req -> {
            State.User payer = user(req);
            JsonObject a = args(req);
            State.User payee = payee(str(a.get("identity")));
            if (payee.uid.equals(payer.uid)) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "You can't transfer to yourself.");
            }
            String outTradeNo = str(a.get("outTradeNo"));
            if (outTradeNo == null || data().transfers.containsKey(outTradeNo)) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "This transfer has already been submitted.");
            }
            BigDecimal amount = checkOutgoing(payer, str(a.get("amount")), str(a.get("currencyCode")), "OFFLINE_TRANSFER");
            FriendTransfer t = new FriendTransfer();
            t.outTradeNo = outTradeNo;
            t.payerUid = payer.uid;
            t.payeeUid = payee.uid;
            t.amount = amount;
            t.currency = AED;
            t.memo = str(a.get("memo"));
            t.payeeMemo = str(a.get("payeeMemo"));
            t.notifyParam = str(a.get("notifyParam"));
            t.coverId = str(a.get("coverId"));
            CashDeskOrders.Order order = CashDeskOrders.open("TRANSFER", payer.uid, payee.name, amount, AED,
                    t.memo == null || t.memo.isEmpty() ? "Transfer" : t.memo, false, o -> {
                        t.status = "PAY_SUCCESS";
                        t.transferTime = o.payTime;
                        Bills.add(t.payerUid, Bills.EXPENSE, t.amount, t.currency, "Transfer to " + payee.name,
                                PRODUCT_TRANSFER, t.outTradeNo, t.memo);
                    });
            t.orderNo = order.orderNo;
            data().transfers.put(outTradeNo, t);
            return JniDoor.result(Collections.singletonMap("token", order.link()));
        });

        Backend.register("FriendTransferApi.transferQuery", req -> {
            State.User user = user(req);
            FriendTransfer t = transfer(args(req));
            if (!user.uid.equals(t.payeeUid) && !user.uid.equals(t.payerUid)) {
                throw new Failure(Backend.CODE_NOT_FOUND, "This transfer was not found.");
            }
            refundIfExpired(t);
            return JniDoor.result(receiveResp(t, null));
        });

        // The payee takes the money: it moves to the payee's balance.
        Backend.register("FriendTransferApi.transferReceipt", req -> {
            State.User user = user(req);
            FriendTransfer t = waitingFor(user, transfer(args(req)));
            State.User payee = st.users.get(t.payeeUid);
            payee.balance = payee.balance.add(t.amount);
            t.status = "TRADE_FINISH";
            t.receivedTime = System.currentTimeMillis();
            Bills.add(t.payeeUid, Bills.INCOME, t.amount, t.currency, "Transfer from " + st.users.get(t.payerUid).name,
                    PRODUCT_TRANSFER, t.outTradeNo, t.memo);
            return JniDoor.result(receiveResp(t, "success"));
        });

        // The payee sends the money back to the payer.
        Backend.register("FriendTransferApi.transferReject", req -> {
            State.User user = user(req);
            FriendTransfer t = waitingFor(user, transfer(args(req)));
            giveBack(t);
            t.status = "DECLINED";
            t.rejectedTime = System.currentTimeMillis();
            return JniDoor.result(receiveResp(t, "success"));
        });

        // Recent payees of the signed-in user, newest first, for the scene asked.
        Backend.register("TransferApi.naiveCommonTransferRecent", req -> {
            State.User user = user(req);
            JsonObject a = args(req);
            String scene = str(a.get("scenes"));
            List<Map<String, Object>> list = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            if (!"F_TRANSFER_MOBILE".equals(scene)) {
                List<FriendTransfer> ts = new ArrayList<>(data().transfers.values());
                Collections.reverse(ts);
                for (FriendTransfer t : ts) {
                    if (t.payerUid.equals(user.uid) && !"WAIT_PAY".equals(t.status) && !seen.contains("uid:" + t.payeeUid)) {
                        seen.add("uid:" + t.payeeUid);
                        State.User p = st.users.get(t.payeeUid);
                        list.add(recent(p.name, p.uid, p.mobile, "route://native/transfer/transferToFriend?identity=" + enc(p.uid)));
                    }
                }
            }
            if (!"C_TRANSFER".equals(scene)) {
                List<MobileTransfer> ms = new ArrayList<>(data().mobileTransfers.values());
                Collections.reverse(ms);
                for (MobileTransfer m : ms) {
                    if (m.payerUid.equals(user.uid) && !"WAIT_PAY".equals(m.status) && !seen.contains("mobile:" + m.payeeMobile)) {
                        seen.add("mobile:" + m.payeeMobile);
                        State.User p = st.users.get(m.payeeUid);
                        list.add(recent(p.name, p.uid, m.payeeMobile, "route://native/transfer/transferToMobile?mobile=" + enc(m.payeeMobile)));
                    }
                }
            }
            return JniDoor.result(Collections.singletonMap("recentSendList", list));
        });
    }

    static Map<String, Object> recent(String name, String uid, String mobile, String routingKey) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("routingKey", routingKey);
        item.put("alias", name);
        item.put("realName", name);
        item.put("identity", uid);
        item.put("mobile", mobile);
        item.put("desc", mobile);
        return item;
    }

    static FriendTransfer transfer(JsonObject args) {
        FriendTransfer t = data().transfers.get(str(args.get("outTradeNo")));
        if (t == null || "WAIT_PAY".equals(t.status)) {
            throw new Failure(Backend.CODE_NOT_FOUND, "This transfer was not found.");
        }
        return t;
    }

    /** The transfer, when user is its payee and it still waits to be received. */
    static FriendTransfer waitingFor(State.User user, FriendTransfer t) {
        if (!user.uid.equals(t.payeeUid)) {
            throw new Failure(Backend.CODE_BAD_REQUEST, "Only the payee can receive this transfer.");
        }
        refundIfExpired(t);
        if (!"PAY_SUCCESS".equals(t.status)) {
            throw new Failure("61001", "This transfer can't be received any more.");
        }
        return t;
    }

    /** A transfer left unreceived past the window goes back to its payer. */
    static void refundIfExpired(FriendTransfer t) {
        if ("PAY_SUCCESS".equals(t.status) && System.currentTimeMillis() - t.transferTime > RECEIVE_WINDOW_MS) {
            giveBack(t);
            t.status = "TRADE_REFUND";
            t.refundedTime = System.currentTimeMillis();
        }
    }

    static void giveBack(FriendTransfer t) {
        State.User payer = Backend.state().users.get(t.payerUid);
        payer.balance = payer.balance.add(t.amount);
        Bills.add(t.payerUid, Bills.INCOME, t.amount, t.currency, "Transfer returned", PRODUCT_TRANSFER, t.outTradeNo, t.memo);
    }

    static Map<String, Object> receiveResp(FriendTransfer t, String returnStatus) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("outTradeNo", t.outTradeNo);
        r.put("orderNo", t.orderNo);
        r.put("orderStatus", t.status);
        r.put("transferTime", t.transferTime);
        r.put("receivedTime", t.receivedTime);
        r.put("rejectedTime", t.rejectedTime);
        r.put("refundedTime", t.refundedTime);
        r.put("payMethod", "BALANCE");
        r.put("payerUid", t.payerUid);
        r.put("payeeUid", t.payeeUid);
        r.put("memo", t.memo);
        Map<String, Object> amount = new LinkedHashMap<>();
        amount.put("amount", t.amount);
        amount.put("currencyCode", t.currency);
        r.put("tradeAmount", amount);
        r.put("returnStatus", returnStatus);
        r.put("contents", new ArrayList<>());
        return r;
    }

    // ---------------------------------------------------------------- transfer to a mobile number

    private static void registerMobileTransfer() {
        State st = Backend.state();

        // Who a mobile number belongs to. Only numbers of the wallet's users can be paid.
        Backend.register("TransferApi.naiveMobileInit", req -> {
            State.User payer = user(req);
            String mobile = str(args(req).get("payeeMobile"));
            return JniDoor.result(mobileInfo(payer, mobile, userByMobile(mobile)));
        });

        // A friend (by user id) paid through their mobile number.
        Backend.register("TransferApi.naiveToFriendInit", req -> {
            State.User payer = user(req);
            State.User payee = payee(str(args(req).get("identity")));
            Map<String, Object> info = mobileInfo(payer, payee.mobile, payee);
            info.put("payeeMobile", payee.mobile);
            return JniDoor.result(info);
        });

        Backend.register("TransferApi.naiveMobileSubmit", req -> {
            State.User payer = user(req);
            JsonObject a = args(req);
            String mobile = str(a.get("payeeMobile"));
            State.User payee = userByMobile(mobile);
            if (payee == null) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "This mobile number has no wallet account.");
            }
            if (payee.uid.equals(payer.uid)) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "You can't transfer to yourself.");
            }
            BigDecimal amount = checkOutgoing(payer, str(a.get("amount")), str(a.get("currencyCode")), "TRANSFER_TO_MOBILE");
            MobileTransfer m = new MobileTransfer();
            m.payerUid = payer.uid;
            m.payeeUid = payee.uid;
            m.payeeMobile = mobile;
            m.amount = amount;
            m.currency = AED;
            m.memo = str(a.get("memo"));
            CashDeskOrders.Order order = CashDeskOrders.open("TRANSFER", payer.uid, payee.name, amount, AED,
                    m.memo == null || m.memo.isEmpty() ? "Transfer" : m.memo, false, o -> {
                        // The number's owner gets the money at once.
                        State.User to = st.users.get(m.payeeUid);
                        to.balance = to.balance.add(m.amount);
                        m.status = "TRADE_FINISH";
                        m.transferTime = o.payTime;
                        m.receivedTime = o.payTime;
                        Bills.add(m.payerUid, Bills.EXPENSE, m.amount, m.currency, "Transfer to " + m.payeeMobile,
                                PRODUCT_MOBILE_TRANSFER, m.orderNo, m.memo);
                        Bills.add(m.payeeUid, Bills.INCOME, m.amount, m.currency,
                                "Transfer from " + st.users.get(m.payerUid).mobile, PRODUCT_MOBILE_TRANSFER, m.orderNo, m.memo);
                    });
            m.orderNo = order.orderNo;
            data().mobileTransfers.put(m.orderNo, m);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("token", order.link());
            info.put("orderNo", order.orderNo);
            info.put("memo", m.memo);
            return JniDoor.result(info);
        });

        Backend.register("/personal/common/queryRegisteredPlatform", TransferHandlers::registeredPlatforms);
    }

    /** The platform a wallet user is registered on: this wallet, with its logo on the CDN. */
    static final String[] WALLET_PLATFORM = {"WALLET", "Wallet", "wallet-logo.png"};

    /**
     * The platforms a payee is registered on. The number comes sealed with the real server's
     * public key, whose private half is not here, so the payee is known by their identity (user
     * id): a wallet user is on this wallet, under the nickname of their profile.
     */
    static Map<String, Object> registeredPlatforms(Backend.Request req) {
        user(req);
        String identity = req.str("identity");
        State.User payee = identity == null ? null : Backend.state().users.get(identity);
        List<Map<String, Object>> platforms = new ArrayList<>();
        if (payee != null) {
            Backend.state().<Map<String, byte[]>>slot("downloads", LinkedHashMap::new).computeIfAbsent(WALLET_PLATFORM[2], name -> logo(0xFF00A75D));
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("partnerId", WALLET_PLATFORM[0]);
            p.put("name", WALLET_PLATFORM[1]);
            p.put("iconUrl", BackendHttpServer.start() + "/download/" + WALLET_PLATFORM[2]);
            p.put("nickname", payee.name);
            platforms.add(p);
        }
        return Collections.singletonMap("platforms", platforms);
    }

    /** A logo as the CDN serves it (placeholder art): a 64-pixel PNG square of the colour. */
    static byte[] logo(int argb) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, argb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    static Map<String, Object> mobileInfo(State.User payer, String mobile, State.User payee) {
        if (mobile == null || digits(mobile).length() < 7) {
            throw new Failure(Backend.CODE_BAD_REQUEST, "Please enter a valid mobile number.");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("identity", payee == null ? null : payee.uid);
        // A hint for the payer (the submit page counts a payee with one as not verified).
        info.put("showText", payee == null ? "This mobile number has no wallet account." : "");
        info.put("payeeStatus", payee == null ? "UNREGISTERED" : "KYC_FINISH".equals(KycHandlers.kyc(payee.uid).status) ? "KYC" : "NO_KYC");
        info.put("realName", payee == null ? null : payee.name);
        info.put("supportCurrencies", Collections.singletonList(currency(payer, "TRANSFER_TO_MOBILE")));
        return info;
    }

    // ---------------------------------------------------------------- withdraw to a bank account

    private static void registerWithdraw() {
        // What the user can withdraw: the balance, nothing frozen.
        Backend.register("BankApi.naiveBankInit", req -> {
            State.User user = user(req);
            Map<String, Object> init = new LinkedHashMap<>();
            init.put("fullName", user.name);
            init.put("balance", amount(user.balance, AED));
            init.put("availableBalance", amount(user.balance, AED));
            init.put("freezeBalance", amount(BigDecimal.ZERO, AED));
            init.put("currencyCode", AED);
            init.put("isRequireAddress", "N");
            return JniDoor.result(init);
        });

        // The name the user's identity was verified under (bank accounts must be in it), Base64 of
        // its UTF-8; asked through UniversalApi.
        Backend.register("/personal/common/v1/auth/query-real-info", req -> Collections.singletonMap("realName",
                java.util.Base64.getEncoder().encodeToString(user(req).name.getBytes(StandardCharsets.UTF_8))));

        Backend.register("BankApi.naiveQueryAccountList", req -> {
            State.User user = user(req);
            List<Map<String, Object>> list = new ArrayList<>();
            for (BankAccount a : accounts(user.uid)) {
                list.add(accountData(a));
            }
            return JniDoor.result(Collections.singletonMap("bankAccountList", list));
        });

        // The bank of a UAE IBAN: "AE", two check digits, the bank's three-digit code, the account.
        Backend.register("BankApi.naiveAnalyzeIban", req -> {
            user(req);
            String iban = checkIban(str(args(req).get("iban")));
            Map<String, Object> bank = new LinkedHashMap<>();
            bank.put("bankCode", iban.substring(4, 7));
            bank.put("bankName", "Bank " + iban.substring(4, 7));
            bank.put("branchCode", null);
            return JniDoor.result(bank);
        });

        Backend.register("BankApi.naiveAddAccount", req -> {
            State.User user = user(req);
            JsonObject a = args(req);
            String iban = checkIban(str(a.get("iban")));
            for (BankAccount x : accounts(user.uid)) {
                if (x.iban.equals(iban)) {
                    throw new Failure(Backend.CODE_BAD_REQUEST, "This bank account has already been added.");
                }
            }
            String holder = str(a.get("accountHolderName"));
            if (holder == null || holder.trim().isEmpty()) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "Please enter the account holder name.");
            }
            BankAccount account = new BankAccount();
            account.accountId = "BA" + Backend.state().randomHex(6);
            account.iban = iban;
            account.bankCode = iban.substring(4, 7);
            String bankName = str(a.get("bankName"));
            account.bankName = bankName == null || bankName.isEmpty() ? "Bank " + account.bankCode : bankName;
            account.holderName = holder.trim();
            address(account, a);
            account.createTime = System.currentTimeMillis();
            accounts(user.uid).add(account);
            return JniDoor.result(Collections.singletonMap("accountId", account.accountId));
        });

        Backend.register("BankApi.naiveUpdateAccountAddress", req -> {
            State.User user = user(req);
            JsonObject a = args(req);
            BankAccount account = account(user, str(a.get("accountId")));
            address(account, a);
            return JniDoor.result(Collections.singletonMap("accountId", account.accountId));
        });

        Backend.register("BankApi.naiveSetNickName", req -> {
            State.User user = user(req);
            JsonObject a = args(req);
            account(user, str(a.get("accountId"))).nickname = str(a.get("nickname"));
            return null;
        });

        Backend.register("BankApi.naiveDeleteAccount", req -> {
            State.User user = user(req);
            BankAccount account = account(user, str(args(req).get("accountId")));
            accounts(user.uid).remove(account);
            return JniDoor.result(Collections.singletonMap("result", "success"));
        });

        // A flat fee per withdrawal; the bank receives the rest.
        Backend.register("BankApi.naiveTryCalculateFee", req -> {
            user(req);
            JsonObject order = obj(args(req).get("orderAmount"));
            BigDecimal amount = parseAmount(str(order.get("amount")));
            return JniDoor.result(fee(amount));
        });

        // The withdrawal is opened as a fund-out cash desk order; once paid it is on its way.
        Backend.register("BankApi.naiveBankSubmit", req -> {
            State.User user = user(req);
            JsonObject a = args(req);
            BankAccount account = account(user, str(a.get("accountId")));
            JsonObject order = obj(a.get("orderAmount"));
            BigDecimal amount = checkOutgoing(user, str(order.get("amount")), str(order.get("currency")), "WITHDRAW");
            if (amount.compareTo(WITHDRAW_FEE) <= 0) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "The amount must be more than the fee.");
            }
            Withdrawal w = new Withdrawal();
            w.uid = user.uid;
            w.account = account;
            w.amount = amount;
            w.fee = WITHDRAW_FEE;
            w.currency = AED;
            w.order = CashDeskOrders.open("WITHDRAW", user.uid, account.bankName, amount, AED, "Withdraw to " + account.bankName, true, o -> {
                w.paidTime = o.payTime;
                Bills.add(w.uid, Bills.EXPENSE, w.amount, w.currency, "Withdraw to " + w.account.bankName,
                        PRODUCT_WITHDRAW, w.orderNo, null);
            });
            w.orderNo = w.order.orderNo;
            w.order.desk.fundOutState = () -> withdrawState(w);
            data().withdrawals.add(w);
            Map<String, Object> resp = new LinkedHashMap<>();
            resp.put("token", w.order.link());
            resp.put("orderNo", w.orderNo);
            return JniDoor.result(resp);
        });

        // The cash desk's confirmation of a fund-out order: paid from the balance once the payment
        // password is verified, on the desk's page or asked now (the desk then pays it with
        // nativeVerifyPayment).
        Backend.register("CashDeskApi.nativeConfirmFundoutAuth", req -> {
            State.User user = user(req);
            CashDeskOrders.Order order = CashDeskOrders.byToken(str(args(req).get("token")));
            if (order == null || !order.fundOut || !order.payerUid.equals(user.uid)
                    || !CashDeskOrders.WAIT_PAY.equals(order.status)) {
                throw new Failure(WalletHandlers.CODE_ORDER_CLOSED, "This order can't be paid.");
            }
            order.desk.methodShortNo = "BAL";
            // The password typed on the desk's page has passed the ticket the page carries.
            IdentityHandlers.IdentifyTicket typed = IdentityHandlers.data().identifyTickets.get(
                    String.valueOf(str(args(req).get("simplifiedIdentifyTicket"))));
            if (typed != null && user.uid.equals(typed.uid) && typed.allPassed()) {
                order.desk.identifyTicket = typed.ticket;
                return JniDoor.result(new LinkedHashMap<>());
            }
            IdentityHandlers.IdentifyTicket t = IdentityHandlers.newIdentifyTicket(user.uid, user.mobile, "PAYMENT", null,
                    Collections.singletonList("PASSWORD"));
            order.desk.identifyTicket = t.ticket;
            return JniDoor.result(Collections.singletonMap("identifyHint",
                    IdentityHandlers.hint(t, "Enter your payment password to withdraw")));
        });

        // The state of a withdrawal, by its cash desk token (or payment order number).
        Backend.register("/cashdesk/queryPayResult", req -> {
            State.User user = user(req);
            Withdrawal w = null;
            for (Withdrawal x : data().withdrawals) {
                if (x.uid.equals(user.uid) && (x.order.token.equals(req.str("token")) || x.order.orderNo.equals(req.str("paymentOrderNo")))) {
                    w = x;
                }
            }
            if (w == null) {
                throw new Failure(Backend.CODE_NOT_FOUND, "This withdrawal was not found.");
            }
            return Collections.singletonMap("paymentStatus", withdrawState(w));
        });

        // Withdrawals of the month that ends at endTime, newest first, ten a page.
        Backend.register("BankApi.naiveQueryBankList", req -> {
            State.User user = user(req);
            JsonObject a = args(req);
            long end = a.has("endTime") ? a.get("endTime").getAsLong() : System.currentTimeMillis();
            int page = a.has("pageNum") ? Math.max(1, a.get("pageNum").getAsInt()) : 1;
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(end);
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            long start = c.getTimeInMillis();
            List<Map<String, Object>> all = new ArrayList<>();
            for (int i = data().withdrawals.size() - 1; i >= 0; i--) {
                Withdrawal w = data().withdrawals.get(i);
                if (w.uid.equals(user.uid) && w.paidTime > 0 && w.paidTime >= start && w.paidTime <= end) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("createTime", w.paidTime);
                    item.put("tradeAmount", w.amount.doubleValue());
                    item.put("fee", w.fee.doubleValue());
                    item.put("currencyCode", w.currency);
                    item.put("billId", w.orderNo);
                    item.put("orderNo", w.orderNo);
                    item.put("paymentOrderNo", w.order.orderNo);
                    item.put("showText1", mask(w.account.iban));
                    item.put("showText2", w.account.bankName);
                    item.put("memo", withdrawState(w));
                    all.add(item);
                }
            }
            int size = 10;
            Map<String, Object> resp = new LinkedHashMap<>();
            resp.put("pageSize", size);
            resp.put("pageNum", page);
            resp.put("total", all.size());
            resp.put("totalPage", (all.size() + size - 1) / size);
            resp.put("dataList", all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)));
            return JniDoor.result(resp);
        });
    }

    static String withdrawState(Withdrawal w) {
        if (!CashDeskOrders.PAID.equals(w.order.status)) {
            return CashDeskOrders.CLOSED.equals(w.order.status) ? "FAIL" : "APPLY";
        }
        return System.currentTimeMillis() - w.paidTime >= SETTLE_MS ? "SUCCESS" : "SUBMIT";
    }

    static Map<String, Object> fee(BigDecimal amount) {
        Map<String, Object> resp = new LinkedHashMap<>();
        resp.put("orderAmount", amount(amount, AED));
        BigDecimal receive = amount.subtract(WITHDRAW_FEE);
        resp.put("receiveAmount", amount(receive.signum() < 0 ? BigDecimal.ZERO : receive, AED));
        resp.put("feeAmount", amount(WITHDRAW_FEE, AED));
        resp.put("isShowTips", "Y");
        return resp;
    }

    static List<BankAccount> accounts(String uid) {
        return data().bankAccounts.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    static BankAccount account(State.User user, String accountId) {
        for (BankAccount a : accounts(user.uid)) {
            if (a.accountId.equals(accountId)) {
                return a;
            }
        }
        throw new Failure(Backend.CODE_NOT_FOUND, "This bank account was not found.");
    }

    static void address(BankAccount account, JsonObject a) {
        account.city = str(a.get("city"));
        account.country = str(a.get("country"));
        account.streetName = str(a.get("streetName"));
        account.apartmentNo = str(a.get("apartmentNo"));
    }

    /** A UAE IBAN: "AE" and 21 digits. */
    static String checkIban(String iban) {
        String s = iban == null ? "" : iban.replace(" ", "").toUpperCase();
        if (!s.matches("AE[0-9]{21}")) {
            throw new Failure(Backend.CODE_BAD_REQUEST, "Invalid IBAN number");
        }
        return s;
    }

    static Map<String, Object> accountData(BankAccount a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("accountId", a.accountId);
        m.put("bankCode", a.bankCode);
        m.put("cardNo", a.iban.substring(a.iban.length() - 4));
        m.put("iban", a.iban);
        m.put("bankName", a.bankName);
        m.put("cardType", "DEBIT");
        m.put("createTime", String.valueOf(a.createTime));
        m.put("accountHolderName", a.holderName);
        m.put("nickname", a.nickname);
        return m;
    }

    static String mask(String iban) {
        return iban.substring(0, 4) + " **** " + iban.substring(iban.length() - 4);
    }

    // ---------------------------------------------------------------- group cash gifts

    private static void registerCashGift() {
        State st = Backend.state();

        Backend.register("/socialpay/redpkg/send/init", req -> {
            user(req);
            Map<String, Object> limits = new LinkedHashMap<>();
            limits.put("min", GIFT_SHARE_MIN.doubleValue());
            limits.put("max", GIFT_SHARE_MAX.doubleValue());
            Map<String, Object> aed = new LinkedHashMap<>();
            aed.put("name", AED);
            aed.put("value", AED);
            aed.put("min", GIFT_SHARE_MIN.doubleValue());
            aed.put("max", GIFT_SHARE_MAX.doubleValue());
            Map<String, Object> resp = new LinkedHashMap<>();
            resp.put("whiteListInfo", limits);
            resp.put("supportCurrencies", Collections.singletonList(aed));
            return resp;
        });

        // No covers are configured.
        Backend.register("/socialpay/redpkg/cover/query", req -> {
            user(req);
            return new LinkedHashMap<>();
        });

        // A gift of amount in count shares: the same share each (AVERAGE) or random ones (LUCKY).
        Backend.register("/socialpay/redpkg/send", req -> {
            State.User payer = user(req);
            String outTradeNo = req.str("outTradeNo");
            if (outTradeNo == null || data().gifts.containsKey(outTradeNo)) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "This cash gift has already been sent.");
            }
            BigDecimal amount = parseAmount(req.str("amount"));
            String currency = req.str("currency") == null ? AED : req.str("currency");
            if (!AED.equals(currency)) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "Only AED can be sent.");
            }
            int count;
            try {
                count = Integer.parseInt(req.str("redpkgCount"));
            } catch (NumberFormatException | NullPointerException e) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "Please enter the quantity.");
            }
            if (count < 1) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "Please enter the quantity.");
            }
            String type = "AVERAGE".equals(req.str("type")) ? "AVERAGE" : "LUCKY";
            BigDecimal total = "AVERAGE".equals(type) ? amount.multiply(BigDecimal.valueOf(count)) : amount;
            if (total.divide(BigDecimal.valueOf(count), 2, RoundingMode.DOWN).compareTo(GIFT_SHARE_MIN) < 0) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "Each share must be at least AED 0.01.");
            }
            if ("AVERAGE".equals(type) && amount.compareTo(GIFT_SHARE_MAX) > 0
                    || total.compareTo(GIFT_SHARE_MAX.multiply(BigDecimal.valueOf(count))) > 0) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "A share can't be more than AED " + money(GIFT_SHARE_MAX) + ".");
            }
            if (total.compareTo(payer.balance) > 0) {
                throw new Failure(CashDeskOrders.CODE_INSUFFICIENT_BALANCE, "Your balance is not enough for this amount.");
            }
            CashGift g = new CashGift();
            g.outTradeNo = outTradeNo;
            g.payerUid = payer.uid;
            g.type = type;
            g.amount = total;
            g.currency = AED;
            g.count = count;
            g.subject = req.str("subject");
            g.notifyParam = req.str("notifyParam");
            g.createTime = System.currentTimeMillis();
            g.shares.addAll(split(total, count, "LUCKY".equals(type)));
            CashDeskOrders.Order order = CashDeskOrders.open("PAY", payer.uid, "Cash gift", total, AED,
                    g.subject == null ? "Cash gift" : g.subject, false, o -> {
                        g.status = "PAY_SUCCESS";
                        g.payTime = o.payTime;
                        Bills.add(g.payerUid, Bills.EXPENSE, g.amount, g.currency, "Cash gift sent", PRODUCT_CASH_GIFT,
                                g.outTradeNo, g.subject);
                    });
            data().gifts.put(outTradeNo, g);
            return Collections.singletonMap("payToken", order.link());
        });

        // Whether the signed-in user can open a gift, and its state.
        Backend.register("/socialpay/redpkg/rush/check", req -> {
            State.User user = user(req);
            CashGift g = gift(req.str("outTradeNo"));
            refundIfExpired(g);
            Map<String, Object> check = new LinkedHashMap<>();
            check.put("payerUid", g.payerUid);
            check.put("isReceived", String.valueOf(share(g, user.uid) != null));
            check.put("redPkgStatus", g.status);
            check.put("expireTime", g.payTime + GIFT_WINDOW_MS);
            check.put("subject", g.subject);
            check.put("type", g.type);
            return check;
        });

        // Opening a gift hands the next share to the user's balance.
        Backend.register("/socialpay/v2/redpkg/receive", req -> {
            State.User user = user(req);
            CashGift g = gift(req.str("outTradeNo"));
            refundIfExpired(g);
            if ("WAIT_PAY".equals(g.status)) {
                throw new Failure("67022", "This cash gift can't be opened.");
            }
            if ("REFUND".equals(g.status)) {
                throw new Failure("67020", "This cash gift has expired.");
            }
            if (share(g, user.uid) != null) {
                throw new Failure("67023", "You have already opened this cash gift.");
            }
            if (g.shares.isEmpty()) {
                throw new Failure("67019", "All cash gifts have been opened.");
            }
            GiftShare sh = new GiftShare();
            sh.recordId = String.valueOf(g.opened.size() + 1);
            sh.uid = user.uid;
            sh.receiveOutTradeNo = req.str("receiveOutTradeNo");
            sh.amount = g.shares.remove(0);
            sh.time = System.currentTimeMillis();
            g.opened.add(sh);
            if (g.shares.isEmpty()) {
                g.status = "COMPLETE";
            }
            user.balance = user.balance.add(sh.amount);
            Bills.add(user.uid, Bills.INCOME, sh.amount, g.currency, "Cash gift from " + st.users.get(g.payerUid).name,
                    PRODUCT_CASH_GIFT, g.outTradeNo, g.subject);
            Map<String, Object> resp = new LinkedHashMap<>();
            resp.put("outTradeNo", g.outTradeNo);
            resp.put("receiveOutTradeNo", sh.receiveOutTradeNo);
            resp.put("rushAmount", money(sh.amount));
            resp.put("rushMoney", oldAmount(sh.amount, g.currency));
            resp.put("isAutoExchange", "N");
            resp.put("returnStatus", "success");
            resp.put("contents", new ArrayList<>());
            return resp;
        });

        // A gift and who opened it, a page at a time after lastRecordId.
        Backend.register("/socialpay/v2/redpkg/order/detail", req -> {
            State.User user = user(req);
            CashGift g = gift(req.str("outTradeNo"));
            refundIfExpired(g);
            int size = intOf(req.str("pageSize"), 10);
            int from = 0;
            String last = req.str("lastRecordId");
            if (last != null) {
                for (int i = 0; i < g.opened.size(); i++) {
                    if (g.opened.get(i).recordId.equals(last)) {
                        from = i + 1;
                    }
                }
            }
            BigDecimal received = BigDecimal.ZERO;
            GiftShare lucky = null;
            for (GiftShare sh : g.opened) {
                received = received.add(sh.amount);
                if (lucky == null || sh.amount.compareTo(lucky.amount) > 0) {
                    lucky = sh;
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = from; i < Math.min(g.opened.size(), from + size); i++) {
                GiftShare sh = g.opened.get(i);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("payeeUid", sh.uid);
                item.put("receiveMoney", oldAmount(sh.amount, g.currency));
                item.put("receiveTime", sh.time);
                item.put("isLucky", "LUCKY".equals(g.type) && "COMPLETE".equals(g.status) && sh == lucky);
                item.put("currency", g.currency);
                list.add(item);
            }
            GiftShare mine = share(g, user.uid);
            Map<String, Object> resp = new LinkedHashMap<>();
            resp.put("outTradeNo", g.outTradeNo);
            resp.put("payerUid", g.payerUid);
            resp.put("totalMoney", oldAmount(g.amount, g.currency));
            resp.put("receivedMoney", oldAmount(received, g.currency));
            resp.put("rushMoney", mine == null ? null : oldAmount(mine.amount, g.currency));
            resp.put("currency", g.currency);
            resp.put("redPkgStatus", g.status);
            resp.put("redPkgType", g.type);
            resp.put("receivedCount", g.opened.size());
            resp.put("redpkgCount", g.count);
            resp.put("subject", g.subject);
            resp.put("pageSize", size);
            resp.put("total", g.opened.size());
            resp.put("lastRecordId", list.isEmpty() ? last : g.opened.get(from + list.size() - 1).recordId);
            resp.put("receiveList", list);
            return resp;
        });

        // The gifts the user opened, newest first.
        Backend.register("/socialpay/v2/redpkg/receive/list", req -> {
            State.User user = user(req);
            List<Map<String, Object>> list = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO;
            int luckyCount = 0;
            for (CashGift g : gifts()) {
                GiftShare sh = share(g, user.uid);
                if (sh != null) {
                    boolean lucky = "LUCKY".equals(g.type) && "COMPLETE".equals(g.status) && isLuckiest(g, sh);
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("outTradeNo", g.outTradeNo);
                    item.put("receiveTime", sh.time);
                    item.put("payerUid", g.payerUid);
                    item.put("isLucky", lucky);
                    item.put("receiveMoney", oldAmount(sh.amount, g.currency));
                    list.add(item);
                    total = total.add(sh.amount);
                    luckyCount += lucky ? 1 : 0;
                }
            }
            Map<String, Object> resp = page(req, list);
            resp.put("isLuckyCount", luckyCount);
            resp.put("totalAmount", total.doubleValue());
            resp.put("totalCount", list.size());
            resp.put("statInfos", Collections.singletonList(stat(total, list.size())));
            return resp;
        });

        // The gifts the user sent and paid, newest first.
        Backend.register("/socialpay/v2/redpkg/send/list", req -> {
            State.User user = user(req);
            List<Map<String, Object>> list = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO;
            for (CashGift g : gifts()) {
                if (g.payerUid.equals(user.uid) && !"WAIT_PAY".equals(g.status)) {
                    refundIfExpired(g);
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("type", g.type);
                    item.put("status", g.status);
                    item.put("outTradeNo", g.outTradeNo);
                    item.put("gmtCreate", g.payTime);
                    item.put("receiveCount", g.opened.size());
                    item.put("redpkgCount", g.count);
                    item.put("payerMid", g.payerUid);
                    item.put("sendMoney", oldAmount(g.amount, g.currency));
                    list.add(item);
                    total = total.add(g.amount);
                }
            }
            Map<String, Object> resp = page(req, list);
            resp.put("totalNum", list.size());
            resp.put("statInfos", Collections.singletonList(stat(total, list.size())));
            return resp;
        });
    }

    /** Splits total into count shares of at least 0.01: equal ones, or random ones. */
    static List<BigDecimal> split(BigDecimal total, int count, boolean random) {
        List<BigDecimal> shares = new ArrayList<>();
        long cents = total.movePointRight(2).longValueExact();
        java.security.SecureRandom r = new java.security.SecureRandom();
        long left = cents;
        for (int i = count; i > 1; i--) {
            long share;
            if (random) {
                // Between 1 cent and twice the mean of what is left, keeping a cent for each other share.
                long max = Math.min(left - (i - 1), Math.max(1, 2 * left / i));
                share = 1 + (long) (r.nextDouble() * Math.max(0, max - 1));
            } else {
                share = cents / count;
            }
            shares.add(BigDecimal.valueOf(share, 2));
            left -= share;
        }
        shares.add(BigDecimal.valueOf(left, 2));
        return shares;
    }

    static List<CashGift> gifts() {
        List<CashGift> gifts = new ArrayList<>(data().gifts.values());
        Collections.reverse(gifts);
        return gifts;
    }

    static CashGift gift(String outTradeNo) {
        CashGift g = outTradeNo == null ? null : data().gifts.get(outTradeNo);
        if (g == null) {
            throw new Failure(Backend.CODE_NOT_FOUND, "This cash gift was not found.");
        }
        return g;
    }

    static GiftShare share(CashGift g, String uid) {
        for (GiftShare sh : g.opened) {
            if (sh.uid.equals(uid)) {
                return sh;
            }
        }
        return null;
    }

    static boolean isLuckiest(CashGift g, GiftShare sh) {
        for (GiftShare x : g.opened) {
            if (x.amount.compareTo(sh.amount) > 0) {
                return false;
            }
        }
        return true;
    }

    /** Shares still unopened when the window closes go back to the sender. */
    static void refundIfExpired(CashGift g) {
        if ("PAY_SUCCESS".equals(g.status) && System.currentTimeMillis() - g.payTime > GIFT_WINDOW_MS) {
            BigDecimal left = BigDecimal.ZERO;
            for (BigDecimal s : g.shares) {
                left = left.add(s);
            }
            g.shares.clear();
            g.status = "REFUND";
            State.User payer = Backend.state().users.get(g.payerUid);
            payer.balance = payer.balance.add(left);
            Bills.add(g.payerUid, Bills.INCOME, left, g.currency, "Cash gift refunded", PRODUCT_CASH_GIFT, g.outTradeNo, g.subject);
        }
    }

    static Map<String, Object> stat(BigDecimal total, int count) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("totalMoney", oldAmount(total, AED));
        m.put("count", count);
        return m;
    }

    /** One page of list (pageNum from 1, pageSize rows), with its paging fields. */
    static Map<String, Object> page(Backend.Request req, List<Map<String, Object>> list) {
        int size = intOf(req.str("pageSize"), 10);
        int num = Math.max(1, intOf(req.str("pageNum"), 1));
        Map<String, Object> resp = new LinkedHashMap<>();
        resp.put("pageNum", num);
        resp.put("pageSize", size);
        resp.put("total", list.size());
        resp.put("totalPage", (list.size() + size - 1) / size);
        resp.put("list", list.subList(Math.min(list.size(), (num - 1) * size), Math.min(list.size(), num * size)));
        return resp;
    }

    static int intOf(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** An amount with its currency under "currencyCode". */
    static Map<String, Object> oldAmount(BigDecimal amount, String currency) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("amount", amount);
        m.put("currencyCode", currency);
        return m;
    }

    // ---------------------------------------------------------------- mobile top-up

    private static void registerTopUp() {
        Backend.register("/lifecenter/initMobileTopUpPage", req -> {
            user(req);
            List<Map<String, Object>> operators = new ArrayList<>();
            for (String[] o : OPERATORS) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("serviceProviderCode", o[0]);
                m.put("serviceProviderTitle", o[1]);
                operators.add(m);
            }
            List<Map<String, Object>> plans = new ArrayList<>();
            for (String[] p : PLANS) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("packageTypeCode", p[0]);
                m.put("packageTypeTitle", p[1]);
                m.put("packageTypeDesc", p[2]);
                plans.add(m);
            }
            Map<String, Object> init = new LinkedHashMap<>();
            init.put("serviceProviderList", operators);
            init.put("packageTypeList", plans);
            init.put("groupList", new ArrayList<>());
            init.put("noticeList", new ArrayList<>());
            init.put("sectionList", new ArrayList<>());
            return init;
        });

        // What a category offers before an operator is known.
        Backend.register("/lifecenter/queryMobileTopUpGroup", req -> {
            user(req);
            return Collections.singletonMap("groupList", goods(req.str("categoryCode"), null));
        });

        // The operator of a number; the number comes sealed, so the operator stays unknown and the
        // user picks it.
        Backend.register("/lifecenter/queryMobilePackage", req -> {
            user(req);
            return new LinkedHashMap<>();
        });

        Backend.register("/lifecenter/queryMobileTopUpGoods", req -> {
            user(req);
            return Collections.singletonMap("goodsList", goods(req.str("categoryCode"), operator(req.str("serviceProvider"))));
        });

        // A top-up of one of an operator's goods, paid through the cash desk.
        Backend.register("/lifecenter/createMobileTopUpOrder", req -> {
            State.User user = user(req);
            String[] operator = operator(req.str("serviceProvider"));
            if (operator == null) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "Please select the operator and plan.");
            }
            String phone = req.str("targetPhone");
            if (phone == null || phone.isEmpty()) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "Please enter the mobile number.");
            }
            Map<String, Object> item = null;
            String category = null;
            for (String c : new String[]{CATEGORY_RECHARGE, "000100010002"}) {
                for (Map<String, Object> g : goods(c, operator)) {
                    if (g.get("skuCode").equals(req.str("skuCode"))) {
                        item = g;
                        category = c;
                    }
                }
            }
            if (item == null) {
                throw new Failure(Backend.CODE_NOT_FOUND, "This product is not available.");
            }
            TopUp t = new TopUp();
            t.uid = user.uid;
            t.sealedPhone = phone;
            t.operator = operator[1];
            t.packageType = req.str("packageType");
            t.categoryCode = category;
            t.skuCode = req.str("skuCode");
            t.title = (String) item.get("faceValueDesc");
            t.amount = BigDecimal.valueOf((Double) item.get("sellPrice")).setScale(2, RoundingMode.HALF_UP);
            t.createTime = System.currentTimeMillis();
            CashDeskOrders.Order order = CashDeskOrders.open("PAY", user.uid, operator[1], t.amount, AED, "Mobile top-up", false, o -> {
                t.status = "DEPOSIT_SUCCESS";
                t.payTime = o.payTime;
                Bills.Bill bill = Bills.add(t.uid, Bills.EXPENSE, t.amount, AED, "Mobile top-up " + t.operator,
                        PRODUCT_TOP_UP, t.orderNo, t.title);
                bill.details.put("Operator", t.operator);
                bill.details.put("Product", t.title);
            });
            t.orderNo = order.orderNo;
            data().topUps.put(t.orderNo, t);
            Map<String, Object> resp = new LinkedHashMap<>();
            resp.put("currency", AED);
            resp.put("orderAmount", money(t.amount));
            resp.put("orderNo", t.orderNo);
            resp.put("token", order.link());
            return resp;
        });

        Backend.register("/lifecenter/queryOrderDetail", req -> {
            State.User user = user(req);
            TopUp t = data().topUps.get(req.str("orderNo"));
            if (t == null || !t.uid.equals(user.uid)) {
                throw new Failure(Backend.CODE_NOT_FOUND, "This order was not found.");
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("currency", AED);
            info.put("customerUid", t.uid);
            info.put("gmtCreated", String.valueOf(t.createTime));
            info.put("memo", t.title);
            info.put("orderAmount", money(t.amount));
            info.put("orderNo", t.orderNo);
            info.put("orderStatus", t.status);
            info.put("orderType", req.str("orderType"));
            info.put("payMethod", "BALANCE");
            info.put("receiveTime", t.payTime == 0 ? null : String.valueOf(t.payTime));
            return Collections.singletonMap("orderInfo", info);
        });

        // The signed-in user's own number ("+971-5xxxxxxxx").
        Backend.register("/personal/member/info/query", req -> {
            State.User user = user(req);
            String mobile = user.mobile;
            if (mobile != null && mobile.startsWith("+971") && !mobile.startsWith("+971-")) {
                mobile = "+971-" + mobile.substring(4);
            }
            return Collections.singletonMap("mobile", mobile);
        });
    }

    static String[] operator(String code) {
        for (String[] o : OPERATORS) {
            if (o[0].equals(code)) {
                return o;
            }
        }
        return null;
    }

    /** The goods of a category: recharges of a face value, or data bundles; per operator when known. */
    static List<Map<String, Object>> goods(String category, String[] operator) {
        List<Map<String, Object>> list = new ArrayList<>();
        String op = operator == null ? "ANY" : operator[0];
        if (category == null || CATEGORY_RECHARGE.equals(category)) {
            for (int v : RECHARGES) {
                list.add(good(op + "-RC", op + "-RC-" + v, "AED " + v, v, true));
            }
        } else {
            for (int i = 0; i < BUNDLES.length; i++) {
                list.add(good(op + "-DB", op + "-DB-" + i, BUNDLES[i][0], Integer.parseInt(BUNDLES[i][1]), false));
            }
        }
        return list;
    }

    static Map<String, Object> good(String goodsCode, String skuCode, String title, int price, boolean fixed) {
        Map<String, Object> g = new LinkedHashMap<>();
        // What a category offers before the operator is known can't be bought: it has no goods code.
        g.put("goodsCode", goodsCode.startsWith("ANY-") ? null : goodsCode);
        g.put("skuCode", skuCode);
        g.put("currency", AED);
        g.put("faceValue", String.valueOf(price));
        g.put("faceValueDesc", title);
        g.put("fixFaceValueFlag", fixed);
        g.put("originPrice", String.valueOf(price));
        g.put("sellPrice", (double) price);
        g.put("autoRenewalFlag", "N");
        g.put("marketingFlag", false);
        return g;
    }

    // ---------------------------------------------------------------- bills

    private static void registerBills() {
        // A user's bills, newest first: of some product codes, of a month ("MMM.yyyy" or
        // "yyyy-MM"), or between gmtStart and gmtEnd; a page at a time with the month's totals.
        Backend.register("/personal/bill/list", req -> {
            State.User user = user(req);
            List<String> products = new ArrayList<>();
            JsonElement codes = req.body.get("specialProductCodes");
            if (codes != null && codes.isJsonArray()) {
                codes.getAsJsonArray().forEach(e -> products.add(e.getAsString()));
            }
            long[] range = range(req);
            // The wallet's history filter: a trade type, currencies, and amount bounds.
            String tradeType = req.str("tradeType");
            List<String> currencies = new ArrayList<>();
            JsonElement methods = req.body.get("paymentMethods");
            if (methods != null && methods.isJsonArray()) {
                methods.getAsJsonArray().forEach(e -> currencies.add(e.getAsString()));
            }
            BigDecimal min = amountOf(req.str("minAmount"));
            BigDecimal max = amountOf(req.str("maxAmount"));
            List<Map<String, Object>> list = new ArrayList<>();
            BigDecimal income = BigDecimal.ZERO;
            BigDecimal expense = BigDecimal.ZERO;
            Map<String, BigDecimal[]> stats = new LinkedHashMap<>();
            // Totals of each currency asked for (else the balance's AED and green points), none if nothing moved.
            for (String c : currencies.isEmpty() ? Arrays.asList(AED, "GP") : currencies) {
                stats.put(c, new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
            }
            for (Bills.Bill b : Bills.of(user.uid)) {
                if ((products.isEmpty() || products.contains(b.productCode)) && b.createTime >= range[0] && b.createTime < range[1]
                        && (tradeType == null || tradeType.isEmpty() || "ALL".equals(tradeType) || tradeType.equals(b.productCode))
                        && (currencies.isEmpty() || currencies.contains(b.currency))
                        && (min == null || b.amount.compareTo(min) >= 0) && (max == null || b.amount.compareTo(max) <= 0)) {
                    BigDecimal[] stat = stats.computeIfAbsent(b.currency, c -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
                    stat[b.direction == Bills.INCOME ? 0 : 1] = stat[b.direction == Bills.INCOME ? 0 : 1].add(b.amount);
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("billId", b.billId);
                    item.put("createTime", b.createTime);
                    item.put("currencyCode", b.currency);
                    item.put("direction", b.direction);
                    item.put("memo", b.memo);
                    item.put("productName", b.productName);
                    item.put("tradeAmount", money(b.amount));
                    list.add(item);
                    if (b.direction == Bills.INCOME) {
                        income = income.add(b.amount);
                    } else {
                        expense = expense.add(b.amount);
                    }
                }
            }
            int size = intOf(req.str("pageSize"), 20);
            int num = Math.max(1, intOf(req.str("pageNum"), 1));
            Map<String, Object> resp = new LinkedHashMap<>();
            resp.put("incomeAmount", money(income));
            resp.put("expenseAmount", money(expense));
            List<Map<String, Object>> statList = new ArrayList<>();
            stats.forEach((currency, stat) -> {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("currency", currency);
                m.put("incomeAmount", stat[0]);
                m.put("expenseAmount", stat[1]);
                statList.add(m);
            });
            resp.put("stats", statList);
            resp.put("pageNum", String.valueOf(num));
            resp.put("pageSize", String.valueOf(size));
            resp.put("total", String.valueOf(list.size()));
            resp.put("totalPage", String.valueOf((list.size() + size - 1) / size));
            resp.put("dataList", list.subList(Math.min(list.size(), (num - 1) * size), Math.min(list.size(), num * size)));
            return resp;
        });

        // One bill, by its id or by the trade it belongs to.
        Backend.register("/personal/bill/tradeDetail", req -> {
            State.User user = user(req);
            String no = req.str("orderNo");
            Bills.Bill bill = Bills.byId(no);
            if (bill == null) {
                for (Bills.Bill b : Bills.of(user.uid)) {
                    if (b.tradeNo != null && b.tradeNo.equals(no)) {
                        bill = b;
                    }
                }
            }
            if (bill == null || !bill.uid.equals(user.uid)) {
                throw new Failure(Backend.CODE_NOT_FOUND, "This bill was not found.");
            }
            List<Map<String, Object>> fields = new ArrayList<>();
            fields.add(nameValue("Order No.", bill.tradeNo));
            fields.add(nameValue("Time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.ENGLISH)
                    .format(new java.util.Date(bill.createTime))));
            bill.details.forEach((k, v) -> fields.add(nameValue(k, v)));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("title", bill.productName);
            d.put("direction", bill.direction);
            d.put("currencyCode", bill.currency);
            d.put("tradeAmount", money(bill.amount));
            d.put("status", "Successful");
            d.put("orderNo", bill.tradeNo);
            d.put("createTime", String.valueOf(bill.createTime));
            d.put("productCode", bill.productCode);
            d.put("memo", bill.memo);
            d.put("showFields", fields);
            return d;
        });
    }

    /** The time range a bill list asks for: [start, end) in ms; everything when it names none. */
    /** An amount bound typed in a filter; blank means none. */
    private static BigDecimal amountOf(String s) {
        try {
            return s == null || s.trim().isEmpty() ? null : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            throw new Failure(Backend.CODE_BAD_REQUEST, "The amount is not a number.");
        }
    }

    static long[] range(Backend.Request req) {
        String month = req.str("month");
        if (month != null && !month.isEmpty()) {
            for (String pattern : new String[]{"MMM.yyyy", "yyyy-MM"}) {
                try {
                    java.util.Date d = new java.text.SimpleDateFormat(pattern, java.util.Locale.ENGLISH).parse(month);
                    Calendar c = Calendar.getInstance();
                    c.setTime(d);
                    long start = c.getTimeInMillis();
                    c.add(Calendar.MONTH, 1);
                    return new long[]{start, c.getTimeInMillis()};
                } catch (java.text.ParseException ignored) {
                    // try the next pattern
                }
            }
        }
        long start = req.str("gmtStart") == null ? Long.MIN_VALUE : Long.parseLong(req.str("gmtStart"));
        long end = req.str("gmtEnd") == null ? Long.MAX_VALUE : Long.parseLong(req.str("gmtEnd")) + 1;
        return new long[]{start, end};
    }

    // ---------------------------------------------------------------- split bill

    private static void registerSplitBill() {
        State st = Backend.state();

        // A bill of billAmount for peopleNumber people, the creator among them when includeSelf:
        // each share is the amount over the people, rounded up to the fils.
        Backend.register("SplitBillApi.nativeCreateSplitBill", req -> {
            State.User user = user(req);
            JsonObject a = args(req);
            BigDecimal amount = parseAmount(str(obj(a.get("billAmount")).get("amount")));
            int people = a.has("peopleNumber") ? a.get("peopleNumber").getAsInt() : 0;
            boolean includeSelf = "Y".equals(str(a.get("includeSelf")));
            if (people < (includeSelf ? 2 : 1)) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "Please enter the number of people.");
            }
            SplitBill b = new SplitBill();
            b.billNo = "SB" + System.currentTimeMillis() + st.randomHex(2);
            b.payToken = st.randomHex(12);
            b.creatorUid = user.uid;
            String nick = str(a.get("receiveNickname"));
            b.creatorNickname = nick == null || nick.isEmpty() ? user.name : nick;
            b.amount = amount;
            b.peopleNumber = people;
            b.realPeopleNumber = includeSelf ? people - 1 : people;
            b.share = amount.divide(BigDecimal.valueOf(people), 2, RoundingMode.UP);
            b.remark = str(a.get("remark"));
            b.createTime = System.currentTimeMillis();
            data().bills.put(b.billNo, b);
            return JniDoor.result(Collections.singletonMap("billNo", b.billNo));
        });

        Backend.register("SplitBillApi.nativeQuerySplitBillDetail", req -> {
            State.User user = user(req);
            SplitBill b = splitBill(str(args(req).get("billNo")));
            if (!b.creatorUid.equals(user.uid)) {
                throw new Failure(Backend.CODE_NOT_FOUND, "This bill was not found.");
            }
            String link = "route://native/splitbill/paymentSplitBill?bill_info=" + enc("splitbill://pay?ft=" + b.payToken);
            List<Map<String, Object>> methods = new ArrayList<>();
            methods.add(shareMethod("QRCODE", link, null));
            methods.add(shareMethod("SHARE_LINK", link, b.creatorNickname + " asks you to pay AED " + money(b.share)
                    + (b.remark == null || b.remark.isEmpty() ? "" : " for " + b.remark) + ": " + link));
            Map<String, Object> resp = new LinkedHashMap<>();
            resp.put("splitBill", billItem(b, null));
            resp.put("receiveMethods", methods);
            return JniDoor.result(resp);
        });

        // The bill goes to the people chosen: each gets a share to pay, up to the bill's people.
        Backend.register("SplitBillApi.nativeSendBillToHostApp", req -> {
            State.User user = user(req);
            JsonObject a = args(req);
            SplitBill b = splitBill(str(a.get("billNo")));
            if (!b.creatorUid.equals(user.uid)) {
                throw new Failure(Backend.CODE_NOT_FOUND, "This bill was not found.");
            }
            if (!"RECEIVING".equals(status(b))) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "This bill no longer collects.");
            }
            JsonElement elements = a.get("elements");
            List<JsonObject> targets = new ArrayList<>();
            if (elements != null && elements.isJsonArray()) {
                elements.getAsJsonArray().forEach(e -> targets.add(e.getAsJsonObject()));
            }
            for (JsonObject t : targets) {
                String subNo = str(t.get("subBillNo"));
                String target = str(t.get("receivingTarget"));
                State.User payer = "UID".equals(str(t.get("targetType"))) ? st.users.get(target) : userByMobile(target);
                if (payer != null && payer.uid.equals(b.creatorUid)) {
                    throw new Failure(Backend.CODE_BAD_REQUEST, "You can't send the bill to yourself.");
                }
                SubBill sub = subNo == null ? null : subBill(b, subNo);
                if (sub == null) {
                    for (SubBill x : b.subBills) {
                        if (payer != null && payer.uid.equals(x.payerUid) || target != null && target.equals(x.target)) {
                            sub = x;
                        }
                    }
                }
                if (sub == null) {
                    if (b.subBills.size() >= b.realPeopleNumber) {
                        throw new Failure("64001", "The bill has already been sent to " + b.realPeopleNumber + " people.");
                    }
                    sub = new SubBill();
                    sub.subBillNo = b.billNo + "-" + (b.subBills.size() + 1);
                    sub.createTime = System.currentTimeMillis();
                    b.subBills.add(sub);
                }
                sub.payerUid = payer == null ? null : payer.uid;
                sub.name = str(t.get("name"));
                sub.hostApp = str(t.get("hostApp"));
                sub.targetType = str(t.get("targetType"));
                sub.target = target;
            }
            return null;
        });

        Backend.register("SplitBillApi.nativeSendReminder", req -> {
            State.User user = user(req);
            SplitBill b = splitBill(str(args(req).get("billNo")));
            if (!b.creatorUid.equals(user.uid)) {
                throw new Failure(Backend.CODE_NOT_FOUND, "This bill was not found.");
            }
            return null;
        });

        Backend.register("SplitBillApi.nativeCloseSplitBill", req -> {
            State.User user = user(req);
            SplitBill b = splitBill(str(args(req).get("billNo")));
            if (!b.creatorUid.equals(user.uid)) {
                throw new Failure(Backend.CODE_NOT_FOUND, "This bill was not found.");
            }
            if ("RECEIVING".equals(status(b))) {
                b.status = "CLOSED";
                for (SubBill sub : b.subBills) {
                    if ("INIT".equals(sub.status)) {
                        sub.status = "CLOSED";
                    }
                }
            }
            return null;
        });

        // A bill as its creator or one of its payers sees it.
        Backend.register("SplitBillApi.nativeQuerySplitBillDetailWithSubBill", req -> {
            State.User user = user(req);
            JsonObject a = args(req);
            SplitBill b = splitBill(str(a.get("billNo")));
            SubBill sub = str(a.get("subBillNo")) == null ? null : subBill(b, str(a.get("subBillNo")));
            if (sub == null) {
                for (SubBill x : b.subBills) {
                    if (user.uid.equals(x.payerUid)) {
                        sub = x;
                    }
                }
            }
            if (!b.creatorUid.equals(user.uid) && (sub == null || !user.uid.equals(sub.payerUid))) {
                throw new Failure(Backend.CODE_NOT_FOUND, "This bill was not found.");
            }
            return JniDoor.result(billItem(b, sub));
        });

        Backend.register("SplitBillApi.nativeQueryMyRequestHistoryBill", req -> {
            State.User user = user(req);
            List<Map<String, Object>> list = new ArrayList<>();
            for (SplitBill b : splitBills()) {
                if (b.creatorUid.equals(user.uid)) {
                    list.add(billItem(b, null));
                }
            }
            return JniDoor.result(pageOf(args(req), list));
        });

        Backend.register("SplitBillApi.nativeQueryMyParticipantHistoryBill", req -> {
            State.User user = user(req);
            List<Map<String, Object>> list = new ArrayList<>();
            for (SplitBill b : splitBills()) {
                status(b);
                for (SubBill sub : b.subBills) {
                    if (user.uid.equals(sub.payerUid)) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("subBillNo", sub.subBillNo);
                        item.put("billNo", b.billNo);
                        item.put("remark", b.remark);
                        item.put("createTime", sub.createTime);
                        item.put("subBillAmount", amount(b.share, AED));
                        item.put("status", sub.status);
                        item.put("receiveNickname", b.creatorNickname);
                        list.add(item);
                    }
                }
            }
            return JniDoor.result(pageOf(args(req), list));
        });

        // A payer pays a share (theirs, or a new one through the bill's link): a cash desk order
        // whose money goes to the bill's creator.
        Backend.register("SplitBillApi.nativePaySplitBill", req -> {
            State.User user = user(req);
            JsonObject a = args(req);
            String subNo = str(a.get("subBillNo"));
            SplitBill b = null;
            SubBill sub = null;
            if (subNo != null) {
                for (SplitBill x : data().bills.values()) {
                    SubBill y = subBill(x, subNo);
                    if (y != null) {
                        b = x;
                        sub = y;
                    }
                }
            } else {
                String token = str(a.get("paymentToken"));
                for (SplitBill x : data().bills.values()) {
                    if (x.payToken.equals(token)) {
                        b = x;
                    }
                }
                if (b != null) {
                    for (SubBill y : b.subBills) {
                        if (user.uid.equals(y.payerUid)) {
                            sub = y;
                        }
                    }
                }
            }
            if (b == null) {
                throw new Failure(Backend.CODE_NOT_FOUND, "This bill was not found.");
            }
            if (b.creatorUid.equals(user.uid)) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "You can't pay your own bill.");
            }
            if (!"RECEIVING".equals(status(b))) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "This bill no longer collects.");
            }
            if (sub == null) {
                if (b.subBills.size() >= b.realPeopleNumber) {
                    throw new Failure("64001", "Everyone of this bill has been asked already.");
                }
                sub = new SubBill();
                sub.subBillNo = b.billNo + "-" + (b.subBills.size() + 1);
                sub.payerUid = user.uid;
                sub.name = user.name;
                sub.createTime = System.currentTimeMillis();
                b.subBills.add(sub);
            }
            if (!user.uid.equals(sub.payerUid)) {
                throw new Failure(Backend.CODE_NOT_FOUND, "This bill was not found.");
            }
            if (!"INIT".equals(sub.status)) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "This share has already been paid.");
            }
            SplitBill bill = b;
            SubBill share = sub;
            CashDeskOrders.Order order = CashDeskOrders.open("PAY", user.uid, b.creatorNickname, b.share, AED,
                    b.remark == null || b.remark.isEmpty() ? "Split bill" : b.remark, false, o -> {
                        State.User creator = st.users.get(bill.creatorUid);
                        creator.balance = creator.balance.add(bill.share);
                        share.status = "PAY_SUCCESS";
                        Bills.add(share.payerUid, Bills.EXPENSE, bill.share, AED, "Split bill to " + bill.creatorNickname,
                                PRODUCT_SPLIT_BILL, share.subBillNo, bill.remark);
                        Bills.add(bill.creatorUid, Bills.INCOME, bill.share, AED, "Split bill from " + st.users.get(share.payerUid).name,
                                PRODUCT_SPLIT_BILL, share.subBillNo, bill.remark);
                        status(bill);
                    });
            Map<String, Object> resp = new LinkedHashMap<>();
            resp.put("cashdeskToken", order.link());
            resp.put("orderNo", order.orderNo);
            resp.put("orderAmount", amount(b.share, AED));
            resp.put("billAmount", amount(b.amount, AED));
            resp.put("remark", b.remark);
            return JniDoor.result(resp);
        });
    }

    /** A bill's state: expired once its window passed, received once every share is paid. */
    static String status(SplitBill b) {
        if ("RECEIVING".equals(b.status)) {
            int paid = 0;
            for (SubBill sub : b.subBills) {
                paid += "PAY_SUCCESS".equals(sub.status) ? 1 : 0;
            }
            if (paid >= b.realPeopleNumber) {
                b.status = "RECEIVE_SUCCESS";
            } else if (System.currentTimeMillis() - b.createTime > SPLIT_WINDOW_MS) {
                b.status = "EXPIRED";
                for (SubBill sub : b.subBills) {
                    if ("INIT".equals(sub.status)) {
                        sub.status = "EXPIRED";
                    }
                }
            }
        }
        return b.status;
    }

    static Map<String, Object> billItem(SplitBill b, SubBill current) {
        State st = Backend.state();
        BigDecimal received = BigDecimal.ZERO;
        int receivedSize = 0;
        List<Map<String, Object>> subs = new ArrayList<>();
        for (SubBill sub : b.subBills) {
            if ("PAY_SUCCESS".equals(sub.status)) {
                received = received.add(b.share);
                receivedSize++;
            }
            subs.add(subBillItem(b, sub));
        }
        BigDecimal receivable = b.share.multiply(BigDecimal.valueOf(b.realPeopleNumber));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("billNo", b.billNo);
        m.put("remark", b.remark);
        m.put("billAmount", amount(b.amount, AED));
        m.put("createTime", b.createTime);
        m.put("status", status(b));
        m.put("realPeopleNumber", b.realPeopleNumber);
        m.put("peopleNumber", b.peopleNumber);
        m.put("receivedSize", receivedSize);
        m.put("receiveUid", b.creatorUid);
        m.put("receiveNickname", b.creatorNickname);
        m.put("receivedAmount", amount(received, AED));
        m.put("pendingAmount", amount(receivable.subtract(received), AED));
        m.put("receivableAmount", amount(receivable, AED));
        m.put("expireTime", b.createTime + SPLIT_WINDOW_MS);
        m.put("subBillAmount", amount(b.share, AED));
        m.put("currentSubBillInfo", current == null ? null : subBillItem(b, current));
        m.put("subBillList", subs);
        return m;
    }

    static Map<String, Object> subBillItem(SplitBill b, SubBill sub) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("payerUid", sub.payerUid);
        m.put("paymentNickName", sub.name);
        m.put("subBillAmount", amount(b.share, AED));
        m.put("status", sub.status);
        m.put("createTime", sub.createTime);
        m.put("subBillNo", sub.subBillNo);
        List<Map<String, Object>> hosts = new ArrayList<>();
        if (sub.hostApp != null) {
            Map<String, Object> h = new LinkedHashMap<>();
            h.put("hostApp", sub.hostApp);
            h.put("identity", "UID".equals(sub.targetType) ? sub.target : null);
            h.put("name", sub.hostApp);
            h.put("isSelected", "Y");
            hosts.add(h);
        }
        m.put("hosts", hosts);
        return m;
    }

    static Map<String, Object> shareMethod(String code, String link, String text) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("link", link);
        m.put("shareText", text);
        return m;
    }

    static SplitBill splitBill(String billNo) {
        SplitBill b = billNo == null ? null : data().bills.get(billNo);
        if (b == null) {
            throw new Failure(Backend.CODE_NOT_FOUND, "This bill was not found.");
        }
        return b;
    }

    static SubBill subBill(SplitBill b, String subBillNo) {
        for (SubBill sub : b.subBills) {
            if (sub.subBillNo.equals(subBillNo)) {
                return sub;
            }
        }
        return null;
    }

    static List<SplitBill> splitBills() {
        List<SplitBill> list = new ArrayList<>(data().bills.values());
        Collections.reverse(list);
        return list;
    }

    /** One page (pageNum from 1) of a list, as {"total", "dataList"}. */
    static Map<String, Object> pageOf(JsonObject page, List<Map<String, Object>> list) {
        int size = page.has("pageSize") && page.get("pageSize").getAsInt() > 0 ? page.get("pageSize").getAsInt() : 10;
        int num = page.has("pageNum") ? Math.max(1, page.get("pageNum").getAsInt()) : 1;
        Map<String, Object> resp = new LinkedHashMap<>();
        resp.put("total", list.size());
        resp.put("dataList", list.subList(Math.min(list.size(), (num - 1) * size), Math.min(list.size(), num * size)));
        return resp;
    }

    // ---------------------------------------------------------------- eATM

    private static void registerEatm() {
        State st = Backend.state();
        // The cash-out page's preset amounts (CashOutSetActivity reads content.setAmounts).
        Map<String, Object> presets = new LinkedHashMap<>();
        presets.put("version", 1);
        presets.put("content", Collections.singletonMap("setAmounts", Arrays.asList(50, 100, 300, 1000, 2000)));
        st.configItems.put("CASH_OUT_SET_AMOUNT", presets);

        Backend.register("EatmApi.calculateCustomerFee", req -> {
            user(req);
            BigDecimal amount = parseAmount(str(obj(args(req).get("amount")).get("amount")));
            return JniDoor.result(hundunAmount(cashOutFee(amount), AED));
        });

        // A cash-out order: the code a partner store scans to hand out the cash. The app asks
        // with what the user pays in all (the cash and its fee).
        Backend.register("EatmApi.showCashOut", req -> {
            State.User user = user(req);
            BigDecimal total = parseAmount(str(obj(args(req).get("amount")).get("amount")));
            BigDecimal amount = cashOutOf(total);
            BigDecimal fee = total.subtract(amount);
            if (total.compareTo(user.balance) > 0) {
                throw new Failure(CashDeskOrders.CODE_INSUFFICIENT_BALANCE, "Your balance is not enough for this amount.");
            }
            CashOrder o = cashOrder(user, CASH_OUT, amount, fee);
            JniDoor.NativeCall call = JniDoor.current();
            o.push = call == null ? null : call.callback(1);
            if (o.push != null) {
                o.push.push("{\"ShowQRCode\":" + Backend.GSON.toJson(o.code) + "}");
            }
            return null;
        });

        // A cash-in order: the code a partner store scans to take the cash in.
        Backend.register("EatmApi.showCashIn", req -> {
            State.User user = user(req);
            CashOrder o = cashOrder(user, CASH_IN, null, BigDecimal.ZERO);
            JniDoor.NativeCall call = JniDoor.current();
            o.push = call == null ? null : call.callback(0);
            if (o.push != null) {
                o.push.push("{\"CREATE\":" + Backend.GSON.toJson(o.code) + "}");
            }
            return null;
        });

        // Leaving the code's screen only stops the updates; cancelling closes the order.
        Backend.register("EatmApi.stopShowCashOut", req -> stop(user(req), CASH_OUT));
        Backend.register("EatmApi.stopShowCashIn", req -> stop(user(req), CASH_IN));
        Backend.register("EatmApi.cancelShowCashOut", req -> cancel(user(req), CASH_OUT));
        Backend.register("EatmApi.cancelShowCashIn", req -> cancel(user(req), CASH_IN));

        Backend.register("EatmApi.cashOutQueryOrderPage", req -> JniDoor.result(orderPage(user(req), CASH_OUT, args(req))));
        Backend.register("EatmApi.cashInQueryOrderPage", req -> JniDoor.result(orderPage(user(req), CASH_IN, args(req))));
    }

    static BigDecimal cashOutFee(BigDecimal amount) {
        return amount.multiply(CASH_OUT_FEE_RATE).setScale(2, RoundingMode.UP).max(BigDecimal.ONE);
    }

    /** The cash of a cash-out that costs total with its fee: the most cash whose total is not above it. */
    static BigDecimal cashOutOf(BigDecimal total) {
        BigDecimal cash = total.subtract(cashOutFee(total)).setScale(2, RoundingMode.DOWN);
        while (cash.add(new BigDecimal("0.01")).add(cashOutFee(cash.add(new BigDecimal("0.01")))).compareTo(total) <= 0) {
            cash = cash.add(new BigDecimal("0.01"));
        }
        if (cash.signum() <= 0) {
            throw new Failure(Backend.CODE_BAD_REQUEST, "This amount does not cover the fee.");
        }
        return cash;
    }

    /** A new order of the kind, closing the user's earlier open one of that kind. */
    static CashOrder cashOrder(State.User user, int type, BigDecimal amount, BigDecimal fee) {
        cancel(user, type);
        CashOrder o = new CashOrder();
        o.globalId = (type == CASH_IN ? "CI" : "CO") + System.currentTimeMillis() + Backend.state().randomHex(2);
        o.uid = user.uid;
        o.type = type;
        o.amount = amount;
        o.fee = fee;
        o.code = (type == CASH_IN ? "EATMIN" : "EATMOUT") + Backend.state().randomHex(8).toUpperCase();
        o.status = type == CASH_IN ? "LOADING" : "PAYING";
        o.createdTime = System.currentTimeMillis();
        o.lastUpdatedTime = o.createdTime;
        data().cashOrders.add(o);
        return o;
    }

    static Object stop(State.User user, int type) {
        for (CashOrder o : data().cashOrders) {
            if (o.uid.equals(user.uid) && o.type == type) {
                o.push = null;
            }
        }
        return null;
    }

    static Object cancel(State.User user, int type) {
        for (CashOrder o : data().cashOrders) {
            if (o.uid.equals(user.uid) && o.type == type && !"CLOSED".equals(o.status) && !"FINISHED".equals(o.status)) {
                o.status = "CLOSED";
                o.lastUpdatedTime = System.currentTimeMillis();
                if (o.push != null) {
                    o.push.push("{\"CLOSED\":" + Backend.GSON.toJson(cashOrderItem(o)) + "}");
                    o.push = null;
                }
            }
        }
        return null;
    }

    /** The user's orders of a kind between startTime and endTime, newest first, a page (from 0) at a time. */
    static Map<String, Object> orderPage(State.User user, int type, JsonObject page) {
        long start = page.has("startTime") ? page.get("startTime").getAsLong() : 0;
        long end = page.has("endTime") && page.get("endTime").getAsLong() > 0 ? page.get("endTime").getAsLong() : Long.MAX_VALUE;
        JsonObject param = obj(page.get("pageParam"));
        int number = param.has("number") ? param.get("number").getAsInt() : 0;
        int size = param.has("size") && param.get("size").getAsInt() > 0 ? param.get("size").getAsInt() : 10;
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = data().cashOrders.size() - 1; i >= 0; i--) {
            CashOrder o = data().cashOrders.get(i);
            if (o.uid.equals(user.uid) && o.type == type && o.createdTime >= start && o.createdTime <= end) {
                all.add(cashOrderItem(o));
            }
        }
        Map<String, Object> resp = new LinkedHashMap<>();
        resp.put("totalElements", all.size());
        resp.put("totalPages", (all.size() + size - 1) / size);
        resp.put("items", all.subList(Math.min(all.size(), number * size), Math.min(all.size(), (number + 1) * size)));
        Map<String, Object> sort = new LinkedHashMap<>();
        sort.put("size", size);
        sort.put("number", number);
        resp.put("sortPageParam", sort);
        return resp;
    }

    static Map<String, Object> cashOrderItem(CashOrder o) {
        State.User user = Backend.state().users.get(o.uid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("nickName", user.name);
        m.put("maskedMobileNumber", user.mobile == null || user.mobile.length() < 4 ? user.mobile
                : "****" + user.mobile.substring(user.mobile.length() - 4));
        m.put("feeAmount", hundunAmount(o.fee, AED));
        m.put("amount", o.amount == null ? null : hundunAmount(o.amount, AED));
        m.put("status", o.status);
        m.put("globalId", o.globalId);
        m.put("createdTime", o.createdTime);
        m.put("acceptedTime", o.createdTime);
        m.put("lastUpdatedTime", o.lastUpdatedTime);
        return m;
    }

    static Map<String, Object> hundunAmount(BigDecimal amount, String currency) {
        return amount(amount, currency);
    }

    // ---------------------------------------------------------------- tips cash gifts

    private static void registerTips() {
        State st = Backend.state();

        Backend.register("TipsRedEnvelopeApi.nativeTipsSendInit", req -> {
            user(req);
            List<Map<String, Object>> each = new ArrayList<>();
            for (int v : TIPS_EACH) {
                each.add(amount(BigDecimal.valueOf(v), AED));
            }
            List<Integer> quantities = new ArrayList<>();
            for (int q : TIPS_QUANTITIES) {
                quantities.add(q);
            }
            List<Map<String, Object>> covers = new ArrayList<>();
            for (String[] c : TIPS_COVERS) {
                covers.add(tipsCover(c[0]));
            }
            Map<String, Object> resp = new LinkedHashMap<>();
            resp.put("covers", covers);
            resp.put("sendEachAmounts", each);
            resp.put("sendEachQuantities", quantities);
            return JniDoor.result(resp);
        });

        // count equal shares of totalAmount, paid through the cash desk.
        Backend.register("TipsRedEnvelopeApi.nativeSendTipsRedEnvelope", req -> {
            State.User payer = user(req);
            JsonObject a = args(req);
            BigDecimal total = parseAmount(str(obj(a.get("totalAmount")).get("amount")));
            int count = a.has("count") ? a.get("count").getAsInt() : 0;
            if (count < 1) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "Please choose the quantity.");
            }
            if (total.compareTo(payer.balance) > 0) {
                throw new Failure(CashDeskOrders.CODE_INSUFFICIENT_BALANCE, "Your balance is not enough for this amount.");
            }
            Tips t = new Tips();
            t.payerUid = payer.uid;
            t.total = total;
            t.count = count;
            t.single = total.divide(BigDecimal.valueOf(count), 2, RoundingMode.DOWN);
            if (t.single.compareTo(GIFT_SHARE_MIN) < 0) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "Each share must be at least AED 0.01.");
            }
            t.subject = str(a.get("subject"));
            t.coverId = str(a.get("coverId"));
            t.ticket = st.randomHex(8);
            CashDeskOrders.Order order = CashDeskOrders.open("PAY", payer.uid, "Tips cash gift", total, AED,
                    t.subject == null ? "Tips" : t.subject, false, o -> {
                        t.status = "PAY_SUCCESS";
                        t.payTime = o.payTime;
                        Bills.add(t.payerUid, Bills.EXPENSE, t.total, AED, "Tips cash gift sent", PRODUCT_TIPS, t.orderNo, t.subject);
                    });
            t.orderNo = order.orderNo;
            data().tips.put(t.orderNo, t);
            Map<String, Object> resp = new LinkedHashMap<>();
            resp.put("orderNo", t.orderNo);
            resp.put("payToken", order.link());
            return JniDoor.result(resp);
        });

        // Taking a share by the gift's code: once per user, while shares are left.
        Backend.register("TipsRedEnvelopeApi.nativeReceiveTipsRedEnvelope", req -> {
            State.User user = user(req);
            JsonObject a = args(req);
            Tips t = data().tips.get(str(a.get("orderNoTicket")));
            if (t == null || !t.ticket.equals(str(a.get("ticket")))) {
                throw new Failure(Backend.CODE_NOT_FOUND, "This tips cash gift was not found.");
            }
            refundIfExpired(t);
            Map<String, Object> resp = new LinkedHashMap<>();
            resp.put("orderNo", t.orderNo);
            resp.put("subject", t.subject);
            resp.put("cover", tipsCover(t.coverId));
            if (!"PAY_SUCCESS".equals(t.status)) {
                resp.put("result", "FAIL");
                resp.put("message", "FINISHED".equals(t.status) ? "All tips have been taken." : "This tips cash gift has ended.");
                return JniDoor.result(resp);
            }
            for (GiftShare sh : t.taken) {
                if (sh.uid.equals(user.uid)) {
                    throw new Failure("67023", "You have already taken this tips cash gift.");
                }
            }
            GiftShare sh = new GiftShare();
            sh.uid = user.uid;
            sh.amount = t.single;
            sh.time = System.currentTimeMillis();
            sh.receiveOutTradeNo = t.orderNo + "-" + (t.taken.size() + 1);
            t.taken.add(sh);
            if (t.taken.size() >= t.count) {
                t.status = "FINISHED";
            }
            user.balance = user.balance.add(sh.amount);
            Bills.add(user.uid, Bills.INCOME, sh.amount, AED, "Tips from " + st.users.get(t.payerUid).name, PRODUCT_TIPS,
                    sh.receiveOutTradeNo, t.subject);
            resp.put("result", "SUCCESS");
            resp.put("receiveAmount", amount(sh.amount, AED));
            return JniDoor.result(resp);
        });

        Backend.register("TipsRedEnvelopeApi.nativeTipsRedEnvelopeDetail", req -> {
            State.User user = user(req);
            Tips t = data().tips.get(str(args(req).get("orderNo")));
            if (t == null || !t.payerUid.equals(user.uid)) {
                throw new Failure(Backend.CODE_NOT_FOUND, "This tips cash gift was not found.");
            }
            refundIfExpired(t);
            BigDecimal received = t.single.multiply(BigDecimal.valueOf(t.taken.size()));
            List<Map<String, Object>> list = new ArrayList<>();
            for (GiftShare sh : t.taken) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("receiverName", st.users.get(sh.uid).name);
                item.put("receiveAmount", amount(sh.amount, AED));
                item.put("receiveAt", sh.time);
                item.put("uid", sh.uid);
                list.add(item);
            }
            Map<String, Object> resp = new LinkedHashMap<>();
            resp.put("orderNo", t.orderNo);
            resp.put("status", t.status);
            resp.put("subject", t.subject);
            resp.put("cover", tipsCover(t.coverId));
            resp.put("qrCode", "route://native/tipsgift/receive?orderNoTicket=" + enc(t.orderNo) + "&ticket=" + enc(t.ticket));
            resp.put("totalAmount", amount(t.total, AED));
            resp.put("showAmountOnCover", amount(t.single, AED));
            resp.put("receivedAmount", amount(received, AED));
            resp.put("refundedAmount", amount("REFUNDED".equals(t.status) ? t.total.subtract(received) : BigDecimal.ZERO, AED));
            resp.put("expireAt", t.payTime + GIFT_WINDOW_MS);
            resp.put("totalCount", t.count);
            resp.put("receivedCount", t.taken.size());
            resp.put("receiveList", list);
            return JniDoor.result(resp);
        });

        Backend.register("TipsRedEnvelopeApi.nativeTipsRedEnvelopeSendHistory", req -> {
            State.User user = user(req);
            List<Map<String, Object>> list = new ArrayList<>();
            List<Tips> all = new ArrayList<>(data().tips.values());
            Collections.reverse(all);
            for (Tips t : all) {
                if (t.payerUid.equals(user.uid) && !"WAIT_PAY".equals(t.status)) {
                    refundIfExpired(t);
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("orderNo", t.orderNo);
                    item.put("totalAmount", amount(t.total, AED));
                    item.put("singleAmount", amount(t.single, AED));
                    item.put("count", t.count);
                    item.put("receivedCount", t.taken.size());
                    item.put("status", t.status);
                    item.put("subject", t.subject);
                    item.put("statusText", t.taken.size() + "/" + t.count);
                    item.put("amountText", AED + " " + money(t.total));
                    item.put("sendTime", t.payTime);
                    list.add(item);
                }
            }
            return JniDoor.result(Collections.singletonMap("histories", pageList(args(req), list)));
        });

        Backend.register("TipsRedEnvelopeApi.nativeTipsRedEnvelopeReceiveHistory", req -> {
            State.User user = user(req);
            List<Map<String, Object>> list = new ArrayList<>();
            List<Tips> all = new ArrayList<>(data().tips.values());
            Collections.reverse(all);
            for (Tips t : all) {
                for (GiftShare sh : t.taken) {
                    if (sh.uid.equals(user.uid)) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("orderNo", t.orderNo);
                        item.put("receiveOrderNo", sh.receiveOutTradeNo);
                        item.put("amount", amount(sh.amount, AED));
                        item.put("status", "PAY_SUCCESS");
                        item.put("receiveTime", sh.time);
                        list.add(item);
                    }
                }
            }
            return JniDoor.result(Collections.singletonMap("histories", pageList(args(req), list)));
        });
    }

    /** A tips cover by its id (the first one for an unknown id). */
    static Map<String, Object> tipsCover(String coverId) {
        String[] c = TIPS_COVERS[0];
        for (String[] x : TIPS_COVERS) {
            if (x[0].equals(coverId)) {
                c = x;
            }
        }
        Map<String, Object> cover = new LinkedHashMap<>();
        cover.put("coverId", c[0]);
        cover.put("thumbnail", "https://assets.example.com/tips/" + c[0] + "_thumb.png");
        cover.put("tipsReceiveBG", "https://assets.example.com/tips/" + c[0] + "_bg.png");
        cover.put("subject", c[1]);
        return cover;
    }

    /** Shares still untaken when the window closes go back to the sender. */
    static void refundIfExpired(Tips t) {
        if ("PAY_SUCCESS".equals(t.status) && System.currentTimeMillis() - t.payTime > GIFT_WINDOW_MS) {
            BigDecimal left = t.total.subtract(t.single.multiply(BigDecimal.valueOf(t.taken.size())));
            t.status = "REFUNDED";
            State.User payer = Backend.state().users.get(t.payerUid);
            payer.balance = payer.balance.add(left);
            Bills.add(t.payerUid, Bills.INCOME, left, AED, "Tips cash gift refunded", PRODUCT_TIPS, t.orderNo, t.subject);
        }
    }

    /** The rows of one page (pageNum from 1) of a list. */
    static List<Map<String, Object>> pageList(JsonObject page, List<Map<String, Object>> list) {
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> rows = (List<Map<String, Object>>) pageOf(page, list).get("dataList");
        return rows;
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject obj(JsonElement e) {
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static State.User user(Backend.Request req) {
        State.User user = Backend.state().users.get(req.requireSession().uid);
        if (user == null) {
            throw new Failure(Backend.CODE_TOKEN_EXPIRED, "Please log in again.");
        }
        return user;
    }

    /** The user an identity names: a user id, a mobile number or an email. */
    static State.User payee(String identity) {
        State st = Backend.state();
        if (identity != null) {
            State.User u = st.users.get(identity);
            if (u == null) {
                u = userByMobile(identity);
            }
            if (u == null) {
                for (State.User x : st.users.values()) {
                    if (identity.equalsIgnoreCase(x.email)) {
                        u = x;
                    }
                }
            }
            if (u != null) {
                return u;
            }
        }
        throw new Failure(Backend.CODE_NOT_FOUND, "The payee was not found.");
    }

    /** Mobile numbers match on their digits: "+971-501234567" is "+971501234567". */
    static State.User userByMobile(String mobile) {
        if (mobile == null || digits(mobile).isEmpty()) {
            return null;
        }
        for (State.User u : Backend.state().users.values()) {
            if (u.mobile != null && digits(u.mobile).equals(digits(mobile))) {
                return u;
            }
        }
        return null;
    }

    static String digits(String s) {
        return s.replaceAll("[^0-9]", "");
    }

    /** The currency a transfer can be sent in, with the most one transfer can send. */
    static Map<String, Object> currency(State.User user, String bizType) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("name", AED);
        c.put("value", AED);
        c.put("min", 0.01);
        c.put("max", SINGLE_MAX.min(MONTHLY_LIMITS.get(bizType)).doubleValue());
        return c;
    }

    static JsonObject args(Backend.Request req) {
        JsonElement e = req.body.get("args");
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static String str(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static Map<String, Object> amount(BigDecimal amount, String currency) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("amount", amount);
        m.put("currency", currency);
        return m;
    }

    static Map<String, Object> nameValue(String name, String value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", name);
        m.put("value", value);
        return m;
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, StandardCharsets.UTF_8.name());
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
