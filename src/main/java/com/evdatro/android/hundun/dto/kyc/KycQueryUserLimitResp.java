/*
 * Response with a list of titled amount limits and a VIP string.
 */
package com.evdatro.android.hundun.dto.kyc;

import java.util.List;

public class KycQueryUserLimitResp {
    public List<LimitListItem> limitList;
    public String isVip;
}
