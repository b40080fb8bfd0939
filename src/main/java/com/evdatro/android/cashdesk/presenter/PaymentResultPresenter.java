/*
 * Queries the outcome of a payment, and any marketing red packet for a finished order, through the
 * cash desk API on the backend executor, then posts results to a View on the UI executor. Before
 * the view sees a response, its DTO is copied into a domain type by a Gson JSON round trip.
 */
package com.evdatro.android.cashdesk.presenter;

import com.google.gson.Gson;
import com.evdatro.android.cashdesk.domain.repo.impl.response.QueryPayResultResponse;
import com.evdatro.android.cashdesk.domain.service.ApplicationService;
import com.evdatro.android.cashdesk.domain.value.payment.BizType;
import com.evdatro.android.cashdesk.domain.value.payment.UniOrderToken;
import com.evdatro.android.cashdesk.domain.value.result.MarketingRedPacket;
import com.evdatro.android.cashdesk.domain.value.result.PaymentResultDetail;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.api.CashDeskApi;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskBizType;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskPaymentDetailArgs;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskPaymentDetailResult;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskRedPackArgs;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskRedPackResult;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Option;

public final class PaymentResultPresenter {
    private final ApplicationService model;
    private final View view;

    public PaymentResultPresenter(ApplicationService model, View view) {
        this.model = model;
        this.view = view;
    }

    /**
     * logic -> polling payment result
     */
    public void pollingPaymentResult(boolean showLoading, Option<UniOrderToken> mUniOrderToken, Option<BizType> mBizType, String mPaymentOrderNo) {
        // Loading is shown and dismissed only when requested, so a caller can query without a
        // spinner.
        if (showLoading) {
            UIExecutor.submit(view::showLoading);
        }
        BackendExecutor.submit(() -> {
            CashDeskPaymentDetailArgs args = new CashDeskPaymentDetailArgs();
            // Token and biz type are sent only when present; the order number is always set, even
            // if it is null.
            if(mUniOrderToken.isSome()){
                args.token = mUniOrderToken.unsafeGet().value;
            }
            if(mBizType.isSome()){
                args.bizType = CashDeskBizType.with(mBizType.unsafeGet().value);
            }
            args.paymentOrderNo = mPaymentOrderNo;
            // Each call makes one blocking query; any repetition has to come from the caller.
            ApiResult<CashDeskPaymentDetailResult> logicResult = CashDeskApi.inst.queryPaymentResult(args);
            if (showLoading) {
                UIExecutor.submit(view::dismissLoading);
            }
            logicResult.onSuccess(resultDetail -> {
                // Serialising the DTO to JSON and parsing it as QueryPayResultResponse copies
                // fields whose JSON names match; anything without a counterpart is dropped or left
                // unset.
                QueryPayResultResponse queryPayResultResponse = new Gson().fromJson(new Gson().toJson(resultDetail), QueryPayResultResponse.class);
                // The conversion to the domain detail happens on the backend thread, so the UI
                // task only displays it.
                PaymentResultDetail detail = Utils.tradeResp2TradeDetail(queryPayResultResponse);
                UIExecutor.submit(() -> view.showPollingPayResult(detail));
            });
            // Query failures go to showBizError, which is separate from the banner error used for
            // red packets.
            logicResult.onError(modelError -> UIExecutor.submit(() -> view.showBizError(modelError)));
        });
    }

    /**
     * 查询营销红包
     */
    public void queryMarketingRedPacket(String orderNo) {
        // No loading indicator is shown here, and failures surface through showBannerError rather
        // than showBizError.
        BackendExecutor.submit(() -> {
            CashDeskRedPackArgs args = new CashDeskRedPackArgs();
            // The order number is sent as the voucher number.
            args.voucherNo = orderNo;
            ApiResult<CashDeskRedPackResult> redPacketResult = CashDeskApi.inst.queryRedPackage(args);
            redPacketResult.onSuccess(marketingRedPacket -> {
                // The same Gson round trip as above maps the DTO directly onto the domain
                // MarketingRedPacket.
                MarketingRedPacket cashDeskRedPackResult = new Gson().fromJson(new Gson().toJson(marketingRedPacket), MarketingRedPacket.class);
                UIExecutor.submit(() -> view.showMarketingRedPacket(cashDeskRedPackResult));
            });
            redPacketResult.onError(modelError -> UIExecutor.submit(() -> view.showBannerError(modelError)));
        });
    }

    public interface View {
        void showPollingPayResult(PaymentResultDetail mPaymentResultDetail);

        void showLoading();

        void dismissLoading();

        void showBizError(HundunError bizError);

        void showBannerError(HundunError bizError);

        void showMarketingRedPacket(MarketingRedPacket cashDeskRedPackResult);
    }

}
