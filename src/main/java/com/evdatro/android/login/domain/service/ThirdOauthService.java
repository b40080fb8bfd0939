package com.evdatro.android.login.domain.service;

import com.evdatro.android.login.domain.repo.impl.dto.AuthClientInfo;
import com.evdatro.android.login.domain.repo.impl.dto.ThirdOauthRsp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.oauth.domain.value.OauthResult;
import com.evdatro.android.unbreakable.Result;

import java.util.List;

/**
 * Third-party (partner) sign-in: which partners are offered, and whether a partner account is
 * bound to a wallet user.
 */
public interface ThirdOauthService extends SupportServiceComponent {

    default Result<ModelError, List<AuthClientInfo>> queryAuthPartnerInfo() {
        return thirdOauthRepo().queryAuthPartnerInfo();
    }

    default Result<ModelError, ThirdOauthRsp> queryPartnerUidBind(OauthResult result) {
        return thirdOauthRepo().queryPartnerUidBind(result);
    }
}
