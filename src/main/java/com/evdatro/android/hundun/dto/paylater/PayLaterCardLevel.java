/*
 * The three card tiers that a card summary can report.
 */
package com.evdatro.android.hundun.dto.paylater;

public enum PayLaterCardLevel {
    Classic,
    Selected,
    Vip
}
