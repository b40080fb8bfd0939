/*
 * A callback for pay channel list items: a swipe with its position and status, or a selection,
 * each passing the channel info.
 */
package com.evdatro.android.lego.cashdesk.view.widget;

import com.evdatro.android.hundun.dto.cashdesk.GlobalDeductChannelInfo;

public interface OnCashDeskPayChannalItemClickListener {
    void onSwipeClick(int position, int status, GlobalDeductChannelInfo globalDeductChannelInfo);
    void onSelect(int position, GlobalDeductChannelInfo globalDeductChannelInfo);
}
