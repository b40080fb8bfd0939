/*
 * Exposes crypto quotation, trading, holding, protocol, withdraw, deposit, transfer, currency and
 * cashier operations of a native library as typed Java calls. Each public method turns its
 * argument (a request object, or a one-entry map under a fixed key) into a string with
 * Request.create and passes it to a private static native method. It then turns the returned
 * HundunResult into a typed ApiResult: through result for a DTO class, or through create for
 * HundunVoid. Listening methods also pass a lambda that decodes each JSON string the native side
 * hands it and forwards the object to the caller's callback.
 */
package com.evdatro.android.hundun.api;

import com.google.gson.Gson;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.Request;
import com.evdatro.android.hundun.callback.CryptoCoinsCurrentPriceCallback;
import com.evdatro.android.hundun.callback.CryptoCoinsHistoryPriceCommand;
import com.evdatro.android.hundun.callback.CryptoOnHoldingHistoryCommand;
import com.evdatro.android.hundun.callback.NativeCallback;
import com.evdatro.android.hundun.dto.crypto.CoinList;
import com.evdatro.android.hundun.dto.crypto.ConfirmIdentifyRequest;
import com.evdatro.android.hundun.dto.crypto.ConfirmIdentifyResp;
import com.evdatro.android.hundun.dto.crypto.CreateQuotationRequest;
import com.evdatro.android.hundun.dto.crypto.CreateQuotationResp;
import com.evdatro.android.hundun.dto.crypto.CryptoExchangeRate;
import com.evdatro.android.hundun.dto.crypto.CryptoHistoryCurrentSwitch;
import com.evdatro.android.hundun.dto.crypto.CryptoOrderHistory;
import com.evdatro.android.hundun.dto.crypto.CryptoOrderHistoryFilter;
import com.evdatro.android.hundun.dto.crypto.CryptoPeriod;
import com.evdatro.android.hundun.dto.crypto.CryptoPositionHoldingCurrent;
import com.evdatro.android.hundun.dto.crypto.CryptoPositionHoldingHistory;
import com.evdatro.android.hundun.dto.crypto.CryptoPositionHoldingInfo;
import com.evdatro.android.hundun.dto.crypto.CryptoPositionRecords;
import com.evdatro.android.hundun.dto.crypto.CryptoProtocolApplySignInfo;
import com.evdatro.android.hundun.dto.crypto.CryptoProtocolProtocolInfos;
import com.evdatro.android.hundun.dto.crypto.CryptoQuotesCoinHistory;
import com.evdatro.android.hundun.dto.crypto.CryptoQuotesMarketQuotation;
import com.evdatro.android.hundun.dto.crypto.CryptoQuotesMarketQuotations;
import com.evdatro.android.hundun.dto.crypto.ListTradeLimitResp;
import com.evdatro.android.hundun.dto.crypto.PageDataRecord;
import com.evdatro.android.hundun.dto.crypto.PlaceBuyOrderRequest;
import com.evdatro.android.hundun.dto.crypto.PlaceBuyOrderResp;
import com.evdatro.android.hundun.dto.crypto.PlaceSellOrderResp;
import com.evdatro.android.hundun.dto.crypto.SalesOrderRequest;
import com.evdatro.android.hundun.dto.crypto.SalesOrderResp;
import com.evdatro.android.hundun.dto.crypto.cashier.CryptoCashierFinalPaymentResult;
import com.evdatro.android.hundun.dto.crypto.cashier.CryptoCashierFurtherGrantPaymentReq;
import com.evdatro.android.hundun.dto.crypto.cashier.CryptoCashierInitialResult;
import com.evdatro.android.hundun.dto.crypto.cashier.CryptoCashierPaymentResultReq;
import com.evdatro.android.hundun.dto.crypto.cashier.CryptoCashierPushPaymentReq;
import com.evdatro.android.hundun.dto.crypto.cashier.CryptoCashierPushPaymentResp;
import com.evdatro.android.hundun.dto.crypto.cashier.CryptoCashierQueryRiskReq;
import com.evdatro.android.hundun.dto.crypto.cashier.CryptoCashierQueryRiskResp;
import com.evdatro.android.hundun.dto.crypto.deposit.DepositHistory;
import com.evdatro.android.hundun.dto.crypto.deposit.DepositNetworkResult;
import com.evdatro.android.hundun.dto.crypto.deposit.DepositOrder;
import com.evdatro.android.hundun.dto.crypto.deposit.DepositWallet;
import com.evdatro.android.hundun.dto.crypto.transfer.TransferApplyParam;
import com.evdatro.android.hundun.dto.crypto.transfer.TransferApplyResult;
import com.evdatro.android.hundun.dto.crypto.transfer.TransferHistoryList;
import com.evdatro.android.hundun.dto.crypto.transfer.TransferOrderInfo;
import com.evdatro.android.hundun.dto.crypto.transfer.TransferPrepareResult;
import com.evdatro.android.hundun.dto.crypto.withdraw.CryptoWithdrawDetailInfo;
import com.evdatro.android.hundun.dto.crypto.withdraw.CryptoWithdrawHistory;
import com.evdatro.android.hundun.dto.crypto.withdraw.NetworkList;
import com.evdatro.android.hundun.dto.crypto.withdraw.WithdrawSubmitRequest;
import com.evdatro.android.hundun.dto.crypto.withdraw.WithdrawSubmitResult;
import com.evdatro.android.hundun.utils.GsonUtils;

import java.util.Collections;

public class CryptoApi {
    /**
     * Shared instance; the constructor is private, so this field is the only instance created
     * here, though the field itself is not final and can be reassigned.
     */
    public static CryptoApi inst = new CryptoApi();

    /**
     * Holds no state: every native method is static, so instance methods only adapt arguments and
     * results.
     */
    private CryptoApi() {

    }

    /**
     * Same pattern as most methods below: the DTO becomes the request string, the native call
     * returns a HundunResult whose String payload is handed to result with the target class,
     * giving an ApiResult of CreateQuotationResp.
     */
    public ApiResult<CreateQuotationResp> createQuotation(CreateQuotationRequest request) {
        return this.naiveCreateQuotation(Request.create(request)).result(CreateQuotationResp.class);
    }

    public ApiResult<PlaceBuyOrderResp> placeBuyOrder(PlaceBuyOrderRequest request) {
        return this.naivePlaceBuyOrder(Request.create(request)).result(PlaceBuyOrderResp.class);
    }

    public ApiResult<SalesOrderResp> getSalesOrder(SalesOrderRequest request) {
        return this.naiveGetSalesOrder(Request.create(request)).result(SalesOrderResp.class);
    }

    /**
     * Takes the same PlaceBuyOrderRequest type as placeBuyOrder but calls naivePlaceSellOrder and
     * decodes a PlaceSellOrderResp.
     */
    public ApiResult<PlaceSellOrderResp> placeSellOrder(PlaceBuyOrderRequest request) {
        return this.naivePlaceSellOrder(Request.create(request)).result(PlaceSellOrderResp.class);
    }

    public ApiResult<ConfirmIdentifyResp> confirmIdentify(ConfirmIdentifyRequest request) {
        return this.naiveConfirmIdentify(Request.create(request)).result(ConfirmIdentifyResp.class);
    }


    /**
     * query crypto order page
     */
    public ApiResult<CryptoOrderHistory> queryOrderPage(CryptoOrderHistoryFilter request) {
        // The filter object is sent whole; the same CryptoOrderHistoryFilter type also drives the
        // withdraw, deposit and transfer page queries below.
        return this.naiveQueryOrderHistory(Request.create(request)).result(CryptoOrderHistory.class);
    }

    /**
     * Each list below has a Cache twin that calls a separate native entry point but decodes into
     * the same result class.
     */
    public ApiResult<CoinList> listShelf() {
        return this.naiveListShelf().result(CoinList.class);
    }
    public ApiResult<CoinList> listShelfCache() {
        return this.naiveListShelfCache().result(CoinList.class);
    }

    /**
     * List the legal-tender coins on the shelf
     */
    public ApiResult<CoinList> legalListShelf() {
        // Legal-tender counterpart of listShelf, decoded into the same CoinList class.
        return this.naiveLegalListShelf().result(CoinList.class);
    }

    public ApiResult<CoinList> legalListShelfCache() {
        return this.naiveLegalListShelfCache().result(CoinList.class);
    }

    /**
     * Trade limits follow the same live/cache split as the shelf lists.
     */
    public ApiResult<ListTradeLimitResp> listTradeLimit() {
        return this.naiveListTradeLimit().result(ListTradeLimitResp.class);
    }
    public ApiResult<ListTradeLimitResp> listTradeLimitCache() {
        return this.naiveListTradeLimitCache().result(ListTradeLimitResp.class);
    }

    /**
     *  开启监听, 接收Currency实时价格
     */
    public ApiResult<HundunVoid> coinsCurrentPrice(
                                                   String coinType,
                                                   CryptoCoinsCurrentPriceCallback callback
    ) {
        // The coin type travels as {"coinType": coinType}. create() yields an ApiResult of
        // HundunVoid, so quotes reach the caller only through the callback, not through the return
        // value.
        return naiveCoinsCurrentPrice(
                Request.create(Collections.singletonMap("coinType",coinType)),
                commandJson -> {
                    // A null callback still starts the native listener; each incoming string is
                    // then dropped without being decoded.
                    if (callback != null) {
                        // Each string is decoded into a single CryptoQuotesMarketQuotation before
                        // it reaches the caller.
                        callback.OnCoinsCurrentPriceCommand(GsonUtils.fromJson(commandJson,
                                CryptoQuotesMarketQuotation.class));
                    }
                }
        ).create();
    }

    /**
     * 获取Currency当前价格
     */
    public ApiResult<CryptoQuotesMarketQuotation> coinsCurrentPrice(String coinType) {
        // One-shot overload: uses the same "coinType" key as the listening version but calls a
        // different native method and returns the decoded quotation directly.
        return this.naiveRefreshCoinsCurrentPrice(Request.create(Collections.singletonMap("coinType",coinType))).result(CryptoQuotesMarketQuotation.class);
    }

    /**
     * 结束价格监听
     */
    public void stopCoinsCurrentPrice() {
        // Returns void, so the caller gets no result or error from stopping the listener.
        this.naiveStopCoinsCurrentPrice();
    }
    /**
     * 获取货币的历史价格
     */
    public ApiResult<HundunVoid> coinsHistoryPrice(CryptoQuotesCoinHistory args, CryptoCoinsHistoryPriceCommand callback) {
        // The query object is sent whole; each pushed string is decoded into the plural
        // CryptoQuotesMarketQuotations, unlike the single quotation of coinsCurrentPrice.
        return this.naiveCoinsHistoryPrice(Request.create(args), commandJson -> {
            if (callback != null) {
                callback.OnCoinsHistoryPriceCommand(GsonUtils.fromJson(commandJson,
                        CryptoQuotesMarketQuotations.class));
            }
        }).create();
    }

    /**
     * 刷新数字货币持仓信息
     */
    public ApiResult<CryptoPositionHoldingCurrent> holdingCurrent() {
        // Three native entry points (this one, the Cache one and naiveHoldingCurrentFilter) all
        // decode into CryptoPositionHoldingCurrent.
        return this.naiveHoldingCurrent().result(CryptoPositionHoldingCurrent.class);
    }

    public ApiResult<CryptoPositionHoldingCurrent> holdingCurrentCache() {
        return this.naiveHoldingCurrentCache().result(CryptoPositionHoldingCurrent.class);
    }

    /**
     * 开启持仓历史变更监听，接受持仓盈亏实时数据
     */
    public ApiResult<HundunVoid> holdingHistory(CryptoPeriod args, CryptoOnHoldingHistoryCommand callback) {
        // The CryptoPeriod value is wrapped under the key "period" so Request.create encodes it
        // along with the map; a null callback drops the pushed data as in coinsCurrentPrice.
        return this.naiveHoldingHistory(Request.create(Collections.singletonMap("period",args)), commandJson -> {
            if (callback != null) {
                callback.OnHoldingHistoryCommand(GsonUtils.fromJson(commandJson,
                        CryptoPositionHoldingHistory.class));
            }
        }).create();
    }


    /**
     * 获取指定货币持仓信息详情
     * @param coinType coinType
     * @return specified crypto position holding info of a single item
     */
    public ApiResult<CryptoPositionHoldingInfo> holdingSingle(String coinType) {
        // Single-key request {"coinType": coinType}; the reply is decoded into one
        // CryptoPositionHoldingInfo.
        return this.naiveHoldingSingle(Request.create(Collections.singletonMap("coinType",coinType))).result(CryptoPositionHoldingInfo.class);
    }

    /**
     * 查询持币持仓详情历史
     */
    public ApiResult<CryptoPositionRecords> holdingRecord(PageDataRecord args) {
        // The paging object is sent whole and the reply is decoded into CryptoPositionRecords.
        return this.naiveHoldingRecord(Request.create(args)).result(CryptoPositionRecords.class);
    }

    /**
     * 请求协议
     *
     * @param sceneCode sceneCode
     * @return CryptoProtocolProtocolInfos
     */
    public ApiResult<CryptoProtocolProtocolInfos> protocolGet(String sceneCode) {
        // The scene code is sent under the key "sceneCode".
        return this.naiveProtocolGet(Request.create(Collections.singletonMap("sceneCode",sceneCode))).result(CryptoProtocolProtocolInfos.class);
    }

    /**
     * 签署协议
     *
     * @param voucherNo applySignVoucherNo
     * @return CryptoProtocolApplySignInfo
     */
    public ApiResult<CryptoProtocolApplySignInfo> protocolSign(String voucherNo) {
        // The map key is "applySignVoucherNo" even though the parameter is named voucherNo; the
        // native side receives only the key shown here.
        return this.naiveProtocolSign(Request.create(Collections.singletonMap("applySignVoucherNo",voucherNo))).result(CryptoProtocolApplySignInfo.class);
    }

    /**
     * 查询指定币种提币网络
     *
     * @param assetCode assetCode
     * @return NetworkList
     */
    public ApiResult<NetworkList> coinsGetWithdrawNetworks(String assetCode) {
        // Key "assetCode"; the deposit network query below uses the same key but a different
        // native method and result class.
        return this.naiveCoinsGetWithdrawNetworks(Request.create(Collections.singletonMap("assetCode",assetCode))).result(NetworkList.class);
    }

    /**
     * 提币申请接口
     *
     * @param args 准备交易数据
     * @return 提币申请结果
     */
    public ApiResult<WithdrawSubmitResult> coinsApplyWithdraw(WithdrawSubmitRequest args) {
        // The whole WithdrawSubmitRequest is encoded and the reply decoded into
        // WithdrawSubmitResult.
        return this.naiveCoinsApplyWithdraw(Request.create(args)).result(WithdrawSubmitResult.class);
    }


    /**
     * 交易确认接口
     *
     * @param identifyTicket identifyTicket
     * @return 提币订单详情
     */
    public ApiResult<CryptoWithdrawDetailInfo> coinsConfirmWithdraw(String identifyTicket) {
        // Sends only {"identifyTicket": identifyTicket}; coinsGetWithdrawOrder returns the same
        // CryptoWithdrawDetailInfo class.
        return this.naiveCoinsConfirmWithdraw(Request.create(Collections.singletonMap("identifyTicket",identifyTicket))).result(CryptoWithdrawDetailInfo.class);
    }

    /**
     * 查询数字货币提币订单详情
     *
     * @param args 提币订单id
     * @return 提币订单详情
     */
    public ApiResult<CryptoWithdrawDetailInfo> coinsGetWithdrawOrder(String args) {
        // The order id goes under the generic key "id"; the deposit and transfer order lookups use
        // the same key with their own native methods.
        return this.naiveCoinsGetWithdrawOrder(Request.create(Collections.singletonMap("id",args))).result(CryptoWithdrawDetailInfo.class);
    }

    /**
     * 查询数字货币提币记录
     *
     * @param filter 筛选条件
     * @return 提币记录
     */
    public ApiResult<CryptoWithdrawHistory> coinsQueryWithdrawOrderPage(CryptoOrderHistoryFilter filter) {
        // Withdraw history reuses the order filter type; only the native method and result class
        // (CryptoWithdrawHistory) differ from queryOrderPage.
        return this.naiveCoinsQueryWithdrawOrderPage(Request.create(filter)).result(CryptoWithdrawHistory.class);
    }

    /**
     * 查询数字货币充币网络列表
     *
     * @param assetCode assetCode
     * @return 充币网络
     */
    public ApiResult<DepositNetworkResult> coinsGetDepositNetworks(String assetCode) {
        return this.naiveCoinsGetDepositNetworks(Request.create(Collections.singletonMap("assetCode",assetCode))).result(DepositNetworkResult.class);
    }

    /**
     * 查询用户指定网络充币收款地址
     *
     * @param network network
     * @return 充币地址
     */
    public ApiResult<DepositWallet> coinsGetDepositWallet( String network) {
        // The network is sent under the key "network", and the reply is decoded into
        // DepositWallet.
        return this.naiveCoinsGetDepositWallet(Request.create(Collections.singletonMap("network",network))).result(DepositWallet.class);
    }

    /**
     * 查询数字货币充币记录
     *
     * @param args args
     * @return 出入金订单历史
     */
    public ApiResult<DepositHistory> coinsQueryDepositOrderPage(CryptoOrderHistoryFilter args) {
        // The deposit history page reuses CryptoOrderHistoryFilter and decodes into
        // DepositHistory.
        return this.naiveCoinsQueryDepositOrderPage(Request.create(args)).result(DepositHistory.class);
    }

    /**
     * 查询数字货币充币订单详情
     *
     * @param args id
     * @return 充币订单
     */
    public ApiResult<DepositOrder> coinsGetDepositOrder(String args) {
        // Same "id" key as the withdraw and transfer order lookups, decoded into DepositOrder.
        return this.naiveCoinsGetDepositOrder(Request.create(Collections.singletonMap("id",args))).result(DepositOrder.class);
    }

    /**
     * 转账准备接口
     *
     * @param payeeMobileNo 手机号
     * @return 转账前检查
     */
    public ApiResult<TransferPrepareResult> coinsPrepareTransfer(String payeeMobileNo) {
        // Sends {"payeeMobileNo": payeeMobileNo} and decodes the pre-transfer check into
        // TransferPrepareResult.
        return this.naiveCoinsPrepareTransfer(Request.create(Collections.singletonMap("payeeMobileNo",payeeMobileNo))).result(TransferPrepareResult.class);
    }


    /**
     * 转账申请接口
     *
     * @param applyParam 转账准备接口返回的一些参数，以页面上输入的一些参数
     * @return 转账申请结果
     */
    public ApiResult<TransferApplyResult> coinsApplyTransfer(TransferApplyParam applyParam) {
        // The whole TransferApplyParam is encoded; no field is read or checked on the Java side.
        return this.naiveCoinsApplyTransfer(Request.create(applyParam)).result(TransferApplyResult.class);
    }

    /**
     * 交易确认接口
     *
     * @param ticket identifyTicket
     * @return 转账订单详情
     */
    public ApiResult<TransferOrderInfo> coinsConfirmTransfer(String ticket) {
        // Uses the same "identifyTicket" key as coinsConfirmWithdraw but decodes into
        // TransferOrderInfo, the class coinsGetTransferOrder also returns.
        return this.naiveCoinsConfirmTransfer(Request.create(Collections.singletonMap("identifyTicket",ticket))).result(TransferOrderInfo.class);
    }

    /**
     * 查询数字货币转账订单详情
     *
     *
     * @param id 转账订单id
     * @return 转账订单详情
     */
    public ApiResult<TransferOrderInfo> coinsGetTransferOrder( String id) {
        return this.naiveCoinsGetTransferOrder(Request.create(Collections.singletonMap("id",id))).result(TransferOrderInfo.class);
    }

    /**
     * 查询数字货币转账记录
     *
     * @param filter filter
     * @return 转账订单历史
     */
    public ApiResult<TransferHistoryList> coinsQueryTransferOrderPage(CryptoOrderHistoryFilter filter) {
        // Transfer history reuses the order filter type and decodes into TransferHistoryList.
        return this.naiveCoinsQueryTransferOrderPage(Request.create(filter)).result(TransferHistoryList.class);
    }

    /**
     * Get default currency rate
     * 获取默认的CurrencyRate
     *
     * @return default or user's select currency rate
     */
    public ApiResult<CryptoExchangeRate> getDefaultCurrency() {
        // Calls the native getCurrency, which takes no request, and decodes its payload into
        // CryptoExchangeRate.
        return this.getCurrency().result(CryptoExchangeRate.class);
    }

    /**
     * Set select currency rate
     *
     * @param currency currencyCode(targetCurrencyCode)
     */
    public ApiResult<HundunVoid> setSelectCurrency(String currency) {
        // The code is sent under "targetCurrencyCode"; create() reports only the outcome, with no
        // data.
        return this.setCurrency(Request.create(Collections.singletonMap("targetCurrencyCode",currency))).create();

    }

    /**
     * 转化为美元开关
     *
     * @param isOpen is open
     */
    public ApiResult<HundunVoid> openCurrencySwitch(boolean isOpen) {
        // The boolean is boxed into the map under "switch", and the native side receives only the
        // encoded string. setHoldingCurrentFilter uses the same key but calls a different native
        // method.
        return this.changeIntoUsdSwitch(Request.create(Collections.singletonMap("switch",isOpen))).create();
    }

    /**
     * Only filter the crypto full position, hide the small amount, and do not involve the conversion to the dollar
     * 只用于筛选加密全部仓方便隐藏小额,不涉及转化美元
     * @return isCheck
     */
    public ApiResult<CryptoHistoryCurrentSwitch> getHoldingCurrentFilter() {
        // Reads the hide-small-amount switch that setHoldingCurrentFilter writes, decoded into
        // CryptoHistoryCurrentSwitch.
        return this.naiveGetHoldingCurrentFilter().result(CryptoHistoryCurrentSwitch.class);
    }

    /**
     *  Only filter the crypto full position, hide the small amount, and do not involve the conversion to the dollar
     * 只用于筛选加密全部仓方便隐藏小额,不涉及转化美元
     *
     * @param isCheck bol
     */
    public ApiResult<HundunVoid> setHoldingCurrentFilter(boolean isCheck) {
        return this.naiveSetHoldingCurrentFilter(Request.create(Collections.singletonMap("switch",isCheck))).create();
    }

    /**
     * 查询聚合支付最终后台交易结果
     */
    public ApiResult<CryptoCashierFinalPaymentResult> getCashierPaymentResult(CryptoCashierPaymentResultReq paymentResultReq) {
        // Only the token field of the request is sent, under "token". A null paymentResultReq
        // throws NullPointerException before any native call.
        return this.getPaymentResult(Request.create(Collections.singletonMap("token",paymentResultReq.token))).result(CryptoCashierFinalPaymentResult.class);
    }

    /**
     * 聚合支付二次风控
     */
    public ApiResult<CryptoCashierFinalPaymentResult> cryptoCashierFurtherRisk(CryptoCashierFurtherGrantPaymentReq req) {
        // The whole request is encoded, and the reply uses the same
        // CryptoCashierFinalPaymentResult class as getCashierPaymentResult.
        return this.furtherGrantPayment(Request.create(req)).result(CryptoCashierFinalPaymentResult.class);
    }

    /**
     * 聚合支付推送授权
     */
    public ApiResult<CryptoCashierPushPaymentResp> cryptoCashierPushPayment(CryptoCashierPushPaymentReq req) {
        // Calls the native grantPayment and decodes its reply into CryptoCashierPushPaymentResp.
        return this.grantPayment(Request.create(req)).result( CryptoCashierPushPaymentResp.class);
    }

    /**
     * 加密货币聚合二次风控参数
     *
     * @param req query simple risk req
     * @return CryptoCashierQueryRiskResp
     */
    public ApiResult<CryptoCashierQueryRiskResp> cryptoCashierQuerySimpleRisk(CryptoCashierQueryRiskReq req) {
        // The whole risk request is encoded and passed to getSimpleRiskParams.
        return this.getSimpleRiskParams(Request.create(req)).result( CryptoCashierQueryRiskResp.class);
    }

    /**
     * 加密货币聚合支付会话初始化
     */
    public ApiResult<CryptoCashierInitialResult> cryptoCashierInit(
                                                                   String token) {
        // Sends {"token": token} to createAppCashierSession and decodes the session data into
        // CryptoCashierInitialResult.
        return this.createAppCashierSession(Request.create(Collections.singletonMap("token",token))).result(CryptoCashierInitialResult.class);
    }

    /**
     * 持续从聚合支付结果变化中获取最终结果
     *
     * @param cashierResultCallback receives the final payment result
     */
    public ApiResult<HundunVoid> loopCryptoCashierResult(
                                                         String token,
                                                         OnLoopCryptoCashierResultCallback cashierResultCallback
    ) {
        // Sends the same "token" map as cryptoCashierInit, but through the callback-taking
        // getPaymentResultCb; results arrive through the lambda, and the returned ApiResult
        // carries no data.
        return getPaymentResultCb(  Request.create(Collections.singletonMap("token",token)),
                resultJson -> {
                    if (cashierResultCallback != null) {
                        // Decodes with a new Gson instance rather than GsonUtils; a null callback
                        // leaves each result string undecoded.
                        cashierResultCallback.onGetCryptoResult(new Gson().fromJson(resultJson,
                                CryptoCashierFinalPaymentResult.class));
                    }
                }).create();
    }

    static {
        // Runs during class initialization, after inst is assigned, so the library is loaded
        // before any static native method of this class can be called.
        System.loadLibrary("hundun_android");
    }

    /**
     * 刷新数字货币持仓信息
     *
     * @return CryptoPositionHoldingCurrent
     */
    public ApiResult<CryptoPositionHoldingCurrent> holdingCurrentByFilter() {
        // Calls naiveHoldingCurrentFilter, a third source of CryptoPositionHoldingCurrent besides
        // holdingCurrent and holdingCurrentCache.
        return naiveHoldingCurrentFilter().result(CryptoPositionHoldingCurrent.class);
    }

    private static native void naiveStopCoinsCurrentPrice();

    /**
     * Each native below returns a HundunResult pairing HundunError with either a String payload,
     * decoded by the public wrappers, or HundunVoid.
     */
    private static native HundunResult<HundunError, String> naiveQueryOrderHistory(
            String request
    );

    /**
     * The parameter is named coinType, but it receives the whole encoded request string; the
     * callback is the lambda that decodes each quote.
     */
    private static native HundunResult<HundunError, HundunVoid> naiveCoinsCurrentPrice(
            String coinType,
            OnCoinsCurrentPriceCommand callback
    );

    private static native HundunResult<HundunError, String> naiveRefreshCoinsCurrentPrice(
        String coinType
    );

    /**
     * Takes no request, unlike naiveSetHoldingCurrentFilter, which carries the switch value.
     */
    private static native HundunResult<HundunError, String> naiveHoldingCurrentFilter();


    private static native HundunResult<HundunError,  String> naiveHoldingSingle(String coinType);

    private static native HundunResult<HundunError, String> naiveProtocolGet(String sceneCode);

    private static native HundunResult<HundunError, String> naiveProtocolSign(String applySignVoucherNo);

    private static native HundunResult<HundunError, String> getCurrency();

    private static native HundunResult<HundunError, HundunVoid> setCurrency(String currency);

    /**
     * Declared with a String parameter, the caller passes the encoded {"switch": isOpen} map
     * rather than a bare boolean string.
     */
    private static native HundunResult<HundunError, HundunVoid> changeIntoUsdSwitch(String isOpen);

    private static native HundunResult<HundunError, String> naiveGetHoldingCurrentFilter();


    private static native HundunResult<HundunError, String> naiveListShelfCache(

    );

    private static native HundunResult<HundunError, String> createAppCashierSession(
            String token
    );

    /**
     * Receives the encoded {"period": ...} string, plus the decoding lambda from holdingHistory.
     */
    private static native HundunResult<HundunError, HundunVoid> naiveHoldingHistory(
            String period,
            OnHoldingHistoryCommand callback
    );

    private static native HundunResult<HundunError, String> naiveHoldingCurrentCache();

    private static native HundunResult<HundunError, String> naiveListShelf();

    private static native HundunResult<HundunError, String> getPaymentResult(String token);


    private static native HundunResult<HundunError, String> getSimpleRiskParams(String request);
    private static native HundunResult<HundunError, String> grantPayment(String args);

    private static native HundunResult<HundunError, String> furtherGrantPayment(String args);
    private static native HundunResult<HundunError, String> naiveLegalListShelf(

    );

    private static native HundunResult<HundunError, String> naiveLegalListShelfCache(

    );

    private static native HundunResult<HundunError, String> naiveListTradeLimit();

    private static native HundunResult<HundunError, String> naiveListTradeLimitCache();

    private static native HundunResult<HundunError, String> naiveHoldingCurrent();

    private static native HundunResult<HundunError, String> naiveConfirmIdentify(String request);

    private static native HundunResult<HundunError, String> naiveGetSalesOrder(String request);

    private static native HundunResult<HundunError, String> naiveCreateQuotation(String request);

    private static native HundunResult<HundunError, String> naivePlaceBuyOrder(String request);

    private static native HundunResult<HundunError, String> naivePlaceSellOrder(String request);

    private static native HundunResult<HundunError, HundunVoid> naiveSetHoldingCurrentFilter(
            String request
    );

    /**
     * Takes the general NativeCallback type instead of one of the interfaces declared in this
     * class.
     */
    private static native HundunResult<HundunError, HundunVoid> getPaymentResultCb(
            String request,
            NativeCallback callback
    );

    private static native HundunResult<HundunError, String> naiveHoldingRecord(String request);

    private static native HundunResult<HundunError, String> naiveCoinsApplyWithdraw(String request);

    private static native HundunResult<HundunError, String> naiveCoinsConfirmWithdraw(String request);

    private static native HundunResult<HundunError, String> naiveCoinsGetWithdrawNetworks(String request);

    private static native HundunResult<HundunError, String> naiveCoinsGetWithdrawOrder(String request);

    private static native HundunResult<HundunError, String> naiveCoinsQueryWithdrawOrderPage(String request);

    private static native HundunResult<HundunError, String> naiveCoinsQueryDepositOrderPage(String request);

    private static native HundunResult<HundunError, String> naiveCoinsGetDepositNetworks(String request);

    private static native HundunResult<HundunError, String> naiveCoinsGetDepositWallet(String request);

    private static native HundunResult<HundunError, String> naiveCoinsGetDepositOrder(String request);

    private static native HundunResult<HundunError, String> naiveCoinsPrepareTransfer(String request);

    private static native HundunResult<HundunError, String> naiveCoinsApplyTransfer(String request);

    private static native HundunResult<HundunError, String> naiveCoinsConfirmTransfer(String request);

    private static native HundunResult<HundunError, String> naiveCoinsGetTransferOrder(String request);

    private static native HundunResult<HundunError, String> naiveCoinsQueryTransferOrderPage(String request);

    /**
     * Receives the encoded CryptoQuotesCoinHistory and the decoding lambda from coinsHistoryPrice.
     */
    private static native HundunResult<HundunError, HundunVoid> naiveCoinsHistoryPrice(
            String args,
            OnCoinsHistoryPriceCommand callback
    );

    /**
     * Native-facing callback receiving the raw JSON string for each current-price push; it may
     * throw any Exception.
     */
    public interface OnCoinsCurrentPriceCommand {
        public void OnCoinsCurrentPriceCommand(String cmd) throws Exception;
    }

    /**
     * Raw-string counterpart for history-price pushes, decoded by the lambda in coinsHistoryPrice.
     */
    public interface OnCoinsHistoryPriceCommand {
        public void OnCoinsHistoryPriceCommand(String cmd) throws Exception;
    }

    /**
     * Caller-facing callback: it receives the already decoded payment result, not a string.
     */
    public interface OnLoopCryptoCashierResultCallback {
        public void onGetCryptoResult(CryptoCashierFinalPaymentResult cmd);
    }

    /**
     * Raw-string callback for holding history pushes; unlike the two price interfaces, it declares
     * no checked exception.
     */
    public interface OnHoldingHistoryCommand {
        public void OnHoldingHistoryCommand(String cmd);
    }
}
