/*
 * Request fields: a Money billAmount, nickname, remark, notifyPartnerId and mobile.
 */
package com.evdatro.android.hundun.dto.collect;

public class CreateCollectMoneyBillReq {
    public Money billAmount;
    public String nickname;
    public String remark;
    public String notifyPartnerId;
    public String mobile;
}
