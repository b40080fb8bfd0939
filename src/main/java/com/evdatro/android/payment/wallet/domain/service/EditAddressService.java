/*
 * Address supply and query for the signed-in user through editAddressRepo(). Both methods resolve
 * the current credential from Session before the repository call, and an error there is returned
 * without reaching the repository.
 */
package com.evdatro.android.payment.wallet.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.payment.wallet.domain.values.fab.AddressInfoSupplyRequest;
import com.evdatro.android.payment.wallet.domain.values.resp.AddressInfoQueryResp;
import com.evdatro.android.payment.wallet.domain.values.resp.AddressInfoSupplyResps;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface EditAddressService extends SupportServiceComponent {
    default Result<ModelError, AddressInfoSupplyResps> addressInfoSupply(AddressInfoSupplyRequest addressInfoSupplyRequest) {
        return Session.currentUserCredential().flatMap(userCredential -> editAddressRepo().addressInfoSupply(userCredential, addressInfoSupplyRequest));
    }

    /**
     * Takes no request object; the credential is the only input passed to the repository.
     */
    default Result<ModelError, AddressInfoQueryResp> addressInfoQuery() {
        return Session.currentUserCredential().flatMap(userCredential -> editAddressRepo().addressInfoQuery(userCredential));
    }

}
