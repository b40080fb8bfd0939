/*
 * Declares the login-related backend operations, each returning a Result with a ModelError on the
 * left and the parsed response on the right. The salted variants take a CGSSaltKey, and
 * LoginRepoImpl maps every method to one backend call.
 */
package com.evdatro.android.login.domain.repo;

import com.evdatro.android.login.domain.repo.impl.dto.ExchangeUserReq;
import com.evdatro.android.login.domain.repo.impl.dto.LoginRequest;
import com.evdatro.android.login.domain.repo.impl.dto.LoginRsp;
import com.evdatro.android.login.domain.repo.impl.dto.ThirdLoginRequest;
import com.evdatro.android.login.domain.repo.impl.dto.ThirdRegisterRequest;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.domain.value.CGSSaltKey;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

public interface LoginRepo {

  Result<ModelError, LoginRsp> login(LoginRequest req, CGSSaltKey key);

  Result<ModelError, LoginRsp> thirdRegister(ThirdRegisterRequest req, CGSSaltKey key);

  Result<ModelError, LoginRsp> thirdLogin(ThirdLoginRequest req);

  Result<ModelError, String> midToMobileNumber(UserCredential credential,String mid);

  /**
   * LoginRepoImpl picks the authorized exchange call when the credential is present and an
   * unauthorized verify-login call when it is absent.
   */
  Result<ModelError, LoginRsp> exchangeUserCredential(Option<UserCredential> credential,ExchangeUserReq req);

}
