package com.evdatro.android.hundun.dto.delete;

import java.io.Serializable;

/**
 * Whether the account still holds a balance ("Y" or "N").
 */
public class QueryBalanceRsp implements Serializable {
    private String balanceStatus;

    public String getBalanceStatus() {
        return balanceStatus;
    }
}
