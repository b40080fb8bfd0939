/*
 * Empty OutDataEvent marker with no fields; only its type carries meaning.
 */
package com.evdatro.android.module.profile.view.event;

import com.evdatro.android.events.domain.event.capctrl.OutDataEvent;

public class MobileChangeEvent implements OutDataEvent {
}
