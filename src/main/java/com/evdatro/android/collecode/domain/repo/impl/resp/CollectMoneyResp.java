/*
 * Holds the result of creating a collect-money bill: its bill number and a real name.
 */
package com.evdatro.android.collecode.domain.repo.impl.resp;

public class CollectMoneyResp {
    public String billNo;
    public String realName;
}
