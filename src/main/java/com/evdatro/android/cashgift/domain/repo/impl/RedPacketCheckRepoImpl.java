/*
 * Implements the cash-gift check as one authenticated CGS call to the check endpoint. It uses the
 * access key and token from the user's credential and decodes the response into RedPkgCheckBean.
 */
package com.evdatro.android.cashgift.domain.repo.impl;

import com.evdatro.android.cashgift.domain.repo.RedPacketCheckRepo;
import com.evdatro.android.cashgift.domain.value.RedPkgCheckBean;
import com.evdatro.android.cashgift.domain.value.RedPkgCheckRequest;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

public class RedPacketCheckRepoImpl implements RedPacketCheckRepo {
    @Override
    public Result<ModelError, RedPkgCheckBean> openCashGiftCheck(UserCredential user, RedPkgCheckRequest request) {

        // safeGetBody runs before mapLeft, so both a failed call and a body that cannot be taken
        // end up as a network-kind ModelError. A null user throws at once, because its key and
        // token are read before any Result exists.
        return CGS.authCall(
            CGSRequest.with(CGSEndpoint.with("/socialpay/redpkg/rush/check"), request),
            Tuple2.with(CGSAccessKey.with(user.accessKey().value), CGSAccessToken.with(user.accessToken().value)),
            RedPkgCheckBean.class
        ).flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
    }
}
