/*
 * Hosts the profile page by placing PayByMeFragment into the fragment_content container by class
 * name with null arguments, and returns false from getWhiteTheme.
 */
package com.evdatro.android.module.profile.viewx;

import android.os.Bundle;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.module.cms.view.utils.FragmentUtils;

public class PayByMeActivity extends BaseActivity {

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_pay_by_me;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        FragmentUtils.switchFragment(this, R.id.fragment_content, null, PayByMeFragment.class.getName());
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean getWhiteTheme() {
        return false;
    }
}
