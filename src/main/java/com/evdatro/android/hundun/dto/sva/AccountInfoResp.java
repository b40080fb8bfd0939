/*
 * Serializable account result: a list of AcctInfo entries, the member ID and an active flag.
 */
package com.evdatro.android.hundun.dto.sva;

import java.io.Serializable;
import java.util.List;

public class AccountInfoResp implements Serializable {
    public List<AcctInfo> accountList; //账户列表
    public String memberId; //顾客ID
    public boolean isActive; //账户激活状态
}
