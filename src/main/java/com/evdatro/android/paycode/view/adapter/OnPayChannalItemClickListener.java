/*
 * Declares the callbacks a payment-channel list row uses to report a reorder-arrow tap or a
 * selection tap.
 */
package com.evdatro.android.paycode.view.adapter;

import com.evdatro.android.hundun.dto.cashdesk.GlobalDeductChannelInfo;
import com.evdatro.android.paycode.domain.value.DeductChannelWrap;

public interface OnPayChannalItemClickListener {
    void onSwipeClick(int state, int position, GlobalDeductChannelInfo info);
    void onSelectClick(int position,DeductChannelWrap info);
}
