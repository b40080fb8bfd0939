/*
 * Mutable pair of a GlobalDeductChannelInfo and a flag telling whether that channel is selected;
 * both fields are public and reassignable.
 */
package com.evdatro.android.paycode.domain.value;

import com.evdatro.android.hundun.dto.cashdesk.GlobalDeductChannelInfo;

public class DeductChannelWrap {
    public DeductChannelWrap(boolean isSelect, GlobalDeductChannelInfo info) {
        this.isSelect = isSelect;
        this.info = info;
    }

    public boolean isSelect;
    public GlobalDeductChannelInfo info;
}
