/*
 * Address calls that both take the user's credential. addressInfoSupply sends the apartment,
 * building, city and area in an AddressInfoSupplyRequest, and addressInfoQuery needs nothing more
 * than the credential to read the address info back.
 */
package com.evdatro.android.payment.wallet.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.payment.wallet.domain.values.fab.AddressInfoSupplyRequest;
import com.evdatro.android.payment.wallet.domain.values.resp.AddressInfoQueryResp;
import com.evdatro.android.payment.wallet.domain.values.resp.AddressInfoSupplyResps;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface EditAddressRepo {
    Result<ModelError, AddressInfoSupplyResps> addressInfoSupply(UserCredential userCredential, AddressInfoSupplyRequest addressInfoSupplyRequest);

    Result<ModelError, AddressInfoQueryResp> addressInfoQuery(UserCredential userCredential);

}
