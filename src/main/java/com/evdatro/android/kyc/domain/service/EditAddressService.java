/*
 * Updates the passport address. It logs a start message, reads the current session credential,
 * sends the request through passportEditAddressRepo, then logs the response on the way out. A Left
 * at any step skips the remaining steps and becomes the returned error.
 */
package com.evdatro.android.kyc.domain.service;

import com.evdatro.android.hundun.dto.kyc.EditAddressReq;
import com.evdatro.android.kyc.domain.entity.resp.PassportVerifyResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface EditAddressService extends ServiceComponentSupport {
    /**
     * The final logM receives the response, and its result must carry the PassportVerifyResp type,
     * because that step's value is what the method returns.
     */
    default Result<ModelError, PassportVerifyResp> passportAddress(EditAddressReq editAddressReq) {
        return this.logService()
                .logM_("passportAddress start.")
                .flatMap(l -> Session.currentUserCredential())
                .flatMap(token -> passportEditAddressRepo().passportAddress(token, editAddressReq))
                .flatMap( u -> logService().logM("finish passportAddress." , u));
    }
}
