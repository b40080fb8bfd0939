/*
 * Two ID confirmation lookups that take the user's credential alone. queryVerifyStatus returns the
 * KYC result, and svaInfoAllocate returns the same answer type that
 * EditAddressRepo.addressInfoSupply gives.
 */
package com.evdatro.android.payment.wallet.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.payment.wallet.domain.values.fab.KYCResult;
import com.evdatro.android.payment.wallet.domain.values.resp.AddressInfoSupplyResps;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface ConfirmYourValidIDRepo {
    Result<ModelError, KYCResult> queryVerifyStatus(UserCredential userCredential);

    Result<ModelError, AddressInfoSupplyResps> svaInfoAllocate(UserCredential userCredential);

}
