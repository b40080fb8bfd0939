package com.evdatro.android.widget.utils;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

public class FragmentUtils {

    /**
     * Shows the fragment of class targetFragment (tagged with that name) in the container, adding
     * it on first use, and hides from when it is another class (with no from, every other fragment
     * in the container).
     */
    public static Fragment switchFragment(FragmentActivity fragmentActivity, int frameLayout, Fragment from,
                                          String targetFragment) {
        return switchFragment(fragmentActivity, frameLayout, from, targetFragment, null);
    }

    /**
     * As above; a fragment made here gets args as its arguments.
     */
    public static Fragment switchFragment(FragmentActivity fragmentActivity, int frameLayout, Fragment from,
                                          String targetFragment, Bundle args) {
        FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
        Fragment to = fragmentActivity.getSupportFragmentManager().findFragmentByTag(targetFragment);
        if (to == null) {
            to = fragmentActivity.getSupportFragmentManager().getFragmentFactory()
                    .instantiate(fragmentActivity.getClassLoader(), targetFragment);
            to.setArguments(args);
        }
        if (from != null && !TextUtils.equals(from.getClass().getName(), targetFragment)) {
            transaction.hide(from);
        } else if (from == null) {
            for (Fragment other : fragmentActivity.getSupportFragmentManager().getFragments()) {
                if (other != to && other.getId() == frameLayout) {
                    transaction.hide(other);
                }
            }
        }
        if (to.isAdded()) {
            transaction.show(to);
        } else {
            transaction.add(frameLayout, to, targetFragment);
        }
        transaction.commitAllowingStateLoss();
        return to;
    }
}
