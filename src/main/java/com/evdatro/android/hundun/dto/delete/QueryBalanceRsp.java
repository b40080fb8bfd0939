package com.evdatro.android.hundun.dto.delete;

import java.io.Serializable;
import java.util.List;

/**
 * Whether the account still holds a balance ("Y" or "N"), and the balance of each account.
 */
public class QueryBalanceRsp implements Serializable {
    private String balanceStatus;
    private List<BalanceInfo> balanceInfo;

    public String getBalanceStatus() {
        return balanceStatus;
    }

    public List<BalanceInfo> getBalanceInfo() {
        return balanceInfo;
    }
}
