package com.evdatro.android.hundun.dto.delete;

import java.io.Serializable;
import java.util.List;

/**
 * Whether the balance lets the deletion go on ("Y": nothing is left; "N": the balance must be
 * moved out first), and the balance of each account.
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
