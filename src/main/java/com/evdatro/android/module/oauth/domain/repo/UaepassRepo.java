/*
 * Declares the repository contract that binds the current user's credential to the result of a
 * third-party sign-in.
 */
package com.evdatro.android.module.oauth.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.oauth.domain.repo.impl.dto.UaepassBindResp;
import com.evdatro.android.module.oauth.domain.value.OauthResult;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface UaepassRepo {

    /**
     * 三方登录绑定
     */
    Result<ModelError, UaepassBindResp> uaepassBind(UserCredential userCredential,
                                                    OauthResult thirdType);

}
