/*
 * Runs a cash-desk payment confirmation screen. It loads the order from the backend and picks a
 * default payment method, then asks the server which authorization route that method needs and
 * sends the view into the matching flow. Every flow ends in a confirm-auth request, which may add
 * identity or CVV steps before doPayment. Network calls run inside BackendExecutor tasks, and view
 * updates are posted through UIExecutor between startLoading and finishLoading. initializeView
 * must succeed first: it fills mUniOrderToken, mPaymentConfirm and mCurrentPaymentMethod, which
 * the confirm methods dereference. Coupon and point choices, the identify ticket and the screen
 * size are kept in fields and copied into the confirm request.
 */
package com.evdatro.android.cashdesk.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.evdatro.android.cashdesk.domain.repo.impl.request.ProtocolUpgradeRequest;
import com.evdatro.android.cashdesk.domain.repo.impl.request.auth.CouponParam;
import com.evdatro.android.cashdesk.domain.repo.impl.request.auth.GPointParam;
import com.evdatro.android.cashdesk.domain.repo.impl.response.PwdCheckResponse;
import com.evdatro.android.cashdesk.domain.repo.impl.response.QueryPayResultResponse;
import com.evdatro.android.cashdesk.domain.repo.impl.response.protocol.ProtocolResponse;
import com.evdatro.android.cashdesk.domain.repo.impl.response.protocol.ProtocolSignResponse;
import com.evdatro.android.cashdesk.domain.service.ApplicationService;
import com.evdatro.android.cashdesk.domain.value.TokenizationModel;
import com.evdatro.android.cashdesk.domain.value.basic.YesNo;
import com.evdatro.android.cashdesk.domain.value.iap.IAPChallenge;
import com.evdatro.android.cashdesk.domain.value.order.ConfirmPayAction;
import com.evdatro.android.cashdesk.domain.value.order.PwdCheck;
import com.evdatro.android.cashdesk.domain.value.order.UniOrder;
import com.evdatro.android.cashdesk.domain.value.order.discount.Coupon;
import com.evdatro.android.cashdesk.domain.value.payment.BizType;
import com.evdatro.android.cashdesk.domain.value.payment.PaymentConfirm;
import com.evdatro.android.cashdesk.domain.value.payment.PaymentStatusResult;
import com.evdatro.android.cashdesk.domain.value.payment.UniOrderToken;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.CVVPlain;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.ChannelCode;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.DevicePay;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.DisplayItem;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.OnlineBank;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentAuthExtra;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentCredential;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentMethod;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentMethodType;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.QuickPay;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.RedirectUrl;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.SessionPay;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.TripleDOperationResult;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.TripleDUrl;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.UsabilityFlag;
import com.evdatro.android.cashdesk.domain.value.result.PaymentOrderNO;
import com.evdatro.android.cashdesk.domain.value.result.PaymentResultDetail;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunOption;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.abs.FidoLocalService;
import com.evdatro.android.hundun.abs.PasswordEditText;
import com.evdatro.android.hundun.api.CashDeskApi;
import com.evdatro.android.hundun.api.FidoApi;
import com.evdatro.android.hundun.api.IdentifyApi;
import com.evdatro.android.hundun.api.PaymentPasswordApi;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskBizType;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskConfirmAuthResult;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskConfirmFoudoutArgs;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskConfirmPayArgs;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskInitArgs;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskInitResult;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskOuterVerifyType;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskPaymentDetailArgs;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskPaymentDetailResult;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskPaymentResult;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskPaymentType;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskPreparePayArgs;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskPreparePayResult;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskProtocolUpgradeArgs;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskProtocolUpgradeResult;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskSignProtocolArgs;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskSignProtocolResult;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskThirdPayInitRequest;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskThirdPayInitResult;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskVerifyOuter;
import com.evdatro.android.hundun.dto.cashdesk.PaymentDiscountInfo;
import com.evdatro.android.hundun.dto.cashdesk.PaymentExtrInfo;
import com.evdatro.android.hundun.dto.cashdesk.PaymentGpInfo;
import com.evdatro.android.hundun.dto.fido.FidoType;
import com.evdatro.android.hundun.dto.identify.IdentifyHint;
import com.evdatro.android.hundun.dto.identify.IdentifyResult;
import com.evdatro.android.hundun.dto.identify.IdentifyResultType;
import com.evdatro.android.hundun.dto.pwd.PasswordState;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Option;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Implements CVVAuth and DoPayment and exposes model() and view(), so authCVV and doPayment are
 * called with this presenter as their argument.
 */
public final class PaymentOrderConfirmPresenter implements CVVAuth, DoPayment {
    private static final String TAG = "LIB_CASH_DESK";
    private final ApplicationService model;
    private final View view;
    /**
     * Set to a NonCredential just before each doPayment(this) call in this class, in every case
     * where no outer verification item is left.
     */
    PaymentCredential paymentCredential;
    /**
     * Fixed at construction and sent as prepareArgs.isFundOut in confirmPayment2, where the
     * server's answer decides whether the fund-out route (WithdrawAuth) is taken.
     */
    private final boolean isFundout;

    /**
     * Starts empty and is replaced on each initializeView call with whatever challenge the caller
     * passes.
     */
    Option<IAPChallenge> iapChallenge = Option.none();
    /**
     * Set through setSimpleTicket. It is copied into the confirm and fund-out requests only when
     * non-empty, so null or "" leaves the request field unset.
     */
    private String simplifiedIdentifyTicket;

    /**
     * Recomputed after each successful init from the order's discount part. It becomes none when
     * there is no discount part or no chosen coupon.
     */
    Option<Coupon> currentCoupon = Option.none();
    /**
     * Written by updateDiscountGPInfo and by a successful updateCashDeskView. When present,
     * authorizePaymentMethod converts it into the request's point info.
     */
    Option<GPointParam> currentGP = Option.none();
    /**
     * Written only by updateDiscountGPInfo. A Some holding an empty list is treated the same as
     * none by authorizePaymentMethod.
     */
    Option<List<Coupon>> selectedCoupons = Option.none();
    boolean isPayCode = false;
    /**
     * Defaults to a password that counts as set, so it means "set" until checkPaymentPwd
     * overwrites it.
     */
    private PwdCheck pwdCheck = PwdCheck.builder().pwdSeted(YesNo.Yes).build();
    /**
     * Together with bindPaymentId this is a one-shot preference. choosePaymentMethod reads it on
     * the next init and then clears it.
     */
    private PaymentMethodType bindCardMethodType;
    private String bindPaymentId;
    /**
     * Gateway by default. Merchant switches the ChannelCode.Google_PAY device flow in
     * confirmPayment2 from initThirdPayByGateway to initThirdPayByMerchant.
     */
    private TokenizationModel tokenizationModel = TokenizationModel.Gateway;

    /**
     * Screen size stored by confirmPayment2 and sent in authorizePaymentMethod. Both stay 0 if
     * authorization runs before confirmPayment2.
     */
    private int width;
    private int height;

    boolean isTA;

    /**
     * initializeView, updateCashDeskView and confirmPayment2 each take a parameter named view that
     * shadows this field. Their own loading and error calls go to that argument, while the methods
     * they trigger (updateView, authorizePaymentMethod, initThirdPay…) use this field.
     */
    public PaymentOrderConfirmPresenter(ApplicationService model, View view, boolean isFundOut) {
        this.model = model;
        this.view = view;
        this.isFundout = isFundOut;

        new Utils();
        // BackendExecutor is addressed statically, so this pool-size reset is not tied to this
        // instance and runs again each time a presenter is constructed.
        BackendExecutor.resetPoolSize(4);
    }

    public void setTokenizationModel(TokenizationModel tokenizationModel) {
        this.tokenizationModel = tokenizationModel;
    }

    public TokenizationModel getTokenizationModel() {
        return tokenizationModel;
    }

    public void setIsPayCode(boolean isPayCode) {
        this.isPayCode = isPayCode;
    }

    @Override
    public ApplicationService model() {
        return model;
    }

    @Override
    public View view() {
        return view;
    }

    public boolean isFundOut() {
        return isFundout;
    }

    public void setSimpleTicket(String simplifiedIdentifyTicket) {
        this.simplifiedIdentifyTicket = simplifiedIdentifyTicket;
    }

    /**
     * Only records the choices for the next authorizePaymentMethod call. It does not reload the
     * order; updateCashDeskView does that and recomputes amounts.
     */
    public void updateDiscountGPInfo(Option<List<Coupon>> selectability, Option<GPointParam> count) {
        this.selectedCoupons = selectability;
        this.currentGP = count;
    }

    /**
     * Runs on the caller's thread. Recording the method here makes confirmPayment2 send its type
     * and authorizePaymentMethod send its shortNo, until the next successful init replaces it with
     * the order's default.
     */
    public void selectPaymentMethod(PaymentMethod paymentMethod) {
        // update UI.
        view.closePaymentMethods();
        view.updatePaymentMethod(paymentMethod);
        mCurrentPaymentMethod = paymentMethod;
    }

    /**
     * Nothing is reloaded here. The preference takes effect only in choosePaymentMethod during the
     * next initResult2OrderConfirm, which looks for a usable method with this type and paymentId.
     */
    public void bindCardAndSelect(PaymentMethodType bizType, String paymentId) {
        bindCardMethodType = bizType;
        bindPaymentId = paymentId;
    }

    public void confirmPayment() {

    }

    /**
     * Receives the extra gathered by a view flow, or noExtra for common auth. It builds
     * CashDeskConfirmPayArgs from the token, screen size, ticket, current method and the coupon
     * and point choices, and calls confirmPaymentAuth on a background thread. It requires
     * mUniOrderToken and mCurrentPaymentMethod, and the error path also needs mPaymentConfirm, so
     * a successful initializeView must come first.
     */
    public void authorizePaymentMethod(PaymentAuthExtra extra) {
        UIExecutor.submit(() -> view.startLoading());
        BackendExecutor.submit(() -> {
            CashDeskConfirmPayArgs args = new CashDeskConfirmPayArgs();
            args.token = mUniOrderToken.value;
            args.screenHeight = height;
            args.screenWidth = width;
            if (!TextUtils.isEmpty(simplifiedIdentifyTicket)) {
                args.simplifiedIdentifyTicket = simplifiedIdentifyTicket;
            }
            args.payMethodShortNo = mCurrentPaymentMethod.paymentShortNo().value;

            if (currentGP.isSome()) {
                GPointParam gpParam = currentGP.unsafeGet();
                // The Gson round trip copies GPointParam into PaymentGpInfo by matching JSON field
                // names. Fields with no counterpart are dropped, and missing ones stay at their
                // defaults.
                args.gpointInfo = new Gson().fromJson(new Gson().toJson(gpParam), PaymentGpInfo.class);
            }
            if (selectedCoupons.isSome() && selectedCoupons.unsafeGet().size() > 0) {
                CouponParam couponParam = new CouponParam();
                selectedCoupons.map(coupons -> {
                    List<String> couponCodesIds = new ArrayList<>();
                    double deductAmount = 0;
                    // The guard above requires at least one coupon, so the loop always overwrites
                    // this default. The currency sent is the last coupon's currency.
                    String tempCurrency = "AED";
                    for (Coupon coupon : coupons) {
                        couponCodesIds.add(coupon.couponID.value);
                        tempCurrency = coupon.currency.value;
                        double tmp = coupon.amount.value.doubleValue();
                        // Amounts are summed as doubles. For example, coupons of 10 and 5 give a
                        // deductAmount of 15.0, while fractional amounts can pick up binary
                        // rounding.
                        deductAmount += tmp;
                    }
                    couponParam.deductAmount = deductAmount;
                    couponParam.currency = tempCurrency;
                    return couponCodesIds;
                }).foreach(couponCodesIds -> {
                    couponParam.choosedIds = couponCodesIds;
                    // CouponParam (choosedIds, deductAmount, currency) is converted to
                    // PaymentDiscountInfo through JSON, so only fields with matching names carry
                    // over.
                    args.discountInfo = new Gson().fromJson(new Gson().toJson(couponParam), PaymentDiscountInfo.class);
                });
            } else {
                // Reached when there are no coupons or the list is empty. It only logs, and
                // discountInfo stays unset.
                Log.e(TAG, "authorizePaymentMethod: ");
            }
            // Always attached to the request. It stays empty for noExtra or for any extra subtype
            // not matched below.
            PaymentExtrInfo paymentExtrInfo = new PaymentExtrInfo();

            if (extra instanceof PaymentAuthExtra.SessionPayExtra) {
                PaymentAuthExtra.SessionPayExtra sessionPayExtra = (PaymentAuthExtra.SessionPayExtra) extra;
                if (!TextUtils.isEmpty(sessionPayExtra.orgToken)) {
                    paymentExtrInfo.orgToken = sessionPayExtra.orgToken;
                } else {
                    // With an empty org token the card id is sent in its place. For example,
                    // cardId 123 becomes orgToken "cardId:123".
                    paymentExtrInfo.orgToken = String.format("cardId:%s", sessionPayExtra.cardId);
                }
            } else if (extra instanceof PaymentAuthExtra.QuickPayExtra) {
                PaymentAuthExtra.QuickPayExtra quickPayExtra = (PaymentAuthExtra.QuickPayExtra) extra;
                paymentExtrInfo.cardId = quickPayExtra.cardId;
            } else if (extra instanceof PaymentAuthExtra.OnlineBankPayExtra) {
                PaymentAuthExtra.OnlineBankPayExtra onlineBankPayExtra = (PaymentAuthExtra.OnlineBankPayExtra) extra;
                paymentExtrInfo.orgToken = onlineBankPayExtra.orgToken;
            } else if (extra instanceof PaymentAuthExtra.DevicePayExtra) {
                PaymentAuthExtra.DevicePayExtra devicePayExtra = (PaymentAuthExtra.DevicePayExtra) extra;
                paymentExtrInfo.devicePayPaymentToken = devicePayExtra.devicePayPaymentToken;
                paymentExtrInfo.devicePayDecryptType = devicePayExtra.devicePayDecryptType;
                paymentExtrInfo.devicePayCardNoSuffix = devicePayExtra.devicePayCardNoSuffix;
            }
            args.paymentExtInfo = paymentExtrInfo;

            // A blocking call; it is safe only because this runs inside the BackendExecutor task.
            ApiResult<CashDeskConfirmAuthResult> result = CashDeskApi.inst.confirmPaymentAuth(args);
            // Loading is hidden before either outcome is handled, so later identity or CVV steps
            // start with the spinner already gone.
            UIExecutor.submit(view::finishLoading);
            // A missing code compares as "". Code "66111" (any case) opens the result view as
            // PayFAIL with the server error. Code "66193" does the same with a locally built error
            // whose code and message are NYU_TOKEN_INVALID. Any other code only shows the error.
            result.onError(x -> {
                Log.e(TAG, "authorizePaymentMethod: " + x.show());
                if ("66111".equalsIgnoreCase(x.code.getOrElse(""))) {
                    UIExecutor.submit(() ->
                            view.gotoPaymentResultView(mUniOrderToken, mCurrentPaymentMethod, mPaymentConfirm.uniOrder, PaymentStatusResult.PayFAIL
                                    , Option.none(), Option.lift(x), true));
                } else if (TextUtils.equals("66193",x.code.getOrElse(""))) {
                    UIExecutor.submit(() ->
                            view.gotoPaymentResultView(mUniOrderToken, mCurrentPaymentMethod, mPaymentConfirm.uniOrder, PaymentStatusResult.PayFAIL
                                    , Option.none(), Option.lift(HundunError.create(HundunOption.none(), HundunOption.some("NYU_TOKEN_INVALID"), HundunOption.some("NYU_TOKEN_INVALID"), HundunOption.none())), true));
                } else {
                    UIExecutor.submit(() -> view.showHundunError(x));
                }
            });

            // If identifyHint is present, identity verification runs first: a pass continues
            // exactly like the no-hint branch, and a rejection is shown. Both branches then go to
            // auth when outer items exist, otherwise they pay with no credential.
            result.onSuccess(identifyVerify -> {
                if (identifyVerify.identifyHint != null) {
                    // 需要验证
                    UIExecutor.submit(() -> view.showIdentify(identifyVerify.identifyHint,(r) -> {
                        if (r.result.equals(IdentifyResultType.pass)) {
                            if (identifyVerify.outerVerifyItems != null) {
                                auth(identifyVerify.outerVerifyItems);
                            } else {
                                paymentCredential = new PaymentCredential.NonCredential();
                                doPayment(this);
                            }
                        } else {
                            view.showIdentifyRejected(r);
                        }
                    }));
                } else {
                    if (identifyVerify.outerVerifyItems != null) {
                        auth(identifyVerify.outerVerifyItems);
                    } else {
                        paymentCredential = new PaymentCredential.NonCredential();
                        doPayment(this);
                    }
                }
            });
        });
    }

    /**
     * An empty list pays at once with no credential. Otherwise only the first item is looked at,
     * and only a CVV type leads to a further call (authCVV with this presenter).
     */
    void auth(List<CashDeskVerifyOuter> verifyTypes) {
        if (verifyTypes.isEmpty()) {
            this.paymentCredential = new PaymentCredential.NonCredential();
            doPayment(this);
        } else {
            CashDeskVerifyOuter outerCredential = verifyTypes.get(0);
            if (outerCredential.verifyType == CashDeskOuterVerifyType.CVV) {
                this.authCVV(this);
            }
        }
    }

    /**
     * isInit true also refreshes the payer. The arrow flag is true only when allowAccessSubpage is
     * exactly "N". A missing mainContent defaults to "Y", and null or "" also give false.
     */
    private void updateView(PaymentConfirm confirm, boolean isInit) {
        UIExecutor.submit(() -> {
            if (isInit) {
                view.updatePayer();
            }
            String allowAccessSubpage = confirm.defaultPaymentMethod.mainContent().getOrElse(() ->
                    DisplayItem.builder().allowAccessSubpage("Y").build()).allowAccessSubpage;
            boolean hide;
            if (!TextUtils.isEmpty(allowAccessSubpage) && TextUtils.equals(allowAccessSubpage, "N")) {
                hide = true;
            } else {
                hide = false;
            }
            view().visiblePaymentMethodArrow(hide);
            view.updatePaymentOrderDetail(confirm.uniOrder, confirm.defaultPaymentMethod, isInit);
            view.updatePaymentMethod(confirm.defaultPaymentMethod);
        });
    }

    /**
     * Replaces both fields together, so any method picked through selectPaymentMethod is dropped
     * and the order's default becomes current after each reload.
     */
    private void updatePaymentOrderConfirm(PaymentConfirm paymentOrderConfirm) {
        this.mPaymentConfirm = paymentOrderConfirm;
        this.mCurrentPaymentMethod = paymentOrderConfirm.defaultPaymentMethod;
    }

    /**
     * Token and bizType are optional and left unset when none. Each pushed result is posted to the
     * UI: failedInfo, when present, wins over successInfo. A call error is logged and shown.
     */
    public void pollingPaymentResult(Option<UniOrderToken> tokenOpt, Option<BizType> bizTypeOpt, String paymentOrderNO) {

        UIExecutor.submit(() -> view.startLoading());

        BackendExecutor.submit(() -> {
            CashDeskPaymentDetailArgs args = new CashDeskPaymentDetailArgs();
            if (bizTypeOpt.isSome()) {
                args.bizType = CashDeskBizType.with(bizTypeOpt.unsafeGet().value);
            }
            args.paymentOrderNo = paymentOrderNO;
            if (tokenOpt.isSome()) {
                args.token = tokenOpt.unsafeGet().value;
            }
            // The callback object goes with the request. Each payload it receives is logged as
            // JSON and then handled on the UI thread.
            ApiResult<HundunVoid> result = CashDeskApi.inst.queryPaymentResultWithCallback(args, new CashDeskApi.OnLoopPaymentResultCallback() {
                @Override
                public void onCallback(CashDeskPaymentResult cashDeskPaymentResult) {
                    Log.e(TAG, "onCallback: " + new Gson().toJson(cashDeskPaymentResult));
                    UIExecutor.submit(() -> {
                        if (cashDeskPaymentResult.failedInfo != null) {
                            view.showHundunError(HundunError.create(HundunOption.lift(cashDeskPaymentResult.failedInfo.traceCode), HundunOption.lift(cashDeskPaymentResult.failedInfo.errCode), HundunOption.lift(cashDeskPaymentResult.failedInfo.errMsg), HundunOption.lift(cashDeskPaymentResult.failedInfo.riskUrl)));
                        } else {
                            CashDeskPaymentDetailResult successInfo = cashDeskPaymentResult.successInfo;
                            // successInfo is converted to QueryPayResultResponse by matching JSON
                            // names before Utils maps it to the view's PaymentResultDetail.
                            QueryPayResultResponse tradeResp =
                                    new Gson().fromJson(new Gson().toJson(successInfo), QueryPayResultResponse.class);
                            PaymentResultDetail tradeDetail = Utils.tradeResp2TradeDetail(tradeResp);
                            view.showPollingPayResult(tradeDetail);
                        }
                    });
                }
            });
            // Handles only an error returned by the query call itself; failures delivered inside a
            // pushed result are shown by the callback above.
            result.onError(x -> {
                Log.e(TAG, "pollingPaymentResult,error : " + x.show());
                UIExecutor.submit(() -> view.showHundunError(x));
            });

        });

    }


    /**
     * Blocking, so it runs inside reCheckPaymentPwd's background task. Error code "60002" is
     * treated as "no password set", other errors leave pwdCheck as it was, and success copies both
     * the locked and set flags.
     */
    private void checkPaymentPwd() {
        ApiResult<PasswordState> result = PaymentPasswordApi.inst.paymentPwdSetCheck();

        result.onError(bizError -> {
            if (bizError.code.isSome() && bizError.code.unsafeGetValue().equalsIgnoreCase("60002")) {
                PwdCheckResponse pwdCheckResp = new PwdCheckResponse();
                pwdCheckResp.set = false;
                // set=false is converted through PwdCheckResponse.toModel, so its other fields
                // keep the response object's defaults.
                pwdCheck = pwdCheckResp.toModel();
            }
        });
        result.onSuccess(pwd -> {
            pwdCheck = PwdCheck.builder().pwdLocked(pwd.locked ? YesNo.Yes : YesNo.No).pwdSeted(pwd.set ? YesNo.Yes : YesNo.No).build();
        });
    }

    /**
     * startLoading is called directly, not posted, so the caller's thread is the one touching the
     * view. finishLoading is posted only after the check completes, whatever its outcome.
     */
    public void reCheckPaymentPwd() {
        view.startLoading();
        BackendExecutor.submit(() -> {
            checkPaymentPwd();
            UIExecutor.submit(view::finishLoading);
        });
    }

    // protocol query
    public void queryPaymethoProtocol(ProtocolUpgradeRequest request) {
        UIExecutor.submit(view::startLoading);

        BackendExecutor.submit(() -> {
            // The request is converted to CashDeskProtocolUpgradeArgs through JSON, so only fields
            // with matching names reach the API.
            String requestJson = new Gson().toJson(request);
            CashDeskProtocolUpgradeArgs proArgs = new Gson().fromJson(requestJson, CashDeskProtocolUpgradeArgs.class);

            ApiResult<CashDeskProtocolUpgradeResult> result = CashDeskApi.inst.queryProtocol(proArgs);
            UIExecutor.submit(view::finishLoading);
            result.onSuccess(protocolUpgradeResp -> {
                UIExecutor.submit(() -> {
                    // The result is converted to ProtocolResponse the same way, on the UI thread,
                    // before being shown.
                    String hundunProtocolUpgradeResp = new Gson().toJson(protocolUpgradeResp);
                    ProtocolResponse protocolResp = new Gson().fromJson(hundunProtocolUpgradeResp, ProtocolResponse.class);
                    view.showPayMethodProtocol(Option.lift(protocolResp));
                });
            });

            result.onError(modelError -> {
                // Error code "605" is dropped without any message; every other error, including
                // one with no code, is shown.
                if (!"605".equals(modelError.code.getOrElse(""))) {
                    UIExecutor.submit(() -> view.showHundunError(modelError));
                }
            });
        });

    }

    // protocol sign
    public void signProtocol(String token) {
        // Loading ends before the result is handled. On success the server response is converted
        // to ProtocolSignResponse through JSON; on error it is shown.
        UIExecutor.submit(view::startLoading);
        BackendExecutor.submit(() -> {
            CashDeskSignProtocolArgs signArgs = new CashDeskSignProtocolArgs();
            signArgs.token = token;
            ApiResult<CashDeskSignProtocolResult> result = CashDeskApi.inst.signProtocol(signArgs);
            UIExecutor.submit(view::finishLoading);
            result.onSuccess(resp -> UIExecutor.submit(() -> {
                ProtocolSignResponse proSign = new Gson().fromJson(new Gson().toJson(resp)
                        , ProtocolSignResponse.class);
                view.signProtocolSuccess(Option.lift(proSign));
            }));
            result.onError(modelError -> {
                UIExecutor.submit(() -> view.showHundunError(modelError));
            });
        });
    }

    /**
     * Shared order state. initializeView sets the token immediately, and a successful init sets
     * the confirm and current method. updateCashDeskView sends its own token argument and leaves
     * this field unchanged.
     */
    UniOrderToken mUniOrderToken;
    PaymentConfirm mPaymentConfirm;
    PaymentMethod mCurrentPaymentMethod;

    /**
     * First probes face and then finger FIDO support, each with a fresh FidoLocalService. A
     * support result reaches the view only when the probe returns Right; probe errors are ignored.
     * The cash desk init then runs, and its result is handled on the UI thread.
     */
    public void initializeView(Activity activity, UniOrderToken token, Option<IAPChallenge> iapChallenge, CashDeskView view) {
        mUniOrderToken = token;
        this.iapChallenge = iapChallenge;
        UIExecutor.submit(() -> view.startLoading());
        BackendExecutor.submit(() -> {
            HundunResult<HundunError, Boolean> faceResult = FidoApi.inst.isSupportedFido(new FidoLocalService(activity), FidoType.FACE);
            if (faceResult.isRight()) {
                UIExecutor.submit(() -> view.onSupportFacePay(faceResult.unsafeGetRightValue()));
            }
            HundunResult<HundunError, Boolean> fingerResult = FidoApi.inst.isSupportedFido(new FidoLocalService(activity), FidoType.FINGER);

            if (fingerResult.isRight()) {
                UIExecutor.submit(() -> view.onSupportFingerPay(fingerResult.unsafeGetRightValue()));
            }
            CashDeskInitArgs args = new CashDeskInitArgs();
            args.token = token.value;
            ApiResult<CashDeskInitResult> result = CashDeskApi.inst.initCashDesk(args);
            UIExecutor.submit(() -> {
                view.finishLoading();
                result.onSuccess(success -> {
                    PaymentConfirm confirmRequest = initResult2OrderConfirm(success);
                    // flatMap gives none when either the discount part or its chosen coupon is
                    // missing.
                    currentCoupon = confirmRequest.uniOrder.discountPart.flatMap(x -> x.chosen);
                    Log.e(TAG, "initializeView: update currentPaymentMethod");
                    updatePaymentOrderConfirm(confirmRequest);
                    updateView(confirmRequest, true);
                });
                result.onError(error -> {
                    view.showBizError(error);
                    // On error the screen stays open only for these codes. For example, "409"
                    // keeps it open, while "500" or a missing code (compared as "") closes it
                    // after the error is shown.
                    List<String> errorCodeArray = Arrays.asList("401", "609", "605", "409", "505");
                    if (!errorCodeArray.contains(error.code.getOrElse(""))) {
                        view.close();
                    }
                });
            });
        });
    }

    /**
     * Reloads the order with the current method's shortNo, the given coupon ids and the point
     * count, so the server recomputes amounts. The selectedCoupons parameter shadows the field and
     * is not stored; only currentGP is updated, on success.
     */
    public void updateCashDeskView(UniOrderToken token, Option<List<Coupon>> selectedCoupons, Option<GPointParam> count, CashDeskView view) {
        UIExecutor.submit(() -> view.startLoading());
        BackendExecutor.submit(() -> {
            CashDeskInitArgs args = new CashDeskInitArgs();
            args.token = token.value;
            // Requires mCurrentPaymentMethod, so a successful initializeView must have come first.
            args.payMethodShortNo = mCurrentPaymentMethod.paymentShortNo().value;
            if (selectedCoupons.isSome()) {
                // A Some holding an empty list sends an empty couponIds list, while none leaves
                // couponIds unset.
                selectedCoupons.map(coupons -> {
                    ArrayList<String> couponCodesIds = new ArrayList<>();
                    for (Coupon coupon : coupons) {
                        couponCodesIds.add(coupon.couponID.value);
                    }
                    return couponCodesIds;
                }).foreach(couponCodesIds -> {
                    args.couponIds = couponCodesIds;
                });
            }
            if (count.isSome()) {
                count.foreach(gpoint -> {
                    args.gpointCount = (long) gpoint.choosed;
                });
            }
            ApiResult<CashDeskInitResult> result = CashDeskApi.inst.initCashDesk(args);
            UIExecutor.submit(() -> {
                view.finishLoading();
                result.onSuccess(success -> {
                    PaymentConfirm confirm = initResult2OrderConfirm(success);
                    currentCoupon = confirm.uniOrder.discountPart.flatMap(x -> x.chosen);
                    // Stores the count that was just sent, so the next authorizePaymentMethod
                    // submits the same points the server priced.
                    currentGP = count;
                    updatePaymentOrderConfirm(confirm);
                    updateView(confirm, false);
                });
                result.onError(error -> {
                    view.showBizError(error);
                    List<String> errorCodeArray = Arrays.asList("401", "609", "605", "409", "505");
                    if (!errorCodeArray.contains(error.code.getOrElse(""))) {
                        view.close();
                    }
                });
            });
        });
    }

    /**
     * Parameters come in height, width order. It stores the size for authorizePaymentMethod, then
     * asks queryPaymentAuthType which route the current method's type needs (with the fund-out
     * flag) and dispatches on the returned status.
     */
    public void confirmPayment2(int height, int width, CashDeskView view) {
        this.width = width;
        this.height = height;
        UIExecutor.submit(() -> view.startLoading());
        BackendExecutor.submit(() -> {
            CashDeskPreparePayArgs prepareArgs = new CashDeskPreparePayArgs();
            prepareArgs.isFundOut = isFundout;
            String value = mCurrentPaymentMethod.type().value;
            prepareArgs.paymentType = CashDeskPaymentType.with(value);
            Log.e("LIB_CASHDESK", "confirmPayment2: " + new Gson().toJson(prepareArgs));
            ApiResult<CashDeskPreparePayResult> result = CashDeskApi.inst.queryPaymentAuthType(prepareArgs);
            result.onSuccess(x -> {
                Log.e(TAG, "confirmPayment2: success: " + x.status.status);
                UIExecutor.submit(() -> {
                    // A status not listed here does nothing. QuickPayAuth, SessionPayAuth and
                    // OnLinePayAuth require mCurrentPaymentMethod to be a QuickPay, SessionPay or
                    // OnlineBank respectively.
                    switch (x.status) {
                        case SetPassword:
                            view.finishLoading();
                            view.showPaymentPwdNotSetDialog("Please set a payment password to ensure your transaction security.");
                            break;
                        case QuickPayAuth:
                            view.finishLoading();
                            view.gotQuickPay((QuickPay) mCurrentPaymentMethod, this::authorizePaymentMethod);
                            break;
                        case SessionPayAuth:
                            view.finishLoading();
                            view.gotoSessionPayH5((SessionPay) mCurrentPaymentMethod, this::authorizePaymentMethod);
                            break;
                        case OnLinePayAuth:
                            view.finishLoading();
                            view.gotoOnlineBankPayH5(((OnlineBank) mCurrentPaymentMethod).redirectUrl, this::authorizePaymentMethod);
                            break;
                        case NyuCardAuth:
                        case CommonAuth:
                            // No loading is finished here; the spinner stays up through
                            // authorizePaymentMethod, which hides it after its own call.
                            authorizePaymentMethod(PaymentAuthExtra.noExtra());
                            break;
                        case WithdrawAuth:
                            // Also leaves loading shown; authorizeFundoutAuth hides it after the
                            // fund-out call.
                            authorizeFundoutAuth();
                            break;
                        case DeviceAuth: {
                            view.finishLoading();
                            // The return only leaves this UI lambda, and loading was already
                            // finished above.
                            if (!(mCurrentPaymentMethod instanceof DevicePay)) {
                                Log.e(TAG, "confirmPayment2: device auth match wrong device pay.....");
                                return;
                            }
                            DevicePay devicePay = (DevicePay) mCurrentPaymentMethod;
                            if (TextUtils.equals(devicePay.channelCode.value, ChannelCode.SamSung_PAY.value)) {
                                view.gotoSamsungPay(this::authorizePaymentMethod);
                            } else if (TextUtils.equals(devicePay.channelCode.value, ChannelCode.Google_PAY.value)) {
                                // Merchant asks for a public key; Gateway (the default) asks for
                                // gateway name and merchant id.
                                if (tokenizationModel.equals(TokenizationModel.Merchant)) {
                                    initThirdPayByMerchant(devicePay);
                                } else {
                                    initThirdPayByGateway(devicePay);
                                }
                            } else {
                                Log.e(TAG, "confirmPayment2:device pay  match wrong channel code ");
                            }
                        }
                        break;
                    }
                });
            });
            result.onError(error -> {
                Log.e(TAG, "confirmPayment2: " + error.show());
                UIExecutor.submit(() -> view.showBizError(error));
            });
        });
    }

    /**
     * Requests a third-party init with decryptType MERCHANT_DECRYPT. A publicKey in the extension
     * map sends the view to the merchant flow with authorizePaymentMethod as callback, which later
     * receives a DevicePayExtra; otherwise a local error is shown.
     */
    private void initThirdPayByMerchant(DevicePay devicePay) {
        UIExecutor.submit(view::startLoading);
        BackendExecutor.submit(() -> {
            CashDeskThirdPayInitRequest initRequest = new CashDeskThirdPayInitRequest(devicePay.type().value,
                    devicePay.channelCode().value, Collections.singletonMap("decryptType", "MERCHANT_DECRYPT"));
            ApiResult<CashDeskThirdPayInitResult> result = CashDeskApi.inst.initCashierThirdPay(initRequest);
            result.onSuccess(x -> UIExecutor.submit(() -> {
                view.finishLoading();
                Map<String, String> extension = x.extension;
                if (extension.containsKey("publicKey")) {
                    view.gotoGooglePayByMerchant(extension.get("publicKey"), this::authorizePaymentMethod);
                    Log.e(TAG, "initThirdPay: google pay init merchant: " + new Gson().toJson(x.extension));
                } else {
                    HundunError hundunError = HundunError.fromLocalException(new Throwable("publicKey should not be null"));
                    view.showHundunError(hundunError);
                }
            }));
            result.onError(error -> UIExecutor.submit(() -> {
                view.showHundunError(error);
                view.finishLoading();
            }));
        });
    }

    /**
     * Requests a third-party init with decryptType GATEWAY_DECRYPT. Both gatewayName and
     * merchantId must be in the extension map; if either is missing, a local error is shown and
     * the flow stops.
     */
    private void initThirdPayByGateway(DevicePay devicePay) {
        UIExecutor.submit(view::startLoading);
        BackendExecutor.submit(() -> {
            CashDeskThirdPayInitRequest initRequest = new CashDeskThirdPayInitRequest(devicePay.type().value,
                    devicePay.channelCode().value, Collections.singletonMap("decryptType", "GATEWAY_DECRYPT"));
            ApiResult<CashDeskThirdPayInitResult> result = CashDeskApi.inst.initCashierThirdPay(initRequest);
            result.onSuccess(x -> UIExecutor.submit(() -> {
                view.finishLoading();
                Map<String, String> extension = x.extension;
                if (!extension.containsKey("gatewayName") || !extension.containsKey("merchantId")) {
                    HundunError hundunError = HundunError.fromLocalException(new Throwable("gatewayName or merchantId should not be null"));
                    view.showHundunError(hundunError);
                    return;
                }
                view.gotoGooglePayByGateWay(extension.get("gatewayName"), extension.get("merchantId"), this::authorizePaymentMethod);
                Log.e(TAG, "initThirdPay: google pay init gateway: " + new Gson().toJson(x.extension));
            }));
            result.onError(error -> UIExecutor.submit(() -> {
                view.showHundunError(error);
                view.finishLoading();
            }));
        });
    }

    /**
     * Fund-out variant of authorizePaymentMethod: it sends no method shortNo, discounts or extra
     * info, and 66111 maps to WithdrawFAIL. Its result-view call is posted through UIExecutor.
     */
    public void authorizeFundoutAuth() {
        UIExecutor.submit(() -> view.startLoading());
        BackendExecutor.submit(() -> {
            CashDeskConfirmFoudoutArgs args = new CashDeskConfirmFoudoutArgs();
            args.token = mUniOrderToken.value;
            if (!TextUtils.isEmpty(simplifiedIdentifyTicket)) {
                args.simplifiedIdentifyTicket = simplifiedIdentifyTicket;
            }
            // Blocking fund-out request on the background thread. Loading is posted away before
            // the result is examined.
            ApiResult<CashDeskConfirmAuthResult> result = CashDeskApi.inst.confirmFundoutAuth(args);
            UIExecutor.submit(view::finishLoading);
            result.onError(x -> {
                if ("66111".equalsIgnoreCase(x.code.getOrElse(""))) {
                    UIExecutor.submit(() ->
                            view.gotoPaymentResultView(mUniOrderToken, mCurrentPaymentMethod, mPaymentConfirm.uniOrder, PaymentStatusResult.WithdrawFAIL
                                    , Option.none(), Option.lift(x), true));
                } else {
                    UIExecutor.submit(() -> view.showHundunError(x));
                }
            });
            // Success is handled the same way as in authorizePaymentMethod: an optional identity
            // step, then auth for outer items or a payment with no credential.
            result.onSuccess(identifyVerify -> {
                if (identifyVerify.identifyHint != null) {
                    UIExecutor.submit(() -> view.showIdentify(identifyVerify.identifyHint,(r) -> {
                        if (r.result.equals(IdentifyResultType.pass)) {
                            if (identifyVerify.outerVerifyItems != null) {
                                auth(identifyVerify.outerVerifyItems);
                            } else {
                                paymentCredential = new PaymentCredential.NonCredential();
                                doPayment(this);
                            }
                        } else {
                            view.showIdentifyRejected(r);
                        }
                    }));
                } else {
                    if (identifyVerify.outerVerifyItems != null) {
                        auth(identifyVerify.outerVerifyItems);
                    } else {
                        paymentCredential = new PaymentCredential.NonCredential();
                        doPayment(this);
                    }
                }
            });
        });
    }

    /**
     * On error, loading is hidden and the error logged and shown; only
     * success reaches callbackPasswordAuthResult.
     */
    public void passwordAuth(PasswordEditText et, String simpliefiedIdentifyTicket) {
        UIExecutor.submit(() -> view.startLoading());
        BackendExecutor.submit(() -> {
            // The ticket argument, not the simplifiedIdentifyTicket field, is what gets sent with
            // the password check.
            ApiResult<IdentifyResult> result = IdentifyApi.inst.verifyPaymentPWD(et, simpliefiedIdentifyTicket);
            result.onError(x -> {
                Log.e(TAG, "passwordAuth: " + x.show());
                UIExecutor.submit(() -> {
                    view.finishLoading();
                    view.showHundunError(x);
                });
            });
            result.onSuccess(y -> {
                UIExecutor.submit(() -> {
                    view.finishLoading();
                    view.callbackPasswordAuthResult(y);
                });
            });
        });
    }

    /**
     * Maps each optional server section to none when null. passwordInfos also becomes none when
     * empty, the ticket when empty, and confirmPay leaves confirmAction null. The default method
     * is then chosen, which can consume a pending bind-card preference.
     */
    public PaymentConfirm initResult2OrderConfirm(CashDeskInitResult success) {
        Log.e(TAG, "initResult2OrderConfirm: " + new Gson().toJson(success));
        UniOrder uniOrder = UniOrder.builder()
                .confirmAction(success.confirmPay != null ?
                        new ConfirmPayAction(success.confirmPay.type, success.confirmPay.showName, success.confirmPay.redirectUrl)
                        : null)//confirm nullable
                .orderInfo(Utils.toOrderDetailDomainModel(success.orderInfo))
                .configPart(Utils.toPageConfigDomainModel(success.config))
                .moneyPart(success.moneyPart == null ? Option.none() : Option.lift(Utils.toMoneyPartDomainModel(success.moneyPart)))
                .discountPart(success.discountPart == null ? Option.none() : Option.lift(Utils.toDiscountDomainModel(success.discountPart)))
                .gpDeductPart(success.gPointDeductPart == null ? Option.none() : Option.lift(Utils.toGPDeductDomainModel(success.gPointDeductPart)))
                .gpPayPart(success.gPointPayPartInfo == null ? Option.none() : Option.lift(Utils.toGpPartDomainModel(success.gPointPayPartInfo)))
                .passwordInfos(success.passwordInfos == null || success.passwordInfos.size() == 0 ? Option.none() : Option.lift(success.passwordInfos))
                .simpliefiedIdentifyTicket(TextUtils.isEmpty(success.simplifiedIdentifyTicket) ? Option.none() : Option.lift(success.simplifiedIdentifyTicket))
                .build();
        return new PaymentConfirm(uniOrder, choosePaymentMethod(uniOrder));
    }

    /**
     * Priority order: the green-point method when gpPayPart carries one; else moneyPart.chosen, or
     * the usable method matching a pending bind preference; else the first of paymentMethods().
     * For example, type X with paymentId "p1" pending picks the USABLE item of type X with id
     * "p1", and falls back to chosen if none matches.
     */
    private PaymentMethod choosePaymentMethod(UniOrder uniOrder) {
        PaymentMethod paymentMethod;
        if (uniOrder.gpPayPart.isSome() && uniOrder.gpPayPart.unsafeGet().greenPointPay != null) {
            paymentMethod = uniOrder.gpPayPart.unsafeGet().greenPointPay;
        } else if (uniOrder.moneyPart.isSome()) {
            if (bindCardMethodType != null) {

                paymentMethod = uniOrder.moneyPart
                        .flatMap(moneyPart -> moneyPart.payMethodDecorateList)
                        .map(list -> {
                            for (PaymentMethod item : list) {
                                if (item.type() == bindCardMethodType && item.usabilityFlag() == UsabilityFlag.USABLE && TextUtils.equals(item.paymentId(), bindPaymentId)) {
                                    return item;
                                }
                            }
                            return uniOrder.moneyPart.unsafeGet().chosen;
                        }).getOrElse(() -> uniOrder.moneyPart.unsafeGet().chosen);
                // Cleared even when nothing matched, so a bind preference applies to one reload
                // only.
                bindCardMethodType = null;
            } else {
                paymentMethod = uniOrder.moneyPart.unsafeGet().chosen;
            }
        } else {
            // Requires paymentMethods() to be present and non-empty; unsafeGet and get(0) fail
            // otherwise.
            paymentMethod = uniOrder.paymentMethods().unsafeGet().get(0);
        }
        return paymentMethod;
    }

    /**
     * Screen operations the presenter invokes; the nested callback interfaces carry user or flow
     * results back into the presenter.
     */
    public interface View {
        void updatePaymentOrderDetail(UniOrder uniOrder, PaymentMethod defaultPaymentMethod, boolean defaultDecision);

        void updatePaymentMethod(PaymentMethod currentPaymentMethod);

        void updatePayer();

        void startLoading();

        void finishLoading();

        void showStrongModalDialog(String title, String message, StrongModalCallback callback);

        void closePaymentMethods();

        void showNotEnoughError(Option<List<PaymentMethod>> allPaymentMethods, HundunError error);

        void showDefaultPayError(HundunError error);

        void gotoTripleDView(TripleDUrl info, TripleDCallback tripleDCallback);

        void close();

        void gotoSessionPayH5(SessionPay paymentMethod, View.SessionPayAuthInfoCallback authCallback);

        void gotoOnlineBankPayH5(RedirectUrl redirectUrl, View.OnlineBankPayAuthInfoCallback authInfoCallback);

        void gotQuickPay(QuickPay quickPay, View.QuickPayAuthInfoCallback authInfoCallback);

        void gotoGooglePayByMerchant(String publicKey, DevicePayAuthCallback devicePayAuthCallback);

        void gotoSamsungPay(DevicePayAuthCallback devicePayAuthCallback);

        void gotoGooglePayByGateWay(String gatewayName, String merchantId, DevicePayAuthCallback devicePayAuthCallback);

        void visiblePaymentMethodArrow(boolean hide);

        /**
         * The listener's IdentifyResult decides the outcome: a pass result continues the payment,
         * any other result is shown through showIdentifyRejected.
         */
        void showIdentify(IdentifyHint hint, IdentifyCallback listener);

        interface SessionPayAuthInfoCallback {
            void onGetExtra(PaymentAuthExtra.SessionPayExtra extra);
        }

        interface QuickPayAuthInfoCallback {
            void onGetExtra(PaymentAuthExtra.QuickPayExtra extra);
        }

        interface OnlineBankPayAuthInfoCallback {
            void onGetExtra(PaymentAuthExtra.OnlineBankPayExtra extra);
        }

        interface StrongModalCallback {
            void onOk();
        }

        interface IdentifyCallback {
            void onVerify(IdentifyResult data);
        }

        interface TripleDCallback {
            void onTripleDFinished(TripleDOperationResult result);
        }

        /**
         * Generic callback for credentials that may be absent; showCVVAuth uses it with CVVPlain.
         */
        interface AuthCallback<T> {
            void onGetPaymentCredential(Option<T> cvvCredential);
        }

        interface DevicePayAuthCallback {
            void onGetExtra(PaymentAuthExtra.DevicePayExtra devicePayExtra);
        }

        void onSupportFacePay(Boolean supported);

        void onSupportFingerPay(Boolean supported);

        /**
         * confirmPayment2 passes a fixed English message when the server reports that a password
         * must be set.
         */
        void showPaymentPwdNotSetDialog(String message);

        void signProtocolSuccess(Option<ProtocolSignResponse> proSign);

        void showHundunError(HundunError error);

        void showPayMethodProtocol(Option<ProtocolResponse> protocolResponse);

        void showCVVAuth(AuthCallback<CVVPlain> cvvAuthAuthCallback);

        void showIdentifyRejected(IdentifyResult result);
        void callbackPasswordAuthResult(IdentifyResult result);

        /**
         * Called from the confirm-error paths with no order number, the error wrapped in an
         * Option, and showDialog set to true.
         */
        void gotoPaymentResultView(UniOrderToken token, PaymentMethod selectedPaymentMethod, UniOrder uniOrder, PaymentStatusResult result, Option<PaymentOrderNO> paymentOrderNO, Option<HundunError> error, boolean showDialog);

        void showPollingPayResult(PaymentResultDetail detail);
    }

    /**
     * Adds showBizError, used by the init, reload and confirmPayment2 flows that receive this type
     * as their view argument.
     */
    public interface CashDeskView extends View {
        @Override
        void close();

        void showBizError(HundunError error);
    }
}
