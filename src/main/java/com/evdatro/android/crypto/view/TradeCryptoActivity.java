/*
 * Screen for buying or selling a crypto asset, started through the two static launchers that put a
 * direction and an asset code into the intent. initView reads those extras and wires the views;
 * initData and the title toggle ask the presenter for trade limits, and the result arrives through
 * listTradeLimitSuccess. resetView then keeps only the assets whose buy or sell status is "ON" for
 * the current direction, picks the selected asset and shows either the list and trade panel or the
 * empty layout. In sell mode a KYC check runs on resume and on toggle, and a TIPS result enables
 * the banner that toKyc routes from. The trade button requests a quotation, and its success opens
 * the order preview.
 */
package com.evdatro.android.crypto.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.crypto.presenter.TradeCryptoPresent;
import com.evdatro.android.crypto.view.adapter.OptionalViewAdapter;
import com.evdatro.android.crypto.view.countly.CryptoBuryingPoint;
import com.evdatro.android.crypto.view.widget.optional.CryptoOptionalView;
import com.evdatro.android.crypto.view.widget.optional.CryptoTradeView;
import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.events.domain.event.RouteEvents;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.crypto.CreateQuotationResp;
import com.evdatro.android.hundun.dto.crypto.CryptoDirection;
import com.evdatro.android.hundun.dto.crypto.ListTradeLimitResp;
import com.evdatro.android.hundun.dto.crypto.TradeLimit;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.kyc.api.CheckResult;
import com.evdatro.android.payment.kyc.api.KycApi;
import com.evdatro.android.payment.kyc.api.OnCheck;
import com.evdatro.android.payment.kyc.api.value.CheckRouting;
import com.evdatro.android.payment.kyc.api.value.CheckScene;
import com.evdatro.android.payment.kyc.api.value.CheckStatus;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.view.PaybyTitleView;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view, receiving its loading, error and result callbacks, and as the
 * click listener for the asset list.
 */
public class TradeCryptoActivity extends BaseActivity
        implements TradeCryptoPresent.View, OptionalViewAdapter.OnItemClickListener {

    private PaybyTitleView home_title;
    private LoadingDialog loadingDialog;
    private TradeCryptoPresent present;
    /**
     * Latest trade-limit response. It stays null until the first success, and resetView and
     * firstEnabled read it.
     */
    private ListTradeLimitResp mListTradeLimitRsp;
    /**
     * If the intent has no direction, this stays null. Every check here then fails the BUY test,
     * so the page behaves as sell, but onResume hides the KYC banner because it tests for SELL
     * explicitly.
     */
    private CryptoDirection direction;
    private CryptoOptionalView cryptoOptionalView;
    private CryptoTradeView cryptoTradeView;
    private ViewGroup layout_empty_network;
    /**
     * The launchers always supply a code, defaulting to "BTC", but initView overwrites this
     * default with getStringExtra, which is null when another caller omits the extra.
     */
    private String code = "BTC";

    private TextView kycLimitTv;
    private RelativeLayout layout_kyc;
    /**
     * Set only by a TIPS result and never cleared. toKyc does nothing while it is null.
     */
    private CheckRouting checkRouting = null;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application context, start
     * this screen.
     */
    public static void startBuyTradeCrypto(Context context, String code) {
        Intent intent = new Intent(context, TradeCryptoActivity.class);
        intent.putExtra("direction", CryptoDirection.BUY);
        if (!TextUtils.isEmpty(code)) {
            intent.putExtra("code", code);
        } else {
            intent.putExtra("code", "BTC");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startSellTradeCrypto(Context context, String code) {
        Intent intent = new Intent(context, TradeCryptoActivity.class);
        intent.putExtra("direction", CryptoDirection.SELL);
        if (!TextUtils.isEmpty(code)) {
            intent.putExtra("code", code);
        } else {
            intent.putExtra("code", "BTC");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean getFullScreenTheme() {
        return true;
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_trade_crypto;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (getIntent() != null) {
            direction = (CryptoDirection) getIntent().getSerializableExtra("direction");
            code = getIntent().getStringExtra("code");
        }
        if (direction == CryptoDirection.BUY)
            CryptoBuryingPoint.commonDisplayEvent("Cypro_Buy", "pageview");
        else
            CryptoBuryingPoint.commonDisplayEvent("Cypro_Sell", "pageview");

        present = new TradeCryptoPresent(this);
        home_title = findViewById(R.id.home_title);

        cryptoOptionalView = findViewById(R.id.cryptoOptionalView);
        cryptoOptionalView.setVisibility(View.GONE);

        kycLimitTv = findViewById(R.id.pcs_kyc_limit_tv);
        layout_kyc = findViewById(R.id.layout_kyc);
        layout_kyc.setOnClickListener(v -> toKyc());

        cryptoTradeView = findViewById(R.id.cryptoTradeView);
        cryptoTradeView.setVisibility(View.GONE);

        layout_empty_network = findViewById(R.id.layout_empty_network);
        layout_empty_network.setVisibility(View.GONE);

        TextView tv_crypto_empty_network = findViewById(R.id.tv_crypto_empty_network);
        tv_crypto_empty_network.setText(StringResource.getStringByKey("transaction_service_is_closed", R.string.transaction_service_is_closed));

        // Set once from the launch direction. The title toggle changes the direction but does not
        // call setAED again.
        cryptoTradeView.setAED(CryptoDirection.BUY.equals(direction));

        resetTitle();
        // Switching to sell re-runs the KYC check, and switching to buy just hides the banner.
        // Both paths then reload the limits so the list is filtered by the new direction.
        home_title.setRightTextClickListener(v -> {
            if (CryptoDirection.BUY.equals(direction)) {
                CryptoBuryingPoint.commonClickEvent("Cypro_Buy", "sell");
                direction = CryptoDirection.SELL;
                initKyc();
            } else {
                CryptoBuryingPoint.commonClickEvent("Cypro_Sell", "buy");
                direction = CryptoDirection.BUY;
                layout_kyc.setVisibility(View.GONE);
            }
            cryptoTradeView.setDirection(direction);
            resetTitle();
            present.listTradeLimit();
        });

        cryptoTradeView.setDirection(direction);
        // The presenter's reply comes back through createQuotationSuccess, which receives the same
        // isAed flag.
        cryptoTradeView.setOnButtonClickListener((createQuotationRequest, isAed) -> present.createQuotation(createQuotationRequest, isAed));
    }

    /**
     * Shows a blocking loader until the callback arrives. PASS hides the banner, TIPS stores the
     * routing and shows its tip, and REJECT only shows a dialog, leaving the banner as it was. Any
     * other status just dismisses the loader.
     */
    private void initKyc() {
        LoadingDialog.showLoading(this, null, true);
        ApiUtils.getApi(KycApi.class).beforeCheck(CheckScene.with("C_SELL"), new OnCheck() {
            @Override
            public void onCheckResult(CheckResult checkResult) {
                LoadingDialog.finishLoading();
                if (checkResult.checkStatus == CheckStatus.PASS) {
                    layout_kyc.setVisibility(View.GONE);
                } else if (checkResult.checkStatus == CheckStatus.TIPS) {
                    checkRouting = checkResult.checkRouting;
                    kycLimitTv.setText(checkResult.checkRouting.tips);
                    layout_kyc.setVisibility(View.VISIBLE);
                } else if (checkResult.checkStatus == CheckStatus.REJECT) {
                    DialogUtils.showDialog(TradeCryptoActivity.this, checkResult.checkRouting.tips);
                }
            }
        });
    }

    /**
     * Runs the stored routing event. Its callback hides the banner when the boolean is true and
     * shows it otherwise.
     */
    private void toKyc() {
        if (checkRouting != null) {
            RouteEvents routeEvens = new RouteEvents(checkRouting.routingKey);
            routeEvens.setCallback((b, s) -> {
                layout_kyc.setVisibility(b ? View.GONE : View.VISIBLE);
            });
            EventDistribution.runEvents(routeEvens);
        }
    }

    /**
     * The right-hand title text always offers the opposite action: the sell offer is coloured with
     * the error attribute and the buy offer with the primary attribute.
     */
    private void resetTitle() {
        if (CryptoDirection.BUY.equals(direction)) {
            home_title.setText(StringResource.getStringByKey("buy_crypto", R.string.buy_crypto));
            home_title.setRightText(StringResource.getStringByKey("crypto_sell_text", R.string.crypto_sell_text));
            home_title.setRightTextColor(ThemeUtils.getColor(mContext, R.attr.pb_error_default));
        } else {
            home_title.setText(StringResource.getStringByKey("sell_crypto", R.string.sell_crypto));
            home_title.setRightText(StringResource.getStringByKey("crypto_buy_text", R.string.crypto_buy_text));
            home_title.setRightTextColor(ThemeUtils.getColor(mContext, R.attr.pb_primary_default));
        }
    }

    @Override
    protected void initData() {
        present.listTradeLimit();
    }

    /**
     * Worked example for direction BUY with selection "ETH" and data [BTC on, ETH off, USDT on].
     * BTC is added, and ETH is off but matches, so firstEnabled returns BTC and code_local becomes
     * "BTC". USDT is then added, giving the list [BTC, USDT] with BTC selected.
     */
    public void resetView() {
        boolean isShowEmpty = true;
        if (mListTradeLimitRsp != null && mListTradeLimitRsp.getData() != null) {
            cryptoOptionalView.setOnItemClickListener(this);
            List<TradeLimit> tradeLimits = new ArrayList<>();
            TradeLimit tradeLimit = null;
            // The view's current selection takes priority over the launch code, so a refresh or a
            // direction toggle keeps the asset the user last picked.
            String code_local = cryptoOptionalView.getCode();
            if (TextUtils.isEmpty(code_local))
                code_local = code;
            for (int i = 0; i < mListTradeLimitRsp.getData().size(); i++) {
                if (CryptoDirection.BUY.equals(direction)) {
                    if ("ON".equalsIgnoreCase(mListTradeLimitRsp.getData().get(i).getBuyStatus())) {
                        tradeLimits.add(mListTradeLimitRsp.getData().get(i));
                        isShowEmpty = false;
                        if (!TextUtils.isEmpty(code_local) && code_local.equalsIgnoreCase(mListTradeLimitRsp.getData().get(i).getAssetCode())) {
                            tradeLimit = mListTradeLimitRsp.getData().get(i);
                        }
                    } else {
                        // The selected asset is disabled for this direction, so fall back to the
                        // first enabled asset in the whole response. Changing code_local makes
                        // later items compare against that replacement.
                        if (!TextUtils.isEmpty(code_local) && code_local.equalsIgnoreCase(mListTradeLimitRsp.getData().get(i).getAssetCode())) {
                            tradeLimit = firstEnabled();
                            code_local = tradeLimit != null ? tradeLimit.getAssetCode() : null;
                        }
                    }
                } else {
                    if ("ON".equalsIgnoreCase(mListTradeLimitRsp.getData().get(i).getSellStatus())) {
                        tradeLimits.add(mListTradeLimitRsp.getData().get(i));
                        isShowEmpty = false;
                        if (!TextUtils.isEmpty(code_local) && code_local.equalsIgnoreCase(mListTradeLimitRsp.getData().get(i).getAssetCode())) {
                            tradeLimit = mListTradeLimitRsp.getData().get(i);
                        }
                    } else {
                        if (!TextUtils.isEmpty(code_local) && code_local.equalsIgnoreCase(mListTradeLimitRsp.getData().get(i).getAssetCode())) {
                            tradeLimit = firstEnabled();
                            code_local = tradeLimit != null ? tradeLimit.getAssetCode() : null;
                        }
                    }
                }
            }
            // Reached only when at least one asset is "ON" for the current direction.
            if (!isShowEmpty) {
                cryptoOptionalView.setVisibility(View.VISIBLE);
                cryptoTradeView.setVisibility(View.VISIBLE);
                layout_empty_network.setVisibility(View.GONE);

                // If both the view's code and the launch code are empty, code_local is empty and
                // the list gets the possibly empty launch code.
                if (TextUtils.isEmpty(code_local)) {
                    cryptoOptionalView.setData(tradeLimits, code);
                } else {
                    cryptoOptionalView.setData(tradeLimits, code_local);
                }
                // No enabled asset matched the code, so use the list's own selected index,
                // bounds-checked against the filtered list.
                if (tradeLimit == null) {
                    int select = cryptoOptionalView.getSelect();
                    if (select < tradeLimits.size())
                        tradeLimit = tradeLimits.get(select);
                }
                if (tradeLimit != null) {
                    cryptoTradeView.setDataAndDirection(tradeLimit, direction);
                    cryptoTradeView.setVisibility(View.VISIBLE);
                } else {
                    cryptoTradeView.setVisibility(View.GONE);
                }
            }
        }

        // The empty layout shows when the response or its data is null, or when no asset is
        // enabled for the current direction.
        if (isShowEmpty) {
            cryptoOptionalView.setVisibility(View.GONE);
            cryptoTradeView.setVisibility(View.GONE);
            layout_empty_network.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Scans the full unfiltered data in order, using the same status test as resetView, and
     * returns null if none is "ON". It is only called from resetView after the response and its
     * data have been checked for null.
     */
    private TradeLimit firstEnabled() {
        for (TradeLimit item : mListTradeLimitRsp.getData()) {
            String status = CryptoDirection.BUY.equals(direction) ? item.getBuyStatus() : item.getSellStatus();
            if ("ON".equalsIgnoreCase(status))
                return item;
        }
        return null;
    }

    /**
     * The KYC check repeats on every resume in sell mode, so the banner reflects any change made
     * after returning from the KYC flow.
     */
    @Override
    protected void onResume() {
        super.onResume();
        cryptoTradeView.onResume();
        if (CryptoDirection.SELL.equals(direction))
            initKyc();
        else
            layout_kyc.setVisibility(View.GONE);
    }

    /**
     * Updates only the trade panel and scroll position. It does not rebuild the list through
     * resetView.
     */
    @Override
    public void onItemClick(View view, int position, TradeLimit tradeLimit) {
        cryptoOptionalView.smoothScrollToPosition(position);
        cryptoTradeView.setData(tradeLimit);
        if (direction == CryptoDirection.BUY)
            CryptoBuryingPoint.commonClickEvent("Cypro_Buy", "choose_coin(" + tradeLimit.getAssetCode() + ")");
        else
            CryptoBuryingPoint.commonClickEvent("Cypro_Sell", "choose_coin(" + tradeLimit.getAssetCode() + ")");
    }

    @Override
    public void startLoading() {
        // Posted through UIExecutor. A single dialog is created lazily and reused across calls.
        UIExecutor.submit(() -> {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.showDialog();
        });
    }

    @Override
    public void finishLoading() {
        // Dismisses only a dialog that is currently showing, so repeated or unmatched calls do
        // nothing.
        UIExecutor.submit(() -> {
            if (loadingDialog != null && loadingDialog.getDialog() != null && loadingDialog.getDialog().isShowing()) {
                loadingDialog.dismissDialog();
            }
        });
    }

    @Override
    public void showError(HundunError error) {
        // An error with an empty message shows no dialog, but the keyboard is hidden either way.
        if (!TextUtils.isEmpty(error.getMessage()))
            DialogUtils.showDialog(mContext, error.getMessage());
        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    public void listTradeLimitSuccess(ListTradeLimitResp listTradeLimitRsp) {
        this.mListTradeLimitRsp = listTradeLimitRsp;
        // resetTitle runs after resetView so the title matches the direction the reloaded list was
        // filtered for.
        resetView();
        resetTitle();
    }

    @Override
    public void createQuotationSuccess(CreateQuotationResp createQuotationRsp, boolean isAed) {
        Log.d("LIB_CRYPTO", "createQuotationSuccess");
        // Passes the direction as it is when the reply arrives, together with the isAed flag from
        // the request.
        PurchaseOrderPreviewActivity.start(mContext, createQuotationRsp, isAed, direction);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null check guards against initView not having run, and cancel stops the trade panel's
        // own work when the screen is destroyed.
        if (cryptoTradeView != null) {
            cryptoTradeView.cancel();
        }
    }
}
