/*
 * Shows the screen where the user picks a withdraw method. initData fills the title and
 * description from StringResource keys, with bundled strings as fallbacks. The option list is
 * rendered into the recycler by a CmsDyn bound to page key withdraw_page at protocol version
 * 1.0.0. The CmsDyn is installed in initData and destroyed in onDestroy before the superclass
 * teardown, and the screen closes itself when a launched flow returns WithdrawApi.OVER.
 */
package com.evdatro.android.payment.wallet.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.pagedyn.CmsDyn;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.pagedyn.domain.value.PageKey;
import com.evdatro.android.pagedyn.domain.value.PageProtocolVersion;
import com.evdatro.android.payment.withdraw.api.WithdrawApi;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerView;

public class WithdrawSelectActivity extends BaseActivity {


    private GBaseTitle mWithdrawTitle;
    private TextView mWithdrawDesc;
    private PaybyRecyclerView mWithdrawRecycler;
    /**
     * Created with the activity, one per screen. install uses mWithdrawRecycler, so the view
     * lookups in initView have to run before it.
     */
    CmsDyn cmsDyn = new CmsDyn(PageKey.with("withdraw_page"),PageProtocolVersion.with("1.0.0"));

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_withdraw_select;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mWithdrawTitle = findViewById(R.id.withdraw_title);
        mWithdrawDesc = findViewById(R.id.withdraw_desc);
        mWithdrawRecycler = findViewById(R.id.withdraw_recycler);
    }

    @Override
    protected void initData() {
        mWithdrawTitle.setTitle(StringResource.getStringByKey("withdraw_first_upper",R.string.wallet_withdraw));
        mWithdrawDesc.setText(StringResource.getStringByKey("withdraw_via",R.string.withdraw_via));
        cmsDyn.install(mWithdrawRecycler);
    }


    @Override
    protected void onDestroy() {
        // Pairs with the install in initData and runs before super.onDestroy tears the activity
        // down.
        cmsDyn.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A launched withdraw flow reported completion; close this screen as well
        if (resultCode == WithdrawApi.OVER) {
            // RESULT_OK lets the screen that opened this one know that the withdrawal finished.
            setResult(RESULT_OK);
            finish();
        }
    }
}
