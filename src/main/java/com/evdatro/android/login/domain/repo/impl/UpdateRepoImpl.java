/*
 * Asks the server whether an app upgrade is available, through two endpoints. appUpgrade is
 * unauthenticated, and appUpgradeAuth sends the credential's value. The two read the body
 * differently. appUpgrade uses unsafeGet inside Result.trying, so a body failure becomes a
 * local-exception error. appUpgradeAuth uses safeGetBody, whose failure is mapped as a network
 * error together with transport errors.
 */
package com.evdatro.android.login.domain.repo.impl;

import com.evdatro.android.login.domain.repo.UpdateRepo;
import com.evdatro.android.login.domain.value.CheckVersionRequest;
import com.evdatro.android.login.domain.value.UpdateInfoBean;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public class UpdateRepoImpl implements UpdateRepo {

    @Override
    public Result<ModelError, UpdateInfoBean> appUpgrade(CheckVersionRequest bean) {
        CGSRequest request = CGSRequest.with(CGSEndpoint.with("/common/check/appUpgrade"), bean);
        // mapLeft comes before flatMap, so a network failure is converted before the body is read.
        // An exception from unsafeGet is mapped separately as a local exception.
        return CGS.<UpdateInfoBean>unAuthCall(request, UpdateInfoBean.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap((CGSResponse<UpdateInfoBean> rsp) -> Result.trying(rsp.body::unsafeGet)
                        .mapLeft(ModelError::fromLocalException));
    }

    @Override
    public Result<ModelError, UpdateInfoBean> appUpgradeAuth(UserCredential userCredential, CheckVersionRequest bean) {
        CGSRequest request = CGSRequest.with(CGSEndpoint.with("/common/authCheck/appUpgrade"), bean);
        // A different path from appUpgrade, but the same CheckVersionRequest body and the same
        // UpdateInfoBean response type.
        return CGS.<UpdateInfoBean>authCall(request, userCredential.value, UpdateInfoBean.class)
                .flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError);
    }
}
