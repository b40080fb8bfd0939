/*
 * Serializable channel data attached to a CashDeskPaymentMethod through its deductChannel field.
 */
package com.evdatro.android.hundun.dto.cashdesk;

import java.io.Serializable;

public class CashDeskDeductChannel implements Serializable {
    public int channelNum; // 通道中支付方式的数量
    public int channelId; // 通道ID（若该支付方式不是通道类型，为0）
}
