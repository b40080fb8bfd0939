/*
 * Serializable response giving yesterday's earnings as an amount and whether the earnings account
 * is open.
 */
package com.evdatro.android.hundun.dto.marketing;

import com.evdatro.android.hundun.dto.HundunAmount;

import java.io.Serializable;

public class BenefitAccountResp implements Serializable {
    //昨日收益
    public HundunAmount yesterdayEarnings;
    //收益账户是否开通 true开通  false未开通
    public boolean openFlag;
}
