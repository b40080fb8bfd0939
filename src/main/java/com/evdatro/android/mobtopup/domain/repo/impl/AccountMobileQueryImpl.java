/*
 * Fetches the signed-in member's account info through an authenticated call to
 * /personal/member/info/query. It returns either an Account or a ModelError built from the network
 * error.
 */
package com.evdatro.android.mobtopup.domain.repo.impl;

import com.evdatro.android.mobtopup.domain.repo.AccountMobileQueryRepo;
import com.evdatro.android.mobtopup.domain.value.Account;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.HashMap;
import java.util.Map;

public class AccountMobileQueryImpl implements AccountMobileQueryRepo {

    @Override
    public Result<ModelError, Account> queryOrderDetail(UserCredential credential) {
        // The body is a plain map holding deciphered set to "Y", the same key that
        // MemberInfoRequest declares.
        Map<String, Object> map = new HashMap<>();
        map.put("deciphered", "Y");
        // Unlike the two repos below, this method has no argument check first. A null credential
        // throws here instead of becoming a ModelError. This endpoint path also starts with a
        // slash, while theirs do not.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/member/info/query"), map),
                Tuple2.with(credential.accessKey(), credential.accessToken()), Account.class)
                .flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError);
    }

}
