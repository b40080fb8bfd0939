/*
 * Mutable pair of an IdentifyHint and a type string, both public.
 */
package com.evdatro.android.nfcpay.domain.entity;

import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;

public class UpiCardDetailResult {
    public IdentifyHint identifyHint;

    public String  type;
}
