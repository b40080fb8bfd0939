/*
 * Declares third-party OAuth operations: querying the partner binding for an OauthResult,
 * unbinding by third-party code and sub-user id, and listing partner client info. Each fails with
 * a ModelError.
 */
package com.evdatro.android.login.domain.repo;

import com.evdatro.android.login.domain.repo.impl.dto.AuthClientInfo;
import com.evdatro.android.login.domain.repo.impl.dto.ThirdOauthRsp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.oauth.domain.value.OauthResult;
import com.evdatro.android.unbreakable.Result;

import java.util.List;

public interface ThirdOauthRepo {

    Result<ModelError, ThirdOauthRsp> queryPartnerUidBind(OauthResult result);

    Result<ModelError, ThirdOauthRsp> unbindAuthCode(String thirdPartyCode, String subUserId);

    Result<ModelError, List<AuthClientInfo>> queryAuthPartnerInfo();
}
