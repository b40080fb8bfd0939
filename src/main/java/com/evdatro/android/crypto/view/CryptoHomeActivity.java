/*
 * Shows a crypto price screen with a line chart, the current price, a coin list and a period tab
 * row. Each onResume asks the presenter for the default currency. Its success callback,
 * onGetCurrencySuccess, updates the title and currency label and then starts the chart-history,
 * current-price and coin-list requests. The chosen coin code and period are shared fields, so
 * picking a coin or a tab re-queries with the newest pair. Network results are posted through
 * UIExecutor before any view is touched. onPause stops current-price updates, and the buy, sell
 * and transfer buttons open their screens with the chosen code.
 */
package com.evdatro.android.crypto.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.evdatro.android.PolicyManager;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.crypto.presenter.CryptoCurrencyPresenter;
import com.evdatro.android.crypto.view.countly.CryptoBuryingPoint;
import com.evdatro.android.crypto.view.utils.BigDecimalUtils;
import com.evdatro.android.crypto.view.utils.CryptoUtils;
import com.evdatro.android.crypto.view.widget.CryptoCurrency;
import com.evdatro.android.crypto.view.widget.CryptoCurrencyPopManager;
import com.evdatro.android.crypto.view.widget.CryptoHomeOptionalView;
import com.evdatro.android.crypto.view.widget.CryptoLineChart;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.api.CryptoApi;
import com.evdatro.android.hundun.dto.crypto.CoinInfo;
import com.evdatro.android.hundun.dto.crypto.CoinItem;
import com.evdatro.android.hundun.dto.crypto.CoinList;
import com.evdatro.android.hundun.dto.crypto.CryptoPeriod;
import com.evdatro.android.hundun.dto.crypto.CryptoQuotesCoinHistory;
import com.evdatro.android.hundun.dto.crypto.CryptoQuotesMarketQuotations;
import com.evdatro.android.hundun.dto.crypto.TradeLimit;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.view.PaybyTitleView;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity hands itself to the presenter and to PolicyManager as the callback target, so their
 * results arrive through the overridden methods below.
 */
public class CryptoHomeActivity extends BaseActivity implements PolicyManager.OnPolicyCallback, CryptoCurrencyPresenter.OnGetExchangeRateView, CryptoCurrencyPresenter.OnGetCurrencyView {
    /**
     * Intent extra key read in initView; when the extra is absent the default is true, so the
     * wallet link in the title is shown.
     */
    public static final String SHOW_WALLET = "SHOW_WALLET";
    List<TradeLimit> data = new ArrayList<>();
    /**
     * Holds the four periods in the same order as the 1D, 1W, 1M and 1Y tabs, which take their
     * tags from indexes 0 to 3.
     */
    List<CryptoPeriod> list_time_tab = new ArrayList<>();
    private CryptoLineChart chart;
    /**
     * Starts at ONE_DAY to match the first tab, which the TabLayout selects by default, so the
     * first chart agrees with the highlighted tab.
     */
    private CryptoPeriod chooseTimeUnit = CryptoPeriod.ONE_DAY;
    /**
     * Stays BTC until a coin is picked in the optional view; the trade buttons and the price
     * queries all read this field.
     */
    private String chooseCode = "BTC";
    private PaybyTitleView homeTitle;
    private Button crypto_buy;
    private Button crypto_sell;
    private Button crypto_transfer;
    private CryptoHomeOptionalView cryptoOptionalView;
    private TextView priceTitle;
    private TextView price;
    private TextView currency;
    private TabLayout timeTable;
    /**
     * Replaced by onGetCurrencySuccess or by a pick in the currency popup; languageTxt and the
     * title subtitle read it before either happens.
     */
    private CryptoCurrency selectCurrency = CryptoCurrency.build(CryptoCurrencyPresenter.GLOBAL_CURRENCY_CRYPTO);
    private final CryptoCurrencyPresenter presenter = new CryptoCurrencyPresenter();
    private CryptoCurrencyPopManager manager = new CryptoCurrencyPopManager();

    /**
     * Each price result is posted through UIExecutor so that showCurrent writes the price TextView
     * from the UI executor; onPause calls stopCoinsCurrentPrice to end these updates.
     */
    private void currentPrice(String chooseCode) {
        HundunSDK.cryptoApi.coinsCurrentPrice(chooseCode, cryptoQuotesMarketQuotation -> UIExecutor.submit(() -> showCurrent(cryptoQuotesMarketQuotation.currentPrice)));
    }

    @Override
    public boolean getFullScreenTheme() {
        return true;
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_crypto_home;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        homeTitle = (PaybyTitleView) findViewById(R.id.home_title);
        crypto_buy = (Button) findViewById(R.id.crypto_buy);
        crypto_sell = (Button) findViewById(R.id.crypto_sell);
        crypto_transfer = (Button) findViewById(R.id.crypto_transfer);
        crypto_buy.setText(StringResource.getStringByKey("crypto_buy_text", R.string.crypto_buy_text));
        crypto_sell.setText(StringResource.getStringByKey("crypto_sell_text", R.string.crypto_sell_text));
        crypto_transfer.setText(StringResource.getStringByKey("crypto_transfer_transfer", R.string.crypto_transfer_transfer));

        cryptoOptionalView = (CryptoHomeOptionalView) findViewById(R.id.cryptoOptionalView);
        chart = (CryptoLineChart) findViewById(R.id.chart);
        priceTitle = (TextView) findViewById(R.id.price_title);
        price = (TextView) findViewById(R.id.price);
        currency = (TextView) findViewById(R.id.currency);
        timeTable = (TabLayout) findViewById(R.id.time_table);
        // The chart is configured before any history arrives, so showDiagram only has to supply
        // data.
        CryptoUtils.initChart(chart);
        // Must come after the findViewById calls above, because it writes to homeTitle, priceTitle
        // and currency.
        languageTxt();


        homeTitle.setRightTextVisibility(getIntent().getBooleanExtra(SHOW_WALLET, true) ? View.VISIBLE : View.GONE);
        homeTitle.setRightTextClickListener(v -> {
            CryptoBuryingPoint.commonClickEvent("Crypto_Chart", "mine");
            toWallet();
        });
        homeTitle.setSubTitle(selectCurrency.currency);
        homeTitle.setSubTitleDrawable(false, R.drawable.icon_sweap_currency);
        // The popup is anchored on the title's middle text view and starts from the currently
        // selected currency.
        homeTitle.setSubTitleClickListener(v -> {
            TextView viewById = homeTitle.findViewById(R.id.textMiddle);
            toggleCurrency(viewById, this.selectCurrency);
        });
        crypto_buy.setOnClickListener(v -> {
            // Drops taps that come too quickly after the last one, so a double tap does not open
            // two trade screens.
            if (CheckClickUtil.isFastClick()) return;
            CryptoBuryingPoint.commonClickEvent("Crypto_Chart", "Buy");
            TradeCryptoActivity.startBuyTradeCrypto(this, chooseCode);
        });
        crypto_sell.setOnClickListener(v -> {
            if (CheckClickUtil.isFastClick()) return;
            CryptoBuryingPoint.commonClickEvent("Crypto_Chart", "Sell");
            TradeCryptoActivity.startSellTradeCrypto(this, chooseCode);
        });
        crypto_transfer.setOnClickListener(v -> {
            if (CheckClickUtil.isFastClick()) return;
            CryptoBuryingPoint.commonClickEvent("Crypto_Chart", "Transfer");
            CryptoTransferActivity.startTransferActivity(this, chooseCode);
        });

        // Selecting a coin scrolls it into view, stores its code and reloads both the chart (for
        // the current period) and the live price.
        cryptoOptionalView.setOnItemClickListener((view, pos, limit) -> {
            cryptoOptionalView.smoothScrollToPosition(pos);
            chooseCode = limit.assetInfo.code;
            queryHistoryPrice(chooseCode, chooseTimeUnit);
            currentPrice(chooseCode);
            CryptoBuryingPoint.commonClickEvent("Crypto_Chart", "choose_coin(" + chooseCode + ")");
        });

        list_time_tab.add(CryptoPeriod.ONE_DAY);
        list_time_tab.add(CryptoPeriod.ONE_WEEK);
        list_time_tab.add(CryptoPeriod.ONE_MONTH);
        list_time_tab.add(CryptoPeriod.ONE_YEAR);
        timeTable.addTab(timeTable.newTab().setText("1D").setTag(list_time_tab.get(0)));
        timeTable.addTab(timeTable.newTab().setText("1W").setTag(list_time_tab.get(1)));
        timeTable.addTab(timeTable.newTab().setText("1M").setTag(list_time_tab.get(2)));
        timeTable.addTab(timeTable.newTab().setText("1Y").setTag(list_time_tab.get(3)));
        timeTable.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The cast is sound only because every tab added above has a CryptoPeriod as its
                // tag.
                chooseTimeUnit = (CryptoPeriod) tab.getTag();
                queryHistoryPrice(chooseCode, chooseTimeUnit);
                CryptoBuryingPoint.commonClickEvent("Crypto_Chart", "Choose_period(" + chooseTimeUnit.name() + ")");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * The success callback may run twice, once for the cached list and once for the live list; the
     * later call replaces the data.
     */
    private void initCoinList() {
        queryCoinList(new CoinListView() {
            @Override
            public void onQueryCoinListSuccess(List<CoinItem> list) {
                cryptoOptionalView.setData(list);
            }

            @Override
            public void onQueryCoinListFail(HundunError error) {
                // Coins already shown from the cache stay; with none, BTC alone is shown.
                if (cryptoOptionalView.getCode() != null) {
                    return;
                }
                // The fallback item has only assetInfo.code set, because that code is the only
                // field needed to show BTC.
                List<CoinItem> list = new ArrayList<>();
                CoinItem coinItem = new CoinItem();
                coinItem.assetInfo = new CoinInfo();
                coinItem.assetInfo.code = "BTC";
                list.add(coinItem);
                cryptoOptionalView.setData(list);
            }
        });
    }

    /**
     * A pick in the popup stores the new currency and sends it to the presenter, with this
     * activity as the result target.
     */
    private void toggleCurrency(TextView title, CryptoCurrency currency) {
        manager.showPop(this, title, currency, select -> {
            this.selectCurrency = select;
            refreshUiByCurrency(select);
        });
    }

    private void refreshUiByCurrency(CryptoCurrency select) {
        presenter.setDefaultCurrency(select.currency, this);
    }

    /**
     * Runs off the UI executor. The cached list is delivered first, then the live list, and each
     * result is posted back through UIExecutor. Cache errors get no handler, so only a failure of
     * the live call reaches onQueryCoinListFail.
     */
    public void queryCoinList(final CoinListView view) {
        BackendExecutor.submit(() -> {
            // cached list first, then the live one
            ApiResult<CoinList> cacheResult = CryptoApi.inst.legalListShelfCache();
            cacheResult.onSuccess(coinList -> UIExecutor.submit(() -> view.onQueryCoinListSuccess(coinList.data)));
            ApiResult<CoinList> result = CryptoApi.inst.legalListShelf();
            result.onError(error -> UIExecutor.submit(() -> view.onQueryCoinListFail(error)));
            result.onSuccess(coinList -> UIExecutor.submit(() -> view.onQueryCoinListSuccess(coinList.data)));
        });
    }

    @Override
    public void showLoading() {
        LoadingDialog.showLoading(this, "", false);
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void error(String errorMessage) {
        DialogUtils.showDialog(mContext,
                StringResource.getStringByKey("crypto_account_opening_failed", R.string.crypto_account_opening_failed), errorMessage,
                null, null, false, null, v -> finish());
    }

    @Override
    public void success() {

    }

    @Override
    public void onGetCurrencySuccess(String currency) {
        selectCurrency = CryptoCurrency.build(currency);
        homeTitle.setSubTitle(selectCurrency.currency);
        this.currency.setText(currency);
        queryHistoryPrice(chooseCode, chooseTimeUnit);
        currentPrice(chooseCode);
        initCoinList();
    }

    @Override
    public void onGetCurrencyFail(HundunError error) {
        Log.e(TAG, "onGetCurrencyFail: " + error.show());
    }

    private Drawable getIconDrawable(int iconId) {
        // The bounds are set to 24×24 dp converted to pixels, so the drawable has a fixed size
        // wherever it is drawn.
        Drawable sellDrawable = ContextCompat.getDrawable(this, iconId);
        sellDrawable.setBounds(0, 0, MeasureUtil.dip2px(24), MeasureUtil.dip2px(24));
        return sellDrawable;
    }

    private void queryHistoryPrice(String chooseCode, CryptoPeriod chooseTimeUnit) {
        // The same request object is passed on to showDiagram with the returned quotations.
        CryptoQuotesCoinHistory cryptoQuotesCoinHistory = new CryptoQuotesCoinHistory(chooseCode, chooseTimeUnit);
        HundunSDK.cryptoApi.coinsHistoryPrice(cryptoQuotesCoinHistory, cryptoQuotesMarketQuotations -> UIExecutor.submit(() -> showDiagram(cryptoQuotesCoinHistory, cryptoQuotesMarketQuotations)));
    }

    private void languageTxt() {
        homeTitle.setText(StringResource.getStringByKey("crypto_home_title_new", R.string.crypto_home_title_new));
        setText(priceTitle, "PXRP_Common_Current", R.string.crypto_current);
        currency.setText(selectCurrency.currency);
    }

    @Override
    protected void initData() {
        // The policy query is issued first and this activity is then registered as its callback.
        PolicyManager.getInstance().queryPolicy(this);
        PolicyManager.getInstance().setCallback(this);

    }

    private void toBuy() {
        TradeCryptoActivity.startBuyTradeCrypto(this, chooseCode);
    }

    private void toWallet() {
        Intent intent = new Intent(this, CryptoWalletActivity.class);
        intent.putExtra("SHOW_HOME", false);
        startActivity(intent);
    }

    public void showDiagram(CryptoQuotesCoinHistory cryptoQuotesCoinHistory, CryptoQuotesMarketQuotations cryptoDiagramHistory) {
        // Only the returned list is drawn, through CryptoUtils.setHomeCharts.
        CryptoUtils.setHomeCharts(chart, cryptoDiagramHistory.list);
    }

    public void showCurrent(BigDecimal current) {
        price.setText(BigDecimalUtils.formatValidPrice(current));
    }

    public void showError(ModelError modelError) {
        ToastUtils.showLong(getMsgWithTraceCode(modelError));
    }

    private String getMsgWithTraceCode(ModelError modelError) {
        // When there is no trace code (null or empty), the message is used on its own. Otherwise
        // the code is appended in brackets; for example, message "Timeout" with code "T1" gives
        // "Timeout [T1]".
        if (modelError.traceCode == null || !modelError.traceCode.isSome()) {
            return modelError.message;
        } else {
            return String.format("%s [%s]", modelError.message, modelError.traceCode.unsafeGet());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching the default currency on every resume keeps the screen in step with a currency
        // changed elsewhere, and it starts the reloads in onGetCurrencySuccess.
        presenter.getDefaultCurrency(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the live price updates that currentPrice started, so no updates arrive while the
        // screen is hidden.
        HundunSDK.cryptoApi.stopCoinsCurrentPrice();
        presenter.ifOpenSwict(false);
    }

    /**
     * Callback for queryCoinList; onQueryCoinListSuccess can fire twice per query (cache, then
     * live).
     */
    public interface CoinListView {
        void onQueryCoinListSuccess(List<CoinItem> data);

        void onQueryCoinListFail(HundunError modelError);
    }
}
