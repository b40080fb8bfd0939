/*
 * Wraps one IdentifyHint so it can be nested as a body field.
 */
package com.evdatro.android.hundun.dto.identify;

import java.io.Serializable;

public class IdentifyHintBody implements Serializable {
    public IdentifyHint identifyHint;
}
