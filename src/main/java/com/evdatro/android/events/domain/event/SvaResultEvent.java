package com.evdatro.android.events.domain.event;

import com.evdatro.android.events.domain.event.capctrl.OutDataEvent;

/**
 * Description：sva result
 */
public class SvaResultEvent implements OutDataEvent {
}
