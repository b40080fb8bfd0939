/*
 * Overdue span of a bill, given as an integer count plus a unit string.
 */
package com.evdatro.android.hundun.dto.paylater;

import java.io.Serializable;

public class PayLaterRepayOverdue  implements Serializable {
    public int count;
    public String unit;
}
