/*
 * Shows one coin's holding, price change and transaction history, and opens buy, sell and transfer
 * screens. It is started through start, which passes the coin code that initView reads back.
 * initData creates the CoinPresenter and asks for the trade-limit list; the presenter answers
 * through the View callbacks below. Each onResume asks the rate presenter for the default quote
 * currency. A successful answer, or a pick in the currency popup, reloads trade limits, the
 * holding and the first page of records. Load-more pages are appended to the adapter until a page
 * holds fewer than ten records.
 */
package com.evdatro.android.crypto.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.crypto.presenter.CoinPresenter;
import com.evdatro.android.crypto.presenter.CryptoCurrencyPresenter;
import com.evdatro.android.crypto.view.adapter.CoinTransAdapter;
import com.evdatro.android.crypto.view.countly.CryptoBuryingPoint;
import com.evdatro.android.crypto.view.utils.BigDecimalUtils;
import com.evdatro.android.crypto.view.utils.CryptoUtils;
import com.evdatro.android.crypto.view.widget.CryptoCurrency;
import com.evdatro.android.crypto.view.widget.CryptoCurrencyPopManager;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.crypto.CryptoPositionHoldingInfo;
import com.evdatro.android.hundun.dto.crypto.CryptoPositionRecord;
import com.evdatro.android.hundun.dto.crypto.ListTradeLimitResp;
import com.evdatro.android.hundun.dto.crypto.TradeLimit;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.recyclerview.decoration.LinearSpacesItemDecoration;
import com.evdatro.android.widget.refresh.SmartRefreshLayout;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.lego.android.base.utils.BarUtils;
import com.evdatro.lego.android.base.utils.NumberUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CoinActivity extends BaseActivity implements CoinPresenter.View, CryptoCurrencyPresenter.OnGetExchangeRateView, CryptoCurrencyPresenter.OnGetCurrencyView {

    protected CoinPresenter presenter;

    /**
     * Intent extra key shared by start, which writes the coin code, and initView, which reads it.
     */
    private static final String COIN = "COIN";
    private String code;

    private FrameLayout imageBack;
    private ImageView coinIcon;
    private TextView textTitle;
    private TextView textSubTitle;

    private TextView holdingTitle;
    private TextView holdingBalance;
    private TextView balanceToAed;

    private TextView priceTitle;
    private TextView price;
    private TextView rateType;
    private TextView rate;

    private Button cryptoBuy;
    private Button cryptoTransfer;
    private Button cryptoSell;

    private TextView coinTransactions;
    private LinearLayout empty;
    private TextView emptyTitle;

    private RecyclerView cryptoRecycler;
    private SmartRefreshLayout mRefresh;
    private CoinTransAdapter adapter;
    /**
     * Starts from the global default currency; onGetCurrencySuccess or a popup pick replaces it,
     * and showHolding prints it before the quote balance.
     */
    private CryptoCurrency selectCurrency = CryptoCurrency.build(CryptoCurrencyPresenter.GLOBAL_CURRENCY_CRYPTO);
    private final CryptoCurrencyPresenter mRatePresenter = new CryptoCurrencyPresenter();
    private CryptoCurrencyPopManager manager = new CryptoCurrencyPopManager();



    /**
     * The coin string becomes code, which is used for the icon, the title, the presenter and
     * matching trade limits.
     */
    public static void start(Context context, String coin){
        Intent intent = new Intent(context, CoinActivity.class);
        intent.putExtra(COIN,coin);
        context.startActivity(intent);
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_crypto_coin;
    }


    /**
     * Stays null until listTradeLimitSuccess stores the presenter's answer; the buy and sell
     * handlers read it to decide whether trading is allowed.
     */
    private ListTradeLimitResp mListTradeLimitRsp;

    @Override
    protected void initView(Bundle savedInstanceState) {
        FrameLayout mTitleRoot = findViewById(R.id.title_root);
        // Top padding equal to the status bar height keeps the title row clear of the status bar.
        mTitleRoot.setPadding(0,BarUtils.getStatusBarHeight(), 0,0);

        code = getIntent().getStringExtra(COIN);
        imageBack=findViewById(R.id.imageBack);
        coinIcon=findViewById(R.id.coin_icon);
        textTitle=findViewById(R.id.textTitle);
        imageBack.setOnClickListener(view -> finish());

        holdingTitle=findViewById(R.id.holding_title);
        holdingBalance=findViewById(R.id.holding_balance);
        balanceToAed=findViewById(R.id.balance_to_aed);

        priceTitle=findViewById(R.id.price_title);
        price=findViewById(R.id.price);
        rateType=findViewById(R.id.rate_type);
        rate=findViewById(R.id.rate);

        cryptoBuy=findViewById(R.id.crypto_buy);
        cryptoTransfer=findViewById(R.id.crypto_transfer);
        cryptoSell=findViewById(R.id.crypto_sell);
        cryptoBuy.setText(StringResource.getStringByKey("crypto_buy_text",R.string.crypto_buy_text));
        cryptoSell.setText(StringResource.getStringByKey("crypto_sell_text",R.string.crypto_sell_text));
        cryptoTransfer.setText(StringResource.getStringByKey("crypto_transfer_transfer",R.string.crypto_transfer_transfer));

        coinTransactions=findViewById(R.id.coin_transactions);
        cryptoRecycler=findViewById(R.id.crypto_recycler);
        mRefresh = findViewById(R.id.coin_refresh);
        empty = findViewById(R.id.empty);
        emptyTitle=findViewById(R.id.empty_title);

        textSubTitle = findViewById(R.id.textSubTitle);
        textSubTitle.setText(selectCurrency.currency);
        languageTxt();

        // Clicking the currency label opens the picker, preselected with the current currency.
        textSubTitle.setOnClickListener(v -> toggleCurrency(textSubTitle,selectCurrency));

        cryptoBuy.setOnClickListener(view -> {
            if(CheckClickUtil.isFastClick()){
                return;
            }
            CryptoBuryingPoint.commonClickEvent("Crypto_Coin_Detail", "Buy");
            // While no trade-limit answer has arrived, the tap only requests one and returns, so
            // the user must tap again once it is stored.
            if(mListTradeLimitRsp != null){
                if(mListTradeLimitRsp.getData() == null || mListTradeLimitRsp.getData().isEmpty()){
                    DialogUtils.showDialog(mContext,StringResource.getStringByKey("crypto_can_not_bought",R.string.crypto_can_not_bought));
                    return;
                }
            }else {
                presenter.listTradeLimit();
                return;
            }
            boolean isCanBuy = false;
            // Scans every entry for this coin; a matching entry with buyStatus "ON" (any case)
            // opens buying, for example assetCode BTC with buyStatus "on". Any other status shows
            // the refusal dialog.
            for (int i = 0; i < mListTradeLimitRsp.getData().size(); i++) {
                if(TextUtils.equals( code, ((TradeLimit) mListTradeLimitRsp.getData().get(i)).getAssetCode())){
                    isCanBuy=true;
                    if("ON".equalsIgnoreCase(((TradeLimit) mListTradeLimitRsp.getData().get(i)).getBuyStatus())){
                        TradeCryptoActivity.startBuyTradeCrypto(this,code);
                    }else{
                        DialogUtils.showDialog(mContext,StringResource.getStringByKey("crypto_can_not_bought",R.string.crypto_can_not_bought));
                    }
                }
            }
            // No entry for this coin at all is treated the same as trading being switched off.
            if (!isCanBuy){
                DialogUtils.showDialog(mContext,
                        StringResource.getStringByKey("crypto_can_not_bought",R.string.crypto_can_not_bought));
            }
        });


        cryptoSell.setOnClickListener(view -> {
            if(CheckClickUtil.isFastClick()){
                return;
            }
            CryptoBuryingPoint.commonClickEvent("Crypto_Coin_Detail", "Sell");
            // Same gate as buy, using sellStatus and the "can not be sold" text.
            if(mListTradeLimitRsp != null){
                if(mListTradeLimitRsp.getData() == null || mListTradeLimitRsp.getData().isEmpty()){
                    DialogUtils.showDialog(mContext,StringResource.getStringByKey("crypto_can_not_sold",R.string.crypto_can_not_sold));
                    return;
                }
            }else {
                presenter.listTradeLimit();
                return;
            }
            boolean isCanSell = false;
            for (int i = 0; i < mListTradeLimitRsp.getData().size(); i++) {
                if(TextUtils.equals( code, ((TradeLimit) mListTradeLimitRsp.getData().get(i)).getAssetCode())){
                    isCanSell=true;
                    if("ON".equalsIgnoreCase(((TradeLimit) mListTradeLimitRsp.getData().get(i)).getSellStatus())){
                        TradeCryptoActivity.startSellTradeCrypto(this,code);
                    }else{
                        DialogUtils.showDialog(mContext,StringResource.getStringByKey("crypto_can_not_sold",R.string.crypto_can_not_sold));
                    }
                }
            }
            if (!isCanSell){
                DialogUtils.showDialog(mContext,StringResource.getStringByKey("crypto_can_not_sold",R.string.crypto_can_not_sold));
            }
        });

        cryptoTransfer.setOnClickListener(view -> {
            if(CheckClickUtil.isFastClick()){
                return;
            }
            CryptoBuryingPoint.commonClickEvent("Crypto_Coin_Detail", "Transfer");
            // Opens the transfer screen with null as its second argument, whatever coin this
            // screen shows.
            CryptoTransferActivity.startTransferActivity(this,null);
        });

        cryptoRecycler.addItemDecoration(new LinearSpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.dimens_12dp)));
        cryptoRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list and the coin code; refreshData and loadData fill
        // it later.
        adapter = new CoinTransAdapter(this, new ArrayList<>(),code);
        cryptoRecycler.setAdapter(adapter);

        initRefreshView();
    }

    /**
     * The popup reports the chosen currency through the lambda. The lambda stores it, updates the
     * label and forwards it to the rate presenter.
     */
    private void toggleCurrency(TextView title, CryptoCurrency currency) {
        manager.showPop(this, title,currency, select -> {
            selectCurrency = select;
            title.setText(select.currency);
            refreshUiByCurrency(select);
        });

    }

    private void refreshUiByCurrency(CryptoCurrency select) {
            // Sets the chosen currency as the default and passes this activity as the presenter's
            // view.
            mRatePresenter.setDefaultCurrency(select.currency,this);

    }

    private void languageTxt() {
        // Each label gets its text from the inherited setText helper, given a lookup key and the
        // default text or string resource for that key.
        setText(cryptoTransfer, "crypto_transfer_transfer", R.string.crypto_transfer_transfer);
        setText(holdingTitle, "PXRP_Crypto_Holding_Lowcase", "Holding");
        setText(priceTitle, "PXRP_Crypto_Price_Locase", "Price");
        setText(coinTransactions, "PXRP_Common_Transactions", "Transactions");
        setText(emptyTitle, "PXRP_Common_NoTransaction_Record", R.string.crypto_no_transaction_record);
    }

    @Override
    protected void initData() {
        GlideUtils.display(this, CryptoUtils.coinIcon(code),coinIcon);
        textTitle.setText(code);
        // presenter is assigned only here, yet the click handlers and the load-more listener call
        // it, so those paths depend on initData having run.
        presenter = new CoinPresenter(this,code);
        presenter.listTradeLimit();
    }

    @Override
    protected void onResume() {
        super.onResume();

            // Asks for the default currency on every resume; on success, onGetCurrencySuccess
            // reloads the whole screen.
            mRatePresenter.getDefaultCurrency(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        mRatePresenter.ifOpenSwict(false);
    }

    private void initRefreshView() {
        mRefresh.setEnableLoadMore(true);
        mRefresh.setEnableAutoLoadMore(true);
        // Pull-to-refresh is off, so new data arrives only through load-more or a currency reload.
        mRefresh.setEnableRefresh(false);
        mRefresh.setOnLoadMoreListener(refresh -> presenter.loadMore());
    }

    @Override
    public void showHolding(CryptoPositionHoldingInfo holdingInfoVO) {
        holdingBalance.setText(CryptoUtils.formatBtcBalance(holdingInfoVO.balance.amount.doubleValue()));
        // The quote value is formatted with two decimal places after the currency prefix.
        balanceToAed.setText(selectCurrency+" "+ NumberUtils.format(holdingInfoVO.quoteBalance.amount.doubleValue(),true,2));
        price.setText(BigDecimalUtils.formatValidPrice(holdingInfoVO.price));
        // The direction string picks the colour: "-" gives -1; otherwise a change rate of exactly
        // zero gives 0, and anything else gives 1. The rate is shown as an absolute value, so the
        // sign comes only from rateType. For example, direction "-" with rate -0.025 shows "-" and
        // the formatted 0.025.
        if("-".equals(holdingInfoVO.direction)){
            CryptoUtils.colorChange(price,-1);
            CryptoUtils.colorChange(rateType,-1);
            CryptoUtils.colorChange(rate,-1);
            rateType.setText(holdingInfoVO.direction);
            rate.setText(CryptoUtils.formatToPer(holdingInfoVO.changeRate.abs()));
        }else if(holdingInfoVO.changeRate.compareTo(new BigDecimal("0")) == 0){
            CryptoUtils.colorChange(price,0);
            CryptoUtils.colorChange(rateType,0);
            CryptoUtils.colorChange(rate,0);
            rateType.setText(holdingInfoVO.direction);
            rate.setText(CryptoUtils.formatToPer(holdingInfoVO.changeRate.abs()));
        }else{
            CryptoUtils.colorChange(price,1);
            CryptoUtils.colorChange(rateType,1);
            CryptoUtils.colorChange(rate,1);
            rateType.setText(holdingInfoVO.direction);
            rate.setText(CryptoUtils.formatToPer(holdingInfoVO.changeRate.abs()));
        }

    }

    @Override
    public void startRefresh() {

    }

    @Override
    public void finishRefresh() {

    }

    @Override
    public void refreshData(List<CryptoPositionRecord> list) {
        empty.setVisibility(View.GONE);
        adapter.setDataArray(list);
    }

    @Override
    public void startLoadMore() {

    }

    @Override
    public void finishLoadMore() {
        mRefresh.finishLoadMore();
    }

    @Override
    public void loadData(List<CryptoPositionRecord> list) {
        empty.setVisibility(View.GONE);
        // A null page appends nothing but still notifies the adapter and turns load-more off.
        if(list!=null){
            adapter.getDataArray().addAll(list);
        }
        adapter.notifyDataSetChanged();
        // A full page of ten or more keeps load-more on; a shorter page, such as seven records,
        // means there is nothing left to fetch.
        mRefresh.setEnableLoadMore(list != null && list.size()>=10);
    }

    @Override
    public void noRefreshData() {
        // Shown when the first page comes back with no records; refreshData and loadData hide it
        // again.
        empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void noLoadData() {
        mRefresh.setEnableLoadMore(false);
    }

    @Override
    public void showError(String modelError) {

    }

    @Override
    public void listTradeLimitSuccess(ListTradeLimitResp listTradeLimitRsp) {
        // Caches the answer for the buy and sell handlers; a failed request leaves the previous
        // value, or null, in place.
        this.mListTradeLimitRsp = listTradeLimitRsp;
    }

    @Override
    public void listTradeLimitFailed(HundunError modelError) {

    }

    @Override
    public void showLoading() {
        LoadingDialog.showLoading(this,"",false);
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.finishLoading();
    }

    /**
     * Reloads everything that depends on the quote currency: trade limits, the holding and the
     * first page of records.
     */
    private void dispatchRefreshUiByCurrency() {
        presenter.listTradeLimit();
        presenter.holdingSingle();
        presenter.refresh();
    }


    @Override
    public void onGetCurrencySuccess(String currency) {
        selectCurrency = CryptoCurrency.build(currency);
        textSubTitle.setText(selectCurrency.currency);
        dispatchRefreshUiByCurrency();
        // Turns load-more back on, since an earlier short or empty page may have switched it off.
        initRefreshView();
    }

    @Override
    public void onGetCurrencyFail(HundunError error) {
        // Only logs, so the screen keeps its previous currency and data.
        Log.e(TAG, "onGetCurrencyFail: "+error.show());
    }


}
