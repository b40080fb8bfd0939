/*
 * Serializable balances and display data for one account. Amounts use BigDecimal. balance,
 * availableBalance and freezeBalance are separate fields, and no relation between them is enforced
 * here.
 */
package com.evdatro.android.hundun.dto.sva;

import java.io.Serializable;
import java.math.BigDecimal;

public class AcctInfo implements Serializable {
    public BigDecimal availableBalance; //可用余额
    public BigDecimal balance; //余额
    public BigDecimal freezeBalance;  //冻结余额
    public String currencyCode; //货币类型
    public String accountType; //账户类型
    public String tipsText; //富文本
    public String showText; //文本提示
    public AccountStatus accountStatus; //账户状态
    public String icon; //图标
}
