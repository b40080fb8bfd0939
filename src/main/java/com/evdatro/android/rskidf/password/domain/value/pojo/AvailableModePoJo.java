/*
 * Adds to VerifyResultRsp the same guideSetFido flag and PasswordInfo list that AvailableModeRsp
 * holds, as public mutable fields.
 */
package com.evdatro.android.rskidf.password.domain.value.pojo;

import com.evdatro.android.rskidf.common.domain.value.pojo.VerifyResultRsp;
import com.evdatro.android.rskidf.password.domain.value.rsp.AvailableModeRsp;

import java.util.List;

public class AvailableModePoJo extends VerifyResultRsp {
    public boolean guideSetFido;
    public List<AvailableModeRsp.PasswordInfo> passwordInfos;
}
