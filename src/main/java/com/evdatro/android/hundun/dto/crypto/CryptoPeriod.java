/*
 * Time spans, from one day to one year, used to select quote history.
 */
package com.evdatro.android.hundun.dto.crypto;

public enum CryptoPeriod {

    //@formatter:off
    ONE_DAY,
    ONE_WEEK,
    ONE_MONTH,
    ONE_QUARTER,
    ONE_YEAR,

    ;
    //@formatter:on
}
