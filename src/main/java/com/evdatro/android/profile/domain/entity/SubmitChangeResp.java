/*
 * Wraps a single public IdentifyHint field, which stays null until it is assigned.
 */
package com.evdatro.android.profile.domain.entity;

import com.evdatro.android.hundun.dto.identify.IdentifyHint;

public class SubmitChangeResp {
    public IdentifyHint identifyHint;
}
