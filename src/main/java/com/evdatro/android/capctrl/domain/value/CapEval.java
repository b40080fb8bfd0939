/*
 * The two outcomes of a capability check, as returned by CapCtrl.evaluate.
 */
package com.evdatro.android.capctrl.domain.value;

public enum CapEval {
    /**
     * 能力范围之内
     */
    WithinCap,

    /**
     * 能力范围之外
     */
    BeyondCap
}
