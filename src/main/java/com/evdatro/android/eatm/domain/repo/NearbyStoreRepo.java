/*
 * Looks up one page of eATM stores matching a NearbyStoresRequest (name, kind, page numbered from
 * 0), returning a NearbyStoresBean or a ModelError.
 */
package com.evdatro.android.eatm.domain.repo;

import com.evdatro.android.eatm.domain.entity.NearbyStoresBean;
import com.evdatro.android.eatm.domain.entity.request.NearbyStoresRequest;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface NearbyStoreRepo {

    Result<ModelError, NearbyStoresBean> queryNearbyStroe(NearbyStoresRequest request, UserCredential userCredential);
}
