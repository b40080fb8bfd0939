package com.evdatro.android.payment.wallet.view;

import android.os.Bundle;

import com.evdatro.android.base.BaseActivity;

/**
 * The wallet page as a screen of its own: it hosts PayByWalletFragment, whose controller reads
 * the ACTIVE_SVA extra of this screen's intent.
 */
public class PayWalletActivity extends BaseActivity {

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_pay_wallet;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.wallet_fragment_container, new PayByWalletFragment())
                    .commit();
        }
    }

    @Override
    protected void initData() {
    }
}
