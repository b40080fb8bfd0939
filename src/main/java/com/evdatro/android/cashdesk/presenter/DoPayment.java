/*
 * Submits the confirmed payment order and sends the server's answer to the matching screen.
 * doPayment shows loading on the UI executor, builds the request on the backend executor from the
 * presenter's token, optional IAP challenge and CVV credential, and calls the cash desk API there.
 * Error codes are matched against PaymentErrorCode to choose a dialog, a failed result page or a
 * re-query of the order. A success either opens 3DS verification when a bank form URL comes back
 * or goes straight to the result page. View calls are posted back through UIExecutor, while
 * presenter fields are read, and in one path written, from the backend thread.
 */
package com.evdatro.android.cashdesk.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.evdatro.android.cashdesk.domain.value.order.discount.Coupon;
import com.evdatro.android.cashdesk.domain.value.payment.PaymentConfirm;
import com.evdatro.android.cashdesk.domain.value.payment.PaymentStatusResult;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.BankFormReturnUrl;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.BankFormUrl;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentCredential;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.TripleDUrl;
import com.evdatro.android.cashdesk.domain.value.result.OrderType;
import com.evdatro.android.cashdesk.domain.value.result.PaymentOrderNO;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunOption;
import com.evdatro.android.hundun.api.CashDeskApi;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskAuthInfo;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskDoPaymentArgs;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskDoPaymentResult;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskIAP;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskInitArgs;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskInitResult;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.ArrayList;
import java.util.List;

/**
 * Mixin for PaymentOrderConfirmPresenterMVSupport; view() and model() come from that supertype and
 * are called from both executors.
 */
interface DoPayment extends PaymentOrderConfirmPresenterMVSupport {
    /**
     * The presenter is passed in because the order token, chosen method, coupons, points and
     * confirm data live in its fields; each lambda below reads them when it runs, so changes made
     * in the meantime are seen.
     */
    default void doPayment(PaymentOrderConfirmPresenter presenter) {
        UIExecutor.submit(view()::startLoading);
        BackendExecutor.submit(()->{

            // The request is built on the backend thread, and requestPay is always true.
            CashDeskDoPaymentArgs args = new CashDeskDoPaymentArgs();
            args.token = presenter.mUniOrderToken.value;
            // The IAP block is attached only when a challenge exists; each of its four fields is
            // unwrapped from its value object.
            if (presenter.iapChallenge.isSome()) {
                CashDeskIAP iap = new CashDeskIAP();
                iap.iapAppId = presenter.iapChallenge.unsafeGet().appId.value;
                iap.iapDeviceId = presenter.iapChallenge.unsafeGet().iapDeviceId.value;
                iap.iapPartnerId = presenter.iapChallenge.unsafeGet().partnerId.value;
                iap.iapSign = presenter.iapChallenge.unsafeGet().iapSign.value;
                args.iapChallenge = iap;
            }
            args.requestPay = true;

            // When the credential is anything other than CVV, an empty list is sent rather than
            // null; a CVV credential adds exactly one entry carrying its auth kind and code.
            List<CashDeskAuthInfo> list = new ArrayList<>();
            if (presenter.paymentCredential instanceof PaymentCredential.CVV) {
                CashDeskAuthInfo req = new CashDeskAuthInfo();
                req.authKind = presenter.paymentCredential.authKind;
                req.cvv = ((PaymentCredential.CVV) presenter.paymentCredential).cvv;
                list.add(req);
            }
            args.authTypeInfoList = list;

            // This is a blocking call, which is why it runs on BackendExecutor.
            final ApiResult<CashDeskDoPaymentResult> result = CashDeskApi.inst.doPayment(args);

            // Loading is cleared before the outcome is examined, so every branch below starts with
            // no spinner.
            UIExecutor.submit(view()::finishLoading);

            result.onError(bizError -> {
                // A missing code becomes an empty string, which matches none of the constants and
                // so falls through to showDefaultPayError.
                String code = bizError.code.getOrElse("");
                if (PaymentErrorCode.CODE_60013.equals(code)) {
                    // The dialog only offers an acknowledgement; the empty callback means
                    // dismissing it leaves the user on this screen.
                    UIExecutor.submit(() -> view().showStrongModalDialog(bizError.message.getOrElse(""), "SURE", () -> {
                    }));

                } else if (PaymentErrorCode.CODE_66046.equals(code)) {
                    // Ends on the result page as PayFAIL, with no order number and the server
                    // error attached.
                    UIExecutor.submit(()->view().gotoPaymentResultView(presenter.mUniOrderToken, presenter.mCurrentPaymentMethod, presenter.mPaymentConfirm.uniOrder,
                            PaymentStatusResult.PayFAIL, Option.none(), Option.lift(bizError), false));
                } else if (PaymentErrorCode.CODE_66047.equals(code)) {//余额不足，弹窗提示
                    // For a pay code the error is shown against the current order's methods;
                    // otherwise the order is re-initialised first so the methods shown are fresh.
                    if (presenter.isPayCode) {
                        UIExecutor.submit(() -> view().showNotEnoughError(presenter.mPaymentConfirm.uniOrder.paymentMethods(), bizError));
                    } else {
                        // The requery is another blocking call, so loading is restarted around it.
                        UIExecutor.submit(() -> view().startLoading());
                        Log.e("LIB_CASHDESK", "支付方式余额不足时，重新查询订单");

                        // The requery reuses the same token plus the user's current coupon and
                        // point choices, so the refreshed order keeps the same discounts.
                        CashDeskInitArgs requeryArgs = new CashDeskInitArgs();
                        requeryArgs.token = presenter.mUniOrderToken.value;
                        if (presenter.selectedCoupons.isSome()) {
                            presenter.selectedCoupons
                                    .map(coupons -> {
                                        // Coupon IDs keep the order of the selected list, e.g.
                                        // coupons A then B become [A, B].
                                        ArrayList<String> couponIds = new ArrayList<>();
                                        for (Coupon coupon : coupons) {
                                            couponIds.add(coupon.couponID.value);
                                        }
                                        return couponIds;
                                    })
                                    .foreach(couponIds -> requeryArgs.couponIds = couponIds);
                        }
                        if (presenter.currentGP.isSome()) {
                            // Only the chosen point count is sent, converted to long.
                            presenter.currentGP.foreach(gpoint -> requeryArgs.gpointCount = (long) gpoint.choosed);
                        }
                        ApiResult<CashDeskInitResult> orderConfirm = CashDeskApi.inst.initCashDesk(requeryArgs);

                        UIExecutor.submit(() -> view().finishLoading());

                        orderConfirm.onSuccess(paymentConfirm -> {
                            // mCurrentPaymentMethod is overwritten here on the backend thread
                            // before the UI task runs, so later result pages use the refreshed
                            // default method.
                            PaymentConfirm confirm = presenter.initResult2OrderConfirm(paymentConfirm);
                            presenter.mCurrentPaymentMethod = confirm.defaultPaymentMethod;

                            UIExecutor.submit(() -> {
                                // A method without main content counts as "Y" and keeps the arrow
                                // visible; only the exact value "N" hides it, e.g. null or "Y"
                                // both give hide = false.
                                String allowAccessSubpage = confirm.defaultPaymentMethod.mainContent().map(it -> it.allowAccessSubpage).getOrElse(() -> "Y");
                                boolean hide;
                                //当allowAccessSubpage值为"N"是时隐藏子页面Icon
                                if (!TextUtils.isEmpty(allowAccessSubpage) && TextUtils.equals(allowAccessSubpage, "N")) {
                                    hide = true;
                                } else {
                                    hide = false;
                                }
                                view().visiblePaymentMethodArrow(hide);
                                view().updatePaymentOrderDetail(confirm.uniOrder, confirm.defaultPaymentMethod, false);
                                view().updatePaymentMethod(confirm.defaultPaymentMethod);

                                // The not-enough message comes last, after the screen shows the
                                // refreshed order.
                                view().showNotEnoughError(confirm.uniOrder.paymentMethods(), bizError);
                            });
                        });

                        orderConfirm.onError(requeryError -> {
                            // If the requery fails, its own error is shown instead of the balance
                            // message.
                            UIExecutor.submit(() -> view().showHundunError(requeryError));
                        });
                    }
                } else if (PaymentErrorCode.CODE_66009.equals(code)) {
                    // Handled the same way as 66046.
                    UIExecutor.submit(()->view().gotoPaymentResultView(presenter.mUniOrderToken, presenter.mCurrentPaymentMethod, presenter.mPaymentConfirm.uniOrder,
                            PaymentStatusResult.PayFAIL, Option.none(), Option.lift(bizError), false));
                } else if (TextUtils.equals("66193", code)) {
                    // A new error is built that keeps only the server message and carries the
                    // fixed value "NYU_TOKEN_INVALID", and the final flag is true, unlike every
                    // other result-page call in this method.
                    UIExecutor.submit(()->view().gotoPaymentResultView(presenter.mUniOrderToken, presenter.mCurrentPaymentMethod, presenter.mPaymentConfirm.uniOrder,
                            PaymentStatusResult.PayFAIL, Option.none(), Option.lift(HundunError.create(HundunOption.none(),
                                    HundunOption.some("NYU_TOKEN_INVALID"), bizError.message, HundunOption.none())), true));
                } else {
                    // Any other code, including an empty one, goes to the generic error display.
                    UIExecutor.submit(() -> view().showDefaultPayError(bizError));
                }
            });
            result.onSuccess(paymentResult -> {

                // A non-empty bankFormUrl means 3DS verification is needed before the result page.
                if (!TextUtils.isEmpty(paymentResult.bankFormUrl)) {
                    //需要3DS验签
                    Result<ModelError, TripleDUrl> tripleDUrlResult = model().buildTripleDUrl(
                            Tuple2.with(BankFormUrl.with(paymentResult.bankFormUrl), BankFormReturnUrl.with(paymentResult.bankFormReturnUrl)));
                    // If no 3DS URL could be built from the form and return URLs, the model error
                    // is dropped and the result page opens with the server's order type, status
                    // and order number.
                    if (!tripleDUrlResult.rightValue().isSome()) {
                        UIExecutor.submit(() -> view().gotoPaymentResultView(presenter.mUniOrderToken, presenter.mCurrentPaymentMethod, presenter.mPaymentConfirm.uniOrder,
                                PaymentStatusResult.with(OrderType.with(paymentResult.orderType), paymentResult.paymentResult),
                                Option.lift(PaymentOrderNO.with(paymentResult.paymentOrderNo)), Option.none(), false));
                    }
                    // Runs only when the URL was built, so exactly one of these two paths is
                    // taken.
                    tripleDUrlResult.rightValue().foreach(tripleDUrl -> {
                        UIExecutor.submit(()->{
                            // The callback runs when the 3DS view reports back; cancelling closes
                            // this screen without showing a result page.
                            view().gotoTripleDView(tripleDUrl, v -> {
                                switch (v) {
                                    case Canceled:
                                        view().close();
                                        break;
                                    case Finished://GotoResultAfterOperatorComplete
                                        // The result page reuses the status captured from the
                                        // doPayment response, not a fresh query.
                                        view().gotoPaymentResultView(presenter.mUniOrderToken, presenter.mCurrentPaymentMethod,
                                                presenter.mPaymentConfirm.uniOrder, PaymentStatusResult.with(OrderType.with(paymentResult.orderType), paymentResult.paymentResult),
                                                Option.lift(PaymentOrderNO.with(paymentResult.paymentOrderNo)), Option.none(), false);
                                }
                            });
                        });
                    });

                } else {
                    // No 3DS is needed, so the result page opens directly with the reported order
                    // type, status and order number.
                    UIExecutor.submit(() -> view().gotoPaymentResultView(presenter.mUniOrderToken, presenter.mCurrentPaymentMethod, presenter.mPaymentConfirm.uniOrder,
                            PaymentStatusResult.with(OrderType.with(paymentResult.orderType), paymentResult.paymentResult),
                            Option.lift(PaymentOrderNO.with(paymentResult.paymentOrderNo)), Option.none(), false));
                }
            });
        });
    }

    /**
     * Codes are compared by exact string equality with bizError.code; because the class is nested
     * in an interface it is implicitly static.
     */
    class PaymentErrorCode {
        static final String CODE_60014 = "60014";
        static final String CODE_66045 = "66045";

        static final String CODE_60103 = "60103";
        static final String CODE_64400 = "64400";
        static final String CODE_60015 = "60015";

        static final String CODE_66047 = "66047";
        static final String CODE_66046 = "66046";
        static final String CODE_60013 = "60013";
        static final String CODE_66009 = "66009";
        static final String CODE_60104 = "60104";
        static final String CODE_64444 = "64444";
        static final String CODE_66056 = "66056";
        static final String CODE_66193 = "66193";
    }

}
