/*
 * Looks up nearby stores by passing the request and the current user credential to the store
 * repository.
 */
package com.evdatro.android.eatm.domain.service;

import com.evdatro.android.eatm.domain.entity.NearbyStoresBean;
import com.evdatro.android.eatm.domain.entity.request.NearbyStoresRequest;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface NearbyStoreService extends ServiceComponentSupport {

    /**
     * 查询附近门店
     */
    default Result<ModelError, NearbyStoresBean> queryNearbyStore(final NearbyStoresRequest request) {
        // The credential must resolve first; otherwise the ModelError is returned and no store
        // lookup is made.
        return Session.currentUserCredential().flatMap(uc -> {
            // The repository method is spelled queryNearbyStroe, so calls to it must use that
            // name.
            return nearbyStoreRepo().queryNearbyStroe(request,uc);
        });
    }

}
