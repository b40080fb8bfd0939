/*
 * Submits and reads back the user's address through the escrow endpoints of the CGS backend. Both
 * calls send the credential directly and convert a network failure with fromNetworkError. They
 * then unwrap the response body inside Result.trying, so any exception from that step becomes a
 * local ModelError.
 */
package com.evdatro.android.payment.wallet.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.payment.wallet.domain.repo.EditAddressRepo;
import com.evdatro.android.payment.wallet.domain.values.fab.AddressInfoSupplyRequest;
import com.evdatro.android.payment.wallet.domain.values.resp.AddressInfoQueryResp;
import com.evdatro.android.payment.wallet.domain.values.resp.AddressInfoSupplyResps;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

import java.util.HashMap;

public class EditAddressRepoImpl implements EditAddressRepo {
    @Override
    public Result<ModelError, AddressInfoSupplyResps> addressInfoSupply(UserCredential userCredential, AddressInfoSupplyRequest addressInfoSupplyRequest) {

        // The supply request object is the whole body. The result is decoded as
        // AddressInfoSupplyResps, the same response type that the SVA allocation call returns.
        return CGS.
                authCall(CGSRequest.with(CGSEndpoint.with("/escrow/addressInfoSupply"), addressInfoSupplyRequest)
                        , userCredential.value
                        , AddressInfoSupplyResps.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap((CGSResponse<AddressInfoSupplyResps> x) -> Result.trying(() -> x.body.unsafeGet()).mapLeft(ModelError::fromLocalException));
    }

    @Override
    public Result<ModelError, AddressInfoQueryResp> addressInfoQuery(UserCredential userCredential) {
        // The query takes no parameters beyond the credential, so an empty map is sent as the
        // body.
        return CGS.
                authCall(CGSRequest.with(CGSEndpoint.with("/escrow/addressInfoQuery"), new HashMap<>())
                        , userCredential.value
                        , AddressInfoQueryResp.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap((CGSResponse<AddressInfoQueryResp> x) -> Result.trying(() -> x.body.unsafeGet()).mapLeft(ModelError::fromLocalException));

    }
}
