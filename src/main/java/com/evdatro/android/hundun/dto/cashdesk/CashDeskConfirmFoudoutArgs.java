/*
 * Serializable request arguments that carry a simplifiedIdentifyTicket, the same-named field found
 * in CashDeskInitResult, together with the identity token.
 */
package com.evdatro.android.hundun.dto.cashdesk;

import java.io.Serializable;

public class CashDeskConfirmFoudoutArgs implements Serializable {
    public String simplifiedIdentifyTicket; // 初始化接口返回的
    public String token; // 当您凭借 （适用于老用户的身份核实流程）成功确定用户的身份后，系统将立即生成token的数据。
}
