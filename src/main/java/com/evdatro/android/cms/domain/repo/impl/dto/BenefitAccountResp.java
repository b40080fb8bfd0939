/*
 * Response body carrying whether the benefit account is open, and yesterday's earnings.
 */
package com.evdatro.android.cms.domain.repo.impl.dto;

import com.evdatro.android.base.value.Money;

public class BenefitAccountResp {
    public boolean openFlag;
    public Money yesterdayEarnings;
}
