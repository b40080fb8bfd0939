/*
 * Holder whose constructor stores the given GlobalDeductChannelInfo list reference directly,
 * without copying, in a public mutable field.
 */
package com.evdatro.android.hundun.dto.cashdesk;

import java.util.List;

/**
 * 对某支付方式操作过程中，需要保存的数据
 */
public class CashDeskPayChannelList {
    // 全局通道信息（可为空）
    public List<GlobalDeductChannelInfo> channelList;

    public CashDeskPayChannelList(List<GlobalDeductChannelInfo> channelList) {
        this.channelList = channelList;
    }
}
