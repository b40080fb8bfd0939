/*
 * Two-state result of whether the user qualifies for an upgrade.
 */
package com.evdatro.android.hundun.dto.paylater;

public enum PayLaterUpgradeQualification {
    Qualified,
    UnQualified
}
