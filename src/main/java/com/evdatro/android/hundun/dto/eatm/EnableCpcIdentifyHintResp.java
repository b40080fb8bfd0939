/*
 * Response wrapper that carries one IdentifyHint and nothing else.
 */
package com.evdatro.android.hundun.dto.eatm;

import com.evdatro.android.hundun.dto.identify.IdentifyHint;

public class EnableCpcIdentifyHintResp {
    public IdentifyHint identifyHint;

}
