/*
 * A LinearLayout that lets the user pick how many GP points to deduct on the confirm page, using a
 * SeekBar whose ticks are converted into GP counts. Call init first to register the listener, then
 * showGpLayout with an order. showGpLayout reads the order's GP deduction values into shared
 * fields (step, exchange rate, max count, the extra-tick flag) and sizes the SeekBar from them.
 * The progress listener and the balance-tap rule dialog both read those same fields. A tap on the
 * balance before showGpLayout finds paymentOrderDetail null, and the resulting exception is caught
 * and logged.
 */
package com.evdatro.android.lego.cashdesk.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evdatro.android.cashdesk.domain.value.order.UniOrder;
import com.evdatro.android.lego.cashdesk.view.R;
import com.evdatro.android.lego.cashdesk.view.util.StringUtil;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.dialog.CommonDialog;
import com.evdatro.lego.android.base.utils.ActivityUtils;

public class GpDetailView extends LinearLayout {
    /**
     * Divisor for the rule dialog's rate figure. It stays 0 until showGpLayout sets it, and
     * defaults to 1000 when the order has no GP part.
     */
    private int exchangeRate;
    private SeekBar gpSeek;
    private OnSelectGPListener listener;
    /**
     * Largest multiple of gpStep not above the max count, for example 2000 for a max of 2500 and a
     * step of 1000.
     */
    private double max;
    private double maxCanUseGPCount;
    private UniOrder paymentOrderDetail;
    private TextView tvDeductAmount;
    private TextView tvDeductDesc;
    private TextView tvGpBalanceAmount;
    private TextView tvGpBalanceDesc;
    private TextView tvGpUseAmount;
    private TextView tvGpUseDes;
    /**
     * GP points per SeekBar tick. showGpLayout shrinks it to the max count when that count is
     * below one step.
     */
    private int gpStep = 1000;
    /**
     * True when the max count is not a multiple of the step, so one extra last tick stands for the
     * exact max count.
     */
    private boolean isMaxAvailable = false;
    private double choosenGPCount = 0.0;

    public GpDetailView(Context context) {
        this(context, null);
    }

    public GpDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GpDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.green_point_choose, this);
        tvGpBalanceDesc = findViewById(R.id.tv_gp_balance_desc);
        tvGpBalanceAmount= findViewById(R.id.tv_gp_balance_amount);
        tvGpUseDes = findViewById(R.id.tv_gp_use_des);
        tvGpUseAmount= findViewById(R.id.tv_gp_use_amount);
        tvDeductDesc = findViewById(R.id.tv_deduct_desc);
        tvDeductAmount = findViewById(R.id.tv_deduct_amount);
        gpSeek = findViewById(R.id.gp_seek);
        tvDeductDesc.setText(StringResource.getStringByKey("/sdk/cashDesk/confirm/gpDeduct", R.string.cashdesk_deduct));
        tvGpUseDes.setText(StringResource.getStringByKey("/sdk/cashDesk/confirm/gpUse", R.string.cashdesk_gp_use));
        tvGpBalanceDesc.setText(StringResource.getStringByKey("/sdk/cashDesk/confirm/gpTotal", R.string.cashdesk_gp_total));
        tvGpBalanceAmount.setOnClickListener(v -> {
            try {
                // The literal backslash-n sequences in the rule text become real line breaks. The
                // text is then filled with 10, the currency and 10.0 / exchangeRate passed through
                // StringUtil.keepTwoDecimals; for example, a rate of 100 gives 0.1.
                new CommonDialog(ActivityUtils.getTopActivity())
                        .setCustomTitle(StringResource.getStringByKey("/sdk/cashDesk/confirm/gpRuleTitle", R.string.cashdesk_gp_rule_title))
                        .setCustomMessage(String.format(StringResource.getStringByKey("/sdk/cashDesk/confirm/gpRule", R.string.cashdesk_gp_rule).replace("\\n", "\n"),
                                10, paymentOrderDetail.gpDeductPart.unsafeGet().currency.value, StringUtil.keepTwoDecimals(Double.valueOf(10.0 / exchangeRate), false)))
                        .setRight(StringResource.getStringByKey("/sdk/cashDesk/confirm/ok", R.string.cashdesk_btn_ok))
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("GpDetailView", "initView: " + e.getMessage());
            }
        });
    }

    public void init(OnSelectGPListener listener) {
        this.listener = listener;
    }

    /**
     * 确认页面GP抵扣布局
     */
    public void showGpLayout(UniOrder paymentOrderDetail) {
        this.paymentOrderDetail = paymentOrderDetail;
        choosenGPCount = paymentOrderDetail.gpDeductPart.map(x -> x.chosen.value).getOrElse(() -> 0.0);  // 选中的GP
        double choosen = paymentOrderDetail.gpDeductPart.map(x -> x.chosen.value).getOrElse(() -> 0.0);
        // Absent GP data falls back to a step of 1000, a rate of 1000 and a balance of 0.
        gpStep = paymentOrderDetail.gpDeductPart.map(x -> x.step.value).getOrElse(() -> 1000);  // 步长
        exchangeRate = paymentOrderDetail.gpDeductPart.map(x -> x.exchangeRate.value).getOrElse(() -> 1000);
        tvGpBalanceAmount.setText(StringUtil.numGroup(paymentOrderDetail.gpDeductPart.map(x -> x.balance.value).getOrElse(() -> 0.0), true));
        // When the max count is 0, negative or absent, the SeekBar range and progress are left as
        // they were.
        if (paymentOrderDetail.gpDeductPart.map(x -> x.maxCount.value).getOrElse(() -> 0.0) > 0) {
            maxCanUseGPCount = paymentOrderDetail.gpDeductPart.map(x -> x.maxCount.value).getOrElse(() -> 0.0);
            // Example: a max of 600 with a step of 1000 makes the step 600 and gives a single
            // tick, so progress 1 reports 1 * 600 = 600.
            if (maxCanUseGPCount < gpStep) {
                isMaxAvailable = false;
                gpStep = (int) maxCanUseGPCount;
                gpSeek.setMax(1);
                gpSeek.setProgress(1);
            } else {
                // largest multiple of the step not exceeding the max count
                max = paymentOrderDetail.gpDeductPart.map(x -> x.maxCount.value).getOrElse(() -> 0.0)
                        - paymentOrderDetail.gpDeductPart.map(x -> x.maxCount.value).getOrElse(() -> 0.0) % gpStep;
                // Example with a step of 1000: a max of 3000 is aligned, giving SeekBar max 3; a
                // max of 2500 is not, giving SeekBar max 2 + 1 = 3.
                if (max == maxCanUseGPCount) {
                    isMaxAvailable = false;
                    gpSeek.setMax((int) (maxCanUseGPCount / gpStep));
                    gpSeek.setProgress((int) (choosen / gpStep));
                } else {
                    isMaxAvailable = true;
                    gpSeek.setMax((int) (maxCanUseGPCount / gpStep) + 1);
                    // A chosen count equal to an unaligned max maps onto the extra last tick. Any
                    // other chosen count truncates to whole steps.
                    if (choosen == maxCanUseGPCount) {
                        gpSeek.setProgress((int) (choosen / gpStep) + 1);
                    } else {
                        gpSeek.setProgress((int) (choosen / gpStep));
                    }
                }
            }
        }
        // A new listener replaces the old one on every call. It reports the GP count for the
        // progress, and fires for any progress change because fromUser is not checked.
        gpSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // With a max of 2500 and a step of 1000, progress 3 (the extra tick) reports 2500
                // and progress 2 reports 2 * 1000 = 2000.
                double gpCount = (isMaxAvailable && progress == seekBar.getMax()) ? maxCanUseGPCount : (double) progress * gpStep;
                if (listener != null) { listener.onChangeGp(gpCount); }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {} @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    /**
     * Receives the GP count computed from the SeekBar progress on each change.
     */
    public interface OnSelectGPListener { void onChangeGp(double gpCount); }
}
