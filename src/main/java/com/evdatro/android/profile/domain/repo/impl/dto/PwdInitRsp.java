/*
 * Returned by both the modify and the reset password init calls: a ticket plus an IdentifyHint.
 */
package com.evdatro.android.profile.domain.repo.impl.dto;

import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;

import java.io.Serializable;

public class PwdInitRsp implements Serializable {
    public String ticket;
    public IdentifyHint identifyHint;
}
