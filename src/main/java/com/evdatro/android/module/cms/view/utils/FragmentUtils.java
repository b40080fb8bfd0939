/*
 * Shows one fragment in a container by class name, reusing a fragment already registered under
 * that name as its tag and hiding the one being left. A second helper removes every fragment the
 * activity's manager holds in one immediate commit.
 */
package com.evdatro.android.module.cms.view.utils;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentUtils {
    public static Fragment switchFragment(FragmentActivity fragmentActivity, int frameLayout, Fragment from,
                                          String targetFragment) {
        return switchFragment(fragmentActivity, frameLayout, from, targetFragment, null);
    }

    public static Fragment switchFragment(FragmentActivity fragmentActivity, int frameLayout, Fragment from, String targetFragment
            , Bundle bundle) {
        FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
        // The class name doubles as the tag, and the add below registers the fragment under that
        // same tag. A later switch to the same name therefore finds and reuses this instance
        // instead of creating another.
        Fragment to = fragmentActivity.getSupportFragmentManager().findFragmentByTag(targetFragment);
        if (to == null) {
            to = Fragment.instantiate(fragmentActivity, targetFragment, bundle);
        }
        // Comparing class names keeps the fragment that is about to be shown from being hidden in
        // the same transaction.
        if (from != null && !TextUtils.equals(from.getClass().getName(), targetFragment)) {
            transaction.hide(from);
        }

        if (to.isAdded()) {
            transaction.show(to);
        } else {
            transaction.add(frameLayout, to, targetFragment);
        }
        transaction.commitAllowingStateLoss();
        return to;
    }

    public static void clearFragments(FragmentActivity fragmentActivity) {
        FragmentTransaction fragmentTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        // All fragments are removed in a single transaction, and commitNow applies it before this
        // method returns.
        for (Fragment fragment : fragmentManager.getFragments()) {
            fragmentTransaction.remove(fragment);
        }
        fragmentTransaction.commitNowAllowingStateLoss();
    }
}
