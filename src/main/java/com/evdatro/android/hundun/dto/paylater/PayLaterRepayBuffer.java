/*
 * Repayment buffer length, given as an integer count plus a unit string naming its measure.
 */
package com.evdatro.android.hundun.dto.paylater;

import java.io.Serializable;

public class PayLaterRepayBuffer  implements Serializable {
    public int count;
    public String unit;
}
