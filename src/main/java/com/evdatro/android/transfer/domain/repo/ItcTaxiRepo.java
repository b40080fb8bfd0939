/*
 * Remote port that submits a scanned QrCode value with the user's credential and returns the
 * server's ItcTaxiResp, or a ModelError when the call fails.
 */
package com.evdatro.android.transfer.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.transfer.domain.repo.dto.ItcTaxiResp;
import com.evdatro.android.transfer.domain.value.QrCode;
import com.evdatro.android.unbreakable.Result;

public interface ItcTaxiRepo {

    Result<ModelError, ItcTaxiResp> itcTaxiSubmitQuery(UserCredential userCredential, QrCode qrCode);
}
