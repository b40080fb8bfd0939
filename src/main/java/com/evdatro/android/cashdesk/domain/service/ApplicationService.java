/*
 * Supplies, in one object, the components that the cash-desk service interfaces' default methods
 * reach through accessors. Each interface method fetches what it needs from these accessors, such
 * as a repo, then runs the work with the session credential. Every repo and service is a final
 * field created with the instance, so each ApplicationService owns its own set and no accessor
 * ever returns a different object. The log service is static and therefore shared by all
 * instances.
 */
package com.evdatro.android.cashdesk.domain.service;

import com.evdatro.android.cashdesk.domain.repo.AuthTypeRemoteRepo;
import com.evdatro.android.cashdesk.domain.repo.BindCardRepo;
import com.evdatro.android.cashdesk.domain.repo.CheckPwdSetedRepo;
import com.evdatro.android.cashdesk.domain.repo.EncryptCardInfoRepo;
import com.evdatro.android.cashdesk.domain.repo.FundOutAuthRepo;
import com.evdatro.android.cashdesk.domain.repo.MarketingRedPacketRepo;
import com.evdatro.android.cashdesk.domain.repo.PaymentMethodProtocolUpgradeRepo;
import com.evdatro.android.cashdesk.domain.repo.PaymentResultRemoteRepo;
import com.evdatro.android.cashdesk.domain.repo.TradeOrderRemoteRepo;
import com.evdatro.android.cashdesk.domain.repo.impl.AuthTypeRemoteRepoImpl;
import com.evdatro.android.cashdesk.domain.repo.impl.BindCardRepoImpl;
import com.evdatro.android.cashdesk.domain.repo.impl.CheckPwdSetedRepoImpl;
import com.evdatro.android.cashdesk.domain.repo.impl.EncryptCardInfoRepoImpl;
import com.evdatro.android.cashdesk.domain.repo.impl.FundOutAuthRepoImpl;
import com.evdatro.android.cashdesk.domain.repo.impl.MarketingRedPacketRepoImpl;
import com.evdatro.android.cashdesk.domain.repo.impl.PaymentMethodProtocolUpgradeRepoImpl;
import com.evdatro.android.cashdesk.domain.repo.impl.PaymentResultRemoteRepoImpl;
import com.evdatro.android.cashdesk.domain.repo.impl.TradeOrderRemoteRepoImpl;
import com.evdatro.android.cashdesk.domain.service.pay.PayService;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.LogService;
import com.evdatro.android.modeling.domain.service.impl.DefaultLogService;

public class ApplicationService
        implements SessionGuard, QueryTradeOrderConfirm, AuthorizePaymentMethod, DoPayment, QueryPaymentResult, EncryptCardInfoResult, CheckPaymentPwdService, QueryMarketingRedPacket, PaymethodProtocolService, BindCardService {

    /**
     * Static, so every instance logs under the same tag.
     */
    private static final LogService<ModelError> logService = new DefaultLogService<>("PAYBY_CASH_DESK");

    /**
     * Used by DoPayment to submit payTradeOrder.
     */
    private final TradeOrderRemoteRepo tradeOrderRemoteRepo = new TradeOrderRemoteRepoImpl();

    /**
     * Used by buildTripleDUrl to assemble the bank redirect URL.
     */
    private final TradeOrderService tradeOrderService = new TradeOrderService();

    /**
     * Used by authorizePaymentMethod to turn a PaymentMethod into its PaymentMethodAuth before the
     * remote authentication call.
     */
    private final PaymentMethodService paymentMethodService = new PaymentMethodService();

    private final PaymentResultRemoteRepo paymentResultRemoteRepo = new PaymentResultRemoteRepoImpl();

    /**
     * Used by EncryptCardInfo to produce the QuickPay extra.
     */
    private final EncryptCardInfoRepo encryptCardInfoRepo = new EncryptCardInfoRepoImpl();

    private final FundOutAuthRepo fundOutAuthRepo = new FundOutAuthRepoImpl();

    /**
     * Turns salts into an EncryptionRandom or an encrypted CVV for AuthorizePaymentMethod.
     */
    private final PayService payService = new PayService();

    /**
     * Runs the remote cash-desk authentication query in authorizePaymentMethod.
     */
    private final AuthTypeRemoteRepo authTypeRemoteRepo = new AuthTypeRemoteRepoImpl();

    /**
     * Returned by checkPaymentPwdRepo() for CheckPaymentPwdService.
     */
    private final CheckPwdSetedRepo checkPwdSetedRepo = new CheckPwdSetedRepoImpl();

    private final MarketingRedPacketRepo marketingRedPacketRepo = new MarketingRedPacketRepoImpl();
    /**
     * Backs queryProtocol and signProtocol in PaymethodProtocolService.
     */
    private final PaymentMethodProtocolUpgradeRepo paymentMethodProtocolUpgradeRepo = new PaymentMethodProtocolUpgradeRepoImpl();

    /**
     * Backs the notice, terms and access-token queries in BindCardService.
     */
    private final BindCardRepo bindCardRepo = new BindCardRepoImpl();

    @Override
    public LogService<ModelError> logService() {
        return logService;
    }

    @Override
    public TradeOrderRemoteRepo tradeOrderRemoteRepo() {
        return tradeOrderRemoteRepo;
    }

    @Override
    public TradeOrderService tradeOrderService() {
        return tradeOrderService;
    }

    @Override
    public PaymentMethodService paymentMethodService() {
        return paymentMethodService;
    }

    @Override
    public PaymentResultRemoteRepo paymentResultRemoteRepo() {
        return paymentResultRemoteRepo;
    }

    @Override
    public AuthTypeRemoteRepo authTypeRemoteRepo() {
        return authTypeRemoteRepo;
    }

    @Override
    public PayService payService() {
        return payService;
    }

    /**
     * This accessor takes no arguments. AuthorizePaymentMethod's fundOutAuth(UniOrderToken) is an
     * overload that calls it to reach the repo, so renaming one without the other changes which
     * method is called.
     */
    @Override
    public FundOutAuthRepo fundOutAuth() {
        return fundOutAuthRepo;
    }

    @Override
    public EncryptCardInfoRepo encryptCardInfoRepo() {
        return encryptCardInfoRepo;
    }

    @Override
    public CheckPwdSetedRepo checkPaymentPwdRepo() {
        return checkPwdSetedRepo;
    }

    @Override
    public MarketingRedPacketRepo marketRedPacketRepo() {
        return marketingRedPacketRepo;
    }

    @Override
    public PaymentMethodProtocolUpgradeRepo paymentMethodProtocolUpgradeRepo() {
        return paymentMethodProtocolUpgradeRepo;
    }

    @Override
    public BindCardRepo bindCardRepo() {
        return bindCardRepo;
    }

}
