/*
 * Queries the taxi service for a QR code as one Result chain: a start log entry, the session
 * credential, the repository query with that credential, then a finish log entry carrying the
 * response. Each flatMap lambda needs the success value of the step before it, so a failure at any
 * step skips the later ones and comes back as the ModelError.
 */
package com.evdatro.android.transfer.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.transfer.domain.repo.dto.ItcTaxiResp;
import com.evdatro.android.transfer.domain.value.QrCode;
import com.evdatro.android.unbreakable.Result;

public interface ItcTaxiService extends ServiceComponentSupport {
    default Result<ModelError, ItcTaxiResp> itcTaxiSubmitQuery(QrCode qrCode) {
        return logService().logM_("ItcTaxiService#start adTaxiSubmitQuery...")
            .flatMap(nothing -> Session.currentUserCredential())
            .flatMap(credential -> itcTaxiRepo().itcTaxiSubmitQuery(credential, qrCode))
            .flatMap(model -> logService().logM("ItcTaxiService#finish adTaxiSubmitQuery.", model));
    }
}
