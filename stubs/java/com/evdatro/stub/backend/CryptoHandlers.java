/*
 * Stand-in for the wallet backend's crypto services, as the native client library's
 * CryptoApi reaches them: the coins on the shelf and their prices, holdings, quotations and
 * buy/sell orders (paid from and into the user's wallet balance, State.User.balance), deposit
 * networks, addresses and records, withdrawals to an address, crypto transfers to another wallet
 * user, the crypto deposit policy, the user's display currency, and the crypto cashier that pays a
 * merchant order with coins. State lives in the "crypto" slot of State. Steps that need the
 * payment password (sell, withdraw, transfer, cashier) hand out an identify ticket of
 * IdentityHandlers and go on only once it has passed.
 */
package com.evdatro.stub.backend;

import com.evdatro.stub.backend.Backend.Failure;
import com.evdatro.stub.backend.Backend.Request;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public final class CryptoHandlers {

    static final String FIAT = "AED";
    static final String COMPLETED = "Completed";
    static final String PENDING = "Pending";
    static final String FAILED = "Failed";
    /** A quotation can be placed this long (ms) after it was made. */
    static final long QUOTE_LIFETIME_MS = 120_000;
    /** AED per USD, for the holdings shown in USD. */
    static final BigDecimal USD_RATE = new BigDecimal("3.6725");

    /** One network a coin moves on. */
    static final class Network {
        final String network;
        final String name;
        final String addressRegex;
        final int confirmations;
        final BigDecimal minDeposit;
        final BigDecimal withdrawFee;
        final BigDecimal withdrawMin;
        final BigDecimal withdrawMax;

        Network(String network, String name, String addressRegex, int confirmations, String minDeposit,
                String withdrawFee, String withdrawMin, String withdrawMax) {
            this.network = network;
            this.name = name;
            this.addressRegex = addressRegex;
            this.confirmations = confirmations;
            this.minDeposit = new BigDecimal(minDeposit);
            this.withdrawFee = new BigDecimal(withdrawFee);
            this.withdrawMin = new BigDecimal(withdrawMin);
            this.withdrawMax = new BigDecimal(withdrawMax);
        }
    }

    /** A coin on the shelf, its price in AED now and a day ago, and its trade bounds. */
    static final class Coin {
        final String code;
        final String name;
        final int precision;
        BigDecimal price;
        BigDecimal oldPrice;
        boolean buyOn = true;
        boolean sellOn = true;
        final BigDecimal fiatMin;
        final BigDecimal fiatMax;
        final List<Network> networks = new ArrayList<>();

        Coin(String code, String name, int precision, String price, String oldPrice, String fiatMin, String fiatMax) {
            this.code = code;
            this.name = name;
            this.precision = precision;
            this.price = new BigDecimal(price);
            this.oldPrice = new BigDecimal(oldPrice);
            this.fiatMin = new BigDecimal(fiatMin);
            this.fiatMax = new BigDecimal(fiatMax);
        }

        String symbol() {
            return code + "_" + FIAT;
        }

        BigDecimal assetMin() {
            return fiatMin.divide(price, precision, RoundingMode.UP);
        }

        BigDecimal assetMax() {
            return fiatMax.divide(price, precision, RoundingMode.DOWN);
        }
    }

    /** A price offered to one user for one trade, good for QUOTE_LIFETIME_MS. */
    static final class Quote {
        final String id;
        final String uid;
        final String coin;
        final String direction;
        final BigDecimal base;
        final BigDecimal quote;
        final BigDecimal price;
        final BigDecimal marketPrice;
        final long created;
        boolean used;

        Quote(String id, String uid, String coin, String direction, BigDecimal base, BigDecimal quote, BigDecimal price,
              BigDecimal marketPrice, long created) {
            this.id = id;
            this.uid = uid;
            this.coin = coin;
            this.direction = direction;
            this.base = base;
            this.quote = quote;
            this.price = price;
            this.marketPrice = marketPrice;
            this.created = created;
        }
    }

    /** A buy or sell order. */
    static final class Order {
        final String id;
        final String uid;
        final String coin;
        final String direction;
        final BigDecimal base;
        final BigDecimal quote;
        final BigDecimal price;
        final long created;
        String status;
        String failDes;
        /** For a sell: the identify ticket that must pass before it is done. */
        String identifyTicket;

        Order(String id, String uid, String coin, String direction, BigDecimal base, BigDecimal quote, BigDecimal price, long created) {
            this.id = id;
            this.uid = uid;
            this.coin = coin;
            this.direction = direction;
            this.base = base;
            this.quote = quote;
            this.price = price;
            this.created = created;
        }
    }

    static final class Withdraw {
        final String id;
        final String uid;
        final String coin;
        final String network;
        final String address;
        final BigDecimal amount;
        final BigDecimal fee;
        final long created;
        String status = PENDING;
        String txid;
        String failDes;
        final String identifyTicket;

        Withdraw(String id, String uid, String coin, String network, String address, BigDecimal amount, BigDecimal fee,
                 long created, String identifyTicket) {
            this.id = id;
            this.uid = uid;
            this.coin = coin;
            this.network = network;
            this.address = address;
            this.amount = amount;
            this.fee = fee;
            this.created = created;
            this.identifyTicket = identifyTicket;
        }
    }

    static final class Deposit {
        final String id;
        final String uid;
        final String coin;
        final String network;
        final String fromAddress;
        final String toAddress;
        final BigDecimal amount;
        final long created;
        final String txid;
        final String creationType;
        String status = COMPLETED;

        Deposit(String id, String uid, String coin, String network, String fromAddress, String toAddress, BigDecimal amount,
                long created, String txid, String creationType) {
            this.id = id;
            this.uid = uid;
            this.coin = coin;
            this.network = network;
            this.fromAddress = fromAddress;
            this.toAddress = toAddress;
            this.amount = amount;
            this.created = created;
            this.txid = txid;
            this.creationType = creationType;
        }
    }

    static final class Transfer {
        final String id;
        final String payerUid;
        final String payeeUid;
        final String coin;
        final BigDecimal amount;
        final String remark;
        final long created;
        final String identifyTicket;
        String status = PENDING;
        String failDes;

        Transfer(String id, String payerUid, String payeeUid, String coin, BigDecimal amount, String remark, long created,
                 String identifyTicket) {
            this.id = id;
            this.payerUid = payerUid;
            this.payeeUid = payeeUid;
            this.coin = coin;
            this.amount = amount;
            this.remark = remark;
            this.created = created;
            this.identifyTicket = identifyTicket;
        }
    }

    /** A merchant order that the crypto cashier pays with coins. */
    static final class CashierOrder {
        final String token;
        final long tradeOrderId;
        final String merchantName;
        final String merchantMid;
        final String subject;
        final String merchantOrderNo;
        final String voucherNo;
        final String coin;
        final BigDecimal amount;
        final long expires;
        /** The paying user, once a session is opened. */
        String uid;
        String riskTicket;
        String status = "CREATED";
        long paymentOrderId;
        long paidTime;
        String failDes;

        CashierOrder(String token, long tradeOrderId, String merchantName, String merchantMid, String subject,
                     String merchantOrderNo, String voucherNo, String coin, BigDecimal amount, long expires) {
            this.token = token;
            this.tradeOrderId = tradeOrderId;
            this.merchantName = merchantName;
            this.merchantMid = merchantMid;
            this.subject = subject;
            this.merchantOrderNo = merchantOrderNo;
            this.voucherNo = voucherNo;
            this.coin = coin;
            this.amount = amount;
            this.expires = expires;
        }
    }

    /** These services' data. */
    static final class Data {
        final Map<String, Coin> coins = new LinkedHashMap<>();
        /** uid -> coin -> amount held. */
        final Map<String, Map<String, BigDecimal>> holdings = new HashMap<>();
        final Map<String, Quote> quotes = new HashMap<>();
        final List<Order> orders = new ArrayList<>();
        final List<Withdraw> withdraws = new ArrayList<>();
        final List<Deposit> deposits = new ArrayList<>();
        final List<Transfer> transfers = new ArrayList<>();
        /** Users who signed the crypto deposit policy, and the policy vouchers handed out. */
        final Set<String> policySigned = new LinkedHashSet<>();
        final Map<String, String> policyVouchers = new HashMap<>();
        /** uid -> the display currency the user picked (AED when none). */
        final Map<String, String> currency = new HashMap<>();
        /** uid -> whether holdings show in the picked currency (on while a page that names it shows), else in AED. */
        final Map<String, Boolean> usdSwitch = new HashMap<>();
        /** uid -> whether small holdings are hidden. */
        final Map<String, Boolean> hideSmall = new HashMap<>();
        final Map<String, CashierOrder> cashierOrders = new LinkedHashMap<>();
        long nextId = 100001;
    }

    private CryptoHandlers() {
    }

    static Data data() {
        State st = Backend.state();
        return st.slot("crypto", () -> {
            Data d = new Data();
            Coin btc = new Coin("BTC", "Bitcoin", 8, "250000.00", "245000.00", "50", "50000");
            btc.networks.add(new Network("BTC", "Bitcoin", "^(bc1|[13])[a-zA-HJ-NP-Z0-9]{25,62}$", 2, "0.0001", "0.0002", "0.001", "2"));
            Coin eth = new Coin("ETH", "Ethereum", 6, "12000.00", "12300.00", "50", "50000");
            eth.networks.add(new Network("ETH", "Ethereum (ERC20)", "^0x[0-9a-fA-F]{40}$", 12, "0.01", "0.003", "0.01", "50"));
            Coin usdt = new Coin("USDT", "Tether", 2, "3.67", "3.67", "20", "50000");
            usdt.networks.add(new Network("ETH", "Ethereum (ERC20)", "^0x[0-9a-fA-F]{40}$", 12, "10", "5", "20", "100000"));
            usdt.networks.add(new Network("TRX", "Tron (TRC20)", "^T[1-9A-HJ-NP-Za-km-z]{33}$", 20, "1", "1", "10", "100000"));
            for (Coin c : new Coin[]{btc, eth, usdt}) {
                d.coins.put(c.code, c);
            }
            // The first user already holds some coins, from a deposit made a week ago.
            State.User user = st.defaultUser();
            long weekAgo = System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
            Deposit dep = new Deposit(id(d, "CD"), user.uid, "BTC", "BTC", "bc1qexternalsender0000000000000000000000",
                    depositAddress(user.uid, "BTC", "BTC"), new BigDecimal("0.01000000"), weekAgo, st.randomHex(32), "WALLET");
            d.deposits.add(dep);
            credit(d, user.uid, "BTC", dep.amount);
            // A merchant order waiting to be paid in crypto at the cashier.
            addCashierOrder(d, "Demo Coffee Shop", "Coffee beans 1kg", "USDT", new BigDecimal("25.00"));
            return d;
        });
    }

    // ------------------------------------------------------------------------------------------
    // Backend calls
    // ------------------------------------------------------------------------------------------

    static void register() {
        // The coins on the shelf.
        Backend.Handler shelf = req -> JniDoor.result(Collections.singletonMap("data", shelf(data())));
        Backend.register("CryptoApi.naiveListShelf", shelf);
        Backend.register("CryptoApi.naiveListShelfCache", shelf);
        Backend.register("CryptoApi.naiveLegalListShelf", shelf);
        Backend.register("CryptoApi.naiveLegalListShelfCache", shelf);
        Backend.Handler limits = req -> JniDoor.result(Collections.singletonMap("data", tradeLimits(data())));
        Backend.register("CryptoApi.naiveListTradeLimit", limits);
        Backend.register("CryptoApi.naiveListTradeLimitCache", limits);

        // Prices.
        Backend.register("CryptoApi.naiveRefreshCoinsCurrentPrice", req -> JniDoor.result(quotation(coin(data(), coinType(req)))));
        Backend.register("CryptoApi.naiveCoinsCurrentPrice", req -> {
            Coin c = coin(data(), coinType(req));
            push(1, quotation(c));
            return null;
        });
        Backend.register("CryptoApi.naiveStopCoinsCurrentPrice", req -> null);
        Backend.register("CryptoApi.naiveCoinsHistoryPrice", req -> {
            JsonObject a = args(req);
            Coin c = coin(data(), str(a, "coinType"));
            String period = str(a, "period");
            Map<String, Object> history = new LinkedHashMap<>();
            history.put("period", period);
            history.put("list", priceHistory(c, period));
            push(1, history);
            return null;
        });

        // Holdings.
        Backend.Handler current = req -> JniDoor.result(holdingCurrent(data(), req.requireSession().uid, false));
        Backend.register("CryptoApi.naiveHoldingCurrent", current);
        Backend.register("CryptoApi.naiveHoldingCurrentCache", current);
        Backend.register("CryptoApi.naiveHoldingCurrentFilter", req -> {
            String uid = req.requireSession().uid;
            return JniDoor.result(holdingCurrent(data(), uid, Boolean.TRUE.equals(data().hideSmall.get(uid))));
        });
        Backend.register("CryptoApi.naiveHoldingSingle", req -> {
            Data d = data();
            String uid = req.requireSession().uid;
            return JniDoor.result(holdingInfo(d, uid, coin(d, coinType(req))));
        });
        Backend.register("CryptoApi.naiveHoldingHistory", req -> {
            Data d = data();
            String uid = req.requireSession().uid;
            push(1, Collections.singletonMap("data", holdingHistory(d, uid, str(args(req), "period"))));
            return null;
        });
        Backend.register("CryptoApi.naiveHoldingRecord", req -> {
            Data d = data();
            String uid = req.requireSession().uid;
            return JniDoor.result(Collections.singletonMap("items", records(d, uid, coin(d, coinType(req)).code)));
        });
        Backend.register("CryptoApi.naiveGetHoldingCurrentFilter", req ->
                JniDoor.result(Collections.singletonMap("switchName", Boolean.TRUE.equals(data().hideSmall.get(req.requireSession().uid)))));
        Backend.register("CryptoApi.naiveSetHoldingCurrentFilter", req -> {
            data().hideSmall.put(req.requireSession().uid, bool(args(req), "switch"));
            return null;
        });
        Backend.register("CryptoApi.getCurrency", req ->
                JniDoor.result(Collections.singletonMap("targetCurrencyCode", data().currency.getOrDefault(req.requireSession().uid, FIAT))));
        Backend.register("CryptoApi.setCurrency", req -> {
            String code = str(args(req), "targetCurrencyCode");
            if (!FIAT.equals(code) && !"USD".equals(code)) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "This currency is not supported.");
            }
            data().currency.put(req.requireSession().uid, code);
            return null;
        });
        Backend.register("CryptoApi.changeIntoUsdSwitch", req -> {
            data().usdSwitch.put(req.requireSession().uid, bool(args(req), "switch"));
            return null;
        });

        // The crypto deposit policy: a user signs it once before dealing in crypto.
        Backend.register("CryptoApi.naiveProtocolGet", req -> {
            Data d = data();
            String uid = req.requireSession().uid;
            Map<String, Object> reply = new LinkedHashMap<>();
            boolean signed = d.policySigned.contains(uid);
            reply.put("protocolInfo", Collections.singletonMap("status", signed ? "EFFECTIVE" : "INEFFECTIVE"));
            if (!signed) {
                String voucher = "PV" + Backend.state().randomHex(8);
                d.policyVouchers.put(voucher, uid);
                Map<String, Object> sign = new LinkedHashMap<>();
                sign.put("applySignVoucherNo", voucher);
                sign.put("url", "https://www.example.com/crypto/policy");
                sign.put("title", "Crypto deposit policy");
                reply.put("applySignProtocolInfo", sign);
            }
            return JniDoor.result(reply);
        });
        Backend.register("CryptoApi.naiveProtocolSign", req -> {
            Data d = data();
            String uid = req.requireSession().uid;
            String voucher = str(args(req), "applySignVoucherNo");
            if (voucher == null || !uid.equals(d.policyVouchers.remove(voucher))) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "This policy can no longer be signed, please try again.");
            }
            d.policySigned.add(uid);
            return JniDoor.result(Collections.singletonMap("protocolInfo", Collections.singletonMap("status", "EFFECTIVE")));
        });

        // Trading: a quotation, then a buy (paid from the wallet balance) or a sell (after the
        // payment password, paid into the wallet balance).
        Backend.register("CryptoApi.naiveCreateQuotation", req -> createQuotation(req));
        Backend.register("CryptoApi.naivePlaceBuyOrder", req -> placeBuy(req));
        Backend.register("CryptoApi.naivePlaceSellOrder", req -> placeSell(req));
        Backend.register("CryptoApi.naiveConfirmIdentify", req -> {
            Data d = data();
            String uid = req.requireSession().uid;
            String ticket = str(args(req), "identifyTicket");
            Order o = find(d.orders, x -> x.uid.equals(uid) && ticket != null && ticket.equals(x.identifyTicket));
            if (o == null) {
                throw new Failure(Backend.CODE_NOT_FOUND, "The order was not found.");
            }
            if (!PENDING.equals(o.status)) {
                return JniDoor.result(Collections.singletonMap("id", o.id));
            }
            requirePassed(ticket);
            BigDecimal held = held(d, uid, o.coin);
            if (held.compareTo(o.base) < 0) {
                o.status = FAILED;
                o.failDes = "Insufficient " + o.coin + " balance";
            } else {
                debit(d, uid, o.coin, o.base);
                State.User user = Backend.state().users.get(uid);
                user.balance = user.balance.add(o.quote);
                o.status = COMPLETED;
            }
            return JniDoor.result(Collections.singletonMap("id", o.id));
        });
        Backend.register("CryptoApi.naiveGetSalesOrder", req -> {
            Data d = data();
            String uid = req.requireSession().uid;
            String id = str(args(req), "id");
            Order o = find(d.orders, x -> x.uid.equals(uid) && x.id.equals(id));
            if (o == null) {
                throw new Failure(Backend.CODE_NOT_FOUND, "The order was not found.");
            }
            return JniDoor.result(orderJson(o));
        });
        Backend.register("CryptoApi.naiveQueryOrderHistory", req -> {
            Data d = data();
            String uid = req.requireSession().uid;
            JsonObject f = args(req);
            String direction = str(f, "direction");
            List<Object> items = new ArrayList<>();
            for (Order o : filter(d.orders, f, x -> x.uid.equals(uid), x -> x.coin, x -> x.status, x -> x.created)) {
                if (direction == null || "ALL".equals(direction) || "BUYANDSELL".equals(direction) || direction.equals(o.direction)) {
                    items.add(orderJson(o));
                }
            }
            return JniDoor.result(page(f, items));
        });

        // Deposits.
        Backend.register("CryptoApi.naiveCoinsGetDepositNetworks", req -> {
            Coin c = coin(data(), str(args(req), "assetCode"));
            Map<String, Object> asset = new LinkedHashMap<>();
            asset.put("code", c.code);
            asset.put("name", c.name);
            asset.put("iconUrl", iconUrl(c));
            List<Object> networks = new ArrayList<>();
            for (Network n : c.networks) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("confirmationNumber", n.confirmations);
                m.put("minDeposit", money(n.minDeposit, c.code));
                m.put("name", n.name);
                m.put("network", n.network);
                networks.add(m);
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("assetInfo", asset);
            reply.put("networks", networks);
            return JniDoor.result(reply);
        });
        Backend.register("CryptoApi.naiveCoinsGetDepositWallet", req -> {
            String uid = req.requireSession().uid;
            String network = str(args(req), "network");
            if (network == null || !knownNetwork(data(), network)) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "Deposits on this network are not supported.");
            }
            return JniDoor.result(Collections.singletonMap("address", depositAddress(uid, network, network)));
        });
        Backend.register("CryptoApi.naiveCoinsQueryDepositOrderPage", req -> {
            Data d = data();
            String uid = req.requireSession().uid;
            JsonObject f = args(req);
            List<Object> items = new ArrayList<>();
            for (Deposit x : filter(d.deposits, f, x -> x.uid.equals(uid), x -> x.coin, x -> x.status, x -> x.created)) {
                items.add(depositJson(x));
            }
            return JniDoor.result(page(f, items));
        });
        Backend.register("CryptoApi.naiveCoinsGetDepositOrder", req -> {
            String uid = req.requireSession().uid;
            String id = str(args(req), "id");
            Deposit x = find(data().deposits, o -> o.uid.equals(uid) && o.id.equals(id));
            if (x == null) {
                throw new Failure(Backend.CODE_NOT_FOUND, "The deposit was not found.");
            }
            return JniDoor.result(depositJson(x));
        });

        // Withdrawals.
        Backend.register("CryptoApi.naiveCoinsGetWithdrawNetworks", req -> {
            Coin c = coin(data(), str(args(req), "assetCode"));
            List<Object> networks = new ArrayList<>();
            for (Network n : c.networks) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("addressRegex", n.addressRegex);
                m.put("digit", c.precision);
                m.put("name", n.name);
                m.put("network", n.network);
                m.put("withdrawFee", money(n.withdrawFee, c.code));
                m.put("withdrawMax", money(n.withdrawMax, c.code));
                m.put("withdrawMin", money(n.withdrawMin, c.code));
                networks.add(m);
            }
            return JniDoor.result(Collections.singletonMap("networks", networks));
        });
        Backend.register("CryptoApi.naiveCoinsApplyWithdraw", req -> applyWithdraw(req));
        Backend.register("CryptoApi.naiveCoinsConfirmWithdraw", req -> {
            Data d = data();
            String uid = req.requireSession().uid;
            String ticket = str(args(req), "identifyTicket");
            Withdraw w = find(d.withdraws, x -> x.uid.equals(uid) && ticket != null && ticket.equals(x.identifyTicket));
            if (w == null) {
                throw new Failure(Backend.CODE_NOT_FOUND, "The withdrawal was not found.");
            }
            if (w.txid == null && w.failDes == null) {
                requirePassed(ticket);
                if (held(d, uid, w.coin).compareTo(w.amount) < 0) {
                    w.status = FAILED;
                    w.failDes = "Insufficient " + w.coin + " balance";
                } else {
                    // Sent to the network: the amount leaves the holding, the transfer is pending
                    // its confirmations on chain.
                    debit(d, uid, w.coin, w.amount);
                    w.txid = Backend.state().randomHex(32);
                }
            }
            return JniDoor.result(withdrawJson(d, w));
        });
        Backend.register("CryptoApi.naiveCoinsGetWithdrawOrder", req -> {
            Data d = data();
            String uid = req.requireSession().uid;
            String id = str(args(req), "id");
            Withdraw w = find(d.withdraws, x -> x.uid.equals(uid) && x.id.equals(id));
            if (w == null) {
                throw new Failure(Backend.CODE_NOT_FOUND, "The withdrawal was not found.");
            }
            return JniDoor.result(withdrawJson(d, w));
        });
        Backend.register("CryptoApi.naiveCoinsQueryWithdrawOrderPage", req -> {
            Data d = data();
            String uid = req.requireSession().uid;
            JsonObject f = args(req);
            List<Object> items = new ArrayList<>();
            for (Withdraw w : filter(d.withdraws, f, x -> x.uid.equals(uid) && x.txid != null || x.uid.equals(uid) && x.failDes != null,
                    x -> x.coin, x -> x.status, x -> x.created)) {
                items.add(withdrawJson(d, w));
            }
            return JniDoor.result(page(f, items));
        });

        // Transfers to another wallet user, by mobile number.
        Backend.register("CryptoApi.naiveCoinsPrepareTransfer", req -> {
            State st = Backend.state();
            String uid = req.requireSession().uid;
            String mobile = str(args(req), "payeeMobileNo");
            State.User payee = payee(st, mobile);
            if (payee == null) {
                throw new Failure(Backend.CODE_NOT_FOUND, "No wallet account uses this mobile number.");
            }
            if (payee.uid.equals(uid)) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "You cannot transfer to yourself.");
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("payeeMobileNo", payee.mobile);
            reply.put("payeeMemberId", payee.uid);
            reply.put("payeeName", payee.name);
            reply.put("aliasName", alias(payee.name));
            reply.put("payeeUid", payee.uid);
            reply.put("payeeKycFlag", true);
            reply.put("platformList", Collections.emptyList());
            return JniDoor.result(reply);
        });
        // The people the user last sent coins to (scene C_TRANSFER), newest first, once each; asked
        // through UniversalApi. The routing key carries the mobile the screen prepares a transfer to.
        Backend.register("/personal/common/transferRecent", req -> {
            State st = Backend.state();
            String uid = req.requireSession().uid;
            List<Map<String, Object>> list = new ArrayList<>();
            Set<String> seen = new LinkedHashSet<>();
            List<Transfer> all = new ArrayList<>(data().transfers);
            Collections.reverse(all);
            for (Transfer t : all) {
                State.User payee = st.users.get(t.payeeUid);
                if (!t.payerUid.equals(uid) || !COMPLETED.equals(t.status) || payee == null || !seen.add(payee.uid)) {
                    continue;
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("routingKey", "route://native/crypto_transfer?mobile=" + URLEncoder.encode(payee.mobile, StandardCharsets.UTF_8));
                m.put("identity", payee.uid);
                m.put("realName", alias(payee.name));
                m.put("mobile", payee.mobile);
                m.put("desc", payee.mobile);
                list.add(m);
            }
            return Collections.singletonMap("recentSendList", list);
        });
        Backend.register("CryptoApi.naiveCoinsApplyTransfer", req -> applyTransfer(req));
        Backend.register("CryptoApi.naiveCoinsConfirmTransfer", req -> {
            Data d = data();
            String uid = req.requireSession().uid;
            String ticket = str(args(req), "identifyTicket");
            Transfer t = find(d.transfers, x -> x.payerUid.equals(uid) && ticket != null && ticket.equals(x.identifyTicket));
            if (t == null) {
                throw new Failure(Backend.CODE_NOT_FOUND, "The transfer was not found.");
            }
            if (PENDING.equals(t.status)) {
                requirePassed(ticket);
                if (held(d, uid, t.coin).compareTo(t.amount) < 0) {
                    t.status = FAILED;
                    t.failDes = "Insufficient " + t.coin + " balance";
                } else {
                    debit(d, uid, t.coin, t.amount);
                    credit(d, t.payeeUid, t.coin, t.amount);
                    t.status = COMPLETED;
                }
            }
            return JniDoor.result(transferJson(t, uid));
        });
        Backend.register("CryptoApi.naiveCoinsGetTransferOrder", req -> {
            String uid = req.requireSession().uid;
            String id = str(args(req), "id");
            Transfer t = find(data().transfers, x -> x.id.equals(id) && (x.payerUid.equals(uid) || x.payeeUid.equals(uid)));
            if (t == null) {
                throw new Failure(Backend.CODE_NOT_FOUND, "The transfer was not found.");
            }
            return JniDoor.result(transferJson(t, uid));
        });
        Backend.register("CryptoApi.naiveCoinsQueryTransferOrderPage", req -> {
            Data d = data();
            String uid = req.requireSession().uid;
            JsonObject f = args(req);
            List<Object> items = new ArrayList<>();
            for (Transfer t : filter(d.transfers, f, x -> x.payerUid.equals(uid) && !PENDING.equals(x.status) || x.payeeUid.equals(uid)
                    && COMPLETED.equals(x.status), x -> x.coin, x -> x.status, x -> x.created)) {
                items.add(transferJson(t, uid));
            }
            return JniDoor.result(page(f, items));
        });

        // Merchant payments made at the crypto cashier (acquire orders), and their refunds (none
        // are made here: a merchant refunds from its own side).
        Backend.register("/customerFrontend/coins/queryAcquireOrderPage", req -> {
            Data d = data();
            String uid = req.requireSession().uid;
            List<Object> items = new ArrayList<>();
            for (CashierOrder o : filter(new ArrayList<>(d.cashierOrders.values()), req.body,
                    x -> uid.equals(x.uid) && "PAID".equals(x.status), x -> x.coin, x -> COMPLETED, x -> x.paidTime)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", String.valueOf(o.paymentOrderId));
                m.put("createdTime", o.paidTime);
                m.put("subject", o.subject);
                m.put("status", COMPLETED);
                m.put("totalAmount", money(o.amount, o.coin));
                items.add(m);
            }
            Map<String, Object> page = page(req.body, items);
            page.put("sortPageParam", page.remove("pageParam"));
            return page;
        });
        Backend.register("/customerFrontend/coins/getAcquireOrder", req -> {
            String uid = req.requireSession().uid;
            String id = str(req.body, "id");
            for (CashierOrder o : data().cashierOrders.values()) {
                if (uid.equals(o.uid) && "PAID".equals(o.status) && String.valueOf(o.paymentOrderId).equals(id)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", id);
                    m.put("merchantName", o.merchantName);
                    m.put("totalAmount", money(o.amount, o.coin));
                    m.put("createdTime", o.paidTime);
                    m.put("subject", o.subject);
                    m.put("status", COMPLETED);
                    m.put("merchantOrderNo", o.merchantOrderNo);
                    m.put("payChannel", o.coin + " balance");
                    return m;
                }
            }
            throw new Failure(Backend.CODE_NOT_FOUND, "The payment was not found.");
        });
        Backend.register("/customerFrontend/coins/queryRefundOrderPage", req -> {
            req.requireSession();
            Map<String, Object> page = page(req.body, new ArrayList<>());
            page.put("sortPageParam", page.remove("pageParam"));
            return page;
        });
        Backend.register("/customerFrontend/coins/getRefundOrder", req -> {
            req.requireSession();
            throw new Failure(Backend.CODE_NOT_FOUND, "The refund was not found.");
        });

        // The crypto cashier: pays a merchant order with the user's coins.
        Backend.register("CryptoApi.createAppCashierSession", req -> cashierInit(req));
        Backend.register("CryptoApi.getSimpleRiskParams", req -> {
            Data d = data();
            String uid = req.requireSession().uid;
            JsonObject a = args(req);
            CashierOrder o = cashierOrder(d, str(a, "token"), uid);
            if (!("BAL_" + o.coin).equals(str(a, "payOptionId"))) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "This way to pay is not available.");
            }
            State.User user = Backend.state().users.get(uid);
            IdentityHandlers.IdentifyTicket t = IdentityHandlers.newIdentifyTicket(uid, user.mobile, "PAYMENT", null,
                    Collections.singletonList("PASSWORD"));
            o.riskTicket = t.ticket;
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("grantResult", "FURTHER_CHECK");
            reply.put("initialPaymentRiskTicket", t.ticket);
            reply.put("passwordInfos", Collections.singletonList(Collections.singletonMap("passwordMark", "PAYMENT_PASSWORD")));
            return JniDoor.result(reply);
        });
        Backend.register("CryptoApi.grantPayment", req -> {
            Data d = data();
            String uid = req.requireSession().uid;
            JsonObject a = args(req);
            CashierOrder o = cashierOrder(d, str(a, "token"), uid);
            String ticket = str(a, "prePaymentRiskTicket");
            if (ticket == null || !ticket.equals(o.riskTicket)) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "Please verify the payment again.");
            }
            requirePassed(ticket);
            payCashierOrder(d, o, uid);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("tradeOrder", tradeOrderJson(o));
            reply.put("paymentOrder", paymentOrderJson(o));
            return JniDoor.result(reply);
        });
        Backend.register("CryptoApi.furtherGrantPayment", req -> {
            Data d = data();
            String uid = req.requireSession().uid;
            JsonObject a = args(req);
            CashierOrder o = cashierOrder(d, str(a, "token"), uid);
            requirePassed(str(a, "furtherCheckRiskTicket"));
            payCashierOrder(d, o, uid);
            return JniDoor.result(cashierResult(o));
        });
        Backend.register("CryptoApi.getPaymentResult", req -> {
            Data d = data();
            return JniDoor.result(cashierResult(cashierOrder(d, str(args(req), "token"), req.requireSession().uid)));
        });
        Backend.register("CryptoApi.getPaymentResultCb", req -> {
            Data d = data();
            CashierOrder o = cashierOrder(d, str(args(req), "token"), req.requireSession().uid);
            push(1, cashierResult(o));
            return null;
        });
    }

    // ------------------------------------------------------------------------------------------
    // Trading
    // ------------------------------------------------------------------------------------------

    private static Object createQuotation(Request req) {
        Data d = data();
        String uid = req.requireSession().uid;
        JsonObject a = args(req);
        String symbol = str(a, "symbol");
        String code = symbol == null ? null : symbol.split("_")[0];
        Coin c = coin(d, code);
        String direction = str(a, "direction");
        if (!"BUY".equals(direction) && !"SELL".equals(direction)) {
            throw new Failure(Backend.CODE_BAD_REQUEST, "Choose to buy or to sell.");
        }
        if ("BUY".equals(direction) ? !c.buyOn : !c.sellOn) {
            throw new Failure(Backend.CODE_BAD_REQUEST, c.code + " cannot be traded now.");
        }
        BigDecimal fiat = amount(a, "quoteAmount");
        BigDecimal asset = amount(a, "baseAmount");
        // A buy costs a little above the market price, a sell pays a little below it.
        BigDecimal price = c.price.multiply(new BigDecimal("BUY".equals(direction) ? "1.01" : "0.99")).setScale(2, RoundingMode.HALF_UP);
        if (fiat != null && fiat.signum() > 0) {
            asset = fiat.divide(price, c.precision, RoundingMode.DOWN);
        } else if (asset != null && asset.signum() > 0) {
            asset = asset.setScale(c.precision, RoundingMode.DOWN);
            fiat = asset.multiply(price).setScale(2, RoundingMode.HALF_UP);
        } else {
            throw new Failure(Backend.CODE_BAD_REQUEST, "Enter an amount.");
        }
        if (fiat.compareTo(c.fiatMin) < 0 || fiat.compareTo(c.fiatMax) > 0) {
            throw new Failure(Backend.CODE_BAD_REQUEST, "The transaction limit is AED " + c.fiatMin.toPlainString() + " - "
                    + c.fiatMax.toPlainString() + ".");
        }
        Quote q = new Quote(id(d, "CQ"), uid, c.code, direction, asset, fiat, price, c.price, System.currentTimeMillis());
        d.quotes.put(q.id, q);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("baseAmount", money(q.base, c.code));
        reply.put("quoteAmount", money(q.quote, FIAT));
        reply.put("customerMid", uid);
        reply.put("direction", direction);
        reply.put("symbol", c.symbol());
        reply.put("availablePeriod", (int) (QUOTE_LIFETIME_MS / 1000));
        reply.put("quoteId", q.id);
        reply.put("id", q.id);
        reply.put("quotePrice", price);
        reply.put("expiredTime", (int) (QUOTE_LIFETIME_MS / 1000));
        reply.put("priceRatio", price.divide(c.price, 4, RoundingMode.HALF_UP).doubleValue());
        reply.put("marketQuotationPrice", c.price.doubleValue());
        reply.put("orgMarketQuotationPrice", c.price.doubleValue());
        return JniDoor.result(reply);
    }

    private static Quote takeQuote(Data d, String uid, JsonObject a, String direction) {
        String quoteId = str(a, "quoteId");
        Quote q = quoteId == null ? null : d.quotes.get(quoteId);
        if (q == null || !q.uid.equals(uid) || !q.direction.equals(direction)) {
            throw new Failure(Backend.CODE_NOT_FOUND, "The quotation was not found.");
        }
        if (q.used) {
            throw new Failure(Backend.CODE_BAD_REQUEST, "This quotation has already been used.");
        }
        if (System.currentTimeMillis() - q.created > QUOTE_LIFETIME_MS) {
            throw new Failure(Backend.CODE_BAD_REQUEST, "The price has expired, please get a new quotation.");
        }
        q.used = true;
        return q;
    }

    private static Object placeBuy(Request req) {
        Data d = data();
        String uid = req.requireSession().uid;
        Quote q = takeQuote(d, uid, args(req), "BUY");
        State.User user = Backend.state().users.get(uid);
        if (user.balance.compareTo(q.quote) < 0) {
            q.used = false;
            throw new Failure(Backend.CODE_BAD_REQUEST, "Your wallet balance is not enough for this purchase.");
        }
        // Paid from the wallet balance at once: no cashier step, the coins are credited now.
        user.balance = user.balance.subtract(q.quote);
        credit(d, uid, q.coin, q.base);
        Order o = new Order(id(d, "CO"), uid, q.coin, "BUY", q.base, q.quote, q.price, System.currentTimeMillis());
        o.status = COMPLETED;
        d.orders.add(o);
        return JniDoor.result(Collections.singletonMap("order", orderJson(o)));
    }

    private static Object placeSell(Request req) {
        Data d = data();
        String uid = req.requireSession().uid;
        Quote q = takeQuote(d, uid, args(req), "SELL");
        if (held(d, uid, q.coin).compareTo(q.base) < 0) {
            q.used = false;
            throw new Failure(Backend.CODE_BAD_REQUEST, "You do not hold enough " + q.coin + ".");
        }
        State.User user = Backend.state().users.get(uid);
        IdentityHandlers.IdentifyTicket t = IdentityHandlers.newIdentifyTicket(uid, user.mobile, "PAYMENT", null,
                Collections.singletonList("PASSWORD"));
        Order o = new Order(id(d, "CO"), uid, q.coin, "SELL", q.base, q.quote, q.price, System.currentTimeMillis());
        o.status = PENDING;
        o.identifyTicket = t.ticket;
        d.orders.add(o);
        Map<String, Object> reply = new LinkedHashMap<>(orderJson(o));
        reply.put("identifyHint", IdentityHandlers.hint(t, "Enter your payment password to sell"));
        reply.put("sellOrder", orderJson(o));
        return JniDoor.result(reply);
    }

    // ------------------------------------------------------------------------------------------
    // Withdraw, transfer
    // ------------------------------------------------------------------------------------------

    private static Object applyWithdraw(Request req) {
        Data d = data();
        String uid = req.requireSession().uid;
        JsonObject a = args(req);
        BigDecimal amount = amount(a, "amount");
        String code = currency(a, "amount");
        Coin c = coin(d, code);
        String networkCode = str(a, "network");
        Network n = null;
        for (Network x : c.networks) {
            if (x.network.equals(networkCode)) {
                n = x;
            }
        }
        if (n == null) {
            throw new Failure(Backend.CODE_BAD_REQUEST, "Withdrawals of " + c.code + " on this network are not supported.");
        }
        String address = str(a, "address");
        if (address == null || !address.matches(n.addressRegex)) {
            throw new Failure(Backend.CODE_BAD_REQUEST, "The address is not a valid " + n.name + " address.");
        }
        if (amount == null || amount.compareTo(n.withdrawMin) < 0 || amount.compareTo(n.withdrawMax) > 0) {
            throw new Failure(Backend.CODE_BAD_REQUEST, "The amount must be between " + n.withdrawMin.toPlainString() + " and "
                    + n.withdrawMax.toPlainString() + " " + c.code + ".");
        }
        if (held(d, uid, c.code).compareTo(amount) < 0) {
            throw new Failure(Backend.CODE_BAD_REQUEST, "You do not hold enough " + c.code + ".");
        }
        State.User user = Backend.state().users.get(uid);
        IdentityHandlers.IdentifyTicket t = IdentityHandlers.newIdentifyTicket(uid, user.mobile, "PAYMENT", null,
                Collections.singletonList("PASSWORD"));
        Withdraw w = new Withdraw(id(d, "CW"), uid, c.code, n.network, address, amount, n.withdrawFee, System.currentTimeMillis(), t.ticket);
        d.withdraws.add(w);
        // No order yet: the withdrawal is made once the payment password has passed (confirm).
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("identifyHint", IdentityHandlers.hint(t, "Enter your payment password to withdraw"));
        return JniDoor.result(reply);
    }

    private static Object applyTransfer(Request req) {
        Data d = data();
        State st = Backend.state();
        String uid = req.requireSession().uid;
        JsonObject a = args(req);
        String payeeUid = str(a, "payeeMemberId");
        if (payeeUid == null || !st.users.containsKey(payeeUid)) {
            throw new Failure(Backend.CODE_NOT_FOUND, "The receiver was not found.");
        }
        if (payeeUid.equals(uid)) {
            throw new Failure(Backend.CODE_BAD_REQUEST, "You cannot transfer to yourself.");
        }
        BigDecimal amount = amount(a, "amount");
        Coin c = coin(d, currency(a, "amount"));
        if (amount == null || amount.signum() <= 0) {
            throw new Failure(Backend.CODE_BAD_REQUEST, "Enter an amount.");
        }
        if (amount.scale() > c.precision) {
            throw new Failure(Backend.CODE_BAD_REQUEST, c.code + " amounts have at most " + c.precision + " decimals.");
        }
        if (held(d, uid, c.code).compareTo(amount) < 0) {
            throw new Failure(Backend.CODE_BAD_REQUEST, "You do not hold enough " + c.code + ".");
        }
        IdentityHandlers.IdentifyTicket t = IdentityHandlers.newIdentifyTicket(uid, st.users.get(uid).mobile, "PAYMENT", null,
                Collections.singletonList("PASSWORD"));
        Transfer tr = new Transfer(id(d, "CT"), uid, payeeUid, c.code, amount, str(a, "remark"), System.currentTimeMillis(), t.ticket);
        d.transfers.add(tr);
        // No order yet: the transfer is made once the payment password has passed (confirm).
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("identifyHint", IdentityHandlers.hint(t, "Enter your payment password to transfer"));
        return JniDoor.result(reply);
    }

    // ------------------------------------------------------------------------------------------
    // Cashier
    // ------------------------------------------------------------------------------------------

    /** A merchant order that waits to be paid in coins at the crypto cashier; returns its token. */
    public static String addCashierOrder(String merchant, String subject, String coin, BigDecimal amount) {
        synchronized (Backend.state()) {
            return addCashierOrder(data(), merchant, subject, coin, amount);
        }
    }

    /** Coins that arrive on chain at the user's deposit address of network; returns the deposit id. */
    public static String receiveDeposit(String uid, String coin, String network, BigDecimal amount) {
        synchronized (Backend.state()) {
            Data d = data();
            Deposit dep = new Deposit(id(d, "CD"), uid, coin(d, coin).code, network, "external-" + Backend.state().randomHex(8),
                    depositAddress(uid, coin, network), amount, System.currentTimeMillis(), Backend.state().randomHex(32), "WALLET");
            d.deposits.add(dep);
            credit(d, uid, dep.coin, amount);
            return dep.id;
        }
    }

    /** How much of a coin the user holds. */
    public static BigDecimal holding(String uid, String coin) {
        synchronized (Backend.state()) {
            return held(data(), uid, coin);
        }
    }

    static String addCashierOrder(Data d, String merchant, String subject, String coin, BigDecimal amount) {
        State st = Backend.state();
        String token = "cct_" + st.randomHex(12);
        long n = d.nextId++;
        CashierOrder o = new CashierOrder(token, n, merchant, "M" + (200000 + n), subject, "MO" + n, "V" + st.randomHex(6),
                coin, amount, System.currentTimeMillis() + 24L * 3600 * 1000);
        d.cashierOrders.put(token, o);
        return token;
    }

    private static CashierOrder cashierOrder(Data d, String token, String uid) {
        CashierOrder o = token == null ? null : d.cashierOrders.get(token);
        if (o == null) {
            throw new Failure(Backend.CODE_NOT_FOUND, "The order was not found.");
        }
        if (o.uid != null && !o.uid.equals(uid)) {
            throw new Failure(Backend.CODE_BAD_REQUEST, "This order is being paid by another account.");
        }
        return o;
    }

    private static Object cashierInit(Request req) {
        Data d = data();
        String uid = req.requireSession().uid;
        CashierOrder o = cashierOrder(d, str(args(req), "token"), uid);
        if (!"CREATED".equals(o.status)) {
            throw new Failure(Backend.CODE_BAD_REQUEST, "This order has already been paid.");
        }
        if (System.currentTimeMillis() > o.expires) {
            throw new Failure(Backend.CODE_BAD_REQUEST, "This order has expired.");
        }
        o.uid = uid;
        // The account counts as opened once the user holds or has held coins or signed the policy.
        boolean opened = d.policySigned.contains(uid) || d.holdings.containsKey(uid);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("accountOpened", opened);
        reply.put("token", o.token);
        reply.put("currencyIcon", iconUrl(coin(d, o.coin)));
        reply.put("tradeOrder", tradeOrderJson(o));
        List<Object> options = new ArrayList<>();
        if (opened) {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("currencyCode", o.coin);
            params.put("balance", held(d, uid, o.coin).toPlainString());
            Map<String, Object> via = new LinkedHashMap<>();
            via.put("id", "BAL_" + o.coin);
            via.put("type", "CRYPTO_BALANCE");
            via.put("paramMap", params);
            options.add(via);
        }
        reply.put("paySourceOptions", options);
        return JniDoor.result(reply);
    }

    private static void payCashierOrder(Data d, CashierOrder o, String uid) {
        if (!"CREATED".equals(o.status)) {
            return;
        }
        o.paymentOrderId = d.nextId++;
        if (held(d, uid, o.coin).compareTo(o.amount) < 0) {
            o.status = "FAILURE";
            o.failDes = "Insufficient " + o.coin + " balance";
            return;
        }
        debit(d, uid, o.coin, o.amount);
        o.status = "PAID";
        o.paidTime = System.currentTimeMillis();
    }

    private static Map<String, Object> cashierResult(CashierOrder o) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("tradeOrder", tradeOrderJson(o));
        r.put("paymentOrder", paymentOrderJson(o));
        return r;
    }

    private static Map<String, Object> tradeOrderJson(CashierOrder o) {
        Map<String, Object> payee = new LinkedHashMap<>();
        payee.put("name", o.merchantName);
        payee.put("memberId", o.merchantMid);
        payee.put("icon", "");
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("tradeOrderId", o.tradeOrderId);
        t.put("subject", o.subject);
        t.put("orderAmount", money(o.amount, o.coin));
        t.put("expiredTime", o.expires);
        t.put("merchantOrderNo", o.merchantOrderNo);
        t.put("voucherNo", o.voucherNo);
        t.put("payee", payee);
        return t;
    }

    private static Map<String, Object> paymentOrderJson(CashierOrder o) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", o.paymentOrderId);
        p.put("paymentOrderStatus", o.status);
        p.put("failDes", o.failDes);
        return p;
    }

    // ------------------------------------------------------------------------------------------
    // Views of the state
    // ------------------------------------------------------------------------------------------

    private static List<Object> shelf(Data d) {
        List<Object> list = new ArrayList<>();
        for (Coin c : d.coins.values()) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("code", c.code);
            info.put("name", c.name);
            info.put("iconUrl", iconUrl(c));
            list.add(Collections.singletonMap("assetInfo", info));
        }
        return list;
    }

    private static List<Object> tradeLimits(Data d) {
        List<Object> list = new ArrayList<>();
        for (Coin c : d.coins.values()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("fiatBuyMinimum", c.fiatMin);
            m.put("fiatBuyMaximum", c.fiatMax);
            m.put("assetBuyMinimum", c.assetMin());
            m.put("assetBuyMaximum", c.assetMax());
            m.put("assetCode", c.code);
            m.put("fiatSellMinimum", c.fiatMin);
            m.put("fiatSellMaximum", c.fiatMax);
            m.put("assetSellMinimum", c.assetMin());
            m.put("assetSellMaximum", c.assetMax());
            m.put("precision", c.precision);
            m.put("sellStatus", c.sellOn ? "ON" : "OFF");
            m.put("buyStatus", c.buyOn ? "ON" : "OFF");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("code", c.code);
            info.put("name", c.name);
            m.put("assetInfo", info);
            list.add(m);
        }
        return list;
    }

    private static Map<String, Object> quotation(Coin c) {
        Map<String, Object> q = new LinkedHashMap<>();
        q.put("symbol", c.symbol());
        q.put("currentPrice", c.price);
        q.put("oldPrice", c.oldPrice);
        q.put("sellPrice", c.price.multiply(new BigDecimal("0.99")).setScale(2, RoundingMode.HALF_UP));
        q.put("buyPrice", c.price.multiply(new BigDecimal("1.01")).setScale(2, RoundingMode.HALF_UP));
        return q;
    }

    /** Points of a period, evenly spaced, from the price a day ago to the price now. */
    private static List<Object> priceHistory(Coin c, String period) {
        long span = periodMs(period);
        long now = System.currentTimeMillis();
        int points = 24;
        List<Object> list = new ArrayList<>();
        for (int i = 0; i <= points; i++) {
            BigDecimal p = c.oldPrice.add(c.price.subtract(c.oldPrice).multiply(BigDecimal.valueOf(i))
                    .divide(BigDecimal.valueOf(points), 2, RoundingMode.HALF_UP));
            Map<String, Object> q = new LinkedHashMap<>();
            q.put("symbol", c.symbol());
            q.put("currentPrice", p);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("date", now - span + span * i / points);
            item.put("quotation", q);
            list.add(item);
        }
        return list;
    }

    private static Map<String, Object> holdingCurrent(Data d, String uid, boolean hideSmall) {
        String display = display(d, uid);
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal totalOld = BigDecimal.ZERO;
        List<Object> list = new ArrayList<>();
        for (Coin c : d.coins.values()) {
            BigDecimal held = held(d, uid, c.code);
            total = total.add(held.multiply(c.price));
            totalOld = totalOld.add(held.multiply(c.oldPrice));
            if (hideSmall && held.multiply(c.price).compareTo(BigDecimal.ONE) < 0) {
                continue;
            }
            list.add(holdingInfo(d, uid, c));
        }
        BigDecimal change = total.subtract(totalOld);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("holdingList", list);
        r.put("totalBalance", money(inDisplay(total, display), display));
        Coin btc = coin(d, "BTC");
        r.put("totalQuoteBalance", money(total.divide(btc.price, btc.precision, RoundingMode.HALF_UP), btc.code));
        r.put("totalChange", money(inDisplay(change.abs(), display), display));
        r.put("totalChangeRate", totalOld.signum() == 0 ? BigDecimal.ZERO : change.abs().divide(totalOld, 4, RoundingMode.HALF_UP));
        r.put("direction", change.signum() < 0 ? "-" : "+");
        return r;
    }

    private static Map<String, Object> holdingInfo(Data d, String uid, Coin c) {
        BigDecimal held = held(d, uid, c.code);
        BigDecimal change = c.price.subtract(c.oldPrice);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("currency", c.code);
        m.put("balance", money(held, c.code));
        m.put("quoteBalance", money(inDisplay(held.multiply(c.price), display(d, uid)), display(d, uid)));
        m.put("price", c.price);
        m.put("changeRate", change.abs().divide(c.oldPrice, 4, RoundingMode.HALF_UP));
        m.put("direction", change.signum() < 0 ? "-" : "+");
        return m;
    }

    /** The value of the user's holdings over a period, priced along the coins' price history. */
    private static List<Object> holdingHistory(Data d, String uid, String period) {
        long span = periodMs(period);
        long now = System.currentTimeMillis();
        int points = 24;
        List<Object> list = new ArrayList<>();
        for (int i = 0; i <= points; i++) {
            BigDecimal value = BigDecimal.ZERO;
            for (Coin c : d.coins.values()) {
                BigDecimal p = c.oldPrice.add(c.price.subtract(c.oldPrice).multiply(BigDecimal.valueOf(i))
                        .divide(BigDecimal.valueOf(points), 2, RoundingMode.HALF_UP));
                value = value.add(held(d, uid, c.code).multiply(p));
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("balance", money(inDisplay(value, display(d, uid)), display(d, uid)));
            item.put("time", now - span + span * i / points);
            list.add(item);
        }
        return list;
    }

    /** Every movement of one coin for the user, newest first. */
    private static List<Object> records(Data d, String uid, String code) {
        List<Object[]> rows = new ArrayList<>();
        for (Order o : d.orders) {
            if (o.uid.equals(uid) && o.coin.equals(code) && COMPLETED.equals(o.status)) {
                rows.add(new Object[]{o.created, o.base, "BUY".equals(o.direction) ? "Buy" : "Sell", "BUY".equals(o.direction) ? "+" : "-"});
            }
        }
        for (Deposit x : d.deposits) {
            if (x.uid.equals(uid) && x.coin.equals(code) && COMPLETED.equals(x.status)) {
                rows.add(new Object[]{x.created, x.amount, "Deposit", "+"});
            }
        }
        for (Withdraw w : d.withdraws) {
            if (w.uid.equals(uid) && w.coin.equals(code) && w.txid != null) {
                rows.add(new Object[]{w.created, w.amount, "Withdraw", "-"});
            }
        }
        for (Transfer t : d.transfers) {
            if (t.coin.equals(code) && COMPLETED.equals(t.status) && (t.payerUid.equals(uid) || t.payeeUid.equals(uid))) {
                boolean out = t.payerUid.equals(uid);
                rows.add(new Object[]{t.created, t.amount, out ? "Transfer out" : "Transfer in", out ? "-" : "+"});
            }
        }
        for (CashierOrder o : d.cashierOrders.values()) {
            if (uid.equals(o.uid) && o.coin.equals(code) && "PAID".equals(o.status)) {
                rows.add(new Object[]{o.paidTime, o.amount, "Payment to " + o.merchantName, "-"});
            }
        }
        rows.sort((x, y) -> Long.compare((Long) y[0], (Long) x[0]));
        List<Object> items = new ArrayList<>();
        for (Object[] r : rows) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("time", r[0]);
            m.put("amount", money((BigDecimal) r[1], code));
            m.put("memo", r[2]);
            m.put("direction", r[3]);
            items.add(m);
        }
        return items;
    }

    private static Map<String, Object> orderJson(Order o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", o.id);
        m.put("status", o.status);
        m.put("failDes", o.failDes);
        m.put("baseAmount", money(o.base, o.coin));
        m.put("quoteAmount", money(o.quote, FIAT));
        m.put("direction", o.direction);
        m.put("symbol", o.coin + "_" + FIAT);
        m.put("createdTime", o.created);
        m.put("quotePrice", o.price);
        m.put("customerMid", o.uid);
        return m;
    }

    private static Map<String, Object> depositJson(Deposit x) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", x.id);
        m.put("txid", x.txid);
        m.put("status", x.status);
        m.put("failDes", null);
        m.put("amount", money(x.amount, x.coin));
        m.put("creationType", x.creationType);
        m.put("createdTime", x.created);
        m.put("payerAddress", x.fromAddress);
        m.put("receiverAddress", x.toAddress);
        return m;
    }

    private static Map<String, Object> withdrawJson(Data d, Withdraw w) {
        BigDecimal receive = w.amount.subtract(w.fee).max(BigDecimal.ZERO);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", w.id);
        m.put("address", w.address);
        m.put("memo", null);
        m.put("amount", money(w.amount, w.coin));
        m.put("expectedReceivedAmount", money(receive, w.coin));
        m.put("expectedWithdrawFee", money(w.fee, w.coin));
        if (w.txid != null) {
            m.put("actualWithdrawFee", money(w.fee, w.coin));
            m.put("actualReceivedAmount", money(receive, w.coin));
        }
        m.put("network", w.network);
        m.put("createdTime", w.created);
        m.put("status", w.status);
        m.put("txid", w.txid);
        m.put("failDes", w.failDes);
        return m;
    }

    private static Map<String, Object> transferJson(Transfer t, String viewer) {
        State st = Backend.state();
        State.User payer = st.users.get(t.payerUid);
        State.User payee = st.users.get(t.payeeUid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("amount", money(t.amount, t.coin));
        m.put("createdTime", t.created);
        m.put("failDes", t.failDes);
        m.put("id", t.id);
        m.put("payeeAliasName", alias(payee.name));
        m.put("payeeMid", payee.uid);
        m.put("payerAliasName", alias(payer.name));
        m.put("payerMid", payer.uid);
        m.put("remark", t.remark);
        m.put("role", t.payerUid.equals(viewer) ? "PAYER" : "PAYEE");
        m.put("status", t.status);
        return m;
    }

    /** A page of items (newest first), as {totalElements, totalPages, pageParam, items}. */
    private static Map<String, Object> page(JsonObject filter, List<Object> all) {
        JsonObject p = filter.has("pageParam") && filter.get("pageParam").isJsonObject() ? filter.getAsJsonObject("pageParam") : new JsonObject();
        int number = p.has("number") ? p.get("number").getAsInt() : 0;
        int size = p.has("size") && p.get("size").getAsInt() > 0 ? p.get("size").getAsInt() : 20;
        Collections.reverse(all);
        int from = Math.min(all.size(), number * size);
        int to = Math.min(all.size(), from + size);
        Map<String, Object> pageParam = new LinkedHashMap<>();
        pageParam.put("number", number);
        pageParam.put("size", size);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("totalElements", all.size());
        r.put("totalPages", (all.size() + size - 1) / size);
        r.put("pageParam", pageParam);
        r.put("items", new ArrayList<>(all.subList(from, to)));
        return r;
    }

    /** The records of the list that match the filter's owner, coin, status and time range. */
    private static <T> List<T> filter(List<T> list, JsonObject f, Predicate<T> owner, java.util.function.Function<T, String> coin,
                                      java.util.function.Function<T, String> status, java.util.function.Function<T, Long> time) {
        String asset = str(f, "includeAssetCode");
        String wanted = str(f, "includeStatus");
        long start = f.has("startTime") ? f.get("startTime").getAsLong() : 0;
        long end = f.has("endTime") ? f.get("endTime").getAsLong() : 0;
        List<T> out = new ArrayList<>();
        for (T x : list) {
            if (!owner.test(x)) {
                continue;
            }
            if (asset != null && !asset.isEmpty() && !"All".equalsIgnoreCase(asset) && !asset.equals(coin.apply(x))) {
                continue;
            }
            if (wanted != null && !wanted.isEmpty() && !"All".equalsIgnoreCase(wanted) && !wanted.equalsIgnoreCase(status.apply(x))) {
                continue;
            }
            if (start > 0 && time.apply(x) < start || end > 0 && time.apply(x) > end) {
                continue;
            }
            out.add(x);
        }
        return out;
    }

    // ------------------------------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------------------------------

    static BigDecimal held(Data d, String uid, String code) {
        Map<String, BigDecimal> h = d.holdings.get(uid);
        BigDecimal v = h == null ? null : h.get(code);
        return v == null ? BigDecimal.ZERO : v;
    }

    static void credit(Data d, String uid, String code, BigDecimal amount) {
        d.holdings.computeIfAbsent(uid, k -> new LinkedHashMap<>()).merge(code, amount, BigDecimal::add);
    }

    static void debit(Data d, String uid, String code, BigDecimal amount) {
        credit(d, uid, code, amount.negate());
    }

    private static Coin coin(Data d, String code) {
        Coin c = code == null ? null : d.coins.get(code.toUpperCase(Locale.ROOT));
        if (c == null) {
            throw new Failure(Backend.CODE_NOT_FOUND, "This coin is not listed.");
        }
        return c;
    }

    private static boolean knownNetwork(Data d, String network) {
        for (Coin c : d.coins.values()) {
            for (Network n : c.networks) {
                if (n.network.equals(network)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The user's deposit address on a network: fixed per user and network. */
    static String depositAddress(String uid, String coin, String network) {
        String hex = Integer.toHexString(Math.abs((uid + "|" + network).hashCode()));
        StringBuilder sb = new StringBuilder();
        while (sb.length() < 40) {
            sb.append(hex);
        }
        String body = sb.substring(0, 40);
        switch (network) {
            case "BTC":
                return "bc1q" + body.substring(0, 38);
            case "TRX":
                return "T" + body.substring(0, 33).replace('0', 'z').replace('l', 'k');
            default:
                return "0x" + body;
        }
    }

    private static State.User payee(State st, String mobile) {
        if (mobile == null) {
            return null;
        }
        String digits = mobile.replaceAll("[^0-9]", "");
        for (State.User u : st.users.values()) {
            String m = u.mobile == null ? "" : u.mobile.replaceAll("[^0-9]", "");
            if (!m.isEmpty() && !digits.isEmpty() && (m.equals(digits) || m.endsWith(digits) && digits.length() >= 9)) {
                return u;
            }
        }
        return null;
    }

    /** A name as shown to the other side of a transfer: the first name and initials. */
    static String alias(String name) {
        if (name == null || name.trim().isEmpty()) {
            return "";
        }
        String[] parts = name.trim().split("\\s+");
        StringBuilder sb = new StringBuilder(parts[0]);
        for (int i = 1; i < parts.length; i++) {
            sb.append(' ').append(parts[i].charAt(0)).append('.');
        }
        return sb.toString();
    }

    private static void requirePassed(String ticket) {
        IdentityHandlers.IdentifyTicket t = ticket == null ? null : IdentityHandlers.data().identifyTickets.get(ticket);
        if (t == null || !t.allPassed()) {
            throw new Failure(Backend.CODE_BAD_REQUEST, "Please verify with your payment password first.");
        }
    }

    private static String iconUrl(Coin c) {
        return "https://assets.example.com/crypto/" + c.code.toLowerCase(Locale.ROOT) + ".png";
    }

    /** The currency the user's holdings show in. */
    private static String display(Data d, String uid) {
        return Boolean.TRUE.equals(d.usdSwitch.get(uid)) ? d.currency.getOrDefault(uid, FIAT) : FIAT;
    }

    private static BigDecimal inDisplay(BigDecimal aed, String display) {
        return "USD".equals(display) ? aed.divide(USD_RATE, 2, RoundingMode.HALF_UP) : aed.setScale(2, RoundingMode.HALF_UP);
    }

    private static long periodMs(String period) {
        long day = 24L * 3600 * 1000;
        if (period == null) {
            return day;
        }
        switch (period) {
            case "ONE_WEEK":
                return 7 * day;
            case "ONE_MONTH":
                return 30 * day;
            case "ONE_QUARTER":
                return 91 * day;
            case "ONE_YEAR":
                return 365 * day;
            default:
                return day;
        }
    }

    static Map<String, Object> money(BigDecimal amount, String currency) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("amount", amount);
        m.put("currency", currency);
        return m;
    }

    private static String id(Data d, String prefix) {
        return prefix + (d.nextId++);
    }

    private static <T> T find(List<T> list, Predicate<T> p) {
        for (T x : list) {
            if (p.test(x)) {
                return x;
            }
        }
        return null;
    }

    /** Sends one JSON message to the listener the native call was handed as argument i. */
    private static void push(int i, Object message) {
        JniDoor.NativeCall call = JniDoor.current();
        if (call != null && call.args.length > i && call.args[i] != null) {
            call.callback(i).push(Backend.GSON.toJson(message));
        }
    }

    static JsonObject args(Request req) {
        JsonElement a = req.body.get("args");
        return a != null && a.isJsonObject() ? a.getAsJsonObject() : new JsonObject();
    }

    private static String coinType(Request req) {
        return str(args(req), "coinType");
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean bool(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    /** The amount of a money field {amount, currency}, or null. */
    static BigDecimal amount(JsonObject o, String field) {
        JsonElement e = o.get(field);
        if (e == null || !e.isJsonObject() || !e.getAsJsonObject().has("amount") || e.getAsJsonObject().get("amount").isJsonNull()) {
            return null;
        }
        try {
            return new BigDecimal(e.getAsJsonObject().get("amount").getAsString());
        } catch (NumberFormatException ex) {
            throw new Failure(Backend.CODE_BAD_REQUEST, "The amount is not a number.");
        }
    }

    private static String currency(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e != null && e.isJsonObject() ? str(e.getAsJsonObject(), "currency") : null;
    }
}
