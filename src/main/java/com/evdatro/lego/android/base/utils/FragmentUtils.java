package com.evdatro.lego.android.base.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Fragment stack helpers. Fragments are tagged, and named in the back stack, by class name.
 */
public final class FragmentUtils {

    private FragmentUtils() {
    }

    /**
     * Adds the fragment to the container, hidden when isHide, and on the back stack when
     * isAddStack. Fragments already in the container are hidden, so the new one shows alone.
     */
    public static void add(FragmentManager fm, Fragment add, int containerId, boolean isHide, boolean isAddStack) {
        String name = add.getClass().getName();
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment fragment : fm.getFragments()) {
            if (fragment != add && fragment.getId() == containerId) {
                ft.hide(fragment);
            }
        }
        if (add.isAdded()) {
            ft.show(add);
        } else {
            ft.add(containerId, add, name);
        }
        if (isHide) {
            ft.hide(add);
        }
        if (isAddStack) {
            ft.addToBackStack(name);
        }
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    /**
     * Pops the back stack down to the entry of this fragment class, and that entry too when
     * isIncludeSelf.
     */
    public static void popTo(FragmentManager fm, Class<? extends Fragment> popClz, boolean isIncludeSelf) {
        fm.popBackStackImmediate(popClz.getName(), isIncludeSelf ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
    }
}
