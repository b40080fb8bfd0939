/*
 * Event kinds, each carrying the lowercase name logged as the event name.
 */
package com.evdatro.android.payment.wallet.view.countly;

public enum PCSEventName {
    CLICK("click"),
    DISPLAY("display"),
    ;

    public String name;

    PCSEventName(String name) {
        this.name = name;
    }

}
