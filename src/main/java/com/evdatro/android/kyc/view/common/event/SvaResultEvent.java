package com.evdatro.android.kyc.view.common.event;

import com.evdatro.android.events.domain.event.capctrl.OutDataEvent;

/**
 * Description：sva result
 */
public class SvaResultEvent implements OutDataEvent {
}
