/*
 * Wraps one BillID as a BaseValue; the constructor is private, so with() is the only way to build
 * one.
 */
package com.evdatro.android.events.domain.event.capctrl;

import com.evdatro.android.events.domain.value.BillID;
import com.evdatro.android.modeling.domain.value.BaseValue;

/**
 * Asks to show the bill with this id.
 */
public final class OpenBillEvent extends BaseValue<BillID> implements OutDataEvent {
    private OpenBillEvent(BillID value) {
        super(value);
    }

    public static OpenBillEvent with(BillID billID) {
        return new OpenBillEvent(billID);
    }
}
