/*
 * Displays a withdrawal order's result. start puts the order in the "order" extra; initView reads
 * it, fills the address, amount, fee and received-amount rows, and sets a two-step flow indicator
 * from the order status. The finish button and the back press both open the wallet screen and
 * close this one.
 */
package com.evdatro.android.crypto.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.crypto.domain.value.history.OrderStatus;
import com.evdatro.android.crypto.view.utils.BigDecimalUtils;
import com.evdatro.android.crypto.view.utils.CryptoDateUtil;
import com.evdatro.android.crypto.view.widget.OrderDetailInfoView;
import com.evdatro.android.hundun.dto.crypto.withdraw.CryptoWithdrawDetailInfo;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.view.FlowView;

public class CryptoWithdrawProgressAct extends BaseActivity {
    private TextView tvCryptoWithdrawResultTitle;
    private FlowView flowView;
    private OrderDetailInfoView cryptoWithdrawAddress;
    private OrderDetailInfoView cryptoWithdrawAmount;
    private OrderDetailInfoView cryptoWithdrawFee;
    private OrderDetailInfoView cryptoWithdrawReceiveAmount;
    private Button btnCryptoResultWithdraw;
    /**
     * Read from the intent in initView; null when the extra is absent.
     */
    private CryptoWithdrawDetailInfo order;
    
    @Override
    protected int setResLayoutId() {
        return R.layout.layout_crypto_result_withdraw;
    }
    
    @Override
    protected void initView(Bundle savedInstanceState) {
        tvCryptoWithdrawResultTitle = findViewById(R.id.tv_crypto_withdraw_result_title);
        flowView = findViewById(R.id.flowView);
        cryptoWithdrawAddress = findViewById(R.id.crypto_withdraw_address);
        cryptoWithdrawAmount = findViewById(R.id.crypto_withdraw_amount);
        cryptoWithdrawFee = findViewById(R.id.crypto_withdraw_fee);
        cryptoWithdrawReceiveAmount = findViewById(R.id.crypto_withdraw_receive_amount);
        btnCryptoResultWithdraw = findViewById(R.id.btn_crypto_result_withdraw);
        
        // Both labels are looked up by key, with the string resource as the fallback.
        tvCryptoWithdrawResultTitle.setText(StringResource.getStringByKey(
																				 "crypto_title_result_withdraw", R.string.crypto_title_result_withdraw));
        btnCryptoResultWithdraw.setText(StringResource.getStringByKey("crypto_result_withdraw_finish", R.string.crypto_result_withdraw_finish));
        Intent intent = getIntent();
        // Read with the same "order" key that start writes. If it is missing, the method returns
        // early: the rows and flow view stay unfilled and the finish button gets no click
        // listener, but a back press still leads to the wallet.
        order = intent.getParcelableExtra("order");
        if (order == null) {
            return;
        }
        OrderDetailInfoView.ItemInfo itemWithdrawAddress =
                new OrderDetailInfoView.ItemInfo(StringResource.getStringByKey("crypto_result_withdraw_address", R.string.crypto_result_withdraw_address),
                        order.address, false);
        cryptoWithdrawAddress.updateInfo(itemWithdrawAddress);
        
        // Amounts are formatted the same way as in the withdraw confirm dialog: formatHint, then
        // ArMoney with the currency.
        OrderDetailInfoView.ItemInfo itemWithdrawAmount =
                new OrderDetailInfoView.ItemInfo(StringResource.getStringByKey(
                        "crypto_result_withdraw_amount", R.string.crypto_result_withdraw_amount),
                        CryptoDateUtil.ArMoney(BigDecimalUtils.formatHint(order.amount.amount), order.amount.currency),
                        false);
        cryptoWithdrawAmount.updateInfo(itemWithdrawAmount);
        
        OrderDetailInfoView.ItemInfo itemWithdrawFee =
                new OrderDetailInfoView.ItemInfo(StringResource.getStringByKey("crypto_result_withdraw_fee", R.string.crypto_result_withdraw_fee),
                        CryptoDateUtil.ArMoney(BigDecimalUtils.formatHint(order.expectedWithdrawFee.amount),
                                order.expectedWithdrawFee.currency),
                        false);
        cryptoWithdrawFee.updateInfo(itemWithdrawFee);
        
        OrderDetailInfoView.ItemInfo itemWithdrawReceive =
                new OrderDetailInfoView.ItemInfo(StringResource.getStringByKey("crypto_result_withdraw_receive",
                        R.string.crypto_result_withdraw_receive),
                        CryptoDateUtil.ArMoney(BigDecimalUtils.formatHint(order.expectedReceivedAmount.amount),
                                order.expectedReceivedAmount.currency),
                        false);
        cryptoWithdrawReceiveAmount.updateInfo(itemWithdrawReceive);
        String first_title = StringResource.getStringByKey("crypto_withdraw_progress_first_title", R.string.crypto_withdraw_progress_first_title);
        String first_subtitle = StringResource.getStringByKey("crypto_withdraw_progress_first_subtitle", R.string.crypto_withdraw_progress_first_subtitle);
        String second_title_success = StringResource.getStringByKey("crypto_withdraw_progress_second_title_success", R.string.crypto_withdraw_progress_second_title_success);
        String second_title_fail = StringResource.getStringByKey("crypto_withdraw_progress_second_title_fail", R.string.crypto_withdraw_progress_second_title_fail);
        
        // The status is matched case-insensitively. PENDING gives SUBMIT with the success second
        // title, FAIL or REJECT give FAIL with the fail title, and SUCCESS gives SUCCESS. Any
        // other status leaves the flow view untouched.
        if (OrderStatus.PENDING.status.equalsIgnoreCase(order.status)) {
            FlowView.FlowData flowData = new FlowView.FlowData(FlowView.FlowStatus.SUBMIT,
                    first_title,
                    first_subtitle,
                    second_title_success);
            flowView.updateStatus(flowData);
        } else if (OrderStatus.FAIL.status.equalsIgnoreCase(order.status)
                || OrderStatus.REJECT.status.equalsIgnoreCase(
                order.status)) {
            FlowView.FlowData flowData = new FlowView.FlowData(FlowView.FlowStatus.FAIL,
                    first_title,
                    first_subtitle,
                    second_title_fail);
            flowView.updateStatus(flowData);
        } else if (OrderStatus.SUCCESS.status.equalsIgnoreCase(order.status)) {
            FlowView.FlowData flowData = new FlowView.FlowData(FlowView.FlowStatus.SUCCESS,
                    first_title,
                    first_subtitle,
                    second_title_success);
            flowView.updateStatus(flowData);
        }
        // Set only when an order was present.
        btnCryptoResultWithdraw.setOnClickListener(v -> backToWallet());
    }
    
    @Override
    protected void initData() {
    
    }
    
    @Override
    public void onBackPressed() {
        backToWallet();
    }
    
    /**
     * Starts a new wallet activity and finishes only this one; activities below it in the stack
     * are left as they are.
     */
    private void backToWallet() {
        startActivity(new Intent(this, CryptoWalletActivity.class));
        finish();
    }
    
    /**
     * The order is stored as a parcelable under "order", the key that initView reads.
     */
    public static void start(Context context, CryptoWithdrawDetailInfo order) {
        Intent intent = new Intent(context, CryptoWithdrawProgressAct.class);
        intent.putExtra("order", order);
        context.startActivity(intent);
    }
}
