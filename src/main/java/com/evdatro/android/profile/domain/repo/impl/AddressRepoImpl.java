/*
 * Sends shipping-address and division requests by posting each request body to a fixed backend
 * path with the caller's credential, then decodes the reply into a typed response. Every method
 * follows the same two-stage chain. CGS.authCall yields either a network error or a response, and
 * network errors become a ModelError through fromNetworkError. On success the body is extracted
 * inside Result.trying, so an exception from unsafeGet becomes a ModelError through
 * fromLocalException. The methods share no state and return a Result rather than throwing, so
 * callers branch on its left or right side.
 */
package com.evdatro.android.profile.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.profile.domain.repo.AddressRepo;
import com.evdatro.android.profile.domain.value.address.AddShippingAddressRequest;
import com.evdatro.android.profile.domain.value.address.AddressInfoSupplyRequest;
import com.evdatro.android.profile.domain.value.address.AddressInfoSupplyResps;
import com.evdatro.android.profile.domain.value.address.DeleteShippingAddressRequest;
import com.evdatro.android.profile.domain.value.address.DivisionQueryBean;
import com.evdatro.android.profile.domain.value.address.DivisionQueryRequest;
import com.evdatro.android.profile.domain.value.address.ModifyShippingAddressBean;
import com.evdatro.android.profile.domain.value.address.ShippingAddressRequest;
import com.evdatro.android.webview.domain.value.ShippingAddressResps;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public class AddressRepoImpl implements AddressRepo {

    @Override
    public Result<ModelError, ShippingAddressResps> queryShippingAddress(UserCredential userCredential, ShippingAddressRequest req) {
        // Only userCredential.value is passed on, and a null userCredential throws here before any
        // request is made. The Result.trying wrapper matters: without it, an exception from
        // unsafeGet would escape the method instead of becoming a Left.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/ups/v1/resource/shippingAddressQuery"), req),
                        userCredential.value, ShippingAddressResps.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(cgsResponse -> Result.trying(cgsResponse.body::unsafeGet)
                        .mapLeft(ModelError::fromLocalException));
    }


    @Override
    public Result<ModelError, ModifyShippingAddressBean> deleteShippingAddress(UserCredential userCredential, DeleteShippingAddressRequest req) {
        // The reply is decoded as ModifyShippingAddressBean, the same type that modify and add
        // return.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/ups/v1/resource/shippingAddressDelete"), req),
                        userCredential.value, ModifyShippingAddressBean.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(cgsResponse -> Result.trying(cgsResponse.body::unsafeGet)
                        .mapLeft(ModelError::fromLocalException));
    }

    /**
     * Takes the same request type as addShippingAddress and returns the same bean type; only the
     * endpoint path differs between the two calls.
     */
    @Override
    public Result<ModelError, ModifyShippingAddressBean> modifyShippingAddress(UserCredential userCredential, AddShippingAddressRequest req) {
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/ups/v1/resource/shippingAddressModify"), req),
                        userCredential.value, ModifyShippingAddressBean.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(cgsResponse -> Result.trying(cgsResponse.body::unsafeGet)
                        .mapLeft(ModelError::fromLocalException));
    }

    @Override
    public Result<ModelError, ModifyShippingAddressBean> addShippingAddress(UserCredential userCredential, AddShippingAddressRequest req) {
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/ups/v1/resource/shippingAddressAdd"), req),
                        userCredential.value, ModifyShippingAddressBean.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(cgsResponse -> Result.trying(cgsResponse.body::unsafeGet)
                        .mapLeft(ModelError::fromLocalException));
    }

    @Override
    public Result<ModelError, DivisionQueryBean> queryDivision(UserCredential userCredential, DivisionQueryRequest req) {
        // Uses the same credential and error chain as the address calls; the reply is decoded as
        // DivisionQueryBean.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/ups/v1/resource/divisionQuery"), req),
                        userCredential.value, DivisionQueryBean.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(cgsResponse -> Result.trying(cgsResponse.body::unsafeGet)
                        .mapLeft(ModelError::fromLocalException));
    }


    @Override
    public Result<ModelError, AddressInfoSupplyResps> addressInfoSupply(UserCredential userCredential, AddressInfoSupplyRequest req) {
        // This path sits under /escrow rather than /ups/v1/resource like the other calls, but the
        // credential and error handling are the same.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/escrow/addressInfoSupply"), req),
                        userCredential.value, AddressInfoSupplyResps.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(cgsResponse -> Result.trying(cgsResponse.body::unsafeGet)
                        .mapLeft(ModelError::fromLocalException));
    }
    

}
