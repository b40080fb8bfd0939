/*
 * One recipient entry for sending a bill: a sub-bill number paired with the target host and the
 * target's identifiers.
 */
package com.evdatro.android.hundun.dto.splitbill;

import java.io.Serializable;

public class SendHostInfo implements Serializable {
    public String subBillNo; //  子账单交易号
    public String hostApp; //  被发送方host
    public String targetType; //  被发送方的类型
    public String receivingTarget; //  被发送方标识
    public String name; //  被发送方昵称
}
