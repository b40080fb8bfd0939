/*
 * Sends and verifies SMS codes. It uses CGS.authCall with the credential's value when a credential
 * is present, and CGS.unAuthCall with /personal/v2 paths when it is null. smsSend parses the
 * response as a Map and extracts its ticket string, while smsVerify returns the parsed
 * SmsVerifyBean. In both methods network and body errors become a ModelError in the final mapLeft.
 */
package com.evdatro.android.profile.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.profile.domain.entity.SmsRequest;
import com.evdatro.android.profile.domain.entity.SmsVerifyRequest;
import com.evdatro.android.profile.domain.repo.IdentifyPhoneRepo;
import com.evdatro.android.profile.domain.repo.impl.dto.SmsVerifyBean;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

import java.util.Map;

public class IdentifyPhoneRepoImpl implements IdentifyPhoneRepo {
    @Override
    public Result<ModelError, String> smsSend(UserCredential userCredential, SmsRequest request) {
        // The two branches send the same request and differ only in path and in whether a
        // credential is attached.
        if(userCredential!=null){
            return CGS.authCall(CGSRequest.with(CGSEndpoint.with("personal/sms/send"),
                    request),
                    userCredential.value,
                    Map.class)
                    .flatMap(r-> r.safeGetBody().flatMap(map -> {
                        // A missing ticket key yields an empty string, not an error. For example,
                        // a body of {ticket: "abc"} gives "abc", while {} gives "". Callers must
                        // therefore treat an empty string as no ticket.
                        if(map.containsKey("ticket")) {
                            return Result.lift((String) map.get("ticket"));
                        }else{
                            return Result.lift("");
                        }

                    }))
                    .mapLeft(ModelError::fromNetworkError);
        }else {
            return CGS.unAuthCall(CGSRequest.with(CGSEndpoint.with("/personal/v2/sms/sendbyphone"),
                    request),
                     Map.class)
                    .flatMap(r-> r.safeGetBody().flatMap(map -> {
                        // Repeats the authenticated branch's ticket extraction, so a missing key
                        // again yields an empty string.
                        if(map.containsKey("ticket")) {
                            return Result.lift((String) map.get("ticket"));
                        }else{
                            return Result.lift("");
                        }

                    }))
                    .mapLeft(ModelError::fromNetworkError);
        }

    }

    @Override
    public Result<ModelError, SmsVerifyBean> smsVerify(UserCredential userCredential, SmsVerifyRequest request) {
        // A null credential routes to unAuthCall on the /personal/v2/sms/verify path; either
        // branch returns the body parsed as SmsVerifyBean.
        if(userCredential!=null){
            return CGS.authCall(CGSRequest.with(CGSEndpoint.with("personal/sms/verify"),
                    request),
                    userCredential.value,
                    SmsVerifyBean.class)
                    .flatMap(r-> r.safeGetBody())
                    .mapLeft(ModelError::fromNetworkError);
        }else {
            return CGS.unAuthCall(CGSRequest.with(CGSEndpoint.with("/personal/v2/sms/verify"),
                    request),
                    SmsVerifyBean.class)
                    .flatMap(r-> r.safeGetBody())
                    .mapLeft(ModelError::fromNetworkError);
        }

    }
}
