/*
 * Wraps a list of channel details so it can be passed as one object.
 */
package com.evdatro.android.paycode.domain.value;

import java.util.List;

public class PayChannelList {
    public List<DeductChannelInfo> channelList;

    public PayChannelList(List<DeductChannelInfo> channelList) {
        this.channelList = channelList;
    }

}
