/*
 * Durations counted in seconds, so DAY is 24 × 60 × 60 = 86400.
 */
package com.evdatro.lego.android.base.utils.constants;

public interface CacheConstants {
    int SEC = 1;
    int MIN = 60 * SEC;
    int HOUR = 60 * MIN;
    int DAY = 24 * HOUR;
}
