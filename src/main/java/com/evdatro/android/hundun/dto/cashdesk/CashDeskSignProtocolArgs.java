/*
 * Serializable sign protocol request carrying only the identity token.
 */
package com.evdatro.android.hundun.dto.cashdesk;

import java.io.Serializable;

public class CashDeskSignProtocolArgs implements Serializable {
    public String token; // 当您凭借 （适用于老用户的身份核实流程）成功确定用户的身份后，系统将立即生成token的数据。
}
