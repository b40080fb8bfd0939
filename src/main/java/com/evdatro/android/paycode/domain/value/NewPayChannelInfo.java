/*
 * Mutable card and channel details of the channel a payment used.
 */
package com.evdatro.android.paycode.domain.value;

public class NewPayChannelInfo {
    public String cardType;
    public String cardNo;
    public String channelName;
    public String channelCode;
}
