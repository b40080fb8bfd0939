/*
 * Lists event kinds, each carrying a lowercase string in its name field that is set by the Lombok
 * constructor.
 */
package com.evdatro.android.module.cms.view.countly;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public enum PCSEventName {
    /**
     * Click
     */
    CLICK("click"),
    /**
     * Display
     */
    DISPLAY("display");


    /**
     * This field is separate from the enum's built-in name() method, so CLICK.name is click while
     * CLICK.name() returns CLICK.
     */
    public String name;
}
