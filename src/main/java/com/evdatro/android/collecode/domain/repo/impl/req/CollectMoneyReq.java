/*
 * Carries the inputs for creating a collect-money bill; mobile is briefly replaced by encrypted
 * text.
 */
package com.evdatro.android.collecode.domain.repo.impl.req;

import com.evdatro.android.base.value.Money;

public class CollectMoneyReq {
  	public Money billAmount;
    public String nickname;
    public String remark;
    public String mobile;
    public String notifyPartnerId;
}
