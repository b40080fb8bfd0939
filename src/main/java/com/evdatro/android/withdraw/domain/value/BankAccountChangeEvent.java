/*
 * Empty marker type that signals a bank account change as an OutDataEvent.
 */
package com.evdatro.android.withdraw.domain.value;

import com.evdatro.android.events.domain.event.capctrl.OutDataEvent;

public class BankAccountChangeEvent implements OutDataEvent {
}
