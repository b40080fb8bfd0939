/*
 * A response carrying a ticket string and a list of IdentifyHint identification methods.
 */
package com.evdatro.android.cms.domain.value.account;

import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;

import java.util.List;

public final class MobileChangeInitResp {

    public String ticket;
    public List<IdentifyHint.IdentifyHintMethod> identifyMethods;
}
