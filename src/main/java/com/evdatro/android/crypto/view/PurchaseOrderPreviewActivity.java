/*
 * Shows a crypto buy or sell quote as a preview sheet, counts down how long the quote stays valid,
 * and turns the user's confirmation into a placed order. The quote, AED flag and direction arrive
 * as intent extras from start(), or from the saved-state bundle when the activity is recreated;
 * initView reads them and initData renders the quote and starts the countdown. Confirm asks
 * PurchaseOrderPreviewPresent to place a buy or sell order, chosen by the quote's own direction.
 * The presenter's callbacks then open the cash desk, the identity check or
 * TradeCryptoResultActivity, and close this screen. When the countdown ends, an expired panel
 * replaces the details, and its OK button requests a fresh quote that is rendered again through
 * initData.
 */
package com.evdatro.android.crypto.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.crypto.presenter.PurchaseOrderPreviewPresent;
import com.evdatro.android.crypto.view.countly.CryptoBuryingPoint;
import com.evdatro.android.crypto.view.utils.BigDecimalUtils;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.crypto.ConfirmIdentifyRequest;
import com.evdatro.android.hundun.dto.crypto.ConfirmIdentifyResp;
import com.evdatro.android.hundun.dto.crypto.CreateQuotationRequest;
import com.evdatro.android.hundun.dto.crypto.CreateQuotationResp;
import com.evdatro.android.hundun.dto.crypto.CryptoDirection;
import com.evdatro.android.hundun.dto.crypto.PlaceBuyOrderRequest;
import com.evdatro.android.hundun.dto.crypto.PlaceBuyOrderResp;
import com.evdatro.android.hundun.dto.crypto.PlaceSellOrderResp;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.rskidf.common.domain.event.EventType;
import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;
import com.evdatro.android.rskidf.common.domain.value.VerifyResult;
import com.evdatro.android.rskidf.launcher.IdentifyLauncher;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.cashdesk.api.CashDeskBootConfig;
import com.evdatro.cashdesk.api.CashdeskApi;
import com.evdatro.cashdesk.api.PayResultWrap;
import com.evdatro.cashdesk.api.PaymentResultCallback;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.GsonUtils;
import com.evdatro.lego.android.base.utils.NumberUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.ralrara.android.common.util.NumberFormatUtil;

/**
 * Acts as the View for PurchaseOrderPreviewPresent: the presenter is created in initView and
 * reports results back through the interface callbacks below.
 */
public class PurchaseOrderPreviewActivity extends BaseActivity implements PurchaseOrderPreviewPresent.View {
    private PaybyIconfontTextView ic_purchase_close;
    private TextView tv_confirm_pay;
    private TextView tv_purchase_count_down, tv_order_icon, tv_order_icon_detail, tv_order_final_price, tv_order_final_price_detail;
    private TextView tv_order_amount, tv_order_amount_detail, tv_order_pay, tv_order_pay_detail, tv_order_receive, tv_order_receive_detail;
    private TextView tv_expired, tv_expired_ok, tv_purchase_title;
    private ViewGroup layout_order_purchase_order_preview, layout_detail, layout_expired, layout_pay, layout_receive;
    /**
     * The quote currently shown. createQuotationSuccess replaces it after a refresh, and the
     * confirm handler reads its quote id at click time, so a confirm uses the quote on screen.
     */
    private CreateQuotationResp createQuotationRsp;
    /**
     * Counts down the quote's available period; onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;
    /**
     * The direction passed by the caller. It picks only the analytics event names; the labels and
     * the order call follow createQuotationRsp's own direction.
     */
    private CryptoDirection cryptoDirection;

    private LoadingDialog loadingDialog;
    private PurchaseOrderPreviewPresent present;
    /**
     * Decides how a refreshed quote is requested: by the quote-currency amount when true,
     * otherwise by the base-currency amount (see the expired OK handler).
     */
    private boolean isAED;

    /**
     * Puts the extras under the same keys that initView and onSaveInstanceState use.
     * FLAG_ACTIVITY_NEW_TASK allows a Context that is not an Activity to launch it.
     */
    public static void start(Context mContext, CreateQuotationResp createQuotationRsp, boolean isAED, CryptoDirection cryptoDirection) {
        Intent intent = new Intent(mContext, PurchaseOrderPreviewActivity.class);
        intent.putExtra("createQuotationRsp", createQuotationRsp);
        intent.putExtra("isAED", isAED);
        intent.putExtra("cryptoDirection", cryptoDirection);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public boolean getFullScreenTheme() {
        return true;
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_purchase_order_preview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        present = new PurchaseOrderPreviewPresent(this);
        // A fresh launch reads the intent extras. A recreation reads the bundle from
        // onSaveInstanceState, so a quote refreshed after expiry is kept rather than the one first
        // passed in.
        if (savedInstanceState == null) {
            if (getIntent() != null) {
                createQuotationRsp = ((CreateQuotationResp) getIntent().getSerializableExtra("createQuotationRsp"));
                isAED = getIntent().getBooleanExtra("isAED", false);
                cryptoDirection = (CryptoDirection) getIntent().getSerializableExtra("cryptoDirection");
            }
        } else {
            createQuotationRsp = (CreateQuotationResp) savedInstanceState.getSerializable("createQuotationRsp");
            isAED = savedInstanceState.getBoolean("isAED", false);
            cryptoDirection = (CryptoDirection) savedInstanceState.getSerializable("cryptoDirection");
        }
        // Without a quote there is nothing to render or confirm, so the screen closes, and the
        // return skips the view setup below.
        if (createQuotationRsp == null) {
            finish();
            return;
        }
        if (cryptoDirection == CryptoDirection.BUY) {
            CryptoBuryingPoint.commonPopupEvent("Cypro_Buy_Preview", "preview");
        } else {
            CryptoBuryingPoint.commonPopupEvent("Cypro_Sell", "preview");
        }
        layout_order_purchase_order_preview = findViewById(R.id.layout_order_purchase_order_preview);
        layout_detail = findViewById(R.id.layout_detail);
        layout_expired = findViewById(R.id.layout_expired);
        tv_purchase_title = findViewById(R.id.tv_purchase_title);
        tv_purchase_count_down = findViewById(R.id.tv_purchase_count_down);
        tv_order_icon = findViewById(R.id.tv_order_icon);
        tv_order_icon_detail = findViewById(R.id.tv_order_icon_detail);
        tv_order_final_price = findViewById(R.id.tv_order_final_price);
        tv_order_final_price_detail = findViewById(R.id.tv_order_final_price_detail);
        tv_order_amount = findViewById(R.id.tv_order_amount);
        tv_order_amount_detail = findViewById(R.id.tv_order_amount_detail);
        layout_pay = findViewById(R.id.layout_pay);
        tv_order_pay = findViewById(R.id.tv_order_pay);
        tv_order_pay_detail = findViewById(R.id.tv_order_pay_detail);
        layout_receive = findViewById(R.id.layout_receive);
        tv_order_receive = findViewById(R.id.tv_order_receive);
        tv_order_receive_detail = findViewById(R.id.tv_order_receive_detail);
        tv_expired = findViewById(R.id.tv_expired);
        tv_expired_ok = findViewById(R.id.tv_expired_ok);
        tv_confirm_pay = findViewById(R.id.tv_confirm_pay);

        // Posting to the view's queue runs the slide-in animation after the current setup has
        // finished.
        layout_order_purchase_order_preview.post(() -> {
            Animation slideInBottom = android.view.animation.AnimationUtils.loadAnimation(mContext, R.anim.widget_slide_in_bottom);
            layout_order_purchase_order_preview.startAnimation(slideInBottom);
        });
        ic_purchase_close = findViewById(R.id.ic_purchase_close);
        ic_purchase_close.setOnClickListener(v -> finish());
        tv_confirm_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cryptoDirection == CryptoDirection.BUY) {
                    CryptoBuryingPoint.commonClickEvent("Cypro_Buy_Preview", "confirm");
                } else {
                    CryptoBuryingPoint.commonClickEvent("Cypro_Sell", "confirm");
                }
                // Disabled so a second tap cannot place another order for the same quote while the
                // request runs; showError enables it again.
                tv_confirm_pay.setEnabled(false);
                // A PlaceBuyOrderRequest carrying only the quote id is sent for both buy and sell
                // orders.
                PlaceBuyOrderRequest request = new PlaceBuyOrderRequest();
                request.setQuoteId(createQuotationRsp.getQuoteId());
                // The branch follows the quote's direction, not the cryptoDirection extra.
                if (CryptoDirection.BUY.equals(createQuotationRsp.getDirection()))
                    present.placeBuyOrder(request);
                else {
                    present.placeSellOrder(request);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Runs at first setup and again after each refreshed quote, resetting the labels and
        // starting a new countdown. Buy shows the pay row and hides the receive row; sell does the
        // opposite.
        if (CryptoDirection.BUY.equals(createQuotationRsp.getDirection())) {
            tv_purchase_title.setText(StringResource.getStringByKey("purchase_order_preview", R.string.purchase_order_preview));
            layout_pay.setVisibility(View.VISIBLE);
            layout_receive.setVisibility(View.GONE);
        } else {
            tv_purchase_title.setText(StringResource.getStringByKey("sell_order_preview", R.string.sell_order_preview));
            layout_pay.setVisibility(View.GONE);
            layout_receive.setVisibility(View.VISIBLE);
        }
        tv_order_icon.setText(StringResource.getStringByKey("tv_order_icon", R.string.order_coin));
        if (createQuotationRsp.getBaseAmount() != null)
            tv_order_icon_detail.setText(createQuotationRsp.getBaseAmount().currency);
        tv_order_final_price.setText(StringResource.getStringByKey("order_final_price", R.string.order_final_price));
        // The price is followed by the quote and base currencies, e.g. a quote price of 3500 with
        // quote currency AED and base ETH reads as "<formatted 3500> AED/ETH".
        tv_order_final_price_detail.setText(String.format("%s %s/%s", BigDecimalUtils.formatFinalPrice("" + createQuotationRsp.getQuotePrice()), createQuotationRsp.getQuoteAmount().currency, createQuotationRsp.getBaseAmount().currency));
        tv_order_amount.setText(StringResource.getStringByKey("order_result_amount", R.string.order_result_amount));
        tv_order_amount_detail.setText(BigDecimalUtils.formatHint(createQuotationRsp.getBaseAmount().amount));
        tv_order_pay.setText(StringResource.getStringByKey("order_pay", R.string.order_pay));
        // The pay and receive rows both show the quote amount, rounded to 2 decimals by
        // NumberUtils.format and then passed through fmtMicrometer; only one of the two rows is
        // visible.
        tv_order_pay_detail.setText(String.format("%s %s", createQuotationRsp.getQuoteAmount().currency, NumberFormatUtil.fmtMicrometer(NumberUtils.format(createQuotationRsp.getQuoteAmount().amount.doubleValue(), 2))));
        tv_order_receive.setText(StringResource.getStringByKey("order_receive", R.string.order_receive));
        tv_order_receive_detail.setText(String.format("%s %s", createQuotationRsp.getQuoteAmount().currency, NumberFormatUtil.fmtMicrometer(NumberUtils.format(createQuotationRsp.getQuoteAmount().amount.doubleValue(), 2))));
        // The string resource may hold a literal backslash-n, so it is replaced with a real line
        // break.
        String pre = StringResource.getStringByKey("valid_within_2_minutes", R.string.valid_within_2_minutes).replace("\\n", "\n");
        tv_expired.setText(pre);
        tv_expired_ok.setText(StringResource.getStringByKey("crypto_ok", R.string.crypto_ok));
        // Requests a new quote for the same symbol and direction, carrying either the quote amount
        // or the base amount according to isAED. The result comes back through
        // createQuotationSuccess, or through showError on failure.
        tv_expired_ok.setOnClickListener(v -> {
            CreateQuotationRequest request = new CreateQuotationRequest();
            if (isAED) {
                request.quoteAmount = createQuotationRsp.getQuoteAmount();
            } else {
                request.setBaseAmount(createQuotationRsp.getBaseAmount());
            }
            request.setDirection(createQuotationRsp.getDirection());
            request.setSymbol(createQuotationRsp.getSymbol());
            present.createQuotation(request);
        });
        setCountDownTimer();
    }

    private void setCountDownTimer() {
        // The available period is taken as seconds and the timer ticks once a second, e.g. a
        // period of 120 gives 120000 ms and the label counts down from about 120s until onFinish
        // sets 0s.
        countDownTimer = new CountDownTimer(createQuotationRsp.getAvailablePeriod() * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int seconds = (int) (millisUntilFinished / 1000);
                // A tick with time left shows the detail panel again, which undoes the expired
                // state when a refreshed quote starts a new timer.
                if (seconds > 0) {
                    layout_detail.setVisibility(View.VISIBLE);
                    layout_expired.setVisibility(View.GONE);
                }
                tv_purchase_count_down.setText(seconds + "s");
            }

            @Override
            public void onFinish() {
                tv_purchase_count_down.setText("0s");
                // INVISIBLE keeps the detail panel's space in the layout while the expired message
                // is shown.
                layout_detail.setVisibility(View.INVISIBLE);
                layout_expired.setVisibility(View.VISIBLE);
            }
        };
        countDownTimer.start();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the same keys initView reads back, so a recreated screen shows the current quote
        // and direction.
        super.onSaveInstanceState(outState);
        outState.putSerializable("createQuotationRsp", createQuotationRsp);
        outState.putBoolean("isAED", isAED);
        outState.putSerializable("cryptoDirection", cryptoDirection);
    }

    @Override
    public void startLoading() {
        // The dialog work is submitted to UIExecutor. The dialog is created on first use and
        // reused for later calls.
        UIExecutor.submit(() -> {
            if (loadingDialog == null)
                loadingDialog = new LoadingDialog(this);
            loadingDialog.showDialog();
        });
    }

    @Override
    public void finishLoading() {
        // Dismisses only a dialog that exists and is showing, so a call without an earlier
        // startLoading does nothing.
        UIExecutor.submit(() -> {
            if (loadingDialog != null && loadingDialog.getDialog() != null)
                if (loadingDialog.getDialog() != null) {
                    if (loadingDialog.getDialog().isShowing())
                        loadingDialog.dismissDialog();
                }
        });
    }

    @Override
    public void showError(HundunError error) {
        // Enables confirm again so the user can retry after a failed call. The dialog appears only
        // when the error has text to show.
        tv_confirm_pay.setEnabled(true);
        if (!TextUtils.isEmpty(error.show()))
            DialogUtils.showDialog(mContext, error.show());
    }

    @Override
    public void createQuotationSuccess(CreateQuotationResp createQuotationRsp) {
        // Replaces the quote and renders it again; initData also starts a countdown from the new
        // period.
        this.createQuotationRsp = createQuotationRsp;
        initData();
    }

    @Override
    public void placeBuyOrderSuccess(PlaceBuyOrderResp placeBuyOrderRsp) {
        // A null response does nothing, so the screen stays open with confirm disabled.
        if (placeBuyOrderRsp != null) {
            // When the order carries a token URL, payment goes through the cash desk using the
            // URL's ft query parameter as the token, e.g. a URL ending in ?ft=abc passes abc. If
            // the URL has no ft value, the screen just closes.
            if (placeBuyOrderRsp.getInterActionParams() != null && !TextUtils.isEmpty(placeBuyOrderRsp.getInterActionParams().getTokenUrl())) {
                Uri uri = Uri.parse(placeBuyOrderRsp.getInterActionParams().getTokenUrl());
                String token = uri.getQueryParameter("ft");
                if (!TextUtils.isEmpty(token)) {
                    CashDeskBootConfig.Builder builder = new CashDeskBootConfig.Builder();
                    CashDeskBootConfig config = builder.setToke(token).build();
                    ApiUtils.getApi(CashdeskApi.class).startCashdesk(this, config, new PaymentResultCallback() {
                        @Override
                        public void gotoPaymentResultView(Context context, PayResultWrap payResultWrap) {
                            if (placeBuyOrderRsp.getOrder() != null && !TextUtils.isEmpty(placeBuyOrderRsp.getOrder().getId())) {
                                TradeCryptoResultActivity.start(mContext, placeBuyOrderRsp.getOrder().getId());
                            }
                            finish();
                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    }, error -> {
                        finish();
                    });
                } else {
                    finish();
                }
            } else {
                // No token URL came back, so no payment step is needed: go straight to the result
                // screen when there is an order id.
                if (placeBuyOrderRsp.getOrder() != null && !TextUtils.isEmpty(placeBuyOrderRsp.getOrder().getId())) {
                    TradeCryptoResultActivity.start(mContext, placeBuyOrderRsp.getOrder().getId());
                }
                finish();
            }
        }
    }

    @Override
    public void placeSellOrderFailed(HundunError modelError) {
        // Shows the message as a long toast and closes the preview instead of letting the user
        // retry.
        if (!TextUtils.isEmpty(modelError.getMessage()))
            ToastUtils.showLong(modelError.getMessage());
        finish();
    }

    @Override
    public void confirmIdentifyFailed(HundunError modelError) {
        if (!TextUtils.isEmpty(modelError.getMessage()))
            ToastUtils.showLong(modelError.getMessage());
        finish();
    }

    @Override
    public void placeSellOrderSuccess(PlaceSellOrderResp placeSellOrderRsp) {
        // A non-empty identify ticket means the sell needs identity verification first. The hint
        // is copied into the verification module's IdentifyHint by a JSON round trip, which maps
        // fields by name.
        if (placeSellOrderRsp.getIdentifyHint() != null && !TextUtils.isEmpty(placeSellOrderRsp.getIdentifyHint().identifyTicket)) {
            IdentifyHint identifyHint = GsonUtils.fromJson(GsonUtils.toJson(placeSellOrderRsp.getIdentifyHint()), IdentifyHint.class);
            IdentifyLauncher.launch(this, EventType.PAYMENT, identifyHint, verification -> {
                // Only PASS sends the ticket on to the presenter, which reports back through
                // confirmIdentifySuccess or confirmIdentifyFailed. Any other result opens the sell
                // order's result screen if it has an id and then closes, with a toast only for
                // REJECT.
                if (verification.result() == VerifyResult.PASS) {
                    ConfirmIdentifyRequest request = new ConfirmIdentifyRequest();
                    request.setIdentifyTicket(placeSellOrderRsp.getIdentifyHint().identifyTicket);
                    present.confirmIdentify(request);
                } else {
                    if (verification.result() == VerifyResult.REJECT) {
                        ToastUtils.showLong((CharSequence) verification.message().value);
                    }
                    if (placeSellOrderRsp.getSellOrder() != null && !TextUtils.isEmpty(placeSellOrderRsp.getSellOrder().getId())) {
                        TradeCryptoResultActivity.start(mContext, placeSellOrderRsp.getSellOrder().getId());
                    }
                    finish();
                }
            });
        } else {
            // No verification is required, so show the sell order result when an id exists, then
            // close.
            if (placeSellOrderRsp.getSellOrder() != null && !TextUtils.isEmpty(placeSellOrderRsp.getSellOrder().getId())) {
                TradeCryptoResultActivity.start(mContext, placeSellOrderRsp.getSellOrder().getId());
            }
            finish();
        }
    }

    @Override
    public void confirmIdentifySuccess(ConfirmIdentifyResp confirmIdentifyRsp) {
        // Opens the result screen and closes only when an id came back; an empty id leaves this
        // screen open.
        if (!TextUtils.isEmpty(confirmIdentifyRsp.getId())) {
            TradeCryptoResultActivity.start(mContext, confirmIdentifyRsp.getId());
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from updating views once the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

}
