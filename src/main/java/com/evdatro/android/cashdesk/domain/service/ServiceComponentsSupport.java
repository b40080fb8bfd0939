/*
 * Lists the dependencies that the cash desk service interfaces rely on. The query interfaces and
 * the session guard extend it and call these accessors from their default methods, so a concrete
 * class implementing them must supply every one.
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
import com.evdatro.android.cashdesk.domain.service.pay.PayService;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.LogService;

interface ServiceComponentsSupport {
    /**
     * Used in the trade order confirm flow before paymentMethodService and tradeOrderService,
     * whose calls depend on the order it returns.
     */
    TradeOrderRemoteRepo tradeOrderRemoteRepo();

    PaymentMethodService paymentMethodService();

    TradeOrderService tradeOrderService();

    /**
     * Typed on ModelError so its log results chain through flatMap with the other ModelError
     * results.
     */
    LogService<ModelError> logService();

    EncryptCardInfoRepo encryptCardInfoRepo();

    /**
     * Serves both the payment result detail query and the share detail query.
     */
    PaymentResultRemoteRepo paymentResultRemoteRepo();

    AuthTypeRemoteRepo authTypeRemoteRepo();

    BindCardRepo bindCardRepo();

    PaymentMethodProtocolUpgradeRepo paymentMethodProtocolUpgradeRepo();

    /**
     * The only accessor the red packet query calls.
     */
    MarketingRedPacketRepo marketRedPacketRepo();

    CheckPwdSetedRepo checkPaymentPwdRepo();

    PayService payService();

    FundOutAuthRepo fundOutAuth();
}
