/*
 * Result of the risk query: grantResult as a raw string, a risk ticket, and the simple password
 * marks the user can use.
 */
package com.evdatro.android.hundun.dto.crypto.cashier;

import java.io.Serializable;
import java.util.List;

public class CryptoCashierQueryRiskResp implements Serializable {

    public String grantResult;
    public String initialPaymentRiskTicket;//    string    风控票据
    public List<CryptoCashierSimplePasswordInfo> passwordInfos;// 支持用户简易密码标识列表
}
