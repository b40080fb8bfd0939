/*
 * Shows the payment confirmation page for a scanned merchant code and lets the user enter an
 * amount and tip, see a converted amount, and confirm. handleIntent hands the code from the
 * launching intent to a MerchantCodePresenter, which calls back onParseSuccess or onParseFail.
 * onParseSuccess picks one of the payment modes in json.paymentShow, lays out the page for it and
 * resets the shared request currentReq. The two text watchers write typed values into currentReq
 * and then either ask the presenter for a converted amount (answered in onCalculateAmountSuccess)
 * or recompute the total locally. The confirm button submits currentReq, and a returned token
 * starts the cash desk, whose result closes this page.
 */
package com.evdatro.android.paycode.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.upi.UpiMpcPaymentShowData;
import com.evdatro.android.hundun.dto.upi.UpiMpcPaymentShowingCommand;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.paycode.domain.value.MerchantApproximateAmount;
import com.evdatro.android.paycode.domain.value.SubmitUpiRequest;
import com.evdatro.android.paycode.presenter.MerchantCodePresenter;
import com.evdatro.android.paycode.view.util.Util;
import com.evdatro.android.paycode.view.widget.FeeDetailItemView;
import com.evdatro.android.payment.nfc.api.UpiApi;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.cashdesk.api.CashDeskBootConfig;
import com.evdatro.cashdesk.api.CashdeskApi;
import com.evdatro.cashdesk.api.PayResultWrap;
import com.evdatro.cashdesk.api.PaymentResultCallback;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.NetworkUtils;

import java.util.Collections;

/**
 * Acts as the MerchantCodeView for the presenter, so parse, calculation and submission results all
 * come back through the overridden callbacks below, and also handles clicks on the confirm button.
 */
public class PayMerchantConfirmActivity extends BaseActivity implements MerchantCodePresenter.MerchantCodeView, View.OnClickListener {
    private GBaseTitle pcs_title_merchant;
    private Button pcs_btn_confirm;
    private ImageView iv_mer_info_photo;
    private TextView tv_mer_info_name;
    private TextView iv_mer_info_id;
    private TextView iv_mer_info_city;
    private TextView tv_approximate_other_currency;
    private LinearLayout layout_custom_notip;
    private TextView tv_amount_title_left_edit_notip;
    private TextView tv_currency;
    private EditText et_custom_amount;
    private LinearLayout layout_fix_notip;
    private TextView tv_amount_title_center_pre_notip;
    private TextView tv_approximate_fix;
    private TextView tv_amount_fix;
    private LinearLayout layout_tip_if_any;
    private TextView tv_tip_if_any;
    private EditText et_tip_if_any_amount;
    private LinearLayout layout_tip_fix;
    private FeeDetailItemView pcs_merchant_amount;
    private FeeDetailItemView pcs_merchant_fee;
    private FeeDetailItemView pcs_merchant_total;
    private TextView tv_approximate_fee;
    /**
     * Raw code read from the intent's "code" extra and passed unchanged to the presenter for
     * parsing.
     */
    private String code;
    /**
     * Created anew on every handleIntent call, so each delivered intent gets its own presenter.
     */
    private MerchantCodePresenter presenter;
    /**
     * Single request object shared by the watchers, the calculation request and the final
     * submission. onParseSuccess resets its amounts and command id for each parsed code.
     */
    private final SubmitUpiRequest currentReq = new SubmitUpiRequest();
    /**
     * Merchant data from the last successful parse. Fixed amounts, fixed tips and the tip
     * proportion are read from here when totals are rebuilt.
     */
    private UpiMpcPaymentShowData mInitMerchantData;
    /**
     * Last parsed command; it stays null until onParseSuccess runs, and the total and calculation
     * handlers return early while it is null.
     */
    private UpiMpcPaymentShowingCommand json;
    /**
     * True when the transaction and payment currencies differ. It decides whether an edit requests
     * a server calculation or only refreshes the total locally.
     */
    private boolean needCalculate;

    @Override
    protected int setResLayoutId() {
        return R.layout.layout_act_pay_merchant_confirm;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Binds every view once. Later methods change only the text and visibility of these
        // references.
        pcs_title_merchant = (GBaseTitle) findViewById(R.id.pcs_title_merchant);
        pcs_btn_confirm = (Button) findViewById(R.id.pcs_btn_confirm);
        iv_mer_info_photo = (ImageView) findViewById(R.id.iv_mer_info_photo);
        tv_mer_info_name = (TextView) findViewById(R.id.tv_mer_info_name);
        iv_mer_info_id = (TextView) findViewById(R.id.iv_mer_info_id);
        iv_mer_info_city = (TextView) findViewById(R.id.iv_mer_info_city);
        tv_approximate_other_currency = (TextView) findViewById(R.id.tv_approximate_other_currency);
        layout_custom_notip = (LinearLayout) findViewById(R.id.layout_custom_notip);
        tv_amount_title_left_edit_notip = (TextView) findViewById(R.id.tv_amount_title_left_edit_notip);
        tv_currency = (TextView) findViewById(R.id.tv_currency);
        // The editable amount field has its own layout id, which differs from the field name.
        et_custom_amount = (EditText) findViewById(R.id.edit_notip_aed_edit);
        et_custom_amount.setHint(StringResource.getStringByKey("pcs_text_merchant_transfer_hint", R.string.pcs_text_merchant_transfer_hint));
        layout_fix_notip = (LinearLayout) findViewById(R.id.layout_fix_notip);
        tv_amount_title_center_pre_notip = (TextView) findViewById(R.id.tv_amount_title_center_pre_notip);
        tv_approximate_fix = (TextView) findViewById(R.id.tv_approximate_pre);
        tv_amount_fix = (TextView) findViewById(R.id.tv_amount_pre);
        layout_tip_if_any = (LinearLayout) findViewById(R.id.layout_tip_if_any);
        tv_tip_if_any = (TextView) findViewById(R.id.tv_tip_if_any);
        et_tip_if_any_amount = (EditText) findViewById(R.id.et_tip_if_any_amount);
        layout_tip_fix = (LinearLayout) findViewById(R.id.layout_tip_fix);

        pcs_merchant_amount = (FeeDetailItemView) findViewById(R.id.pcs_merchant_amount);
        pcs_merchant_fee = (FeeDetailItemView) findViewById(R.id.pcs_merchant_fee);
        pcs_merchant_total = (FeeDetailItemView) findViewById(R.id.pcs_merchant_total);

        // Gives the key and value text of all three fee rows the same color before any of them is
        // filled.
        pcs_merchant_amount.getKey().setTextColor(ContextCompat.getColor(this, R.color.widget_black_d9));
        pcs_merchant_fee.getKey().setTextColor(ContextCompat.getColor(this, R.color.widget_black_d9));
        pcs_merchant_total.getKey().setTextColor(ContextCompat.getColor(this, R.color.widget_black_d9));
        pcs_merchant_amount.getValue().setTextColor(ContextCompat.getColor(this, R.color.widget_black_d9));
        pcs_merchant_fee.getValue().setTextColor(ContextCompat.getColor(this, R.color.widget_black_d9));
        pcs_merchant_total.getValue().setTextColor(ContextCompat.getColor(this, R.color.widget_black_d9));

        tv_approximate_fee = (TextView) findViewById(R.id.tv_approximate_fee);

        // Amount field watcher: it trims the input to two decimals, sets the button state, stores
        // the amount in currentReq and refreshes the converted amount or the total.
        et_custom_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // limitInputText may edit s, which runs this watcher again, so the lines below
                // read the already trimmed text.
                limitInputText(s,2);
                // The button is enabled only for a non-empty value above zero; "0." parses to 0.0
                // and keeps it disabled.
                pcs_btn_confirm.setEnabled(!TextUtils.isEmpty(s.toString()) && Double.parseDouble(s.toString())>0);
                if (s.length() == 0) {
                    // An empty field counts as 0.0, so clearing the field never sends an empty
                    // string to parseDouble.
                    currentReq.transaction_amount = 0.0;
                }else{
                    currentReq.transaction_amount = Double.parseDouble(s.toString());
                }
                // A calculation is requested on every edit, but only when the currencies differ.
                // Otherwise the total row is refreshed here from the request.
                if(needCalculate){
                    getApproximatelyAmount();
                }else{
                    refreshTotalAmount();
                }
            }
        });
        // Tip field watcher: it mirrors the amount watcher but leaves the button state alone,
        // since a tip is optional.
        et_tip_if_any_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A tip is limited to two decimals, the same as the amount.
                limitInputText(s,2);
                if (s.length() == 0) {
                    // An empty tip field counts as 0.0.
                    currentReq.tips_amount = 0.0;
                }else{
                    currentReq.tips_amount = Double.parseDouble(s.toString());
                }
                if(needCalculate){
                    getApproximatelyAmount();
                }else{
                    refreshTotalAmount();
                }
            }
        });

        pcs_title_merchant.setTitle(StringResource.getStringByKey("pcs_text_title_merchant",R.string.pcs_text_title_merchant));
        pcs_btn_confirm.setText(StringResource.getStringByKey("pcs_text_merchant_transfer_confirm",R.string.pcs_text_merchant_transfer_confirm));
        tv_amount_title_left_edit_notip.setText(StringResource.getStringByKey("pcs_text_merchant_transfer_amount",R.string.pcs_text_merchant_transfer_amount));

        // The activity is the click listener; onClick checks the view id before submitting.
        pcs_btn_confirm.setOnClickListener(this);
    }
    /**
     * Trims the typed text so that at most n digits follow the decimal point. Any change made to s
     * re-enters the watcher that called it.
     */
    private void limitInputText(Editable s,int n){
        String content = s.toString();

        // A lone "." becomes "0.". The insert re-enters the watcher, which then handles "0." as a
        // normal value.
        if(content.equalsIgnoreCase(".")){
            s.insert(0, "0");
            return;
        }

        // Text that ends at the dot, such as "5.", splits into one part and is left unchanged.
        if(content.indexOf(".") != -1){
            String temp[] = content.split("\\.");
            if (temp.length == 2){
                String split = temp[1];
                // Only the last character is removed, but the deletion re-enters the watcher, so
                // pasted "1.2345" shrinks to "1.234" and then to "1.23".
                if (split.length() > n){
                    s.delete(s.length() - 1,s.length());
                }
            }
        }
    }
    /**
     * Refreshes the total row from the request when no calculation is requested.
     */
    private void refreshTotalAmount() {
        // Edits made before a code has been parsed have no mode to total against.
        if(json == null){
            return;
        }
        switch (json.paymentShow) {
            case CustomizedAmountNoTips:
            case CustomizedAmountCustomizedTips:
                updateTotalAmount(currentReq.transaction_amount, currentReq.tips_amount);
                break;
            case CustomizedAmountFixedTips:
                // The fixed tip comes from the parsed data, so a typed amount of 10 with a fixed
                // tip of 2.5 shows a total of 12.5.
                updateTotalAmount(currentReq.transaction_amount, mInitMerchantData.transactionTipsAmount.doubleValue());
                break;
            case FixedAmountCustomizedTips:
                // The merchant's fixed amount plus the typed tip, for example 40 plus 5 gives 45.
                updateTotalAmount(mInitMerchantData.transactionAmount.doubleValue(), currentReq.tips_amount);
                break;
            case CustomizedAmountProportionalTips:
                // The proportional tip is skipped while the proportion text is empty, which leaves
                // the total row unchanged.
                if(!TextUtils.isEmpty(mInitMerchantData.transactionTipsProportion)){
                    // The tip is the proportion times the typed amount: proportion "0.5" and
                    // amount 40 give a tip of 20 and a total of 60.
                    updateTotalAmount(currentReq.transaction_amount, Double.parseDouble(mInitMerchantData.transactionTipsProportion)*currentReq.transaction_amount);
                }
                break;
            // The fixed-amount modes not listed above show no editable field, so there is nothing
            // to refresh here.
            default:
                break;
        }
    }

    private void getApproximatelyAmount() {
        // Logs the whole request as JSON before sending it.
        Log.e(TAG,"getApproximatelyAmount: currentReq"+new Gson().toJson(currentReq));
        // Asynchronous; the result arrives in onCalculateAmountSuccess or onCalculateAmountFail,
        // and a request is sent for every edit while needCalculate is true.
        presenter.getPaymentAmount(currentReq,this);
    }

    @Override
    protected void initData() {
        // Page data comes only from the intent; initData starts the parse through handleIntent.
        Intent intent = getIntent();
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Without a connection the code cannot be parsed, so the page shows a toast and closes
        // before reading the intent.
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(mContext, StringResource.getStringByKey("pcs_text_union_merchant_no_network",R.string.pcs_text_union_merchant_no_network), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        code = intent.getStringExtra("code");
        presenter = new MerchantCodePresenter();
        // Parsing is asynchronous and reports back through onParseSuccess or onParseFail.
        presenter.parseMerchantCode(code,this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent reaching this activity runs the whole parse again, and onParseSuccess then
        // resets the page for the new code.
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void showLoading() {
        // Shows the shared loading dialog; dismissLoading closes it through the same LoadingDialog
        // class.
        LoadingDialog.showLoading(this, "", true);
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void onSubmitMerchantCodeSuccess(String token) {
        // The token returned by the submission is the only value put into the cash desk boot
        // config.
        CashDeskBootConfig.Builder builder = new CashDeskBootConfig.Builder();
        CashDeskBootConfig cashDeskBootConfig = builder.setToke(token).build();
        // Hands payment over to the cash desk module. The callback below decides what happens when
        // it finishes.
        ApiUtils.getApi(CashdeskApi.class).startCashdesk(PayMerchantConfirmActivity.this, cashDeskBootConfig, new PaymentResultCallback() {
            @Override
            public void gotoPaymentResultView(Context context, PayResultWrap payResultWrap) {
                // Opens the cash desk result view and then closes this page, so back navigation
                // does not return to the confirmation.
                ApiUtils.getApi(CashdeskApi.class).startCashdeskResult(PayMerchantConfirmActivity.this, payResultWrap);
                PayMerchantConfirmActivity.this.finish();
            }

            @Override
            public void onCancel() {

            }
        }, null);
    }

    @Override
    public void onSubmitMerchantCodeFail(HundunError error) {
        // A failed submission only shows a toast; the page and its input stay as they were.
        showError(error);
    }

    @Override
    public void onCalculateAmountFail(HundunError error) {
        // A failed calculation shows a toast and leaves the last converted amount and total on
        // screen.
        showError(error);
    }

    @Override
    public void onCalculateAmountSuccess(MerchantApproximateAmount approximateAmount) {
        // A response that arrives before any parse has no mode to display against.
        if(json == null){
            Log.e(TAG,"onCalculateAmountSuccess: not get order info");
            return;
        }
        // Fallback text for an empty field, so parseDouble always gets a number.
        String  zero = "0.0";
        // Each mode puts the converted amount into its own label, matching the label that
        // onParseSuccess made visible for that mode, and rebuilds the total where the user can
        // type.
        switch (json.paymentShow) {
            case CustomizedAmountNoTips:
            case CustomizedAmountCustomizedTips: {
                //2.Calculation results
                tv_approximate_other_currency.setVisibility(View.VISIBLE);
                tv_approximate_fix.setVisibility(View.GONE);
                tv_approximate_fee.setVisibility(View.GONE);
                // The converted amount under the amount field shows the label text, the response
                // currency and the formatted amount.
                tv_approximate_other_currency.setText(String.format("%s %s %s",
                        StringResource.getStringByKey("pcs_text_merchant_transfer_approximately_amount",R.string.pcs_text_merchant_transfer_approximately_amount),
                        approximateAmount.currency,
                        Util.keepTwoDecimals(approximateAmount.amount.doubleValue(),true)));
                // In these modes the total is the typed amount plus the typed tip, which stays
                // zero when no tip field is shown.
                updateTotalAmount(Double.parseDouble(!TextUtils.isEmpty(et_custom_amount.getText().toString())?et_custom_amount.getText().toString() : zero),currentReq.tips_amount);
                break;
            }

            // The converted amount shows under the fixed tip row instead of under the amount
            // field.
            case CustomizedAmountFixedTips:{
                //3.Calculation results
                tv_approximate_other_currency.setVisibility(View.GONE);
                tv_approximate_fix.setVisibility(View.GONE);
                tv_approximate_fee.setVisibility(View.VISIBLE);
                tv_approximate_fee.setText(String.format("%s %s %s",
                        StringResource.getStringByKey("pcs_text_merchant_transfer_approximately_amount",R.string.pcs_text_merchant_transfer_approximately_amount),
                        approximateAmount.currency,
                        Util.keepTwoDecimals(approximateAmount.amount.doubleValue(),true)));

                // The total row first shows the raw typed text, and the updateTotalAmount call
                // below then replaces it with the sum including the fixed tip.
                pcs_merchant_total.updateInfo(new FeeDetailItemView.ItemInfo(String.format("%s %s",StringResource.getStringByKey("pcs_text_merchant_transfer_total_amount",R.string.pcs_text_merchant_transfer_total_amount),":"),
                        String.format("%s %s", tv_currency.getText().toString(),et_custom_amount.getText().toString()), false));
                // The amount is read back from the field rather than from currentReq; an empty
                // field counts as 0.0.
                updateTotalAmount(Double.parseDouble(!TextUtils.isEmpty(et_custom_amount.getText().toString())?et_custom_amount.getText().toString() : zero),mInitMerchantData.transactionTipsAmount.doubleValue());
                break;
            }

            // Only the tip is typed here, so the fixed merchant amount is added to the tip read
            // from the tip field.
            case FixedAmountCustomizedTips:{
                //merchant total amount
                tv_approximate_other_currency.setVisibility(View.VISIBLE);
                tv_approximate_fix.setVisibility(View.GONE);
                tv_approximate_fee.setVisibility(View.GONE);
                tv_approximate_other_currency.setText(String.format("%s %s %s",
                        StringResource.getStringByKey("pcs_text_merchant_transfer_approximately_amount",R.string.pcs_text_merchant_transfer_approximately_amount),
                        approximateAmount.currency,
                        Util.keepTwoDecimals(approximateAmount.amount.doubleValue(),true)));
                updateTotalAmount(mInitMerchantData.transactionAmount.doubleValue(),Double.parseDouble(!TextUtils.isEmpty(et_tip_if_any_amount.getText().toString())?et_tip_if_any_amount.getText().toString() : zero));

                break;
            }

            // Nothing is typed in this mode, so only the converted label is updated and the total
            // row is left alone.
            case FixedAmountNoTips:{
                //1.Calculation results
                tv_approximate_fix.setVisibility(View.VISIBLE);
                tv_approximate_other_currency.setVisibility(View.GONE);
                tv_approximate_fee.setVisibility(View.GONE);
                tv_approximate_fix.setText(String.format("%s %s %s",
                        StringResource.getStringByKey("pcs_text_merchant_transfer_approximately_amount",R.string.pcs_text_merchant_transfer_approximately_amount),
                        approximateAmount.currency,
                        Util.keepTwoDecimals(approximateAmount.amount.doubleValue(),true)));
                break;
            }

            // In these two modes the converted label is kept hidden and no total is rebuilt.
            case FixedAmountFixedTips:
            case FixedAmountProportionalTips:{
                //4.Calculation results
                tv_approximate_fix.setVisibility(View.GONE);
                tv_approximate_fix.setText(String.format("%s %s",
                        StringResource.getStringByKey("pcs_text_merchant_transfer_approximately_amount",R.string.pcs_text_merchant_transfer_approximately_amount),
                        approximateAmount.currency,
                        Util.keepTwoDecimals(approximateAmount.amount.doubleValue(),true)));
                tv_approximate_other_currency.setVisibility(View.GONE);
                tv_approximate_fee.setVisibility(View.GONE);
                break;
            }

            // The converted amount is placed under the tip row, which stays visible in this mode.
            case CustomizedAmountProportionalTips:{
                //5.Calculation results
                tv_approximate_fix.setVisibility(View.GONE);
                tv_approximate_fee.setText(String.format("%s %s %s",
                        StringResource.getStringByKey("pcs_text_merchant_transfer_approximately_amount",R.string.pcs_text_merchant_transfer_approximately_amount),
                        approximateAmount.currency,
                        Util.keepTwoDecimals(approximateAmount.amount.doubleValue(),true)));
                tv_approximate_other_currency.setVisibility(View.GONE);
                tv_approximate_fee.setVisibility(View.VISIBLE);
                String transactionTipsProportion = mInitMerchantData.transactionTipsProportion;
                // While the proportion text is empty the total is not rebuilt.
                if(!TextUtils.isEmpty(transactionTipsProportion)){
                    Double transactionAmount = Double.parseDouble(!TextUtils.isEmpty(et_custom_amount.getText().toString())?et_custom_amount.getText().toString() : zero);
                    // The same rule as refreshTotalAmount: a typed 40 with proportion "0.5" gives
                    // a total of 60.
                    updateTotalAmount(transactionAmount,Double.parseDouble(transactionTipsProportion)*transactionAmount);
                }
                break;
            }
        }
    }

    /**
     * Writes the total row as the currency shown beside the amount field followed by the formatted
     * sum of both values. The Double parameters are unboxed for the addition.
     */
    private void updateTotalAmount( Double transactionAmount,Double transactionTipsAmount) {
        // The key text is the total label followed by a separate colon.
        pcs_merchant_total.updateInfo(new FeeDetailItemView.ItemInfo(String.format("%s %s",
                StringResource.getStringByKey("pcs_text_merchant_transfer_total_amount",R.string.pcs_text_merchant_transfer_total_amount),":"),
                String.format("%s %s",
                        tv_currency.getText().toString(),Util.keepTwoDecimals(transactionAmount+transactionTipsAmount,true)),
                false));
    }

    @Override
    public void onParseSuccess(UpiMpcPaymentShowingCommand json) {
        //default amounts are zero until the user enters them
        this.json = json;
        // The display data is read from the payment mode value itself, so mode and data arrive
        // together.
        UpiMpcPaymentShowData merchantData = json.paymentShow.getValue(UpiMpcPaymentShowData.class);
        mInitMerchantData = merchantData;
        // The third argument fills the city line and is taken from merchantCountryCode.
        updateMerchantInfo(merchantData.merchantName,merchantData.merchantId,merchantData.merchantCountryCode);
        // The command id ties the later calculation and submission requests to this parsed code.
        currentReq.command_id = json.commandId;
        //def value
        currentReq.transaction_amount = 0.0;
        currentReq.tips_amount = 0.0;
        // Clears the fields of an earlier code without requesting a calculation;
        // updateApproximate sets the flag again below.
        needCalculate = false;
        // Clearing the fields runs both watchers, which with needCalculate false only refresh the
        // total; the amount watcher also disables the button for the empty field.
        et_custom_amount.setText("");
        et_tip_if_any_amount.setText("");
        // Re-enables the button after the clearing above; the modes with a typed amount disable it
        // again below, while fixed-amount modes keep it enabled.
        pcs_btn_confirm.setEnabled(true);
        //update approximate describe
        updateApproximate(merchantData);
        // Lays out the page for the mode: it chooses which amount and tip sections are visible,
        // fills the fixed values and decides which converted label shows.
        switch (json.paymentShow) {
            // The user types only the amount; the total starts at zero and the converted label
            // shows 0.00 in the payment currency when currencies differ.
            case CustomizedAmountNoTips: {
                //page ui
                //1.layout ui display
                layout_custom_notip.setVisibility(View.VISIBLE);
                layout_fix_notip.setVisibility(View.GONE);
                layout_tip_if_any.setVisibility(View.GONE);
                layout_tip_fix.setVisibility(View.GONE);
                //2. update content
                tv_currency.setText(merchantData.transactionCurrency);
                //3.button stats
                pcs_btn_confirm.setEnabled(false);
                tv_approximate_fix.setVisibility(View.GONE);
                tv_approximate_fee.setVisibility(View.GONE);
                if(needCalculate){
                    tv_approximate_other_currency.setVisibility(View.VISIBLE);
                    tv_approximate_other_currency.setText(String.format("%s %s %s",
                            StringResource.getStringByKey("pcs_text_merchant_transfer_approximately_amount",R.string.pcs_text_merchant_transfer_approximately_amount),
                            merchantData.paymentCurrency,"0.00"));
                }else{
                    tv_approximate_other_currency.setVisibility(View.GONE);
                }
                // Nothing has been typed yet, so the total is zero.
                updateTotalAmount(0.0, 0.0);
                break;
            }
            // Both the amount and the tip are typed, and the tip label names the transaction
            // currency.
            case CustomizedAmountCustomizedTips: {
                //page ui
                //1.layout ui display
                layout_fix_notip.setVisibility(View.GONE);
                layout_custom_notip.setVisibility(View.VISIBLE);
                layout_tip_if_any.setVisibility(View.VISIBLE);
                layout_tip_fix.setVisibility(View.GONE);
                pcs_btn_confirm.setEnabled(false);
                //2. update content
                tv_tip_if_any.setText(String.format("%s %s %s", StringResource.getStringByKey("pcs_text_merchant_transfer_tip_if_any",R.string.pcs_text_merchant_transfer_tip_if_any),merchantData.transactionCurrency,":"));
                tv_currency.setText(merchantData.transactionCurrency);
                if(needCalculate){
                    tv_approximate_fix.setVisibility(View.GONE);
                    tv_approximate_other_currency.setVisibility(View.VISIBLE);
                    tv_approximate_fee.setVisibility(View.GONE);
                    // The converted label starts from the parsed paymentAmount rather than from
                    // 0.00.
                    tv_approximate_other_currency.setText(String.format("%s %s %s",
                            StringResource.getStringByKey("pcs_text_merchant_transfer_approximately_amount",R.string.pcs_text_merchant_transfer_approximately_amount),
                            merchantData.paymentCurrency,
                            Util.keepTwoDecimals(merchantData.paymentAmount.doubleValue(),true)));
                }else {
                    tv_approximate_fix.setVisibility(View.GONE);
                    tv_approximate_other_currency.setVisibility(View.GONE);
                    tv_approximate_fee.setVisibility(View.GONE);
                }
                updateTotalAmount(0.0, 0.0);
                break;
            }
            // The user types the amount, and a fixed convenience fee from the parsed data is shown
            // as a fee row.
            case CustomizedAmountFixedTips: {
                //page ui
                //1.layout ui display
                layout_custom_notip.setVisibility(View.VISIBLE);
                layout_fix_notip.setVisibility(View.GONE);
                layout_tip_if_any.setVisibility(View.GONE);
                layout_tip_fix.setVisibility(View.VISIBLE);
                //2.update content
                tv_currency.setText(merchantData.transactionCurrency);
                if(needCalculate){
                    tv_approximate_fee.setVisibility(View.VISIBLE);
                }else {
                    tv_approximate_fee.setVisibility(View.GONE);
                }
                tv_approximate_other_currency.setVisibility(View.GONE);
                tv_approximate_fix.setVisibility(View.GONE);
                pcs_merchant_amount.setVisibility(View.GONE);
                pcs_merchant_total.setVisibility(View.VISIBLE);
                // The total row starts with an empty value before the fee row is filled.
                pcs_merchant_total.updateInfo(new FeeDetailItemView.ItemInfo(String.format("%s %s",StringResource.getStringByKey("pcs_text_merchant_transfer_total_amount",R.string.pcs_text_merchant_transfer_total_amount),":"), "", false));
                // The fee row shows the fixed tip in the transaction currency.
                pcs_merchant_fee.updateInfo(new FeeDetailItemView.ItemInfo(String.format("%s %s",StringResource.getStringByKey("pcs_text_merchant_transfer_convenience_fee",R.string.pcs_text_merchant_transfer_convenience_fee),":"),
                        String.format("%s %s", merchantData.transactionCurrency, Util.keepTwoDecimals(merchantData.transactionTipsAmount.doubleValue(),true)), false));
                pcs_merchant_total.setVisibility(View.VISIBLE);
                //3.button stats
                pcs_btn_confirm.setEnabled(false);
                if(needCalculate){
                    tv_approximate_fee.setVisibility(View.VISIBLE);
                    tv_approximate_fee.setText(String.format("%s %s %s",
                            StringResource.getStringByKey("pcs_text_merchant_transfer_approximately_amount",R.string.pcs_text_merchant_transfer_approximately_amount),
                            merchantData.paymentCurrency, "0.00"));
                }else{
                    tv_approximate_fee.setVisibility(View.GONE);
                }
                // Before any typing the total equals the fixed tip, for example 0 plus 2.5 shows
                // 2.5.
                updateTotalAmount(0.0,merchantData.transactionTipsAmount.doubleValue());
                break;
            }
            // The amount is fixed and shown read-only, and the user may add a tip in the tip
            // field.
            case FixedAmountCustomizedTips: {
                //page ui
                //1.layout ui display
                layout_custom_notip.setVisibility(View.GONE);
                layout_fix_notip.setVisibility(View.VISIBLE);
                layout_tip_if_any.setVisibility(View.VISIBLE);
                layout_tip_fix.setVisibility(View.GONE);
                //2.update content
                tv_amount_title_center_pre_notip.setText(StringResource.getStringByKey("pcs_text_merchant_transfer_amount",R.string.pcs_text_merchant_transfer_amount));
                // The fixed amount is shown with the transaction currency in front.
                tv_amount_fix.setText(String.format("%s %s", merchantData.transactionCurrency, Util.keepTwoDecimals(merchantData.transactionAmount.doubleValue(),true)));
                tv_approximate_fix.setVisibility(View.GONE);
                tv_tip_if_any.setText(String.format("%s %s %s",
                        StringResource.getStringByKey("pcs_text_merchant_transfer_tip_if_any",R.string.pcs_text_merchant_transfer_tip_if_any),merchantData.transactionCurrency,":"));
                tv_approximate_fee.setVisibility(View.GONE);
                if(needCalculate){
                    tv_approximate_other_currency.setVisibility(View.VISIBLE);
                    tv_approximate_other_currency.setText(String.format("%s %s %s",
                            StringResource.getStringByKey("pcs_text_merchant_transfer_approximately_amount",R.string.pcs_text_merchant_transfer_approximately_amount),
                            merchantData.paymentCurrency,"0.00"));
                }else{
                    tv_approximate_other_currency.setVisibility(View.GONE);
                }
                // The fixed merchant amount is the starting total. A typed tip is added as the
                // tip field changes.
                tv_currency.setText(merchantData.transactionCurrency);
                updateTotalAmount(merchantData.transactionAmount.doubleValue(), 0.0);
                break;
            }
            // Nothing is typed in this mode. The fixed amount and, when currencies differ, its
            // converted value are shown, and the button stays enabled.
            case FixedAmountNoTips: {
                //page ui
                //1.layout ui display
                layout_fix_notip.setVisibility(View.VISIBLE);
                layout_custom_notip.setVisibility(View.GONE);
                layout_tip_if_any.setVisibility(View.GONE);
                layout_tip_fix.setVisibility(View.GONE);
                //2.update content
                tv_amount_fix.setText(String.format("%s %s", merchantData.transactionCurrency, Util.keepTwoDecimals(merchantData.transactionAmount.doubleValue(),true)));
                tv_amount_title_center_pre_notip.setText(StringResource.getStringByKey("pcs_text_merchant_transfer_amount",R.string.pcs_text_merchant_transfer_amount));

                if(needCalculate){
                    tv_approximate_fix.setVisibility(View.VISIBLE);
                }else {
                    tv_approximate_fix.setVisibility(View.GONE);
                }
                tv_approximate_other_currency.setVisibility(View.GONE);
                tv_approximate_fee.setVisibility(View.GONE);
                // The converted text is filled even when it stays hidden, so it is ready if
                // needCalculate is true.
                tv_approximate_fix.setText(String.format("%s %s %s",
                        StringResource.getStringByKey("pcs_text_merchant_transfer_approximately_amount",R.string.pcs_text_merchant_transfer_approximately_amount),
                        merchantData.paymentCurrency,
                        Util.keepTwoDecimals(merchantData.paymentAmount.doubleValue(),true)));
                break;
            }
            // Amount and tip are both fixed. The amount and fee rows are filled and the total row
            // is hidden, with the fixed section titled as the total.
            case FixedAmountFixedTips: {
                //page ui
                //1.layout ui display
                layout_fix_notip.setVisibility(View.VISIBLE);
                layout_custom_notip.setVisibility(View.GONE);
                layout_tip_if_any.setVisibility(View.GONE);
                layout_tip_fix.setVisibility(View.VISIBLE);
                //2.update content
                tv_amount_title_center_pre_notip.setText( StringResource.getStringByKey("pcs_text_merchant_transfer_total_amount",R.string.pcs_text_merchant_transfer_total_amount));
                tv_amount_fix.setText(String.format("%s %s", merchantData.transactionCurrency, Util.keepTwoDecimals(merchantData.transactionAmount.doubleValue(),true)));
                tv_approximate_other_currency.setVisibility(View.GONE);
                tv_approximate_fee.setVisibility(View.GONE);
                if(needCalculate){
                    tv_approximate_fix.setVisibility(View.VISIBLE);
                    tv_approximate_fix.setText(String.format("%s %s %s",
                            StringResource.getStringByKey("pcs_text_merchant_transfer_approximately_amount",R.string.pcs_text_merchant_transfer_approximately_amount),
                            merchantData.paymentCurrency,
                            Util.keepTwoDecimals(merchantData.paymentAmount.doubleValue(),true)));
                }else {
                    tv_approximate_fix.setVisibility(View.GONE);
                }
                // The amount row repeats the fixed amount shown in the fixed section.
                pcs_merchant_amount.updateInfo(new FeeDetailItemView.ItemInfo(String.format("%s %s",StringResource.getStringByKey("pcs_text_merchant_transfer_amount",R.string.pcs_text_merchant_transfer_amount),":"),
                        String.format("%s %s", merchantData.transactionCurrency, Util.keepTwoDecimals(merchantData.transactionAmount.doubleValue(),true)), false));
                pcs_merchant_fee.updateInfo(new FeeDetailItemView.ItemInfo(String.format("%s %s",StringResource.getStringByKey("pcs_text_merchant_transfer_convenience_fee",R.string.pcs_text_merchant_transfer_convenience_fee),":"),
                        String.format("%s %s",merchantData.transactionCurrency,Util.keepTwoDecimals(merchantData.transactionTipsAmount.doubleValue(),true)), false));
                // Hidden because the fixed section above already carries the total title.
                pcs_merchant_total.setVisibility(View.GONE);

                break;
            }
            // The amount is fixed and the fee is a share of it, worked out here from the
            // proportion text.
            case FixedAmountProportionalTips: {
                //page ui
                //1.layout ui display
                layout_fix_notip.setVisibility(View.VISIBLE);
                layout_custom_notip.setVisibility(View.GONE);
                layout_tip_if_any.setVisibility(View.GONE);
                layout_tip_fix.setVisibility(View.VISIBLE);
                //2.update content
                tv_amount_title_center_pre_notip.setText(StringResource.getStringByKey("pcs_text_merchant_transfer_total_amount",R.string.pcs_text_merchant_transfer_total_amount));
                tv_amount_fix.setText(String.format("%s %s", merchantData.transactionCurrency, Util.keepTwoDecimals(merchantData.transactionAmount.doubleValue(),true)));
                tv_approximate_other_currency.setVisibility(View.GONE);
                tv_approximate_fee.setVisibility(View.GONE);
                if(needCalculate){
                    tv_approximate_fix.setVisibility(View.VISIBLE);
                    tv_approximate_fix.setText(String.format("%s %s %s", StringResource.getStringByKey("pcs_text_merchant_transfer_approximately_amount",R.string.pcs_text_merchant_transfer_approximately_amount),
                            merchantData.paymentCurrency,
                            Util.keepTwoDecimals(merchantData.paymentAmount.doubleValue(),true)));
                }else {
                    tv_approximate_fix.setVisibility(View.GONE);
                }
                pcs_merchant_amount.updateInfo(new FeeDetailItemView.ItemInfo(String.format("%s %s",StringResource.getStringByKey("pcs_text_merchant_transfer_amount",R.string.pcs_text_merchant_transfer_amount)
                                ,":"),
                        String.format("%s %s", merchantData.transactionCurrency, Util.keepTwoDecimals(merchantData.transactionAmount.doubleValue(),true)), false));
                // The fee is the proportion times the fixed amount: "0.5" and 40 give 20.
                pcs_merchant_fee.updateInfo(new FeeDetailItemView.ItemInfo(String.format("%s %s",StringResource.getStringByKey("pcs_text_merchant_transfer_convenience_fee",R.string.pcs_text_merchant_transfer_convenience_fee),":"),
                        String.format("%s %s", merchantData.transactionCurrency,Util.keepTwoDecimals(Double.parseDouble(merchantData.transactionTipsProportion)*merchantData.transactionAmount.doubleValue(),true)), false));
                pcs_merchant_total.setVisibility(View.GONE);
                break;
            }
            // The user types the amount and the fee row shows the proportion as a percentage; the
            // total follows each typed amount.
            case CustomizedAmountProportionalTips: {
                //page ui
                //1.layout ui display
                layout_custom_notip.setVisibility(View.VISIBLE);
                layout_fix_notip.setVisibility(View.GONE);
                layout_tip_if_any.setVisibility(View.GONE);
                layout_tip_fix.setVisibility(View.VISIBLE);
                //2.update content
                tv_currency.setText(merchantData.transactionCurrency);
                if(needCalculate){
                    tv_approximate_fee.setVisibility(View.VISIBLE);
                }else {
                    tv_approximate_fee.setVisibility(View.GONE);
                }
                tv_approximate_other_currency.setVisibility(View.GONE);
                tv_approximate_fix.setVisibility(View.GONE);
                //3.update layout display
                pcs_merchant_total.updateInfo(new FeeDetailItemView.ItemInfo(String.format("%s %s",StringResource.getStringByKey("pcs_text_merchant_transfer_total_amount",R.string.pcs_text_merchant_transfer_total_amount),":"), "", false));
                pcs_merchant_amount.setVisibility(View.GONE);
                // The proportion is multiplied by 100 and joined to "%" as a double, so "0.5"
                // shows as "50.0%".
                pcs_merchant_fee.updateInfo(new FeeDetailItemView.ItemInfo(String.format("%s %s", StringResource.getStringByKey("pcs_text_merchant_transfer_convenience_fee",R.string.pcs_text_merchant_transfer_convenience_fee),":"), Double.parseDouble(merchantData.transactionTipsProportion) * 100 + "%", false));

                //4.button stats
                pcs_btn_confirm.setEnabled(false);
                // The converted text starts at 0.00, since no amount has been typed yet.
                tv_approximate_fee.setText(String.format("%s %s %s",
                        StringResource.getStringByKey("pcs_text_merchant_transfer_approximately_amount",R.string.pcs_text_merchant_transfer_approximately_amount),
                        merchantData.paymentCurrency,
                        "0.00"));
                // Nothing has been typed yet, so the total starts at zero.
                updateTotalAmount(0.0, 0.0);
                break;
            }

        }
    }

    private void updateApproximate(UpiMpcPaymentShowData merchantData) {
        // The comparison ignores case, so "AED" and "aed" count as the same currency and no
        // calculation is requested.
        needCalculate = !merchantData.transactionCurrency.equalsIgnoreCase(merchantData.paymentCurrency);
    }

    /**
     * Fills the merchant header: the name as given, then the id and city lines, each behind its
     * label text.
     */
    private void updateMerchantInfo(String merchantName,String merchantId,String city) {
        tv_mer_info_name.setText(merchantName);
        iv_mer_info_id.setText(String.format("%s %s", StringResource.getStringByKey("pcs_text_merchant_id",R.string.pcs_text_merchant_id), merchantId));
        iv_mer_info_city.setText(String.format("%s %s", StringResource.getStringByKey("pcs_text_merchant_city",R.string.pcs_text_merchant_city), city));
    }

    @Override
    public void onParseFail(HundunError error) {
        // A code that cannot be parsed sends the user to the parse error page and closes this one.
        Intent intent = new Intent(this,MerchantParseErrorActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void gotoActiveUpiPageAndCloseCurrentPage() {
        // Opens UPI activation with the JSON {"from":true} as its argument, then closes this page.
        ApiUtils.getApi(UpiApi.class).activate(PayMerchantConfirmActivity.this, new Gson().toJson(Collections.singletonMap("from", true)));
        finish();
    }

    @Override
    public void showErrorDialogAndFinish(HundunError error,boolean finish) {
        // Shows the error text as a short toast and closes the page only when finish is true.
        Toast.makeText(mContext,error.show(),Toast.LENGTH_SHORT).show();
        if(finish)
            finish();
    }

    /**
     * Shows the error as a toast and leaves the page open, for failures the user can retry.
     */
    private void showError(HundunError error) {
        Toast.makeText(mContext,error.show(),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The button is the only view registered with this listener, but the id is still checked.
        if (i == R.id.pcs_btn_confirm) {
            Log.e(TAG,"onClick: submitMerchantCode: "+new Gson().toJson(currentReq));
            // currentReq holds the command id from the parse and the amounts the watchers last
            // wrote, which stay 0.0 for any field never typed in; the result arrives in
            // onSubmitMerchantCodeSuccess or onSubmitMerchantCodeFail.
            presenter.submitMerchantCode(currentReq, this);
        }
    }
}
