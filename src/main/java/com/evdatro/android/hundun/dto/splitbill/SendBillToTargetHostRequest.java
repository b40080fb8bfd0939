/*
 * Request to send a parent bill by SMS or FRIEND to a list of recipient hosts.
 */
package com.evdatro.android.hundun.dto.splitbill;

import java.io.Serializable;
import java.util.List;

public class SendBillToTargetHostRequest implements Serializable {
    public String billNo; //  父账单交易号
    public SendType sendType; // 发送方式SMS,FRIEND
    public List<SendHostInfo> elements; // 参数列表
}
