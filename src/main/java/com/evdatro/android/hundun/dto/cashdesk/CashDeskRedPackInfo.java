/*
 * Serializable red packet event entry with an event link, an id and a resource address.
 */
package com.evdatro.android.hundun.dto.cashdesk;

import java.io.Serializable;

public class CashDeskRedPackInfo implements Serializable {
    public String eventUrl; // 参与活动的链接
    public String eventId; // 活动标识
    public String resourceUrl; // 静态资源地址
}
