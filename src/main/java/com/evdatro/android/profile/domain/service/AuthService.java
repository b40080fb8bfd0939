/*
 * Exposes the signed-in user's third-party OAuth operations: querying partner bindings, binding by
 * access token, checking a payment password and unbinding an auth code. Each default method reads
 * the current credential from Session and flatMaps it into the matching call on
 * oauthAccountRepo(), which the implementing SupportServiceComponent supplies. The repository is
 * reached only when a credential is present; otherwise the credential error comes back as the
 * Result.
 */
package com.evdatro.android.profile.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.profile.domain.repo.impl.dto.AuthBindRsp;
import com.evdatro.android.profile.domain.repo.impl.dto.OauthItemListRsp;
import com.evdatro.android.profile.domain.repo.impl.dto.ThirdOauthInfo;
import com.evdatro.android.security.CGSSalt;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

public interface AuthService extends SupportServiceComponent {
    //getAuthInfo
    default Result<ModelError, OauthItemListRsp> queryPartnerBind(){
        return Session.currentUserCredential().flatMap(oauthAccountRepo()::queryPartnerBind);
    }
    //authCode
    default Result<ModelError,AuthBindRsp> authInfoByAccessToken(ThirdOauthInfo thirdOauthInfo){
        return Session.currentUserCredential().flatMap(userCredential -> oauthAccountRepo().authInfoByAccessToken(userCredential,thirdOauthInfo));
    }
    //againInput
    default Result<ModelError,Nothing> verifyPaymentPassword(String encryptedPwd, String random, CGSSalt cgsSalt){
        // The password arrives already encrypted; random and cgsSalt are passed through unchanged
        // for the repository to send alongside it.
        return Session.currentUserCredential().flatMap(userCredential -> oauthAccountRepo().verifyPaymentPassword(userCredential,encryptedPwd,random,cgsSalt));
    }
    //unBindAuthCode
    default Result<ModelError,Nothing> unbindAuthCode(String authCode, String openId){
        return Session.currentUserCredential().flatMap(userCredential -> oauthAccountRepo().unbindAuthCode(userCredential,authCode,openId));
    }
}
