/*
 * Mutable holder for a single IdentifyHint, using the default constructor.
 */
package com.evdatro.android.nfcpay.domain.entity;

import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;

public class IdentifyResult {
    public IdentifyHint identifyHint;
}
