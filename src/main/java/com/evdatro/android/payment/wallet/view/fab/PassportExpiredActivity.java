/*
 * Shows a fixed notice with a localized title and body looked up by key, and a done button that
 * only closes the screen. It reads no extras and loads no data.
 */
package com.evdatro.android.payment.wallet.view.fab;

import android.os.Bundle;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.wallet.view.R;

public class PassportExpiredActivity extends BaseActivity {

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_passport_expired;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        TextView tv_title = findViewById(R.id.text_title);
        TextView tv_content = findViewById(R.id.text_content);
        tv_title.setText(StringResource.getStringByKey("passport_renewal_feature_is_on_the_way", R.string.passport_renewal_feature_is_on_the_way));
        tv_content.setText(StringResource.getStringByKey("close_your_payby_account", R.string.close_your_payby_account));

        // Done closes without setting a result, so a caller waiting for one receives the default
        // canceled code.
        findViewById(R.id.btn_done).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {

    }

}
