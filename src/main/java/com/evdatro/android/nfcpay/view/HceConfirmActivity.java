package com.evdatro.android.nfcpay.view;

import android.os.Bundle;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;

/**
 * Shown by PbHceService after a tap on a reader: the payment went to the reader, the card has to
 * fetch new keys first, or the payment failed. Keys are fetched by HceReplenishService.
 */
public class HceConfirmActivity extends BaseActivity {

    @Override
    protected int setResLayoutId() {
        return R.layout.layout_act_hce_confirm;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StartType type = (StartType) getIntent().getSerializableExtra("type");
        TextView message = findViewById(R.id.tv_hce_confirm_message);
        if (type == StartType.Success) {
            message.setText(R.string.hce_confirm_success);
        } else if (type == StartType.Replenish) {
            message.setText(R.string.hce_confirm_replenish);
        } else {
            message.setText(R.string.hce_confirm_fail);
        }
        findViewById(R.id.btn_hce_confirm_ok).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
    }
}
