/*
 * Queries a page of eATM stores near the user through one authenticated call and returns a
 * NearbyStoresBean.
 */
package com.evdatro.android.eatm.domain.repo.impl;

import com.evdatro.android.eatm.domain.entity.NearbyStoresBean;
import com.evdatro.android.eatm.domain.entity.request.NearbyStoresRequest;
import com.evdatro.android.eatm.domain.repo.NearbyStoreRepo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public class NearbyStoreRepoImpl implements NearbyStoreRepo {
    @Override
    public Result<ModelError, NearbyStoresBean> queryNearbyStroe(NearbyStoresRequest request, UserCredential userCredential) {
        // This method passes the request object to the call without changes; an empty reply falls
        // back to new NearbyStoresBean(), and network errors map to ModelError.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("customerFrontend/store/queryEatmStorePage"), request), userCredential.value, NearbyStoresBean.class).flatMap(cgsResponse -> Result.lift(cgsResponse.body.getOrElse(NearbyStoresBean::new))).mapLeft(ModelError::fromNetworkError);
    }


}
