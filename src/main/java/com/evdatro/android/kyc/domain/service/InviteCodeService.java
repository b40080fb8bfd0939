/*
 * Submits an invite code of a given type through passportInviteRepo, using the session credential
 * and logging both before and after the call.
 */
package com.evdatro.android.kyc.domain.service;

import com.evdatro.android.hundun.dto.kyc.InviteCodeReq;
import com.evdatro.android.hundun.dto.kyc.InviteCodeResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface InviteCodeService extends ServiceComponentSupport {

    default Result<ModelError, InviteCodeResp> commitInviteCode(String type, InviteCodeReq inviteCodeReq) {
        // The final step passes the response to logService().logM, and by the declared return type
        // what comes out is the InviteCodeResp handed back to the caller.
        return logService().logM_("start commitInviteCode")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(credential -> passportInviteRepo().commitInviteCode(credential, type, inviteCodeReq))
                .flatMap(inviteCodeResp -> logService().logM("finish commitInviteCode", inviteCodeResp));
    }

}
