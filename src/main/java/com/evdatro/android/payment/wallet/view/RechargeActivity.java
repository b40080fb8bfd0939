/*
 * Shows the recharge page: a title and description looked up by key, and a recycler whose content
 * is installed by a CMS page builder. The builder is destroyed before the activity is torn down.
 */
package com.evdatro.android.payment.wallet.view;

import android.os.Bundle;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.pagedyn.CmsDyn;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.pagedyn.domain.value.PageKey;
import com.evdatro.android.pagedyn.domain.value.PageProtocolVersion;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerView;

public class RechargeActivity extends BaseActivity {

    private GBaseTitle mRechargeTitle;
    private TextView mRechargeDesc;
    private PaybyRecyclerView mRechargeRecycler;
    /**
     * The CMS page is identified by the key "recharge_page" and protocol version "1.0.0".
     */
    CmsDyn cmsDyn = new CmsDyn(PageKey.with("recharge_page"), PageProtocolVersion.with("1.0.0"));

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        mRechargeTitle = findViewById(R.id.recharge_title);
        mRechargeDesc = findViewById(R.id.recharge_desc);
        mRechargeRecycler = findViewById(R.id.recharge_recycler);
    }

    @Override
    protected void initData() {
        // Each text is fetched by a string key, with a bundled string resource passed alongside
        // the key.
        mRechargeTitle.setTitle(StringResource.getStringByKey("recharge_first_upper", R.string.wallet_recharge));
        mRechargeDesc.setText(StringResource.getStringByKey("recharge_via", R.string.recharge_via));
        cmsDyn.install(mRechargeRecycler);
    }

    @Override
    protected void onDestroy() {
        // The CMS page is destroyed before the superclass finishes its own teardown.
        cmsDyn.onDestroy();
        super.onDestroy();
    }
}
