/*
 * Hosts PayByMeFragment in R.id.fragment_content. It reuses the instance the fragment manager
 * already holds under the fragment's class-name tag, and otherwise creates one with the
 * saved-state Bundle as its arguments.
 */
package com.evdatro.android.module.profile.view;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evdatro.android.base.BaseActivity;

public class PayByMeActivity extends BaseActivity {

  @Override
  protected void beforeSetContentView() {

  }

  @Override
  protected int setResLayoutId() {
    return R.layout.activity_pay_by_me;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    String tag = PayByMeFragment.class.getName();
    FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
    Fragment targetFragment = getSupportFragmentManager().findFragmentByTag(tag);
    if (targetFragment == null) {
      targetFragment = Fragment.instantiate(this, tag, savedInstanceState);
    }
    // An already-added fragment is only shown, not added a second time.
    if (targetFragment.isAdded()) {
      mFragmentTransaction.show(targetFragment);
    } else {
      mFragmentTransaction.add(R.id.fragment_content, targetFragment, tag);
    }
    // commitAllowingStateLoss lets the commit run even after the activity state is saved, but then
    // the change may not survive restoration.
    mFragmentTransaction.commitAllowingStateLoss();
  }

  @Override
  protected void initData() {

  }
}
