/*
 * Holds the order, received and fee amounts, plus a string flag that controls whether tips are
 * shown.
 */
package com.evdatro.android.hundun.dto.bank;

import com.evdatro.android.hundun.dto.HundunAmount;

public class CalculateFeeResp {
    public HundunAmount orderAmount;
    public HundunAmount receiveAmount;
    public HundunAmount feeAmount;
    public String isShowTips;
}
