/*
 * Shows the cash-withdrawal screen: a grid of preset amounts ending in an Other tile, the fee for
 * the selected amount, the balance, and links to nearby stores and past orders. initView builds
 * the grid and fetches preset amounts from a CMS configuration, while initData loads the account
 * balance. Each of them then asks calculateCustomFee for the fee of the first preset. Fee
 * responses are numbered with feeRequestSeq, so only the newest one sets totalAmount, the fee text
 * and the Next button. Next opens CashOutActivity with totalAmount, and Other opens
 * CashOutInputActivity instead.
 */
package com.evdatro.android.eatm.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.api.CmsApi;
import com.evdatro.android.hundun.api.EatmApi;
import com.evdatro.android.hundun.dto.HundunAmount;
import com.evdatro.android.hundun.dto.cms.SpecialConfig;
import com.evdatro.android.hundun.dto.eatm.SetAmountConfigs;
import com.evdatro.android.hundun.dto.sva.AccountInfoRequest;
import com.evdatro.android.hundun.dto.sva.AccountInfoResp;
import com.evdatro.android.hundun.dto.sva.AcctInfo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.abslistview.CommonAdapter;
import com.evdatro.android.widget.abslistview.ViewHolder;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.lego.android.base.utils.GsonUtils;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.ralrara.android.common.util.NumberFormatUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 提现
 */
public class CashOutSetActivity extends BaseActivity implements PageDyn, View.OnClickListener {

    private GBaseTitle cashOutTitle;
    private RelativeLayout eatmMerchantBannerRl;
    private TextView tvCashOutSetNotify;
    private GridView gridCashOutSelectAmount;
    /**
     * Bound to amountList itself, so the config response updates the grid by changing that list in
     * place and calling notifyDataSetChanged.
     */
    private CommonAdapter amountGvAdapter;
    private TextView tvFee;
    private TextView tvCashOutFee;
    private TextView tvInTotal;
    private TextView tvCashOutTotal;
    private TextView cashOutSetNext;
    private TextView tvSearchNearbyStores;
    private TextView tvNote;
    private RelativeLayout cashOutSearchNearbyStores;
    /**
     * Created with this activity as its PageDyn and started by onCreate in initView.
     */
    private PageDynDelegate pageDynDelegate = new PageDynDelegate(this);
    /**
     * First account from queryBalance, null until that query succeeds. While it is null, the tiles
     * and the config fee request use AED, and calculateCustomFee skips the balance check.
     */
    private AcctInfo accountInfo;
    private TextView tvCashOutBalanceTv;
    /**
     * Index in amountList of the highlighted preset, reset to 0 whenever the presets or the
     * balance reload. A tap on the last, Other position opens another screen instead of changing
     * this index.
     */
    int selectedPos = 0;
    /**
     * Selected preset plus its fee, set only by a successful fee response. It is zero until the
     * first one arrives.
     */
    private double totalAmount;
    /**
     * Incremented for each fee request; only the response to the latest request is applied.
     */
    private int feeRequestSeq;
    private TextView tvYourBalanceAed;
    private String nearbyStoreUrl;
    private TextView partnerStoresTv;
    private TextView partnerNumTv;
    private TextView step1Tv;
    private TextView step2Tv;
    private TextView step1DescTv;
    private TextView step2DescTv;
    /**
     * Default presets. The last slot, -1, is never shown as an amount, because the grid treats
     * whatever sits in the last position as the Other tile.
     */
    private List<Integer> amountList = new ArrayList<>(Arrays.asList(50, 100, 300, 500, 1000, -1));

    /**
     * One listener serves Next, the store link, the merchant banner and the title's right icon.
     * After the fast-click guard, they are told apart by view ID.
     */
    @Override public void onClick(View v) {
        if (CheckClickUtil.isFastClick()) return;
        int i = v.getId();
        if (i == R.id.cash_out_set_next) {//提交按钮，下一步
            cashOutSubmit();
        } else if (i == R.id.cash_out_search_nearby_stores || i == R.id.eatm_merchant_banner_rl) {//查询附近cashout的门店,merchant banner，跳转H5
            // The store map address is chosen by the current server environment, and any
            // environment other than production and SIM gets the third address. If no environment
            // is found, nothing opens.
            Env.findCurrentServerEnv().rightValue().foreach(env->{
                String nearbyStoreUrl;
                if(env == ServerEnv.PRODUCT){
                    nearbyStoreUrl = "https://m.wallet.example/e-atm/map?type=CASHOUT";
                }else if(env == ServerEnv.SIM){
                    nearbyStoreUrl = "https://sim-m.wallet-test.example/e-atm/map?type=CASHOUT";
                }else{
                    nearbyStoreUrl = "https://uat-m.wallet-test.example/e-atm/map?type=CASHOUT";
                }
                CapCtrl.processData(nearbyStoreUrl);
            });
        } else if (i == R.id.iconRight) {//查看订单，右上角按钮
            // Opens the order list with cashout passed as the order type.
            Intent intent = new Intent(this, CashOrdersActivity.class);
            intent.putExtra("eatm_cash_order_type", "cashout");
            startActivity(intent);
        }
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_cashout_set;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        cashOutTitle = findViewById(R.id.cash_out_title);
        eatmMerchantBannerRl = findViewById(R.id.eatm_merchant_banner_rl);
        tvYourBalanceAed = findViewById(R.id.tv_your_balance_aed);
        tvCashOutBalanceTv = findViewById(R.id.tv_cash_out_balance_tv);
        tvCashOutSetNotify = findViewById(R.id.tv_cash_out_set_notify);
        gridCashOutSelectAmount = findViewById(R.id.grid_cash_out_select_amount);
        tvFee = findViewById(R.id.tv_fee);
        tvCashOutFee = findViewById(R.id.tv_cash_out_fee);
        tvInTotal = findViewById(R.id.tv_in_total);
        tvCashOutTotal = findViewById(R.id.tv_cash_out_total);
        cashOutSetNext = findViewById(R.id.cash_out_set_next);
        cashOutSearchNearbyStores = findViewById(R.id.cash_out_search_nearby_stores);
        tvSearchNearbyStores = findViewById(R.id.tv_cash_out_search_nearby_stores);
        tvNote = findViewById(R.id.tv_note);
        partnerStoresTv = findViewById(R.id.eatm_partner_stores_tv);
        partnerNumTv = findViewById(R.id.eatm_partner_num_tv);
        step1Tv = findViewById(R.id.eatm_step_1_tv);
        step2Tv = findViewById(R.id.eatm_step_2_tv);
        step1DescTv = findViewById(R.id.eatm_step_1_desc_tv);
        step2DescTv = findViewById(R.id.eatm_step_2_desc_tv);

        cashOutSearchNearbyStores.setOnClickListener(this);
        cashOutTitle.setRightIconClickListener(this);

        cashOutSetNext.setOnClickListener(this);
        eatmMerchantBannerRl.setOnClickListener(this);

        // The adapter has to exist before querySetAmountConfigs runs, because that response calls
        // notifyDataSetChanged on it.
        initSelectAmountGrid();
        querySetAmountConfigs();
        //pageDyn
        pageDynDelegate.onCreate(this);
        cashOutSetNext.setText(StringResource.getStringByKey("eatm_cashout_page_show_qr_button", "Show QR Code"));
        cashOutTitle.setTitle(StringResource.getStringByKey("eatm_cashout_page_title", "Cash Withdraw"));

        partnerStoresTv.setText(StringResource.getStringByKey("eatm_partner_stores", getString(R.string.eatm_partner_stores)));
        partnerNumTv.setText(StringResource.getStringByKey("eatm_partner_num", getString(R.string.eatm_partner_num)));
        step1Tv.setText(StringResource.getStringByKey("eatm_cashin_step1", getString(R.string.eatm_guide_step_1)));
        step1DescTv.setText(StringResource.getStringByKey("eatm_cashin_step1_title", getString(R.string.eatm_guide_step_1_tips)));
        step2Tv.setText(StringResource.getStringByKey("eatm_cashin_step2", getString(R.string.eatm_guide_step_2)));
        step2DescTv.setText(StringResource.getStringByKey("eatm_cashin_step2_title", getString(R.string.eatm_guide_step_2_tips)));
    }

    /**
     * Fetches the CASH_OUT_SET_AMOUNT configuration and, if it holds a non-empty setAmounts array,
     * replaces the presets with it.
     */
    private void querySetAmountConfigs() {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<String>>() {
            @Override public ApiResult<String> doInBackground() throws Throwable {
                return CmsApi.inst.getConfiguration("CASH_OUT_SET_AMOUNT");
            }

            @Override public void onSuccess(ApiResult<String> result) {
                // A failed fetch only shows a toast, and the default presets stay.
                result.onError(error -> ToastUtils.showLong(error.show()));
                result.onSuccess(configResult -> {
                    SpecialConfig specialConfig = GsonUtils.fromJson(configResult, SpecialConfig.class);
                    if (specialConfig != null) {
                        // content is turned back into JSON and parsed again so it can be read as
                        // SetAmountConfigs.
                        SetAmountConfigs configs = GsonUtils.fromJson(GsonUtils.toJson(specialConfig.content), SetAmountConfigs.class);
                        Log.d(TAG, "configs:" + specialConfig);
                        if (configs != null && configs.setAmounts != null && configs.setAmounts.length > 0) {
                            List<Integer> setAmountList = new ArrayList<>(Arrays.asList(configs.setAmounts));
                            // At most five presets are kept, so the grid has at most six tiles
                            // once Other is added. For example, a config of 50, 100, 200, 500,
                            // 1000, 2000 becomes 50, 100, 200, 500, 1000 and Other.
                            if (setAmountList.size() > 5) {
                                setAmountList = setAmountList.subList(0, 5);
                            }
                            setAmountList.add(-1);
                            amountList.clear();
                            amountList.addAll(setAmountList);
                            // The selection returns to the first preset and its fee is requested
                            // again, since the list may now hold different amounts.
                            selectedPos = 0;
                            amountGvAdapter.notifyDataSetChanged();
                            // AED is used when the balance has not loaded yet.
                            String currency = accountInfo != null ? accountInfo.currencyCode : "AED";
                            calculateCustomFee(HundunAmount.with(new BigDecimal(amountList.get(0)), currency));
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the adapter that draws each amount tile and handles taps on it. Each bind installs a
     * fresh click listener for that position.
     */
    private void initSelectAmountGrid() {
        amountGvAdapter = new CommonAdapter<Integer>(this, R.layout.cashout_grid_item, amountList) {
            @Override
            protected void convert(ViewHolder viewHolder, Integer item, int position) {
                // 设置文本
                String currency = "AED";
                if (accountInfo != null) {
                    currency = accountInfo.currencyCode;
                }
                // Every position except the last shows currency and amount, such as AED 100. The
                // last position shows the Other label.
                if (position != amountList.size() - 1) {
                    viewHolder.setText(R.id.tv_cash_out_amount_item, String.format("%s %s", currency, item));
                } else {
                    String otherStr = StringResource.getStringByKey("eatm_cashout_set_other", "Other");
                    viewHolder.setText(R.id.tv_cash_out_amount_item, otherStr);
                }
                TextView amountItemTv = (TextView) viewHolder.getView(R.id.tv_cash_out_amount_item);
                // The selected tile's text view is disabled and every other tile's is enabled on
                // each bind.
                if (position == selectedPos) {
                    amountItemTv.setEnabled(false);
                } else {
                    amountItemTv.setEnabled(true);
                }
                // Final copy for the click lambda, holding the currency at the time the tile was
                // bound.
                String finalCurrency = currency;
                viewHolder.getConvertView().setOnClickListener(v -> {
                    if (CheckClickUtil.isFastClick()) return;
                    // 判断 item 点击
                    if (position == amountList.size() - 1) {
                        // 选择 other，跳转到输入页面
                        Intent intent = new Intent(CashOutSetActivity.this, CashOutInputActivity.class);
                        // accountInfo may still be null here. CashOutInputActivity then skips the
                        // fee request and enables Next for any valid amount.
                        intent.putExtra("intent_cash_out_account_info", accountInfo);
                        startActivity(intent);
                    } else {
                        // 选择其它数量，更新选择位置
                        selectedPos = position;
                        notifyDataSetChanged();
                        //刷新底部Fee和total显示状态
                        calculateCustomFee(HundunAmount.with(new BigDecimal(amountList.get(position)), finalCurrency));
                    }
                });
            }
        };
        gridCashOutSelectAmount.setAdapter(amountGvAdapter);
    }

    @Override
    protected void initData() {
        queryBalance();
    }

    /**
     * Shows a blocking loading dialog and queries the BASIC account in AED. On success it shows
     * the balance and requests the fee for the first preset.
     */
    private void queryBalance() {
        //显示loadingDialog
        LoadingDialog.showLoading(this, null, false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<AccountInfoResp>>() {

            @Override public ApiResult<AccountInfoResp> doInBackground() throws Throwable {
                AccountInfoRequest request = new AccountInfoRequest();
                request.currencyCode = "AED";
                request.accountTypes = new ArrayList<>();
                request.accountTypes.add("BASIC");
                return HundunSDK.svaApi.queryAccountInfo(request);
            }

            @Override public void onSuccess(ApiResult<AccountInfoResp> result) {
                // The dialog is closed before the result is examined, so it closes for an error
                // result as well as a success.
                LoadingDialog.finishLoading();
                result.onError(error -> ToastUtils.showLong(error.show()));
                result.onSuccess(queryBalance -> {
                    // Only the first account in the response is used.
                    accountInfo = queryBalance.accountList.get(0);
                    if (accountInfo != null) {
                        String showBalanceText = NumberFormatUtil.keepTwoDecimals(accountInfo.balance.doubleValue(), true);
                        String balanceTitle = StringResource.getStringByKey("eatm_cashout_page_balance", "Balance");
                        String formatBalance = String.format("%s: %s %s", balanceTitle, accountInfo.currencyCode, showBalanceText);
                        tvCashOutBalanceTv.setText(formatBalance);
                        //默认选中第一个
                        selectedPos = 0;
                        calculateCustomFee(HundunAmount.with(new BigDecimal(amountList.get(0)), accountInfo.currencyCode));
                    }
                });

            }
        });
    }

    /**
     * Requests the fee for the given amount on an IO thread and applies it in onSuccess, unless a
     * newer request has started meanwhile.
     */
    private void calculateCustomFee(HundunAmount hundunAmount) {
        // Example: choosing 100 and then quickly 300 gives sequence numbers 1 and 2. When the
        // reply for 100 comes back, 1 no longer equals 2 and it is dropped, so the 300 fee wins
        // whatever order the replies arrive in.
        final int requestSeq = ++feeRequestSeq;
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<HundunAmount>>() {

            @Override public ApiResult<HundunAmount> doInBackground() throws Throwable {
                return EatmApi.inst.calculateCustomerFee(hundunAmount);
            }

            @Override public void onSuccess(ApiResult<HundunAmount> result) {
                if (requestSeq != feeRequestSeq) return;
                result.onError(error -> {
                    ToastUtils.showLong(error.show());
                    // Next is disabled so a totalAmount from an earlier selection cannot be
                    // submitted.
                    cashOutSetNext.setEnabled(false);
                });
                result.onSuccess(feeAmount -> {
                    // Uses the preset amount that was sent in the request. For example, 100
                    // with a fee of 2.10 gives 102.10.
                    totalAmount = hundunAmount.amount.doubleValue() + feeAmount.amount.doubleValue();
                    String formatFeeAmount = NumberFormatUtil.keepTwoDecimals(feeAmount.amount.doubleValue(), true);
                    String showFeeAmount = String.format("%s: %s", StringResource.getStringByKey("eatm_cashout_page_fee", "Fee"), formatFeeAmount);
                    tvCashOutFee.setText(showFeeAmount);
                    //余额不足时next按钮点击不了
                    if (accountInfo != null && accountInfo.balance.doubleValue() < totalAmount) {
                        cashOutSetNext.setEnabled(false);
                    } else {
                        cashOutSetNext.setEnabled(true);
                    }
                });
            }
        });
    }

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }

    /**
     * The page path also prefixes every element key read in updateUIElements.
     */
    @Override
    public PageID pageId() {
        return PageID.with("/sdk/E-ATM/cashOutSet");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        result.rightValue().foreach(staticUIElement -> { // 获取标题的文本
            staticUIElement.elementOfKey("/sdk/E-ATM/cashOutSet/pxr_sdk_cash_out_set_notify").foreach(tvCashOutSetNotify::setText);
            staticUIElement.elementOfKey("/sdk/E-ATM/cashOutSet/pxr_sdk_fee").foreach(tvFee::setText);
            staticUIElement.elementOfKey("/sdk/E-ATM/cashOutSet/pxr_sdk_in_total").foreach(tvInTotal::setText);
            staticUIElement.elementOfKey("/sdk/E-ATM/cashOutSet/pxr_sdk_your_balance_aed").foreach(tvYourBalanceAed::setText);
            staticUIElement.elementOfKey("/sdk/E-ATM/cashOutSet/cash_in_search_nearby_stores").foreach(tvSearchNearbyStores::setText);
            //查询附近的cashout门店的跳转url
            staticUIElement.elementOfKey("/sdk/E-ATM/cashOutSet/nearby_store_url").foreach(url -> nearbyStoreUrl = url);
        });
    }

    /**
     * 提交输入的提现金额
     */
    private void cashOutSubmit() {
        // Sends a flag, the currency when known and totalAmount to CashOutActivity. Unlike the
        // CashOutInputActivity version, this screen is not finished, so going back returns here.
        Intent intent = new Intent(this, CashOutActivity.class);
        intent.putExtra("intent_cash_out_set", true);
        if (accountInfo != null) {
            intent.putExtra("intent_cash_out_currency", accountInfo.currencyCode);
        }
        intent.putExtra("intent_cash_out_amount", totalAmount);
        startActivity(intent);
    }
}
