/*
 * Whether the pay-later service is opened or not yet opened.
 */
package com.evdatro.android.hundun.dto.paylater;

public enum PayLaterOpeningState {
    Opened,
    NotOpened
}
