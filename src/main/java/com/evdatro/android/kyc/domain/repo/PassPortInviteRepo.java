/*
 * Commits an invite code. The code goes as its own argument beside the InviteCodeReq body, and the
 * reply is a ModelError or an InviteCodeResp.
 */
package com.evdatro.android.kyc.domain.repo;

import com.evdatro.android.hundun.dto.kyc.InviteCodeReq;
import com.evdatro.android.hundun.dto.kyc.InviteCodeResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface PassPortInviteRepo {

    Result<ModelError, InviteCodeResp> commitInviteCode(UserCredential token,String code,InviteCodeReq inviteCodeReq);
}
