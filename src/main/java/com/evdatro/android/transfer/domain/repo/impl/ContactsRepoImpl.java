/*
 * Sends an authenticated request that updates a contact's nickname for a mobile number and
 * platform. The three inputs go into a string map used as the request body. Success carries no
 * data, and network failures are converted to ModelError.
 */
package com.evdatro.android.transfer.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.transfer.domain.repo.ContactsRepo;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.HashMap;
import java.util.Map;

public class ContactsRepoImpl implements ContactsRepo {


    /**
     * userId must not be null, because its value is read directly when the call is made, outside
     * any Result wrapping. Null strings are still put into the map, since HashMap accepts null
     * values.
     */
    @Override
    public Result<ModelError, Nothing> updateNickName(UserCredential userId, String mobile, String platformId, String nickName) {
        Map<String, String> request = new HashMap<>();
        request.put("mobile", mobile);
        request.put("platformId", platformId);
        request.put("nickName", nickName);
        // The response is read as a raw Map and then dropped, so any successful call becomes
        // Nothing. Only the Left side is mapped, through ModelError::fromNetworkError.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/ups/v1/contacts/nickname/update"), request), userId.value, Map.class).flatMap(created -> {
                    return Result.lift(Nothing.instance);
                }
        ).mapLeft(ModelError::fromNetworkError);
    }
}
