/*
 * Shows the user's crypto holdings: total balance, today's change, a balance-history chart for a
 * chosen period and a list of held coins, with entry points to buy, sell, transfer, deposit,
 * withdraw and view transactions. initView binds views and click handlers. initData creates the
 * WalletPresenter and wires the period tabs, pull-to-refresh and the coin list. Each onResume asks
 * the currency presenter for the display currency; the success and failure callbacks both refresh
 * the title, replay the cached holding and query fresh wallet data. The presenter answers through
 * showCrypto, showDiagram, showError and error, and chooseTimeUnit decides which period's chart
 * reply is accepted.
 */
package com.evdatro.android.crypto.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.evdatro.android.PolicyManager;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.crypto.domain.value.CoinType;
import com.evdatro.android.crypto.presenter.CryptoCurrencyPresenter;
import com.evdatro.android.crypto.presenter.WalletPresenter;
import com.evdatro.android.crypto.view.adapter.CoinAdapter;
import com.evdatro.android.crypto.view.countly.CryptoBuryingPoint;
import com.evdatro.android.crypto.view.utils.CryptoUtils;
import com.evdatro.android.crypto.view.widget.CryptoCurrency;
import com.evdatro.android.crypto.view.widget.CryptoCurrencyPopManager;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.HundunAmount;
import com.evdatro.android.hundun.dto.crypto.CryptoPeriod;
import com.evdatro.android.hundun.dto.crypto.CryptoPositionHoldingCurrent;
import com.evdatro.android.hundun.dto.crypto.CryptoPositionHoldingHistoryData;
import com.evdatro.android.hundun.dto.crypto.CryptoPositionHoldingInfo;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.charting.charts.LineChart;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.refresh.SmartRefreshLayout;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.lego.android.base.utils.NumberUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.evdatro.lego.android.base.utils.ViewUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Acts as the view for both the wallet presenter and the currency presenter. The currency
 * callbacks trigger wallet queries, so a change of display currency always reloads the holding
 * data.
 */
public class CryptoWalletActivity extends BaseActivity implements WalletPresenter.View, PolicyManager.OnPolicyCallback, CryptoCurrencyPresenter.OnGetExchangeRateView, CryptoCurrencyPresenter.OnGetCurrencyView {

    /**
     * Intent extra read in initView. When it is absent it defaults to true, so the title's
     * right-hand link to the home screen is shown unless the caller passes false.
     */
    public static final String SHOW_HOME = "SHOW_HOME";

    private LineChart chart;
    private TextView cryptoCoinAssets;
    private TextView cryptoCoin;
    private TextView cryptoHolding;
    private TextView cryptoPrice;
    protected TextView balanceTitle;
    private RecyclerView cryptoRecycler;
    private TextView todayChangeTitle;
    PaybyIconfontTextView todayChangeArrow;
    private TextView todayChangeAmount;
    private TabLayout timeTable;
    private Button cryptoBuy;
    private Button cryptoSell;
    private Button cryptoTransfer;
    private SwitchCompat switch_compat;

    private RelativeLayout rlWithdraw;
    private RelativeLayout rlDeposit;
    private RelativeLayout rlTransaction;

    private TextView tvWithdraw;
    private TextView tvDeposit;
    private TextView tvTransaction;
    private TextView text_no_records_found;
    private TextView text_hide_0_balance;
    private SmartRefreshLayout refreshLayout;
    private TextView cryptoNoRecord;

    protected TextView balance;
    protected TextView balanceToBtc;
    private GBaseTitle toHome;

    CoinAdapter adapter;

    protected WalletPresenter presenter;

    /**
     * Total balance from the most recent showCrypto call, replaced on each wallet update.
     */
    HundunAmount current;
    /**
     * Periods in the same order as the tabs added in initView. Each tab also carries its period as
     * its tag, and the tab listener reads it from there.
     */
    List<CryptoPeriod> list_time_tab = new ArrayList<>();
    /**
     * Chart period shared by the tab listener, pull-to-refresh, refreshFinalViewByCurrency and
     * showDiagram. It starts at ONE_MONTH to match the first tab, because the tab listener is
     * attached only in initData, after the tabs already exist.
     */
    private CryptoPeriod chooseTimeUnit = CryptoPeriod.ONE_MONTH;

    /**
     * Display currency. It starts at the presenter's global default and is replaced by a popup
     * choice or by onGetCurrencySuccess.
     */
    private CryptoCurrency selectCurrency = CryptoCurrency.build(CryptoCurrencyPresenter.GLOBAL_CURRENCY_CRYPTO);
    private final CryptoCurrencyPresenter mRatePresenter = new CryptoCurrencyPresenter();
    private CryptoCurrencyPopManager manager = new CryptoCurrencyPopManager();

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_crypto_wallet;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        balanceTitle = findViewById(R.id.balance_title);
        balance = findViewById(R.id.balance);
        balanceToBtc = findViewById(R.id.balance_to_btc);
        toHome = findViewById(R.id.wallet_title);
        todayChangeTitle = findViewById(R.id.today_change_title);
        todayChangeArrow = findViewById(R.id.today_change_arrow);
        todayChangeAmount = findViewById(R.id.today_change_amount);
        timeTable = findViewById(R.id.time_table);
        chart = findViewById(R.id.chart);
        cryptoCoinAssets = findViewById(R.id.crypto_coin_assets);
        cryptoCoin = findViewById(R.id.crypto_coin);
        cryptoHolding = findViewById(R.id.crypto_holding);
        cryptoPrice = findViewById(R.id.crypto_price);
        cryptoRecycler = findViewById(R.id.crypto_recycler);
        cryptoTransfer = findViewById(R.id.crypto_transfer);

        rlWithdraw = findViewById(R.id.rl_withdraw);
        rlDeposit = findViewById(R.id.rl_deposit);
        rlTransaction = findViewById(R.id.rl_transaction);

        tvDeposit = findViewById(R.id.tv_deposit_title);
        tvDeposit.setText(StringResource.getStringByKey("crypto_wallet_entrance_deposit", R.string.crypto_wallet_entrance_deposit));
        tvWithdraw = findViewById(R.id.tv_withdraw_title);
        tvWithdraw.setText(StringResource.getStringByKey("crypto_wallet_entrance_withdraw", R.string.crypto_wallet_entrance_withdraw));
        tvTransaction = findViewById(R.id.tv_transaction_title);
        tvTransaction.setText(StringResource.getStringByKey("crypto_wallet_entrance_transaction", R.string.crypto_wallet_entrance_transaction));

        cryptoBuy = findViewById(R.id.crypto_buy);
        cryptoSell = findViewById(R.id.crypto_sell);
        refreshLayout = findViewById(R.id.refresh_layout);
        cryptoNoRecord = findViewById(R.id.crypto_no_record);

        CryptoUtils.initChart(chart);
        cryptoNoRecord.setText(StringResource.getStringByKey("/sdk/transferToBank/history/emptyContent", R.string.crypto_deposit_no_record));

        toHome.setRightTextVisibility(this.getIntent().getBooleanExtra(SHOW_HOME, true) ? View.VISIBLE : View.GONE);
        // The right-hand title text opens the home screen with SHOW_WALLET set to false.
        toHome.setRightTextClickListener(view -> {
            CryptoBuryingPoint.commonClickEvent("Crypto_Holding", "chart");
            Intent intent = new Intent(CryptoWalletActivity.this, CryptoHomeActivity.class);
            intent.putExtra("SHOW_WALLET", false);
            startActivity(intent);
        });
        toHome.setLeftClickListener(view -> {
            finish();
        });
        toHome.setSubTitle(selectCurrency.currency);
        toHome.setSubTitleDrawable(false, R.drawable.icon_sweap_currency);
        // Passes the middle title text view and the current selection to the currency popup.
        toHome.setSubTitleClickListener(v -> {
            final TextView viewById = toHome.findViewById(R.id.textMiddle);
            toggleCurrency(viewById, selectCurrency);
        });
        cryptoBuy.setOnClickListener((View v) -> {
            // The isFastClick guard drops rapid repeat taps so a double tap does not open the
            // target screen twice; every entry button below uses the same guard.
            if (CheckClickUtil.isFastClick()) {
                return;
            }
            CryptoBuryingPoint.commonClickEvent("Crypto_Holding", "buy");
            TradeCryptoActivity.startBuyTradeCrypto(CryptoWalletActivity.this, "");
        });
        cryptoSell.setOnClickListener((View v) -> {
            if (CheckClickUtil.isFastClick()) {
                return;
            }
            CryptoBuryingPoint.commonClickEvent("Crypto_Holding", "sell");
            TradeCryptoActivity.startSellTradeCrypto(CryptoWalletActivity.this, "");
        });
        cryptoTransfer.setOnClickListener((View v) -> {
            if (CheckClickUtil.isFastClick()) {
                return;
            }
            CryptoBuryingPoint.commonClickEvent("Crypto_Holding", "transfer");
            CryptoTransferActivity.startTransferActivity(CryptoWalletActivity.this, null);
        });
        rlWithdraw.setOnClickListener((View v) -> {
            if (CheckClickUtil.isFastClick()) {
                return;
            }
            CryptoBuryingPoint.commonClickEvent("Crypto_Holding", "withdraw");
            CryptoWithdrawActivity.startWithdraw(CryptoWalletActivity.this, "unknow");
        });
        rlDeposit.setOnClickListener((View v) -> {
            if (CheckClickUtil.isFastClick()) {
                return;
            }
            CryptoBuryingPoint.commonClickEvent("Crypto_Holding", "deposit");
            DepositActivity.startDeposit(CryptoWalletActivity.this, "unknow");
        });
        rlTransaction.setOnClickListener((View v) -> {
            if (CheckClickUtil.isFastClick()) {
                return;
            }
            CryptoBuryingPoint.commonClickEvent("Crypto_Holding", "transactions");
            startActivity(new Intent(CryptoWalletActivity.this, CryptoOrderHistoryAct.class));
        });

        list_time_tab.add(CryptoPeriod.ONE_MONTH);
        list_time_tab.add(CryptoPeriod.ONE_QUARTER);
        list_time_tab.add(CryptoPeriod.ONE_YEAR);
        // The tab labels 1M, 1Q and 1Y match list_time_tab indexes 0, 1 and 2.
        timeTable.addTab(timeTable.newTab().setText("1M").setTag(list_time_tab.get(0)));
        timeTable.addTab(timeTable.newTab().setText("1Q").setTag(list_time_tab.get(1)));
        timeTable.addTab(timeTable.newTab().setText("1Y").setTag(list_time_tab.get(2)));


        switch_compat = (SwitchCompat) findViewById(R.id.switch_compat);
        text_hide_0_balance = (TextView) findViewById(R.id.text_hide_0_balance);
        text_no_records_found = (TextView) findViewById(R.id.text_no_records_found);

        // Stores the filter in the presenter before re-querying, so the query sees the new value.
        // The listener dereferences presenter, which is assigned only in initData, so the switch
        // must not change state before then.
        switch_compat.setOnCheckedChangeListener((buttonView, isClick) -> {
            presenter.setHoldingCurrentFilter(isClick);
            presenter.queryCryptoWalletByFilter();
        });
        languageTxt();
    }

    /**
     * Fills each label from a StringResource key, with a built-in fallback. The balance title
     * starts as AED and is switched to USD later by refreshFinalViewByCurrency.
     */
    private void languageTxt() {
        toHome.setTitle(StringResource.getStringByKey("crypto_wallet_title_left", R.string.crypto_wallet_title_left));
        toHome.setRightText(StringResource.getStringByKey("crypto_wallet_title_right", R.string.crypto_wallet_title_right));

        setText(balanceTitle, "wallet_balance_s_aed", "Balance (AED)");
        setText(todayChangeTitle, "PXRP_Crypto_Today_Change", R.string.crypto_today_change);
        setText(cryptoCoinAssets, "PXRP_Crypto_Coin_Assets", R.string.crypto_coin_assets);
        setText(cryptoCoin, "PXRP_Crypto_Coin", R.string.crypto_coin);
        setText(cryptoHolding, "PXRP_Crypto_Holding", R.string.crypto_holding);
        setText(cryptoPrice, "PXRP_Crypto_Price", R.string.crypto_price);


        setText(cryptoBuy, "crypto_text_deposit", R.string.crypto_text_deposit);
        setText(cryptoBuy, "crypto_buy_text", R.string.crypto_buy_text);
        setText(cryptoTransfer, "crypto_transfer_transfer", R.string.crypto_transfer_transfer);
        setText(cryptoSell, "crypto_sell_text", R.string.crypto_sell_text);
        setText(text_hide_0_balance, "crypto_hide_zero_balance", R.string.crypto_hide_0_balance);
        setText(text_no_records_found, "crypto_no_records_found", R.string.crypto_no_records_found);

    }


    /**
     * Shows the currency popup. On a pick it stores the choice and hands it to the rate presenter.
     */
    private void toggleCurrency(final TextView title, final CryptoCurrency currency) {

        manager.showPop(this, title, currency, select -> {
            selectCurrency = select;
            refreshUiByCurrency(select);
        });
    }


    private void refreshUiByCurrency(CryptoCurrency select) {
        // Passes this activity as the receiver for the currency presenter's reply.
        mRatePresenter.setDefaultCurrency(select.currency, this);
    }

    @Override
    protected void initData() {
        presenter = new WalletPresenter(this);
        // Updates chooseTimeUnit before querying, so showDiagram accepts only the reply for the
        // tab just picked.
        timeTable.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                chooseTimeUnit = (CryptoPeriod) tab.getTag();
                presenter.queryHistoryWallet(chooseTimeUnit);
                CryptoBuryingPoint.commonClickEvent("Crypto_Holding", "Choose_period(" + chooseTimeUnit.name() + ")");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Reloads the wallet for the current period. showCrypto or showError ends the spinner.
        refreshLayout.setOnRefreshListener(r -> {
            presenter.queryCryptoWallet(chooseTimeUnit);
        });
        adapter = new CoinAdapter(this, new ArrayList<>());
        cryptoRecycler.setLayoutManager(new LinearLayoutManager(this));
        cryptoRecycler.setAdapter(adapter);
        // The clicked index points into the adapter's own data array, which is cast to
        // CryptoPositionHoldingInfo. Its currency opens the coin detail screen.
        adapter.setOnItemClickListner((view, index) -> {
            String currency = ((CryptoPositionHoldingInfo) adapter.getDataArray().get(index)).currency;
            CryptoBuryingPoint.commonClickEvent("Crypto_Holding", "click_Coin(" + currency + ")");
            CoinActivity.start(CryptoWalletActivity.this, currency);
        });
        presenter.coinList();
        PolicyManager.getInstance().queryPolicy(this);
        PolicyManager.getInstance().setCallback(this);

        // Restores the stored filter. This runs after presenter is assigned, because setChecked
        // fires the switch listener when it changes the state.
        switch_compat.setChecked(presenter.getHoldingCurrentFilter());
    }

    private void updateHide0Balance(boolean isCheck) {

    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. The answer arrives through the OnGetCurrencyView callbacks, and
        // both of them reload the wallet data in refreshFinalViewByCurrency.
        mRatePresenter.getDefaultCurrency(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mRatePresenter.ifOpenSwict(false);
    }

    @Override
    public void showDiagram(List<CryptoPositionHoldingHistoryData> walletHistories, CryptoPeriod period) {
        // Discards replies for a period the user has already left. For example, a slow 1M reply
        // arriving after 1Q was tapped is ignored.
        if (period != chooseTimeUnit) {
            return;
        }
        // An empty history leaves the previous chart in place. It also protects Collections.max
        // below, which throws NoSuchElementException on an empty list.
        if (walletHistories.isEmpty()) {
            return;
        }
        // Finds the largest balance by amount. If even that equals zero, every point is zero, so
        // the no-record text is shown over a chart drawn with the empty flag set. For balances 0,
        // 0, 0 the max is 0 and the text becomes visible.
        CryptoPositionHoldingHistoryData max = Collections.max(walletHistories, (o1, o2) -> o1.balance.amount.compareTo(o2.balance.amount));
        if (max.balance.amount.compareTo(new BigDecimal("0")) == 0) {
            cryptoNoRecord.setVisibility(View.VISIBLE);
            CryptoUtils.setHoldingCharts(chart, walletHistories, true);
        } else {
            CryptoUtils.setHoldingCharts(chart, walletHistories, false);
            cryptoNoRecord.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCrypto(CryptoPositionHoldingCurrent cryptoWallet) {
        // Stops the pull-to-refresh spinner whether or not a refresh was running.
        refreshLayout.finishRefresh();
        current = cryptoWallet.totalBalance;
        balance.setText(NumberUtils.format(cryptoWallet.totalBalance.amount.doubleValue(), true, 2));
        balanceToBtc.setText(CryptoUtils.formatBtcBalance(cryptoWallet.totalQuoteBalance.amount.doubleValue()));
        // Only the direction "-" counts as a fall: the arrow is rotated 90 and colour -1 is
        // applied. Any other direction counts as a rise unless totalChangeRate equals zero under
        // compareTo. For example, 0.00 equals 0 there, which hides the arrow and applies neutral
        // colour 0.
        if (TextUtils.equals("-", cryptoWallet.direction)) {
            todayChangeArrow.setVisibility(View.VISIBLE);
            todayChangeArrow.setRotation(90);
            CryptoUtils.colorChange(todayChangeArrow, -1);
            CryptoUtils.colorChange(todayChangeAmount, -1);
        } else {
            if (cryptoWallet.totalChangeRate.compareTo(new BigDecimal("0")) == 0) {
                todayChangeArrow.setVisibility(View.GONE);
                CryptoUtils.colorChange(todayChangeAmount, 0);

            } else {
                todayChangeArrow.setVisibility(View.VISIBLE);
                todayChangeArrow.setRotation(-90);
                CryptoUtils.colorChange(todayChangeArrow, 1);
                CryptoUtils.colorChange(todayChangeAmount, 1);
            }
        }
        todayChangeAmount.setText(getBalanceChangeTxt(cryptoWallet));
        // A null or empty holding list shows the no-records block and hides the header and list.
        // The adapter keeps its previous data in that case.
        if (cryptoWallet.holdingList == null || cryptoWallet.holdingList.isEmpty()) {
            findViewById(R.id.layout_no_records_found).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_coin_title).setVisibility(View.GONE);
            cryptoRecycler.setVisibility(View.GONE);
        } else {
            findViewById(R.id.layout_no_records_found).setVisibility(View.GONE);
            findViewById(R.id.layout_coin_title).setVisibility(View.VISIBLE);
            cryptoRecycler.setVisibility(View.VISIBLE);
            adapter.setDataArray(cryptoWallet.holdingList);
        }
    }

    @Override
    public void saveToMemory(Map<String, CoinType> coinTypeMap) {
        // Keeps the coin-type map in CryptoUtils so other screens can look coins up.
        CryptoUtils.saveCoinMap(coinTypeMap);
    }

    /**
     * Formats the amount and the rate from absolute values, so the sign comes only from direction.
     * Anything other than exactly "+", including null, is shown as "-". For example, totalChange
     * -12.5 with direction "-" gives the formatted 12.5 followed by "(-rate)". In right-to-left
     * layouts the bracketed rate comes first.
     */
    private String getBalanceChangeTxt(CryptoPositionHoldingCurrent cryptoWallet) {
        StringBuilder builder = new StringBuilder();
        final String direction;
        if (TextUtils.equals(cryptoWallet.direction, "+")) {
            direction = "+";
        } else {
            direction = "-";
        }
        if (ViewUtils.isLayoutRtl()) {
            builder.append("(").append(direction).append(CryptoUtils.formatToPer(cryptoWallet.totalChangeRate.abs())).append(")").append(NumberUtils.format(cryptoWallet.totalChange.amount.abs().doubleValue(), true, 2));
        } else {
            builder.append(NumberUtils.format(cryptoWallet.totalChange.amount.abs().doubleValue(), true, 2)).append("(").append(direction).append(CryptoUtils.formatToPer(cryptoWallet.totalChangeRate.abs())).append(")");
        }
        return builder.toString();
    }

    @Override
    public void showError(String modelError) {
        // Ends the refresh spinner so a failed pull-to-refresh does not stay stuck, then shows the
        // message as a long toast.
        refreshLayout.finishRefresh();
        ToastUtils.showLong(modelError);
    }

    @Override
    public void error(String error) {
        // The dialog's button callback finishes the activity, so this failure closes the wallet
        // screen.
        DialogUtils.showDialog(mContext, StringResource.getStringByKey("crypto_account_opening_failed", R.string.crypto_account_opening_failed),
                error, null, null, false, null, v -> {
                    finish();
                });
    }

    @Override
    public void success() {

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
    public void onGetCurrencySuccess(String currency) {
        Log.e(TAG, "onGetCurrencySuccess:@@@ ");
        // Rebuilds the selection from the returned code before refreshing, so the subtitle and
        // later popups use it.
        selectCurrency = CryptoCurrency.build(currency);
        refreshFinalViewByCurrency(currency);

    }

    /**
     * Replays the SDK's cached holding through showCrypto for an immediate display, then queries
     * the server for the current period. The balance title reads USD only for exactly "USD" and
     * AED for every other currency. The subtitle comes from selectCurrency, not from the
     * parameter.
     */
    private void refreshFinalViewByCurrency(String currency) {
        toHome.setSubTitle(selectCurrency.currency);
        HundunSDK.cryptoApi.holdingCurrentCache().onSuccess(wallet -> {
            showCrypto(wallet);
        });
        presenter.queryCryptoWallet(chooseTimeUnit);
        if (TextUtils.equals(currency, "USD")) {
            setText(balanceTitle, "wallet_balance_s_usd", "Balance (USD)");
        } else {
            setText(balanceTitle, "wallet_balance_s_aed", "Balance (AED)");
        }
    }

    @Override
    public void onGetCurrencyFail(HundunError error) {
        Log.e(TAG, "onGetCurrencyFail: " + error.show());
        // Falls back to the currency already selected, so the screen still loads and shows data
        // when the lookup fails.
        refreshFinalViewByCurrency(selectCurrency.currency);
    }
}
