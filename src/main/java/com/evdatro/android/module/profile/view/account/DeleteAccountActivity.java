/*
 * Hosts the steps of the delete-account flow as fragments in R.id.container, beginning with
 * DeleteAccountReasonFragment. startToFragment adds a fragment by class name, reusing one already
 * found under that tag. Back presses, from the system or the title bar, pop one fragment at a time
 * and finish the activity once one entry or none remains.
 */
package com.evdatro.android.module.profile.view.account;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.module.profile.view.R;
import com.evdatro.android.module.profile.view.account.fragment.DeleteAccountReasonFragment;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.lego.android.base.utils.FragmentUtils;

public class DeleteAccountActivity extends BaseActivity {

    @Override
    protected int setResLayoutId() {
        return R.layout.payby_activity_delete_account;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        startToFragment(DeleteAccountReasonFragment.class.getName());
        GBaseTitle gBaseTitle = findViewById(R.id.g_base_title);
        gBaseTitle.setTitle(StringResource.getStringByKey("delete_account", R.string.delete_account));
        // Routes the title's back arrow through onBackPressed, so it follows the same
        // pop-or-finish rule, and drops rapid repeat taps.
        gBaseTitle.setLeftClickListener(v -> {
            if (!CheckClickUtil.isFastClick()) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * Looks up a fragment tagged with the class name and creates a new instance only when none is
     * found.
     */
    public void startToFragment(String targetFragment) {
        Fragment topFragment = getSupportFragmentManager().findFragmentByTag(targetFragment);
        if (null == topFragment) {
            topFragment = Fragment.instantiate(mContext, targetFragment, null);
        }
        FragmentUtils.add(getSupportFragmentManager(), topFragment, R.id.container, false, true);
    }

    public void popTo(Class<? extends Fragment> clazz) {
        FragmentUtils.popTo(getSupportFragmentManager(), clazz, false);
    }

    @Override
    public void onBackPressed() {
        // For example, with two back-stack entries the top one is popped; with one entry or none
        // the activity finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStackImmediate();
        } else {
            finish();
        }
    }
}
