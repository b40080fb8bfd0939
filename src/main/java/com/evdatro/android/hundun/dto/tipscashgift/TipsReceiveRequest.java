/*
 * Carries orderNoTicket and ticket as two public string fields, with no Parcel support.
 */
package com.evdatro.android.hundun.dto.tipscashgift;

public class TipsReceiveRequest {
    public String orderNoTicket;
    public String ticket;
}
