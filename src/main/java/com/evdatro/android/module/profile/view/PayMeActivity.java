/*
 * Hosts a fragment on the same layout and in the same way as PayByMeActivity. The fragment class
 * here is the PayByMeFragment in the fragment subpackage, named by its full path rather than the
 * one in this package, and its class name serves as the tag.
 */
package com.evdatro.android.module.profile.view;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evdatro.android.base.BaseActivity;

public class PayMeActivity extends BaseActivity {

  @Override
  protected void beforeSetContentView() {

  }

  @Override
  protected int setResLayoutId() {
    return R.layout.activity_pay_by_me;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    String tag = com.evdatro.android.module.profile.view.fragment.PayByMeFragment.class.getName();
    FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
    Fragment targetFragment = getSupportFragmentManager().findFragmentByTag(tag);
    if (targetFragment == null) {
      // When no fragment carries the tag, one is built from the class name, and savedInstanceState
      // becomes its arguments Bundle.
      targetFragment = Fragment.instantiate(this, tag, savedInstanceState);
    }
    if (targetFragment.isAdded()) {
      mFragmentTransaction.show(targetFragment);
    } else {
      mFragmentTransaction.add(R.id.fragment_content, targetFragment, tag);
    }
    // The commit is allowed after the state is saved, at the risk that the change is lost on
    // restore.
    mFragmentTransaction.commitAllowingStateLoss();
  }

  @Override
  protected void initData() {

  }
}
