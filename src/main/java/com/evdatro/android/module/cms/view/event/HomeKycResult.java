/*
 * Carries a single public finish flag, which the constructor always overwrites.
 */
package com.evdatro.android.module.cms.view.event;

public class HomeKycResult {

    public boolean finish = false;

    public HomeKycResult(boolean finish) {
        this.finish = finish;
    }
}
