/*
 * Carries the ticket and the list of identify methods that MobileService.mobileChangeInit returns
 * when a mobile change starts.
 */
package com.evdatro.android.profile.domain.repo.impl.dto;

import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;

import java.io.Serializable;
import java.util.List;

public final class MobileChangeInitRsp implements Serializable {
    public String ticket;
    public List<IdentifyHint.IdentifyHintMethod> identifyMethods;
}
