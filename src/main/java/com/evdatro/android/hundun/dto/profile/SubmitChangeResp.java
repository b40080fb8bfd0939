/*
 * Response to submitting a change, holding only an identify hint.
 */
package com.evdatro.android.hundun.dto.profile;

import com.evdatro.android.hundun.dto.identify.IdentifyHint;

public class SubmitChangeResp {
    public IdentifyHint identifyHint;
}
