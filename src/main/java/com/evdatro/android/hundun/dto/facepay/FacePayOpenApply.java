/*
 * A CommandResult that also carries one IdentifyHint and implements Serializable.
 */
package com.evdatro.android.hundun.dto.facepay;

import com.evdatro.android.hundun.dto.identify.IdentifyHint;
import com.evdatro.android.hundun.dto.tips.CommandResult;

import java.io.Serializable;

public class FacePayOpenApply extends CommandResult implements Serializable {
    public IdentifyHint identifyHint;
}
