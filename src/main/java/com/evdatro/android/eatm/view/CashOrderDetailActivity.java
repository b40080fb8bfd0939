/*
 * Shows the detail or result screen for one cash-in or cash-out order handed over in the launching
 * Intent. initView loads default label text, reads the mode flags and the serialized order, and
 * fills the header icon and state through setStatus. It then sets the header amount and appends
 * label/value rows to a LinearLayout through addDetailInfo. updateUIElements can replace the label
 * fields with dynamic page text looked up under pageId. Each label is read at the moment its row
 * is added, so a replacement only shows in rows added afterwards. finish sends cash-out results
 * that are not detail views back to EATMActivity.
 */
package com.evdatro.android.eatm.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.hundun.dto.eatm.CashOrderItemBean;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.ralrara.android.common.util.NumberFormatUtil;
import com.ralrara.android.common.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Acts as its own click listener for the Done button and as the PageDyn target whose pageId and
 * updateUIElements drive dynamic text.
 */
public class CashOrderDetailActivity extends BaseActivity implements PageDyn, View.OnClickListener {
    private GBaseTitle ordersDetailTitle; //标题栏
    private PaybyIconfontTextView cashOrderDetailImg; //状态图标
    private TextView cashOrderDetailState, cashOrderDetailAmount; //1.状态描述 2.交易金额
    private LinearLayout cashOrderDetailInfo; // 1.列表数据(商户/金额/状态/订单号/时间)
    private TextView cashOrderDone;//完成

    /**
     * isOrderDetail and isPaymentFailed come straight from Intent extras, and isCashIn is true
     * only when the type extra equals "cashin". isPaymentFailed is read only for a closed cash-out
     * order that has no failMessage.
     */
    private boolean isOrderDetail, isCashIn, isPaymentFailed; //是否为查看详情
    /**
     * Label strings start from resources in getDefaultText and may later be overwritten in
     * updateUIElements.
     */
    private String merchant_service, confirm_item_store, status, amount, total_amount;
    private String accepted_time, order_no, confrim_item_type, cash_in_result, cash_out_result;
    private String successed, canceled;
    private String close_order_datail, close_cashout_cancel;
    private String waiting_confirm, merchant_is_confirming_the_order;
    private String cash_in_title, cash_out_title;
    /**
     * Both hold two lines: the cancelled text, a newline, then the reason; after a dynamic update
     * they are reshaped by reBuildString.
     */
    private String close_cashout_fail, close_cash_in_empty;

    /*Pagedyn*/
    PageDynDelegate pageDynDelegate;

    /**
     * The delegate is created in the constructor so it already exists when initView calls
     * pageDynDelegate.onCreate.
     */
    public CashOrderDetailActivity() {
        this.pageDynDelegate = new PageDynDelegate(this);
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.cash_order_detail;
    }

    @Override
    public void onClick(View view) {
        // Rapid repeated taps are dropped before the id check, so the screen is not finished
        // twice.
        if (CheckClickUtil.isFastClick()){
            return;
        }
        int id = view.getId();
        if (id == R.id.cash_order_done) {
            // 关闭页面，非详情的取现结果会回到首页
            finish();
        }
    }

    @Override
    public void finish() {
        // For a cash-out result (neither detail view nor cash-in), EATMActivity is started with
        // CLEAR_TOP, which removes the activities above it in the task. This override covers every
        // path that calls finish, not only the Done button.
        if (!isOrderDetail && !isCashIn) {
            Intent mainActivityIntent = new Intent(this, EATMActivity.class);
            mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainActivityIntent);
        }
        super.finish();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ordersDetailTitle = findViewById(R.id.orders_detail_title);
        cashOrderDetailImg = findViewById(R.id.cash_order_detail_img);
        cashOrderDetailAmount = findViewById(R.id.cash_order_detail_amount);
        cashOrderDetailState = findViewById(R.id.cash_order_detail_state);
        cashOrderDetailInfo = findViewById(R.id.cash_order_detail_info);
        cashOrderDone = findViewById(R.id.cash_order_done);
        // Defaults must be loaded before the delegate starts, so that dynamic text overwrites
        // defaults and not the other way round.
        getDefaultText();

        pageDynDelegate.onCreate(this);

        //获取数据源
        Intent intent = getIntent();
        isOrderDetail = intent.getBooleanExtra("intent_cash_orders_is_detail", false);
        isPaymentFailed = intent.getBooleanExtra("intent_cash_orders_payment_failed", false);
        String type = intent.getStringExtra("intent_cash_orders_type");
        isCashIn = StringUtil.strEquals(type, "cashin");
        // The show_done extra picks result mode (Done button plus "Receipt" title) or plain detail
        // mode (button gone, detail title).
        if (intent.getBooleanExtra("intent_cash_orders_show_done", false)) {
            cashOrderDone.setVisibility(View.VISIBLE);
            cashOrderDone.setOnClickListener(this);
            ordersDetailTitle.setTitle(StringResource.getStringByKey("eatm_result_result_title", "Receipt", new Object[]{}));
        } else {
            ordersDetailTitle.setTitle(StringResource.getStringByKey("e_atm_orders_detail_title", R.string.e_atm_orders_detail_title));
            cashOrderDone.setVisibility(View.GONE);
        }
        CashOrderItemBean itemData = (CashOrderItemBean) intent.getSerializableExtra("intent_data");
        // Without an order bean the title is already set, but the header and rows keep their
        // layout defaults.
        if (itemData == null) {
            Log.d(TAG, "CashOrderItemBean is Null!");
            return;
        }

        //设置状态
        setStatus(itemData);

        //显示交易金额
        if (itemData.amount != null) {
            AtomicReference<String> realAmount = new AtomicReference<>("");
            // Cash-in shows the amount alone, while cash-out shows amount plus fee when a fee
            // exists. For example, a cash-out of 100 with a fee of 2.5 gives 102.5, passed to
            // keepTwoDecimals.
            String realAmountStr = isCashIn ?
                    NumberFormatUtil.keepTwoDecimals(itemData.amount.amount.doubleValue(), true)
                    : NumberFormatUtil.keepTwoDecimals(
                    itemData.feeAmount != null ? itemData.amount.amount.doubleValue() + itemData.feeAmount.amount.doubleValue() :
                            itemData.amount.amount.doubleValue(), true);
            // Detail mode puts a sign between currency and value: "USD - 102.50" for cash-out, and
            // two spaces with no sign for cash-in. Result mode prints "USD 102.50".
            if (isOrderDetail) {
                realAmount.set(String.format("%s %s %s", itemData.amount.currency, isCashIn ? "" : "-", realAmountStr));
            }
            else {
                realAmount.set(String.format("%s %s", itemData.amount.currency, realAmountStr));
            }
            cashOrderDetailAmount.setText(realAmount.get());
        }
        else {
            // With no amount the header shows "0.00" without a currency.
            cashOrderDetailAmount.setText("0.00");
        }

        // 显示Merchant Service信息
        addDetailInfo(merchant_service, itemData.merchantName);

        // 显示Confirm at 信息
        addDetailInfo(confirm_item_store, itemData.storeName);

        // 显示Amount信息
        if (itemData.amount != null) {
            // This row shows the amount without the fee, unlike the cash-out header.
            addDetailInfo(amount,
                    String.format("%s %s", itemData.amount.currency,
                            NumberFormatUtil.keepTwoDecimals(itemData.amount.amount.doubleValue(), true)));
        }

        // 显示Fee信息, Total Amount = Amount + Fee
        if(!isCashIn) {
            if(itemData.feeAmount != null) {
                String fee = StringResource.getStringByKey("PXRP_CashOut_Fee", getString(R.string.e_atm_fee));
                addDetailInfo(fee, String.format("%s %s", itemData.feeAmount.currency,
                        NumberFormatUtil.keepTwoDecimals(itemData.feeAmount.amount.doubleValue(), true)));
            }
            // 显示Total Amount
            if(itemData.amount != null && itemData.feeAmount != null) {
                double amountValue = itemData.amount.amount.doubleValue();
                double feeAmount = itemData.feeAmount.amount.doubleValue();
                // Here the sum goes through the one-argument keepTwoDecimals and then
                // fmtMicrometer, a different formatting path from the header value.
                String third_total =  NumberFormatUtil.keepTwoDecimals((amountValue + feeAmount));
                addDetailInfo(total_amount, String.format("%s %s", itemData.amount.currency, NumberFormatUtil.fmtMicrometer(third_total)));
            }
        }

        // 显示交易类型信息
        if (isOrderDetail) {
            addDetailInfo(confrim_item_type, isCashIn ? cash_in_title : cash_out_title);
        }
        // 显示交易状态信息
        setInfoStatus(itemData.status);

        //显示接单时间
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        // acceptedTime is taken as epoch milliseconds and formatted in the device's default time
        // zone. The English locale keeps month digits and numerals Latin; for example, 0 in UTC
        // prints "01-01-1970 00:00:00".
        String acceptedTime = simpleDateFormat.format(new Date(itemData.acceptedTime));
        addDetailInfo(accepted_time, acceptedTime);

        //显示订单编号
        if (isOrderDetail) {
            addDetailInfo(order_no, itemData.globalId);
        }
    }

    /**
     * Maps the order status to a colored status row; a status matching none of the branches, null
     * included, adds no row. The processing branch takes its label from resources directly, so a
     * dynamic replacement of the status label does not reach that row.
     */
    private void setInfoStatus(String status) {
        // 判断此时交易状态并显示
        if (StringUtil.strContain(status, "PAYING", "LOADING", "PROCESSING")) {
            // 显示支付中
            addDetailInfo(getString(R.string.e_atm_status), getString(R.string.e_atm_processing), R.color.widget_common_theme_color);
        }
        else if (StringUtil.strEquals(status, "CONFIRMING")) {
            // 等待确认
            addDetailInfo(this.status, this.waiting_confirm, R.color.widget_common_theme_color);
        }
        else if (StringUtil.strContain(status, "FINISHED", "SUCCESS")) {
            // 显示成功
            addDetailInfo(this.status, this.successed);
        }
        else if (StringUtil.strEquals(status, "CLOSED")) {
            // 显示取消
            addDetailInfo(this.status, this.canceled, R.color.widget_color_red_ff3b30);
        }
    }

    /**
     * Default content color is black.
     */
    private void addDetailInfo(String title, String content) {
        addDetailInfo(title, content, R.color.widget_black);
    }

    private void addDetailInfo(String title, String content, int color) {
        // Only null content skips the row; an empty string still produces a row with a blank
        // value.
        if (content == null) {
            return;
        }
        // The item is inflated without a parent, so its layout params are set by hand below, with
        // a 12dp top margin converted to pixels by dip2px.
        View detailInfo = LayoutInflater.from(this).inflate(R.layout.cash_order_detail_item, null);
        ((TextView) (detailInfo.findViewById(R.id.deal_detail_title))).setText(title);
        ((TextView) (detailInfo.findViewById(R.id.deal_detail_content))).setText(content);
        ((TextView) (detailInfo.findViewById(R.id.deal_detail_content))).setTextColor(getResources().getColor(color));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = MeasureUtil.dip2px(12);
        detailInfo.setLayoutParams(layoutParams);
        cashOrderDetailInfo.addView(detailInfo);
    }

    /**
     * Loads every label from resources; accepted_time alone goes through StringResource, with the
     * resource as fallback.
     */
    private void getDefaultText() {
        merchant_service = getString(R.string.e_atm_merchant_service);
        cash_in_result = getString(R.string.e_atm_cash_in_result);
        cash_out_result = getString(R.string.e_atm_cash_out_result);
        status = getString(R.string.e_atm_status);
        successed = getString(R.string.e_atm_successed);
        canceled = getString(R.string.e_atm_canceled);
        confirm_item_store = getString(R.string.e_atm_confirm_item_store);
        amount = getString(R.string.e_atm_amount);
        total_amount = getString(R.string.e_atm_total_amount);
        confrim_item_type = getString(R.string.e_atm_item_type);
        cash_in_title = getString(R.string.e_atm_cash_in_title);
        cash_out_title = getString(R.string.e_atm_cash_out_title);
        accepted_time = StringResource.getStringByKey("cash_common_AcceptedTime", R.string.e_atm_accepted_time);
        order_no = getString(R.string.e_atm_order_no);
        close_order_datail = getString(R.string.e_atm_transaction_cancelled);
        close_cashout_cancel = getString(R.string.e_atm_transaction_cancelled);
        waiting_confirm = getString(R.string.e_atm_waiting_confirm);
        merchant_is_confirming_the_order = getString(R.string.e_atm_merchant_is_confirming_the_order);
        // The closed-order messages join the cancelled text and a reason with a newline, giving a
        // two-line header state.
        close_cashout_fail = getString(R.string.e_atm_transaction_cancelled) + "\n" + getString(R.string.e_atm_payment_failed);
        close_cash_in_empty = getString(R.string.e_atm_transaction_cancelled) + "\n" + getString(R.string.e_atm_do_not_get_cash_back);
    }

    /**
     * Sets the header icon, its color and the state line from itemData.status, using
     * isOrderDetail, isCashIn and isPaymentFailed. These flags must already have been read from
     * the Intent.
     */
    private void setStatus(CashOrderItemBean itemData) {
        if (StringUtil.strEquals(itemData.status, "CLOSED")) { //已关闭
            cashOrderDetailImg.setText(R.string.payby_iconf_state_failed);
            cashOrderDetailImg.setTextColor(getResources().getColor(R.color.widget_black_d9));
            String stateText;
            // Closed-order text priority: the detail view always shows the generic cancelled text.
            // Cash-in shows failMessage, or else close_cash_in_empty. Cash-out shows failMessage,
            // or else the payment-failed or the plain cancelled message depending on
            // isPaymentFailed.
            if (isOrderDetail) {
                stateText = StringResource.getStringByKey("eatm_result_cancelled", getString(R.string.e_atm_transaction_cancelled));
            }
            else if (isCashIn) { //存现订单
                stateText = TextUtils.isEmpty(itemData.failMessage) ? close_cash_in_empty : itemData.failMessage;
            } else { // 取现订单
                if(TextUtils.isEmpty(itemData.failMessage)) {
                    if (isPaymentFailed) {
                        stateText = close_cashout_fail;
                    }
                    else {
                        stateText = close_cashout_cancel;
                    }
                }
                else {
                    stateText = itemData.failMessage ;
                }
            }
            cashOrderDetailState.setText(stateText);
            cashOrderDetailState.setTextColor(getResources().getColor(R.color.widget_color_red_ff3b30));
        } else if (StringUtil.strContain(itemData.status, "PAYING", "LOADING", "PROCESSING")) { //进行中
            cashOrderDetailImg.setTextColor(getResources().getColor(R.color.widget_black));
            cashOrderDetailImg.setText(R.string.payby_iconf_state_waiting);
            cashOrderDetailState.setText(R.string.e_atm_merchant_is_confirming_the_order);
            cashOrderDetailState.setTextColor(getResources().getColor(R.color.widget_common_theme_color));
        } else if (StringUtil.strEquals(itemData.status, "CONFIRMING")) { //等待确认
            cashOrderDetailImg.setTextColor(getResources().getColor(R.color.widget_black));
            cashOrderDetailImg.setText(R.string.payby_iconf_state_waiting);
            cashOrderDetailState.setText(waiting_confirm + ".");
            cashOrderDetailState.setTextColor(getResources().getColor(R.color.widget_common_theme_color));
        } else {
            cashOrderDetailImg.setTextColor(getResources().getColor(R.color.widget_common_theme_color));
            cashOrderDetailImg.setText(R.string.payby_iconf_state_success);
        }
    }

    @Override
    protected void initData() {

    }


    /**
     * PageDyn
     */
    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }

    @Override
    public PageID pageId() {
        // The page id under which the delegate fetches dynamic content; every key read in
        // updateUIElements starts with this path.
        return PageID.with("/sdk/E-ATM/ordersDetail");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        // Only a successful result changes anything; on an error every label keeps its current
        // value. Each getStringByKey call passes the current value as fallback, so a missing key
        // leaves that label unchanged.
        result.rightValue().foreach(staticUIElement -> {

            // The Done button text is set directly on the view rather than stored in a field.
            staticUIElement.elementOfKey("/sdk/E-ATM/ordersDetail/pxr_sdk_cash_order_done").foreach(cashOrderDone::setText);
            merchant_service = pageDynDelegate.getStringByKey("/sdk/E-ATM/ordersDetail/pxr_sdk_merchant_service", merchant_service);
            status = pageDynDelegate.getStringByKey("/sdk/E-ATM/ordersDetail/pxr_sdk_status", status);
            cash_in_result = pageDynDelegate.getStringByKey("/sdk/E-ATM/ordersDetail/pxr_sdk_cash_in_result", cash_in_result);
            cash_out_result = pageDynDelegate.getStringByKey("/sdk/E-ATM/ordersDetail/pxr_sdk_cash_out_result", cash_out_result);
            successed = pageDynDelegate.getStringByKey("/sdk/E-ATM/ordersDetail/pxr_sdk_successed", successed);
            canceled = pageDynDelegate.getStringByKey("/sdk/E-ATM/ordersDetail/pxr_sdk_canceled", canceled);
            confirm_item_store = pageDynDelegate.getStringByKey("/sdk/E-ATM/ordersDetail/confirm_item_store", confirm_item_store);
            amount = pageDynDelegate.getStringByKey("/sdk/E-ATM/ordersDetail/pxr_sdk_amount", amount);
            total_amount = pageDynDelegate.getStringByKey("/sdk/E-ATM/ordersDetail/pxr_sdk_total_amount", total_amount);
            confrim_item_type = pageDynDelegate.getStringByKey("/sdk/E-ATM/ordersDetail/pxr_sdk_confrim_item_type", confrim_item_type);
            cash_in_title = pageDynDelegate.getStringByKey("/sdk/E-ATM/ordersDetail/pxr_sdk_cash_in_title", cash_in_title);
            order_no = pageDynDelegate.getStringByKey("/sdk/E-ATM/ordersDetail/pxr_sdk_order_no", order_no);
            close_order_datail = pageDynDelegate.getStringByKey("/sdk/E-ATM/ordersDetail/close_order_datail", close_order_datail);
            close_cashout_cancel = pageDynDelegate.getStringByKey("/sdk/E-ATM/ordersDetail/close_cashout_cancel", close_cashout_cancel);
            waiting_confirm = pageDynDelegate.getStringByKey("/sdk/E-ATM/ordersDetail/waiting_confirm", waiting_confirm);
            merchant_is_confirming_the_order = pageDynDelegate.getStringByKey("/sdk/E-ATM/ordersDetail/confirming_the_order", merchant_is_confirming_the_order);
            cash_out_title = pageDynDelegate.getStringByKey("/sdk/E-ATM/ordersDetail/cash_out_title", cash_out_title);
            close_cashout_fail = pageDynDelegate.getStringByKey("/sdk/E-ATM/ordersDetail/pxr_sdk_close_cashout_fail", close_cashout_fail);

            close_cash_in_empty = pageDynDelegate.getStringByKey("/sdk/E-ATM/ordersDetail/close_cash_in_empty",close_cash_in_empty);
            // Both multi-line messages are reshaped after the update so that a "&" in dynamic text
            // becomes the line break.
            close_cash_in_empty = reBuildString(close_cash_in_empty);
            close_cashout_fail = reBuildString(close_cashout_fail);

        });
    }

    // 将"&"分隔的文案拼接，第一段后换行
    private String reBuildString(String value) {
        // Splits on "&", adds a newline after the first segment only, and joins the rest with no
        // separator. For example, "A&B&C" becomes "A\nBC", and "A" becomes "A\n". String.split
        // drops trailing empty pieces, so "A&" also gives "A\n".
        String[]  temp = value.split("&");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < temp.length; i++ ) {
            builder.append(temp[i]);
            if (i == 0) {
                builder.append("\n");
            }
        }
        return builder.toString();
    }
}
