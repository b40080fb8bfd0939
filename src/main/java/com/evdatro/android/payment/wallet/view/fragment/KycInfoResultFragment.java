/*
 * Fragment that inflates layout_frag_hasnewid and nothing more: its initData and initView hooks
 * are empty, so it binds no views and loads no data.
 */
package com.evdatro.android.payment.wallet.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.evdatro.android.base.BaseFragment;
import com.evdatro.android.payment.wallet.view.R;

public class KycInfoResultFragment extends BaseFragment {
    @Override
    protected int getLayoutResId() {
        return R.layout.layout_frag_hasnewid;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View layout, Bundle savedInstanceState) {

    }
}
