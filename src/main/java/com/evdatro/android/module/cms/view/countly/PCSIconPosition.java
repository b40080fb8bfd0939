/*
 * Wraps one icon position string, which is set through the Lombok all-arguments constructor.
 */
package com.evdatro.android.module.cms.view.countly;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class PCSIconPosition {
    /**
     * Icon position
     */
    public String iconPosition;
}
