/*
 * Carries the order amount for which a fee is to be calculated.
 */
package com.evdatro.android.hundun.dto.bank;

import com.evdatro.android.hundun.dto.HundunAmount;

public class CalculateFeeReq {
    public HundunAmount orderAmount;
}
